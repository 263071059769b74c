/*
 * Shows the care notes for after a vaccination for one child. onCreate calls initView, initValues
 * and initDatas in that order. initView binds the views and reads the stored username and token
 * and the child model from the Intent. initValues fills the header with the child's name, age and
 * cached avatar. initDatas posts a request for the latest inoculation record. When the result is
 * "1" and it has a message, the vaccine code in the message is looked up in a local BactInfo
 * table, which fills the detail panel. Otherwise an empty-state layout is shown. onResume recounts
 * the unread push messages to update the badge.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.VaccinesNoticeMessageModel;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*************************************************************
 * 功    能: 接种后注意事项
 *
 *************************************************************
 */public class VaccinesNoticeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag used when logging exceptions caught in the request callback.
     */
    private static String TAG = VaccinesNoticeActivity.class.getSimpleName();
    //获取token
    private String token;
    //获取用户名
    private String username;
    //获取zoneCode
    private String zoneCode;
    /**
     * Child code and zone code are sent in the request; initValues turns a null or empty value
     * into "".
     */
    private String chilCode;
    private String updateTime;
    TextView tvTitle;
    //未读消息数量
    RelativeLayout homeNoticeDot;
    TextView homeNoticeNumber;
    /**
     * Child model read from the Intent extra "babyInfoSavedModel"; it is passed on to the
     * choose-baby dialog and to MessageActivtiy.
     */
    BabyInfoSavedModel model;
    TextView headBabyLayoutName;
    TextView headBabyLayoutAge;
    CircleImageView headBabyLayoutHeader;
    TextView vaccinesNoticeCode;
    TextView vaccinesNoticeDate;
    TextView vaccinesNoticeAttention;
    TextView vaccinesNoticePrevent;
    /**
     * Replaced by the query result each time onResume runs.
     */
    List<JpushSaveModel> jpushModels = new ArrayList<JpushSaveModel>();
    LinearLayout homeNameBottom;
    LinearLayout vaccinesNoticeDetail;
    TextView vaccinesNoticeRemind;
    LinearLayout noMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccines_notice);
        initView();
        // initValues reads model set by initView, and initDatas sends zoneCode and chilCode set by
        // initValues, so this order must be kept.
        initValues();
        initDatas();
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        vaccinesNoticeCode = (TextView) findViewById(R.id.vaccines_notice_code);
        vaccinesNoticeDate = (TextView) findViewById(R.id.vaccines_notice_date);
        vaccinesNoticePrevent = (TextView) findViewById(R.id.vaccines_notice_prevent);
        vaccinesNoticeAttention = (TextView) findViewById(R.id.vaccines_notice_attention);
        vaccinesNoticeDetail = (LinearLayout) findViewById(R.id.vaccines_notice_detail);
        vaccinesNoticeRemind = (TextView) findViewById(R.id.vaccines_notice_remind);
        headBabyLayoutName = (TextView) findViewById(R.id.head_baby_layout_name);//孩子名字
        headBabyLayoutAge = (TextView) findViewById(R.id.head_baby_layout_age);//孩子的年龄
        headBabyLayoutHeader = (CircleImageView) findViewById(R.id.head_baby_layout_header);//孩子的头像
        noMessage = (LinearLayout) findViewById(R.id.app_no_message);

        homeNoticeDot = (RelativeLayout) findViewById(R.id.fragment_home_new_home_notice_dot);//未读提示的红点
        homeNoticeNumber = (TextView) findViewById(R.id.fragment_home_new_home_notice_number);//未读提示的数量
        homeNameBottom = (LinearLayout)findViewById(R.id.fragment_home_new_home_name_bottom);
        // The name, the age and the bottom name strip all open the same choose-baby dialog in
        // onClick.
        findViewById(R.id.ll_left).setOnClickListener(this);//返回按钮
        findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);//消息按钮
        headBabyLayoutName.setOnClickListener(this);
        homeNameBottom.setOnClickListener(this);
        headBabyLayoutAge.setOnClickListener(this);
        homeNameBottom.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.vaccines_notice_title));
        // The stored "jVaccinesNoticeModelCount" value is reset to "0" each time this screen is
        // created.
        SharedPreferenceService.getInstance().put("jVaccinesNoticeModelCount", "0");
        username = SharedPreferenceService.getInstance().get("username", "");
        token = SharedPreferenceService.getInstance().get("token", "");
        // The launching Intent must carry extras holding a BabyInfoSavedModel under this key,
        // since getExtras() is dereferenced directly.
        model = (BabyInfoSavedModel) getIntent().getExtras().get("babyInfoSavedModel");
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil; null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public void initValues() {
        zoneCode = model.getZoneCode();
        // Empty or null values become "" so the request map never holds null for these keys.
        if(TextUtils.isEmpty(zoneCode)){
            zoneCode = "";
        }
        chilCode = model.getChilCode();
        if(TextUtils.isEmpty(chilCode)){
            chilCode = "";
        }
        String name = model.getChilname();
        MyUtil.setValue(headBabyLayoutName, name);
        String birthday = model.getBirthday();
        if (TextUtils.isEmpty(birthday)) {
            headBabyLayoutAge.setText("");
        } else {
            // The age text is derived from the birthday by MyUtil; a missing birthday leaves the
            // age blank.
            headBabyLayoutAge.setText(MyUtil.getBabyAge(birthday));
        }
        if (model != null) {
            // Looks up the cached avatar row that matches both the logged-in user and this child.
            String where = "username = '" + escapeSql(username) + "' and " + "chilCode = '" + escapeSql(model.getChilCode()) + "'";
            MyBabyHeaderModel modelHeader = (MyBabyHeaderModel) DBManagerFactory.getDBManagerImpl().query(MyBabyHeaderModel.class, where);
            if (modelHeader != null) {
                // Loads the stored header with the default drawable as placeholder; if the loader
                // throws, only the default drawable is loaded. When no row exists, the view keeps
                // its layout image.
                try {
                    ImageLoaderFactory.getImageLoaderimpl().load(modelHeader.getHeader(), R.drawable.baby_head, headBabyLayoutHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
                }
            }
        }
    }

    /**
     * 从网络抓取数据
     */
    public void initDatas() {
        // The request always sends this same fixed updateTime.
        updateTime = "1900-01-01 00:00:00";
        // The wait dialog is closed by canWait in both onSuccess and onFailure.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> valuesMap = new HashMap<String, String>();
        valuesMap.put("sysMark", YmtApplication.getInstances().getSysMark());
        valuesMap.put("username", username);
        valuesMap.put("token", token);
        valuesMap.put("zoneCode",zoneCode);
        valuesMap.put("chilCode",chilCode);
        valuesMap.put("updateTime",updateTime);
        RequestFactory.getRequestManager().post("http://apphome.vaccine.example:7011/AppYmt/Child/jzgzServlet", valuesMap, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                    // A result of "-1" shows the message and logs the user out, "0" only shows the
                    // message, and "1" renders the record; any other value changes nothing.
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(VaccinesNoticeActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                    } else if ("1".equals(resultModel.getResult())) {
                        if(resultModel.getMessage() != null){
                            // getMessage() is serialized back to JSON so fastjson can bind it to
                            // VaccinesNoticeMessageModel.
                            VaccinesNoticeMessageModel message = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), VaccinesNoticeMessageModel.class);
                            String[] time = message.getInocDate().split(" ");
                            String[] timeStr = time[0].split("-");
                            // Splitting on ':' and joining the first two parts drops the seconds,
                            // e.g. "D 09:30:15" gives "D 09:30".
                            String[] hourAndMinute = message.getInocDate().split(":");
                            vaccinesNoticeDate.setText(hourAndMinute[0] + ":" + hourAndMinute[1]);
                            IDBOperator idbOperator = DBManagerFactory.getDBManagerDefaultImpl();
                            String bactCode = message.getBactCode();
                            // The vaccine details come from the database returned by
                            // getDBManagerDefaultImpl, matched on the escaped bactCode from the
                            // response.
                            BactInfo bactInfo = (BactInfo)idbOperator.query(BactInfo.class, "bactCode='" + escapeSql(bactCode) + "'");
                            // The text shown after vaccination is stored as HTML and is rendered
                            // with Html.fromHtml.
                            vaccinesNoticeAttention.setText(Html.fromHtml(bactInfo.getAttentionAfter()));
                            vaccinesNoticeCode.setText(bactInfo.getBactShort());
                            vaccinesNoticePrevent.setText(bactInfo.getPreventSick());
                            // The detail panel and the empty-state layout are toggled as a pair,
                            // so exactly one of them is visible after a "1" result.
                            vaccinesNoticeDetail.setVisibility(View.VISIBLE);
                            noMessage.setVisibility(View.GONE);
                        }else{
                            vaccinesNoticeDetail.setVisibility(View.GONE);
                            noMessage.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getDialog().canWait();
                // On a network failure, only a toast is shown and the view stays as it was.
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed each time the screen returns to the foreground, not only on
        // creation.
        initJpushModel();
    }

    /**
     * 获取数据库里面未读的消息。
     */
    private void initJpushModel() {
        IDBOperator idbOperator = DBManagerFactory.getDBManagerImpl();
        // Rows for this user with status '0' are counted as unread.
        String where = "username = '" + escapeSql(username) + "'and status ='0'";
        jpushModels = idbOperator.queryListAll(JpushSaveModel.class, where);
        // Hides the badge when there are no unread rows; otherwise the badge shows their count.
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            homeNoticeNumber.setText("" + jpushModels.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.fragment_home_new_home_name_bottom:
                new DialogUtil(VaccinesNoticeActivity.this).showChooseBabyDialog(model);
                break;
            case R.id.head_baby_layout_age:
                new DialogUtil(VaccinesNoticeActivity.this).showChooseBabyDialog(model);
                break;
            case R.id.head_baby_layout_name:
                new DialogUtil(VaccinesNoticeActivity.this).showChooseBabyDialog(model);
                break;
            case R.id.fragment_home_new_home_notice:
                Intent intent = new Intent(this, MessageActivtiy.class);
                Bundle bundle = new Bundle();
                // Forwards the same child model under the same key it was received with.
                bundle.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
