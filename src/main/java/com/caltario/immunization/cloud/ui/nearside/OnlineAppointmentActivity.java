/*
 * Shows one child's online appointments, split into still-valid and expired ones, and swaps a
 * matching fragment into the content frame. On create it reads the child passed in the intent,
 * fills in name, age and a locally stored avatar, then posts to the server for every appointment
 * of that child. The response callback fills validLists and invalidLists, which the radio-button
 * clicks read later to build fresh fragments. Each time the screen resumes, it counts unread
 * notice rows in the local database and shows or hides the badge.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.OnlineAppointmentAllMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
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

/**
 * 在线预约
 */
public class OnlineAppointmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Tag used when logging exceptions swallowed in the request callback.
     */
    private static String TAG = "AppointmentActivity";

    // 左上返回
    LinearLayout llLeft;
    // title
    TextView tvTitle;
    // 宝宝姓名
    TextView onlineAppointmentName;
    // 宝宝年龄
    TextView onlineAppointmentAge;
    // 宝宝头像
    CircleImageView onlineAppointmentHeader;
    // 生效预约、失效预约填充
    FrameLayout onlineAppointmentContent;

    //点和详细 代表未读信息
    RelativeLayout homeNoticeDot;
    //数字详情
    TextView homeNoticeNumber;
    //生效的预约
    RadioButton onlineAppointmentValid;

    //当前的宝宝model
    BabyInfoSavedModel model;

    //当前登录账户
    private String username;
    //token
    private String token;
    //jpush表里的model
    List<JpushSaveModel> jpushModels = new ArrayList<>();
    //返回的多个有效预约model
    List<OnlineAppointmentAllMessageModel> validLists = new ArrayList<>();
    //多个无效预约
    List<OnlineAppointmentAllMessageModel> invalidLists = new ArrayList<>();


    /**
     * initView must run before initDatas, because initDatas reads the views and the model that
     * initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_appointment);
        initView();
        initDatas();
    }

    private void initView() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        onlineAppointmentName = (TextView) findViewById(R.id.online_appointment_name);
        onlineAppointmentAge = (TextView) findViewById(R.id.online_appointment_age);
        onlineAppointmentHeader = (CircleImageView) findViewById(R.id.online_appointment_header);
        onlineAppointmentContent = (FrameLayout) findViewById(R.id.online_appointment_content);
        homeNoticeDot = (RelativeLayout) findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = (TextView) findViewById(R.id.fragment_home_new_home_notice_number);
        onlineAppointmentValid = (RadioButton) findViewById(R.id.online_appointment_valid);

        llLeft.setOnClickListener(this);
        onlineAppointmentValid.setOnClickListener(this);
        findViewById(R.id.online_appointment_invalid).setOnClickListener(this);
        onlineAppointmentName.setOnClickListener(this);
        onlineAppointmentAge.setOnClickListener(this);
        findViewById(R.id.online_appointment_name_bottom).setOnClickListener(this);
        findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);

        //获取用户名
        username = SharedPreferenceService.getInstance().get("username", "");
        // Each creation of this screen resets the stored "jRegisterRemindModelCount" preference to
        // "0".
        SharedPreferenceService.getInstance().put("jRegisterRemindModelCount", "0");
        // 获取TOKEN
        token = SharedPreferenceService.getInstance().get("token", "");
        //获取到指定宝宝基本信息
        model = (BabyInfoSavedModel) this.getIntent().getExtras().getSerializable("babyInfoSavedModel");
    }

    public void initDatas() {
        tvTitle.setText(getResources().getString(R.string.online_appointment));
        //赋值宝宝姓名
        String chilname = model.getChilname();
        MyUtil.setValue(onlineAppointmentName, chilname);
        //赋值宝宝年龄
        String birthday = model.getBirthday();
        // An empty or null birthday leaves the age label blank; otherwise MyUtil.getBabyAge
        // formats the label from the birthday string.
        if (TextUtils.isEmpty(birthday)) {
            onlineAppointmentAge.setText("");
        } else {
            onlineAppointmentAge.setText(MyUtil.getBabyAge(birthday));
        }

        //数据库  获取宝宝头像  赋值给头像
        if (model != null) {
            // Looks up the cached avatar row for this account and child code; only the first match
            // is used, and with no match the header view keeps its layout default.
            String condition = "WHERE username = ? and chilCode = ?";
            List<MyBabyHeaderModel> headers = DBController.getDaoCacheSession().getMyBabyHeaderModelDao().queryRaw(condition, username, model.getChilCode());
            MyBabyHeaderModel myBabyHeaderModel = headers.isEmpty() ? null : headers.get(0);
            if (myBabyHeaderModel != null) {
                // If loading the stored avatar throws, the bundled baby_head drawable is loaded
                // instead, so the header never stays broken.
                try {
                    ImageLoaderFactory.getImageLoaderimpl()
                            .load(myBabyHeaderModel.getHeader(), R.drawable.baby_head, onlineAppointmentHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl()
                            .load(R.drawable.baby_head, onlineAppointmentHeader);
                }
            }
        }

        // The network load starts only after the local fields are set, and it needs model for its
        // chilCode parameter.
        initValues();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again on each return, for example after coming back
        // from the message list, so the unread badge is refreshed then too.
        super.onResume();
        //活动重新获得焦点时  再次查询提醒列表
        initJpushModel();
    }

    /**
     * 服务端 获取这个用户名下 获取宝宝的所有预约信息
     */
    public void initValues() {
        // Checking the valid tab here does not fire its OnClickListener, so no fragment is swapped
        // until the response arrives and calls showValidFragment.
        onlineAppointmentValid.setChecked(true);

        // The wait dialog is closed by canWait in both the success and the failure callback.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("token", token);
        params.put("chilCode", model.getChilCode());
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Bespeak/oneappiServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    // Only result "-1", which forces a logout, and "1", which loads the data, are
                    // handled; any other code just closes the dialog and leaves the lists as they
                    // were.
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    //result为*-1* 登录结果为未登录
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(OnlineAppointmentActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        //先清空多个无效预约和有效预约
                        invalidLists.clear();
                        // Both lists are emptied before they are refilled, so a repeated load does
                        // not add duplicates.
                        validLists.clear();
                        //result 为*1* 代表请求正确
                        //将返回的预约信息转化为OnlineAppointmentAllMessageModel
                        String messageJson = JSON.toJSONString(result.getMessage());
                        List items = JSON.parseArray(messageJson, List.class);
                        if (items != null) {
                            //逐一解析  然后放到对应链表中
                            for (int i = 0; i < items.size(); i++) {
                                String itemJson = JSON.toJSONString(items.get(i));
                                OnlineAppointmentAllMessageModel onlineAppointmentAllMessageModel = JSON.parseObject(itemJson, OnlineAppointmentAllMessageModel.class);
                                // The part before the first space of appiDate is passed to
                                // isBeforeToday. When appiDate holds a date followed by a time,
                                // only the date is compared.
                                String[] split = onlineAppointmentAllMessageModel.getAppiDate().split(" ");
                                //对比当前时间  如果已经超时间
                                if (MyUtil.isBeforeToday(split[0])){
                                    //放入到无效集合中
                                    invalidLists.add(onlineAppointmentAllMessageModel);
                                }else {
                                    // Items for which isBeforeToday returns false, which includes
                                    // items dated today if the helper compares strictly, go to the
                                    // valid list.
                                    validLists.add(onlineAppointmentAllMessageModel);
                                }
                            }

                        }

                        //显示有效预约页面
                        showValidFragment();
                    }

                } catch (Exception e) {
                    // Any parse or null error is only logged; the user sees the dialog close and
                    // nothing else.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure closes the wait dialog and shows a toast, and the lists keep
                // their earlier contents.
                getDialog().canWait();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });

    }


    /**
     * 每次在这启动的时候查询一下提醒列表  如果有值提醒
     */
    private void initJpushModel() {
        IDBOperator dbOperator = DBManagerFactory.getDBManagerImpl();
        // Matches this account's rows whose status is '0'. The badge shows how many there are, and
        // it is hidden when the query returns null or nothing.
        String condition = "username = '" + username + "'and status ='0'";
        jpushModels = dbOperator.queryListAll(JpushSaveModel.class, condition);
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            homeNoticeNumber.setText(jpushModels.size() + "");
        }
    }

    /**
     * Gives the valid fragment only the first entry of validLists, in server order. With an empty
     * list no model is set, and the fragment receives only the child info.
     */
    private void showValidFragment() {
       OnlineAppointmentValidFragment onlineAppointmentValidFragment = new OnlineAppointmentValidFragment();
        /**
         * 默认加载
         */
        if (validLists != null && validLists.size() != 0) {
            onlineAppointmentValidFragment.setModel(validLists.get(0));
        }
        onlineAppointmentValidFragment.setBabyInfoSavedModel(model);
        //初始化放入有效预约
        replaceFragment(onlineAppointmentValidFragment);
    }

    @Override
    public void onClick(View v) {
        // All tab cases build a new fragment on each click instead of reusing the current one.
        switch (v.getId()) {
            case R.id.ll_left:
                //返回
                finish();
                break;
            case R.id.fragment_home_new_home_notice:
                //消息点进入消息列表
                Intent intentMessage = new Intent(OnlineAppointmentActivity.this, MessageActivtiy.class);
                Bundle msg = new Bundle();
                // Passes the same child on to the message list under the key this screen was
                // opened with.
                msg.putSerializable("babyInfoSavedModel", model);
                intentMessage.putExtras(msg);
                startActivity(intentMessage);
                break;
            case R.id.online_appointment_valid:
                //有效预约
                OnlineAppointmentValidFragment onlineAppointmentValidFragment = new OnlineAppointmentValidFragment();
                /**
                 * 默认加载第一个
                 */
                if (validLists != null && validLists.size() != 0) {
                    onlineAppointmentValidFragment.setModel(validLists.get(0));
                }
                onlineAppointmentValidFragment.setBabyInfoSavedModel(model);
                //初始化放入有效预约
                replaceFragment(onlineAppointmentValidFragment);
                break;
            case R.id.online_appointment_invalid:
                //无效预约
                OnlineAppointmentInvalidFragment invalidFragment = new OnlineAppointmentInvalidFragment();
                // The expired tab hands over the whole invalidLists. Because the list is shared, a
                // later reload clears and refills the same list object.
                invalidFragment.setModels(invalidLists);
                replaceFragment(invalidFragment);
                break;
            case R.id.online_appointment_name:
            case R.id.online_appointment_age:
            // The name, age and name-bottom views all open the same child-picker dialog, seeded
            // with the current child.
            case R.id.online_appointment_name_bottom:
                //点击宝宝信息进入
                DialogUtil dialogUtil = new DialogUtil(this);
                dialogUtil.showChooseBabyDialog(model);
                break;


        }
    }

    /**
     * Replaces whatever fragment is in the content frame. commitAllowingStateLoss lets the commit
     * go through even after the activity's state has been saved, for example when a response
     * arrives while the screen is in the background, at the risk that this change is lost on
     * restore.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.online_appointment_content, fragment);
        ft.commitAllowingStateLoss();
    }
}
