/*
 * Lists the vaccines not yet given to one child, whose BabyInfoSavedModel arrives in the launching
 * Intent. The list starts from rows cached in the local database under the child's name. A pull to
 * refresh, started automatically when that cache is empty, posts the child's codes to the server.
 * A successful reply replaces both the cached rows and the adapter's list. A header shows the
 * child's name, age and stored avatar, plus a count of unread push messages that is recomputed on
 * each resume. Tapping the notice area opens the message screen, and tapping the name or age opens
 * a dialog for choosing another child.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.UnVaccinesAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.UnVaccinesMessageItemModel;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @class 未接种疫苗
 */
public class UnVaccinesActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = UnVaccinesActivity.class.getSimpleName();
    LinearLayout llLeft;
    TextView tvTitle;
    ListView unVaccinesXlistview;
    LinearLayout appNoMessage;
    TwinklingRefreshLayout trRefresh;
    TextView headBabyLayoutName;
    TextView headBabyLayoutAge;
    CircleImageView headBabyLayoutHeader;
    RelativeLayout homeNoticeDot;
    TextView homeNoticeNumber;
    LinearLayout homeNameBottom;

    /**
     * The same list object given to the adapter at creation; initDatas clears and refills it in
     * place, then passes it again through setList.
     */
    List<UnVaccinesMessageItemModel> lists;

    UnVaccinesAdapter adapter;

    private String token;

    private String username;
    private String updateTime;

    /**
     * Set in initValues from the child model and sent with each refresh request.
     */
    private String zoneCode;
    private String chilCode;

    int dbsize;

    /**
     * Child whose vaccines are shown; read from the Intent in initViews and used by every later
     * step, so it must be present.
     */
    private BabyInfoSavedModel model;
    private String sysMark = "YMTHOME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews reads the child model that initValues then uses, so the two calls must stay in
        // this order.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_vaccines);
        initViews();
        initValues();
    }

    private void initViews() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        unVaccinesXlistview = (ListView) findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) findViewById(R.id.tr_refresh);
        appNoMessage = (LinearLayout) findViewById(R.id.app_no_message);
        headBabyLayoutName = (TextView) findViewById(R.id.head_baby_layout_name);
        headBabyLayoutAge = (TextView) findViewById(R.id.head_baby_layout_age);
        headBabyLayoutHeader = (CircleImageView) findViewById(R.id.head_baby_layout_header);
        homeNoticeDot = (RelativeLayout) findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = (TextView) findViewById(R.id.fragment_home_new_home_notice_number);
        homeNameBottom = (LinearLayout) findViewById(R.id.fragment_home_new_home_name_bottom);

        llLeft.setOnClickListener(this);
        findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        headBabyLayoutName.setOnClickListener(this);
        homeNameBottom.setOnClickListener(this);
        headBabyLayoutAge.setOnClickListener(this);

        homeNameBottom.setVisibility(View.VISIBLE);

        model = (BabyInfoSavedModel) getIntent().getExtras().get("babyInfoSavedModel");

        tvTitle.setText(getResources().getString(R.string.un_vaccines_title));
        // Both values default to an empty string when not stored; they are sent to the server and
        // filter the avatar and push-message queries.
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
        String chilname = model.getChilname();
        // Loads the cached rows for this child by name, so the list shows something before any
        // network reply.
        lists = iDBOperator.queryListAll(UnVaccinesMessageItemModel.class, "chilName='" + escapeSqlLiteral(chilname) + "'");
        // The adapter gets the child's birthday along with the rows.
        adapter = new UnVaccinesAdapter(UnVaccinesActivity.this, lists, R.layout.activity_un_vaccines_item, model.getBirthday());
        unVaccinesXlistview.setAdapter(adapter);

        // Only pull down is enabled; onLoadMore below does nothing beyond the adapter's default.
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Each pull triggers a fresh server request through initDatas.
                initDatas();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
        // An empty or missing cache starts the refresh by itself, which leads to initDatas through
        // onRefresh.
        if (lists == null || lists.size() == 0) {
            trRefresh.startRefresh();
        }
    }

    /**
     * Fills the child's name and the age computed from the birthday in the header, and keeps the
     * zone and child codes for the refresh request.
     */
    public void initValues() {
        zoneCode = model.getZoneCode();
        chilCode = model.getChilCode();
        headBabyLayoutName.setText(model.getChilname());
        headBabyLayoutAge.setText(MyUtil.getBabyAge(model.getBirthday()));

        if (model != null) {
            IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
            // Looks up the stored avatar for this user and child; with no row, the header keeps
            // the image it already has.
            MyBabyHeaderModel myBabyHeaderModel = (MyBabyHeaderModel) iDBOperator.query(MyBabyHeaderModel.class, "username = '" + escapeSqlLiteral(username) + "' and chilCode = '" + escapeSqlLiteral(model.getChilCode()) + "'");
            if (myBabyHeaderModel != null) {
                try {
                    // Loads the stored avatar with the default head as placeholder; if loading
                    // throws, the default head image is loaded instead.
                    ImageLoaderFactory.getImageLoaderimpl().load(myBabyHeaderModel.getHeader(), R.drawable.baby_head, headBabyLayoutHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
                }
            }
        }
    }

    /**
     * The birthday is sent as updateTime; this local variable hides the field of the same name.
     */
    public void initDatas() {
        String updateTime;
        if (model != null) {
            updateTime = model.getBirthday();
        } else {
            updateTime = "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("token", token);
        map.put("username", username);
        map.put("zoneCode", zoneCode);
        map.put("chilCode", chilCode);
        map.put("updateTime", updateTime);
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Child/wzymServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    // Result codes: "-1" shows the message and logs out, "0" shows the message and
                    // stops the spinner, "1" replaces the data, and "2" only stops the spinner.
                    if ("-1".equals(resultModel.getResult())) {
                        MyUtil.toastMsg((String) resultModel.getMessage());
                        LogoutUtil.setContext(UnVaccinesActivity.this);
                        LogoutUtil.logout();
                        return;
                    } else if ("0".equals(resultModel.getResult())) {
                        MyUtil.toastMsg((String) resultModel.getMessage());
                        trRefresh.finishRefreshing();
                        return;
                    } else if ("1".equals(resultModel.getResult())) {
                        // Memory and cache rows for this child are dropped before the refill, so a
                        // reply of 3 items after a cache of 5 leaves exactly 3.
                        lists.clear();
                        IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
                        iDBOperator.execSQL("delete from unvaccinesmessageitemmodel where chilName='" + escapeSqlLiteral(model.getChilname()) + "'");
                        // The message is parsed as a raw list, and each element is then
                        // re-serialized and parsed into an item model.
                        List stringLists = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), List.class);
                        if (stringLists != null && stringLists.size() != 0) {
                            appNoMessage.setVisibility(View.GONE);
                            trRefresh.setVisibility(View.VISIBLE);
                            for (int i = 0; i < stringLists.size(); i++) {
                                UnVaccinesMessageItemModel itemModel = JSON.parseObject(JSON.toJSONString(stringLists.get(i)), UnVaccinesMessageItemModel.class);
                                // Stamping the child name lets the chilName query in initViews
                                // find these rows on the next visit; the update time comes from
                                // the reply.
                                itemModel.setChilName(model.getChilname());
                                itemModel.setUpdateTime(resultModel.getUpdateTime());
                                lists.add(itemModel);
                            }
                            // The whole refreshed list is written to the database in one call, and
                            // only then is the adapter refreshed.
                            iDBOperator.save(UnVaccinesMessageItemModel.class, lists);
                            adapter.setBirthday(model.getBirthday());
                            adapter.setList(lists);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty reply shows the no-message layout and hides the list; the
                            // cached rows for the child were already deleted above.
                            appNoMessage.setVisibility(View.VISIBLE);
                            trRefresh.setVisibility(View.GONE);
                        }
                        trRefresh.finishRefreshing();
                    } else if ("2".equals(resultModel.getResult())) {
                        trRefresh.finishRefreshing();
                    }
                } catch (Exception e) {
                    // Any parse or view error stops the spinner and is logged, leaving the list as
                    // it was at that moment.
                    trRefresh.finishRefreshing();
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }


    @Override
    protected void onResume() {
        // The badge is recounted on every resume, so it reflects messages read on the message
        // screen.
        super.onResume();
        initJpushModel();
    }


    List<JpushSaveModel> jpushModels = new ArrayList<JpushSaveModel>();

    private void initJpushModel() {
        IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
        // Counts this user's push rows with status '0'; for example, 3 rows make the dot visible
        // with the text "3".
        jpushModels = iDBOperator.queryListAll(JpushSaveModel.class, "username = '" + escapeSqlLiteral(username) + "'and status ='0'");
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            homeNoticeNumber.setText(jpushModels.size() + "");
        }
    }

    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Returns the current local time formatted as yyyy-MM-dd HH:mm:ss.
     */
    private String getSystemTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.fragment_home_new_home_notice:
                // The current child model is passed on to the message screen under the same key
                // this screen reads.
                Intent intent = new Intent(UnVaccinesActivity.this, MessageActivtiy.class);
                Bundle b = new Bundle();
                b.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(b);
                startActivity(intent);
                break;
            // The bottom name bar, the name and the age all open the same child-choosing dialog
            // for the current child.
            case R.id.fragment_home_new_home_name_bottom:
            case R.id.head_baby_layout_name:
            case R.id.head_baby_layout_age:
                new DialogUtil(UnVaccinesActivity.this).showChooseBabyDialog(model);
                break;
            default:
                break;
        }
    }
}
