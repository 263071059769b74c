/*
 * Shows one child's EnterSchoolMessageItemModel records. They are read first from the local
 * database by child name and refreshed from the server on pull-to-refresh. The child comes from
 * the BabyInfoSavedModel in the "babyInfoSavedModel" extra, which also supplies zoneCode, chilCode
 * and the birthday that is sent as updateTime. initViews fills the list from cached rows and
 * starts a refresh when there are none. initDatas posts the request; on success it replaces both
 * the cached rows and the adapter contents with the records that getDetail returns a non-empty
 * label for. onResume recounts unread push messages for the notice badge.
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
import com.caltario.immunization.cloud.adapter.EnterSchoolAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.EnterSchoolMessageItemModel;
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

import org.joda.time.DateTime;

public class EnterSchoolActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = EnterSchoolActivity.class.getSimpleName();
    TextView tvTitle;
    LinearLayout llLeft;
    ListView enterSchoolXlistview;
    LinearLayout enterSchoolXlistviewHeader;
    TextView headBabyLayoutName;
    TextView headBabyLayoutAge;
    CircleImageView headBabyLayoutHeader;
    LinearLayout homeNameBottom;
    RelativeLayout homeNoticeDot;
    TextView homeNoticeNumber;
    LinearLayout appNoMessage;
    /**
     * These are the rows the adapter shows. They are set from the cache in initViews and rebuilt
     * in place after a successful refresh.
     */
    List<EnterSchoolMessageItemModel> lists;
    int dbsize;
    TwinklingRefreshLayout trRefresh;
    /**
     * Holds the unread push records for the current username, reloaded on every onResume. Only the
     * count is displayed.
     */
    List<JpushSaveModel> jpushModels = new ArrayList<>();
    private BabyInfoSavedModel model;//用来获取胎儿姓名和zoneCode
    private String zoneCode;//用来传给后台的zoneCode
    private String chilCode;//用来穿给后台的chilCode
    private String updateTime;//用来传给后台的updateTime
    /**
     * Read from SharedPreferences with "" as the default. It is sent with every request.
     */
    private String token;
    /**
     * Read from SharedPreferences with "" as the default. It is sent with requests and used as a
     * key in local queries for push messages and the avatar.
     */
    private String username;
    EnterSchoolAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_school);
        initViews();
        initValues();
    }

    private void initViews() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        appNoMessage = (LinearLayout) findViewById(R.id.app_no_message);
        enterSchoolXlistview = (ListView) findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) findViewById(R.id.tr_refresh);
        enterSchoolXlistviewHeader = (LinearLayout) findViewById(R.id.enter_school_xlistview_header);
        headBabyLayoutName = (TextView) findViewById(R.id.head_baby_layout_name);
        headBabyLayoutAge = (TextView) findViewById(R.id.head_baby_layout_age);
        headBabyLayoutHeader = (CircleImageView) findViewById(R.id.head_baby_layout_header);
        homeNoticeDot = (RelativeLayout) findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = (TextView) findViewById(R.id.fragment_home_new_home_notice_number);
        homeNameBottom = (LinearLayout) findViewById(R.id.fragment_home_new_home_name_bottom);
        homeNameBottom.setVisibility(View.VISIBLE);//点击变框的父级布局默认显示，用来查看胎儿信息
        // The extras must contain a BabyInfoSavedModel. It is used right away below, so a missing
        // model throws here.
        model = (BabyInfoSavedModel) getIntent().getExtras().get("babyInfoSavedModel");
        tvTitle.setText(getResources().getString(R.string.enter_school_title));
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        llLeft.setOnClickListener(this);
        findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        headBabyLayoutName.setOnClickListener(this);
        homeNameBottom.setOnClickListener(this);
        headBabyLayoutAge.setOnClickListener(this);
        IDBOperator dbManager = DBManagerFactory.getDBManagerImpl();
        String chilName = model.getChilname();
        // Single quotes are doubled so the name can sit inside a SQL string literal; for example,
        // O'Neil becomes 'O''Neil'. String.valueOf turns a null name into the text "null".
        lists = dbManager.queryListAll(EnterSchoolMessageItemModel.class, "chilName='" + String.valueOf(chilName).replace("'", "''") + "'");
        // The birthday is passed to the adapter along with the cached rows.
        adapter = new EnterSchoolAdapter(this, lists, R.layout.activity_enter_school_item, model.getBirthday());
        enterSchoolXlistview.setAdapter(adapter);
        trRefresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled. The load-more callback below does nothing beyond the
        // base call.
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initDatas();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);

            }
        });
        // When nothing is cached, a refresh starts at once. That fires onRefresh and so calls
        // initDatas.
        if (lists == null || lists.size() == 0)
            trRefresh.startRefresh();

    }

    /**
     * Copies zoneCode and chilCode into fields that initDatas sends, fills the header with the
     * child's name and age, and loads the avatar from the matching MyBabyHeaderModel.
     */
    public void initValues() {
        zoneCode = model.getZoneCode();//用来传给后台的zoneCode
        chilCode = model.getChilCode();
        headBabyLayoutName.setText(model.getChilname());
        headBabyLayoutAge.setText(MyUtil.getBabyAge(model.getBirthday()));
        if (model != null) {
            // The avatar row is looked up by both username and chilCode, with the same quote
            // doubling used above.
            MyBabyHeaderModel baby = (MyBabyHeaderModel) DBManagerFactory.getDBManagerImpl().query(MyBabyHeaderModel.class, "username = '" + String.valueOf(username).replace("'", "''") + "' and chilCode = '" + String.valueOf(chilCode).replace("'", "''") + "'");
            if (baby != null) {
                // If loading the stored header image throws, the default baby drawable is loaded
                // instead.
                try {
                    ImageLoaderFactory.getImageLoaderimpl().load(baby.getHeader(), R.drawable.baby_head, headBabyLayoutHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, headBabyLayoutHeader);
                }
            }
        }
    }

    public void initDatas() {
        // The child's birthday is what gets sent as updateTime.
        updateTime = model.getBirthday();//用来传给后台的updateTime
        Map<String, String> params = new HashMap<String, String>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("token", token);
        params.put("username", username);
        params.put("zoneCode", zoneCode);
        params.put("chilCode", chilCode);
        params.put("updateTime", updateTime);

        String url = "http://service.example:7011/AppYmt/Child/rxrtServlet";
        RequestFactory.getRequestManager().post(url, params, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    String resultString = resultModel.getResult();//后台传过来的result
                    // The result code decides the outcome. "-1" shows the message and logs out.
                    // "0" shows the error message. "1" replaces the data. "2" only stops the
                    // refresh animation.
                    if ("-1".equals(resultString)) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(EnterSchoolActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultString)) {//数据加载异常
                        getToast().showToast((String) resultModel.getMessage());
                        trRefresh.finishRefreshing();
                    } else if ("1".equals(resultString)) {//加载成功
                        // Both the in-memory rows and this child's cached rows are cleared before
                        // the new ones are added. That way the table keeps only the latest
                        // response for each child name, and the adapter never mixes old and new
                        // rows.
                        lists.clear();
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from enterschoolmessageitemmodel where chilName='" + String.valueOf(model.getChilname()).replace("'", "''") + "'");
                        // The message is serialized back to JSON and parsed as a List, so each
                        // element arrives as a generic JSON object. Each one is parsed again into
                        // EnterSchoolMessageItemModel below.
                        List listsFromService = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), List.class);
                        // When the response list is empty, the no-message panel is shown and both
                        // the list and its header are hidden.
                        if (listsFromService == null || listsFromService.size() == 0) {
                            appNoMessage.setVisibility(View.VISIBLE);
                            trRefresh.setVisibility(View.GONE);
                            enterSchoolXlistviewHeader.setVisibility(View.GONE);
                        } else {
                            appNoMessage.setVisibility(View.GONE);
                            enterSchoolXlistviewHeader.setVisibility(View.VISIBLE);
                            trRefresh.setVisibility(View.VISIBLE);
                            for (int i = 0; i < listsFromService.size(); i++) {
                                EnterSchoolMessageItemModel item = JSON.parseObject(JSON.toJSONString(listsFromService.get(i)), EnterSchoolMessageItemModel.class);
                                // The child name is stamped on every row because it is the key for
                                // the cache query and the delete above. The response's updateTime
                                // is stored on each row as well.
                                item.setChilName(model.getChilname());//名字
                                item.setUpdateTime(resultModel.getUpdateTime());
                                //只保留应种日期已过的记录
                                if (!"".equals(getDetail(item.getInocDate(), item.getShouldDate()))) {
                                    lists.add(item);
                                }

                            }
                            // Only the filtered rows are saved, so a later cached load shows the
                            // same set the adapter shows now.
                            DBManagerFactory.getDBManagerImpl().save(EnterSchoolMessageItemModel.class, lists);
                            adapter.setList(lists);
                            adapter.notifyDataSetChanged();
                        }
                        trRefresh.finishRefreshing();
                    } else if ("2".equals(resultString)) {
                        trRefresh.finishRefreshing();
                    }
                } catch (Exception e) {
                    trRefresh.finishRefreshing();
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }


            }

            @Override
            public void onFailure(Throwable ex) {
                // On a network failure the refresh animation stops and a toast is shown. The list
                // and cache are left unchanged.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    /**
     * Returns "" when shouldDate is null or not yet past. For a past shouldDate it returns one
     * label when inocDate is null or empty and another when inocDate is set. The space in a
     * "yyyy-MM-dd HH:mm:ss" value is replaced with "T" to form an ISO string that Joda's DateTime
     * constructor can parse. A string that still fails to parse throws, and the catch in onSuccess
     * handles it.
     */
    public String getDetail(String inocDate, String shouldDate) {
        String detail = "";
        if (shouldDate != null) {
            DateTime shouldDateTime = new DateTime(shouldDate.replace(" ", "T"));
            if (shouldDateTime.isAfterNow()) {
                detail = "";
            } else if (shouldDateTime.isBeforeNow()) {
                if (inocDate == null || "".equals(inocDate)) {
                    detail = "需补种";
                } else {
                    detail = "已完成";
                }
            }
        }
        return detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initJpushModel();
    }

    private void initJpushModel() {
        // Counts push records for this username whose status is '0'. The username is quoted the
        // same way as in the other queries.
        jpushModels = DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class, "username = '" + String.valueOf(username).replace("'", "''") + "'and status ='0'");
        if (jpushModels == null || jpushModels.size() == 0) {
            homeNoticeDot.setVisibility(View.GONE);
        } else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            // The badge shows the count of unread records as text.
            homeNoticeNumber.setText(jpushModels.size() + "");
        }
    }

    private String getSystemTime() {
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return mSimpleDateFormat.format(new Date());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.fragment_home_new_home_name_bottom:
            case R.id.head_baby_layout_age:
            case R.id.head_baby_layout_name:
                // Tapping the name area, the age or the name all open the same chooser dialog,
                // seeded with the current child.
                new DialogUtil(this).showChooseBabyDialog(model);
                break;
            case R.id.fragment_home_new_home_notice:
                // The notice icon opens MessageActivtiy and passes along the same child model.
                Intent intent = new Intent(EnterSchoolActivity.this, MessageActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
