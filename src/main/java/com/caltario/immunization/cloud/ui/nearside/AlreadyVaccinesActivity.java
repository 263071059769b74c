/*
 * Shows the vaccines a chosen child has already received, using a list cached in the local
 * database and refreshed from the server by pull-to-refresh. onCreate first wires the views and
 * reads the child model from the intent, then fills the header with name, age and avatar. When the
 * cache is empty, initViews starts a refresh whose listener calls initDatas. initDatas posts the
 * request and, on a "1" result, replaces both the cached rows and the adapter's list. onResume
 * recounts unread push messages for the notice badge, and clicks lead to the message screen or the
 * choose-baby dialog.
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
import com.caltario.immunization.cloud.adapter.AlreadyVaccinesAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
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
 * 已经接种疫苗列表页
 */
public class AlreadyVaccinesActivity extends BaseActivity implements View.OnClickListener {
    /*-----------------------------------------控件-----------------------------------------*/
    /**
     * 返回按钮
     */
    LinearLayout llLeft;
    /**
     * 头部标题
     */
    TextView tvTitle;
    /**
     * 宝宝姓名
     */
    TextView headBabyLayoutName;
    /**
     * 宝宝年龄
     */
    TextView headBabyLayoutAge;
    /**
     * 宝宝头像
     */
    CircleImageView headBabyLayoutHeader;

    /**
     * 姓名下方的切换宝宝按钮
     */
    LinearLayout homeNameBottom;
    /**
     * 小圆点的布局
     */
    RelativeLayout homeNoticeDot;
    /**
     * 小圆点里面的数字
     */
    TextView homeNoticeNumber;
    /**
     * 列表
     */
    ListView alreadyVaccinesXlistview;
    /**
     * 刷新控件
     */
    TwinklingRefreshLayout trRefresh;
    /**
     * 无数据
     */
    LinearLayout appNoMessage;

    /*-----------------------------------------变量-----------------------------------------*/
    private static String TAG = "AlreadyVaccinesActivity";
    private String token;
    private String username;
    private String zoneCode;
    private String chilCode;
    private BabyInfoSavedModel model;
    private String updateTime;

    /**
     * 极光推送消息
     */
    List<JpushSaveModel> jpushModels = new ArrayList<>();
    /**
     * 列表数据
     */
    List<AlreadyVaccinesMessageItemModel> lists;
    /**
     * 列表适配器
     */
    AlreadyVaccinesAdapter adapter;
    int dbsize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_vaccines);
        // initViews must run first because it reads the model from the intent, and initValues
        // dereferences that model straight away.
        initViews();
        initValues();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value inside its quoted SQL literal, so a name like
        // O'Neil becomes O''Neil. A null passes through, and string concatenation then writes the
        // literal text null into the query.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Token and username feed both the local queries and the request parameters, with an empty
        // string when nothing is stored.
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        llLeft = findViewById(R.id.ll_left);
        tvTitle = findViewById(R.id.tv_title);
        alreadyVaccinesXlistview = findViewById(R.id.lv_list);
        trRefresh = findViewById(R.id.tr_refresh);
        appNoMessage = findViewById(R.id.app_no_message);
        headBabyLayoutName = findViewById(R.id.head_baby_layout_name);
        headBabyLayoutAge = findViewById(R.id.head_baby_layout_age);
        headBabyLayoutHeader = findViewById(R.id.head_baby_layout_header);
        homeNameBottom = findViewById(R.id.fragment_home_new_home_name_bottom);
        homeNoticeDot = findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = findViewById(R.id.fragment_home_new_home_notice_number);
        homeNameBottom.setVisibility(View.VISIBLE);
        /*注册监听*/
        llLeft.setOnClickListener(this);
        findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        headBabyLayoutName.setOnClickListener(this);
        headBabyLayoutName.setOnClickListener(this);
        homeNameBottom.setOnClickListener(this);
        headBabyLayoutAge.setOnClickListener(this);

        // The intent must carry a "babyInfoSavedModel" extra; without it, the cast result is null
        // and later calls on model fail.
        model = (BabyInfoSavedModel) getIntent().getExtras().get("babyInfoSavedModel");
        tvTitle.setText(getResources().getString(R.string.already_vaccines_content_title));
        updateTime = getSystemTime();
        /*注册列表和适配器*/
        IDBOperator dbm = DBManagerFactory.getDBManagerImpl();
        String chilName = model.getChilname();
        // Cached rows are keyed only by child name, the same key the delete in initDatas uses, so
        // both operate on the same set of rows.
        lists = dbm.queryListAll(AlreadyVaccinesMessageItemModel.class, "chilName='" + escapeSql(chilName) + "'");
        adapter = new AlreadyVaccinesAdapter(this, lists, R.layout.activity_already_vaccines_item);
        alreadyVaccinesXlistview.setAdapter(adapter);
        /*下拉刷新设置*/
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initDatas();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

                super.onLoadMore(refreshLayout);
            }
        });
        // With no cached rows, the refresh is started automatically so that the listener fetches
        // the list from the server.
        if (lists == null || lists.size() == 0) {
            /*开始刷新*/
            trRefresh.startRefresh();
        }
    }

    /**
     * 初始化首页头部数据
     */
    public void initValues() {
        // The zone and child codes are stored in fields so that initDatas can send them as request
        // parameters.
        zoneCode = this.model.getZoneCode();
        chilCode = this.model.getChilCode();
        headBabyLayoutName.setText(model.getChilname());
        headBabyLayoutAge.setText(MyUtil.getBabyAge(model.getBirthday()));
        if (model != null) {
            IDBOperator dbm = DBManagerFactory.getDBManagerImpl();
            // The avatar row is matched on both username and chilCode, which gives each account
            // its own header for the same child.
            MyBabyHeaderModel myBabyHeaderModel = (MyBabyHeaderModel) dbm.query(MyBabyHeaderModel.class, "username = '" + escapeSql(username)
                    + "' and chilCode = '" + escapeSql(model.getChilCode()) + "'");
            if (myBabyHeaderModel != null) {
                try {
                    // If loading the stored header throws, the catch loads only the default
                    // baby_head drawable. If no header row exists, the view keeps whatever the
                    // layout sets.
                    ImageLoaderFactory.getImageLoaderimpl().load(myBabyHeaderModel.getHeader(), R.drawable.baby_head, headBabyLayoutHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The badge is recomputed on every resume, so messages whose status changed while another
        // screen was open are reflected when the user returns.
        super.onResume();
        /*刷新未读消息数*/
        initJpushModel();
    }

    /**
     * 查询未读的极光推送消息并显示小红点
     */
    private void initJpushModel() {
        IDBOperator dbm = DBManagerFactory.getDBManagerImpl();
        // Only rows for this username with status '0' are counted; the surrounding comment treats
        // these as unread.
        jpushModels = dbm.queryListAll(JpushSaveModel.class, "username = '" + escapeSql(username) + "'" + "and status ='0'");
        /*小红点*/
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            // Appending "" turns the count into text, because setText with a bare int would treat
            // it as a resource id. Three unread rows display "3".
            homeNoticeNumber.setText(jpushModels.size() + "");
        }
    }


    /**
     * 初始化数据
     */
    public void initDatas() {
        String oldupdateTime = "";
        if (model != null) {
            // The updateTime parameter carries the model's birthday, or an empty string when model
            // is null.
            oldupdateTime = model.getBirthday();
        }
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("token", token);
        params.put("username", username);
        params.put("zoneCode", zoneCode);
        params.put("chilCode", chilCode);
        params.put("updateTime", oldupdateTime);
        // 请求已接种疫苗数据
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Child/yzymServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // This local variable shadows the activity's model field, which is why the
                    // child name is read through AlreadyVaccinesActivity.this.model below.
                    ResultModel model = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(model.getResult())) {
                        MyUtil.toastMsg((String) model.getMessage());
                        LogoutUtil.setContext(AlreadyVaccinesActivity.this);
                        // LogoutUtil needs its context set before logout is called.
                        LogoutUtil.logout();
                    } else if ("0".equals(model.getResult())) {
                        MyUtil.toastMsg((String) model.getMessage());
                        trRefresh.finishRefreshing();
                    } else if ("1".equals(model.getResult())) {
                        /*清空更新*/
                        lists.clear();
                        // Deleting the child's cached rows before saving keeps the database equal
                        // to the latest server list, instead of adding duplicates on each refresh.
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from alreadyvaccinesmessageitemmodel" +
                                " where chilName='" + escapeSql(AlreadyVaccinesActivity.this.model.getChilname()) + "'");
                        List list = JSON.parseObject(JSON.toJSONString(model.getMessage()), List.class);
                        /*判断是否有数据*/
                        if (list == null || list.size() == 0) {
                            // An empty server list swaps the refresh layout for the no-data view.
                            // The cache and the in-memory list have already been cleared at this
                            // point.
                            appNoMessage.setVisibility(View.VISIBLE);
                            trRefresh.setVisibility(View.GONE);
                        } else {
                            appNoMessage.setVisibility(View.GONE);
                            trRefresh.setVisibility(View.VISIBLE);
                            for (int i = 0; i < list.size(); i++) {
                                AlreadyVaccinesMessageItemModel item = JSON.parseObject(JSON.toJSONString(list.get(i)),
                                        AlreadyVaccinesMessageItemModel.class);
                                /*设置child名字*/
                                item.setChilName(AlreadyVaccinesActivity.this.model.getChilname());
                                /*更新时间*/
                                item.setUpdateTime(model.getUpdateTime());
                                // Each item is stamped with the child name so that the initial
                                // query and the delete above can find it. The update time comes
                                // from the response's updateTime.
                                lists.add(item);
                            }
                            /*处理成功后，存入数据库*/
                            DBManagerFactory.getDBManagerImpl().save(
                                    AlreadyVaccinesMessageItemModel.class, lists);
                            // The adapter receives the same list instance that was just rebuilt,
                            // and notifyDataSetChanged redraws the rows.
                            adapter.setList(lists);
                            adapter.notifyDataSetChanged();
                        }
                        // Each handled result code ends the refresh animation; otherwise the
                        // header would keep spinning.
                        trRefresh.finishRefreshing();
                    } else if ("2".equals(model.getResult())) {
                        trRefresh.finishRefreshing();
                    }
                } catch (Exception e) {
                    // A parse or database exception also stops the animation. Only the exception
                    // message is logged, and the list keeps whatever state it had reached.
                    trRefresh.finishRefreshing();
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure, the cached list stays as it was and the user sees a
                // connection message.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间
     */
    private String getSystemTime() {
        // The pattern gives a 24-hour timestamp with seconds, such as 13:05:09 for the time part.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(new Date());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // The name, age and name_bottom views share one case and all open the choose-baby dialog.
        // The notice view opens the message list.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.fragment_home_new_home_notice:
                intent = new Intent(this, MessageActivtiy.class);
                bundle = new Bundle();
                // The message screen receives the child under the same extra key that this
                // activity reads in initViews.
                bundle.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.fragment_home_new_home_name_bottom:
            case R.id.head_baby_layout_age:
            case R.id.head_baby_layout_name:
                DialogUtil util = new DialogUtil(this);
                // The dialog receives the current child model.
                util.showChooseBabyDialog(model);
                break;
            default:
                break;
        }
    }
}
