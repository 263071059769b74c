/*
 * Home screen of the immunization client, centred on whichever of the account's babies is
 * currently selected. On login it fetches every baby and its vaccination records from the server
 * and flattens them into local rows, one per record. initDatas then picks the current baby from a
 * stored child code and rebuilds the content fragment, header, relation-title label and title
 * dialog from that choice. Red badges on the menu entries come from local unread push rows and
 * message-centre rows. EventBus events from other screens trigger a reload or reselection, and
 * menu clicks open detail screens with the selected baby passed along.
 */
package com.caltario.immunization.cloud.ui.baby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.event.ChangeBabyEvent;
import com.caltario.immunization.cloud.event.GetBabyEvent;
import com.caltario.immunization.cloud.event.JpushEvent;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.BabyModel;
import com.caltario.immunization.cloud.model.BactModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.nearside.AlreadyVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.BactInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.CodeUnitActivity;
import com.caltario.immunization.cloud.ui.nearside.DiseaseInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.EnterSchoolActivity;
import com.caltario.immunization.cloud.ui.nearside.MessageCenterActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.PasserActivity;
import com.caltario.immunization.cloud.ui.nearside.RecommendBactActivity;
import com.caltario.immunization.cloud.ui.nearside.UnVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static String TAG = "HomeNewActivity";

    /**
     * Rows built from the last successful server response; cleared and refilled on each result "1"
     * before being bulk-saved and turned into header rows.
     */
    List<BabyInfoSavedModel> savedModels = new ArrayList<>();
    private DialogUtil dialogUtil;

    /**
     * Account name read from preferences in initView; it scopes every local query and is sent with
     * every request.
     */
    private String username;

    private FragmentPagerAdapter mAdapter;

    private int currentItem;

    /**
     * An empty token means not logged in: initView then skips the push alias and the baby fetch,
     * onResume skips its refresh, and goActivity routes to PasserActivity.
     */
    private String token;

    //登录类型，如果从登录页面进入的首页，即有宝宝信息的情况下，需要更新数据，重新获取
    private int loginType;

    /**
     * Child code of the last selected baby, mirrored from the "dbChildCode" preference by
     * initDatas.
     */
    private String dbChildCode;

    public static boolean isShowBangding = false;

    //所有宝宝的信息
    List<BabyInfoSavedModel> modelList = new ArrayList<>();

    //当前选中宝宝的信息，如果没有宝宝信息，就会是空，需做判断处理
    private BabyInfoSavedModel model;

    /**
     * Relation titles offered in the change-title dialog; the chosen string is sent as-is to the
     * server and stored locally.
     */
    private String[] appelas = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};

    private List<Fragment> mTabs = new ArrayList<>();



    /**
     * First-run guide overlays; getAllBabyInfo shows stepOne once, and clicks move from one step
     * to the next and then hide both.
     */
    LinearLayout stepOne, stepTwo;
    TextView menuMyAppela;
    /**
     * Red-dot badges: the first three are driven by initVisiable from unread push rows, the
     * message-centre one by the local message list.
     */
    RelativeLayout menuVaccinesNoticeNumber, menuAppointNoticeNumber, menuOnlineAppointmentNumber, menuMessageCenterNumber;
    /**
     * Unread push rows for the current user and baby, reloaded on every initVisiable call.
     */
    List<JpushSaveModel> jpushModels = new ArrayList<>();
    /**
     * Message-centre items for the user, newest first; both onResume and getMessageCenter replace
     * it, and the handler reads it to set the badge.
     */
    List<MessageCenterItemModel> list = new ArrayList<>();
    /**
     * Built by initDialog but only shown from the ll_top click, which also sets its content view.
     */
    Dialog changeAppelaDialog;
    LinearLayout llHint;

    /**
     * Inflated list layout that the ll_top click installs as the dialog window's content after
     * show().
     */
    View changeAppelaDialogView;

    //头部信息 begin
    ImageView leftHeadImage;
    TextView leftName, leftBirthday;
    ImageView leftGenderImage;
    LinearLayout leftYellowBot;

    /**
     * Scrolled to the bottom when the header's bottom strip is clicked.
     */
    ScrollView homeActivityScrollView;

    private String sysMark = "YMTHOME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        // initView must come after setContentView because it looks up every view in the inflated
        // layout.
        initView();
        initDragLayout();
    }

    private void initDragLayout() {
    }

    /**
     * Builds a SQL literal for the hand-written where clauses: null becomes the keyword NULL,
     * anything else is quoted with embedded quotes doubled, so O'Neil becomes 'O''Neil'. A null
     * value yields "= NULL", which SQL never matches, so such a query returns no rows.
     */
    private static String sqlLiteral(String value) {
        return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
    }


    private void initView() {


        // Registered before any request starts so events posted while the baby fetch runs still
        // arrive; onDestroy undoes this.
        EventBus.getDefault().register(this);

        llHint = (LinearLayout) findViewById(R.id.ll_hint);

        stepOne = (LinearLayout) findViewById(R.id.step_one);

        stepTwo = (LinearLayout) findViewById(R.id.step_two);

        menuMyAppela = (TextView) findViewById(R.id.menu_my_appela);

        menuVaccinesNoticeNumber = (RelativeLayout) findViewById(R.id.menu_vaccines_notice_number);

        menuAppointNoticeNumber = (RelativeLayout) findViewById(R.id.menu_appointment_notice_number);

        menuOnlineAppointmentNumber = (RelativeLayout) findViewById(R.id.menu_online_appointment_number);

        homeActivityScrollView = (ScrollView) findViewById(R.id.home_activity_scrollview);

        menuMessageCenterNumber = (RelativeLayout) findViewById(R.id.menu_message_center_number);

        findViewById(R.id.appointment_notice_btn).setOnClickListener(this);
        findViewById(R.id.vaccines_notice_btn).setOnClickListener(this);
        findViewById(R.id.already_vaccines_btn).setOnClickListener(this);
        findViewById(R.id.un_vaccines_btn).setOnClickListener(this);
        findViewById(R.id.online_appointment_btn).setOnClickListener(this);
        findViewById(R.id.code_unit_btn).setOnClickListener(this);
        findViewById(R.id.enter_school_btn).setOnClickListener(this);
        findViewById(R.id.bact_info_btn).setOnClickListener(this);
        findViewById(R.id.recommend_bact_btn).setOnClickListener(this);
        findViewById(R.id.disease_info_btn).setOnClickListener(this);
        findViewById(R.id.message_center_btn).setOnClickListener(this);

        findViewById(R.id.ll_top).setOnClickListener(this);
        findViewById(R.id.fl_home_change_baby).setOnClickListener(this);
        findViewById(R.id.ll_home_change_baby).setOnClickListener(this);

        findViewById(R.id.head_ll_bottom).setOnClickListener(this);


        llHint.setOnClickListener(this);
        stepOne.setOnClickListener(this);
        stepTwo.setOnClickListener(this);

        dialogUtil = new DialogUtil(this);

        // model is still null at this point, so this call returns at once; the badges are set
        // later from onResume and the event handlers.
        initVisiable();

        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");

        // A placeholder fragment with no baby is shown first; initDatas replaces it once local or
        // fetched data is available.
        HomeNewFragment homeNewFragment = new HomeNewFragment();
        homeNewFragment.setActivity(HomeNewActivity.this);
        replaceFragment(homeNewFragment);


        // Defaults to -1; any other value makes getAllBabyInfo go to the server even when local
        // rows exist.
        loginType = getIntent().getIntExtra("loginType", -1);//从登录页面进入时会传入loginType

        if (!("".equals(token))) {
            //设置极光推送的别名，目前设置为用户名
            initAlias(username);

            // false means the server is called only if there are no local rows or loginType was
            // passed; otherwise initDatas runs from the local table.
            getAllBabyInfo(false);//如果登录的话，获取账号下的宝宝信息（加载一次，判断是否有新的宝宝没有下载）
        }
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views even when the request callback posts from elsewhere.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Shows the badge at the first unread item and stops, and hides it only when
                    // the loop reaches the last item. With isRead values 1,0,1 the badge shows at
                    // index 1; with 1,1 it hides at index 1. An empty list leaves the badge as it
                    // was.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIsRead() == 0) {//如果为未读，显示小红点
                            menuMessageCenterNumber.setVisibility(View.VISIBLE);
                            break;
                        } else if (i == list.size() - 1) {
                            menuMessageCenterNumber.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 获取消息中心的消息体
     */
    private void getMessageCenter() {

        //1.先把数据查询出来
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName = " + sqlLiteral(username) + " order by infoTime desc");

        // Loads the stored messages first so the server's new items can be appended to the same
        // list, then the handler redraws the badge from the combined list.
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("token", token);


        RequestFactory.getRequestManager().post("http://app.example:7011/AppYmt/MyBasic/otherinfoDwServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {

                try {
                    ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                    // Result "-1" logs the user out; "0" means nothing new, so only the badge is
                    // redrawn from local data.
                    if ("-1".equals(resultModel.getResult())) {

                        LogoutUtil.setContext(HomeNewActivity.this);
                        LogoutUtil.logout();

                    } else if ("0".equals(resultModel.getResult())) {
                        handler.sendEmptyMessage(0);
                    } else if ("1".equals(resultModel.getResult())) {
                        // The message payload is round-tripped through JSON text to turn the
                        // generic parsed object into typed items.
                        List<MessageCenterItemModel> lists = JSON.parseArray(JSON.toJSONString(resultModel.getMessage()), MessageCenterItemModel.class);
                        if (lists != null && lists.size() != 0) {
                            for (MessageCenterItemModel messageCenterItemModel : lists) {
                                // New server items are stored as unread and tagged with the
                                // account so onResume's user-scoped query finds them later.
                                messageCenterItemModel.setIsRead(0);
                                messageCenterItemModel.setUserName(username);//设置用户名
                                DBManagerFactory.getDBManagerImpl().save(messageCenterItemModel);
                                list.add(messageCenterItemModel);
                            }
                        }

                        handler.sendEmptyMessage(0);
                    }

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error) {
                Log.e(TAG, String.valueOf(error.getMessage()));
            }
        });
    }


    //根据本地未读的推送记录，显示预约通知、接种通知和在线预约的小红点
    public void initVisiable() {

        // Without a selected baby there is no child code to filter on, so the badges keep their
        // current state.
        if (model == null) {
            return;
        }

        // Only rows with status '0' count as unread; updateModel flips matching rows to '1' when
        // the user opens the related screen.
        jpushModels = DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class, "username = " + sqlLiteral(username) + " and status ='0' and chilCode = " + sqlLiteral(model.getChilCode()));

        // All three badges are reset first so a badge shows only if the current query still finds
        // an unread row of its type.
        menuVaccinesNoticeNumber.setVisibility(View.INVISIBLE);
        menuAppointNoticeNumber.setVisibility(View.INVISIBLE);
        menuOnlineAppointmentNumber.setVisibility(View.INVISIBLE);
        if (jpushModels != null && jpushModels.size() != 0) {
            for (int i = 0; i < jpushModels.size(); i++) {
                // The type string must be numeric; a non-numeric value throws
                // NumberFormatException here.
                int type = Integer.valueOf(jpushModels.get(i).getType());

                switch (type) {
                    // Types 1 and 3 both light the appointment-notice badge, which is why clicking
                    // that button clears both types in updateModel. Any type other than 1 to 4 is
                    // ignored.
                    case 1:
                    case 3:
                        menuAppointNoticeNumber.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        menuVaccinesNoticeNumber.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        menuOnlineAppointmentNumber.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }

    //从本地表读取并显示当前宝宝的称谓
    private void initAppela() {

        // Requires model to be non-null. Only the first matching row is used; if none exists the
        // label keeps whatever text it had before.
        List<MyAppelaMessageItemModel> list = DBManagerFactory.getDBManagerImpl().queryListAll(MyAppelaMessageItemModel.class, "chilCode = " + sqlLiteral(model.getChilCode()) + " and userName =" + sqlLiteral(username));

        if (list != null && list.size() != 0) {
            menuMyAppela.setText(list.get(0).getAppela());
            return;
        } else {
            return;
        }

    }

    /**
     * Rebuilds the per-user avatar table from freshly fetched rows, deleting the user's old rows
     * first so removed babies leave no stale avatar.
     */
    private void initBabyHearder(List<BabyInfoSavedModel> models) {
        DBManagerFactory.getDBManagerImpl().execSQL("delete from mybabyheadermodel where username=" + sqlLiteral(username));

        // models holds one row per vaccination record, so a baby with three records gets three
        // identical header rows; initHeaderValue reads only the first match.
        for (int i = 0; i < models.size(); i++) {
            BabyInfoSavedModel babyInfoSavedModel = models.get(i);
            MyBabyHeaderModel myBabyHeaderModel = new MyBabyHeaderModel();
            myBabyHeaderModel.setHeader(babyInfoSavedModel.getHead());
            myBabyHeaderModel.setUsername(username);
            myBabyHeaderModel.setChilCode(babyInfoSavedModel.getChilCode());
            DBManagerFactory.getDBManagerImpl().save(myBabyHeaderModel);
        }
    }

    /**
     * Registers the username as the JPush alias so pushes can target this account; the result
     * callback ignores the outcome.
     */
    private void initAlias(String alias) {
        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the title, rebuilds the title dialog, and redraws the header and badges only
        // when a baby is selected and the user is logged in, since each step reads model.
        if (model != null) {

            if (!("".equals(token))) {
                initAppela();//刷新称谓
                initDialog();
                initHeaderValue();
                initVisiable();
            }
        }


        // The message-centre badge is recomputed on every resume from local rows, picking up read
        // flags changed on other screens.
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName =" + sqlLiteral(username) + " order by infoTime desc");

        // Same rule as the handler, except that an empty list explicitly hides the badge here.
        if (list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIsRead() == 0) {//如果为未读，显示小红点
                    menuMessageCenterNumber.setVisibility(View.VISIBLE);
                    break;
                } else if (i == list.size() - 1) {
                    menuMessageCenterNumber.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            menuMessageCenterNumber.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView so the bus stops calling a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取宝宝信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBaby(GetBabyEvent event) {

        try {
            dialogUtil.dismissDialog();
            getToast().showToast("GetBabyEvent");
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            // Placed in finally so the forced reload runs even if dismissing the dialog or showing
            // the toast throws; true skips the local-data check and always calls the server.
            getAllBabyInfo(true);
        }
    }


    /**
     * 宝宝改变消息的接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBaby(ChangeBabyEvent event) {

        try {
            dialogUtil.dismissDialog();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        } finally {
            // initDatas reselects the baby from the stored child code and rebuilds the fragment;
            // the header and badges are then redrawn for that baby.
            initDatas();
            initHeaderValue();//给主页面头部赋值
            initVisiable();
        }

    }

    /**
     * 极光消息接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetJpushEvent(JpushEvent event) {
        // A push has been stored locally, so the badges are recomputed for the current baby.
        initVisiable();
    }

    /**
     * Rebuilt each time the selected baby changes or the screen resumes; the dialog is only
     * created here, and the ll_top click shows it and installs the view.
     */
    public void initDialog() {
        changeAppelaDialogView = (LinearLayout) LayoutInflater.from(HomeNewActivity.this).inflate(R.layout.dialog_home_change_appela_dialog, null);
        changeAppelaDialog = new AlertDialog.Builder(HomeNewActivity.this).create();
        changeAppelaDialog.setCanceledOnTouchOutside(true);

        ListView lv = (ListView) changeAppelaDialogView.findViewById(R.id.home_choose_appela_dialog_listview);
        ArrayAdapter mAdapter = new ArrayAdapter<String>(HomeNewActivity.this, R.layout.dialog_home_change_appela_dialog_item, R.id.dialog_home_change_appela_item_appela, appelas);
        lv.setAdapter(mAdapter);
        // A click reads the tapped title from the adapter, closes the dialog, then sends the
        // change to the server.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final String item = (String) adapterView.getAdapter().getItem(position);//点击的正式此item
                changeAppelaDialog.dismiss();
                upAppela(item);
            }
        });
    }


    /**
     * Sends the chosen title for the current baby, then on success replaces the local title row
     * and refreshes the label. Requires model to be non-null, which the ll_top click checks before
     * showing the dialog.
     */
    private void upAppela(final String appela) {

        // The wait dialog is closed on every path: success, parse failure and connection failure.
        getDialog().showWait("提示", "正在修改称谓");

        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("username", username);
        params.put("chilCode", model.getChilCode());
        params.put("appela", appela);

        RequestFactory.getRequestManager().post("http://app.example:7011/AppYmt/MyBasic/upAppeServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    getDialog().canWait();
                    //解析返回结果
                    ResultModel model = JSON.parseObject(response, ResultModel.class);

                    //判断返回的状态，是-1，
                    if ("-1".equals(model.getResult())) {
                        getToast().showToast((String) model.getMessage());
                        LogoutUtil.setContext(HomeNewActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(model.getResult())) {
                        getToast().showToast((String) model.getMessage());
                    } else if ("1".equals(model.getResult())) {
                        getToast().showToast(getResources().getString(R.string.my_baby_change_appela_success));

                        // Delete-then-save keeps exactly one title row per baby and user, so
                        // initAppela's first-row read returns the new value.
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from myappelamessageitemmodel where chilCode= " + sqlLiteral(HomeNewActivity.this.model.getChilCode()) + " and username=" + sqlLiteral(username));
                        MyAppelaMessageItemModel appelaModel = new MyAppelaMessageItemModel();
                        appelaModel.setAppela(appela);
                        appelaModel.setChilCode(HomeNewActivity.this.model.getChilCode());
                        appelaModel.setUserName(HomeNewActivity.this.username);
                        DBManagerFactory.getDBManagerImpl().saveOrUpdate(appelaModel);
                        initAppela();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    getDialog().canWait();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getDialog().canWait();
                getToast().showToast("无法连接到服务器");
            }
        });
    }


    public void initDatas() {
        //查询当前账号下的宝宝信息，按chilCode分组
        modelList = MyUtil.cursorToList(BabyInfoSavedModel.class, DBManagerFactory.getDBManagerImpl().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username=" + sqlLiteral(username) + " GROUP BY chilCode"));
        // Cleared first so a selection from a previous account or an earlier list cannot survive
        // when no baby matches.
        model = null;

        if (modelList != null && modelList.size() != 0) {

            // Selection rule: with no stored code the first baby is chosen and remembered; with a
            // stored code that baby is chosen; if it is no longer present, the first baby is
            // chosen and the preference rewritten. Example: stored B with babies A and B selects
            // B; stored B with babies A and C selects A and stores A.
            dbChildCode = SharedPreferenceService.getInstance().get("dbChildCode", "");
            if ("".equals(dbChildCode)) {
                model = modelList.get(0);
                SharedPreferenceService.getInstance().put("dbChildCode", model.getChilCode());
            } else {
                for (int i = 0; i < modelList.size(); i++) {
                    if (dbChildCode.equals(modelList.get(i).getChilCode())) {
                        model = modelList.get(i);
                    }
                }
                if (model == null) {
                    model = modelList.get(0);
                    SharedPreferenceService.getInstance().put("dbChildCode", model.getChilCode());
                }
            }
        }

        //本地无宝宝信息，选择关注宝宝
        if (model != null) {

            // A new fragment is given the selected baby; the title, header and title dialog are
            // then rebuilt for it.
            HomeNewFragment homeNewFragment = new HomeNewFragment();
            homeNewFragment.setModel(model);
            homeNewFragment.setActivity(HomeNewActivity.this);
            replaceFragment(homeNewFragment);

            initAppela();//刷新当前宝宝的称谓
            initHeaderValue();
            initDialog();//重建称谓选择对话框

        } else {

            // No local babies: the fragment is shown without a baby and the dialog for adding a
            // baby is opened.
            HomeNewFragment homeNewFragment = new HomeNewFragment();
            homeNewFragment.setActivity(HomeNewActivity.this);
            replaceFragment(homeNewFragment);

            dialogUtil.showBDDialog();
        }
    }

    /**
     * 获取宝宝信息，判断是否需要关注宝宝，如果不需要，那么添加或者修改保存的记录
     */
    public void getAllBabyInfo(boolean isUserCenterOrAdd) {
        // Local rows for the account decide whether a network fetch is needed.
        List<BabyInfoSavedModel> list = DBManagerFactory.getDBManagerImpl().queryListAll(BabyInfoSavedModel.class, "username=" + sqlLiteral(username));
        // The server is called when nothing is stored locally, when a caller forces it, or when
        // the screen was opened from login; otherwise the stored rows are reused.
        if (list == null || list.size() == 0 || isUserCenterOrAdd || loginType != -1) {
            getDialog().showWait("提示", "正在加载");

            Map<String, String> params = new HashMap<>();
            params.put("token", token);
            params.put("sysMark", YmtApplication.getInstances().getSysMark());
            params.put("username", username);

            RequestFactory.getRequestManager().post("http://app.example:7011/AppYmt/Child/alljbyzServlet", params, new IRequestCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        getDialog().canWait();
                        // The local model shadows the selected-baby field inside this callback;
                        // result "-1" logs out, "1" replaces local data, "0" only shows the server
                        // message.
                        ResultModel model = JSON.parseObject(response, ResultModel.class);
                        if ("-1".equals(model.getResult())) {
                            getToast().showToast((String) model.getMessage());
                            LogoutUtil.setContext(HomeNewActivity.this);
                            LogoutUtil.logout();
                        } else if ("1".equals(model.getResult())) {
                            //首先删除全部，然后给出网络请求的值
                            DBManagerFactory.getDBManagerImpl().execSQL("delete from babyinfosavedmodel where username=" + sqlLiteral(username));
                            // The delete above has already run, so a "1" response with a null list
                            // leaves the user with no local babies.
                            savedModels.clear();
                            // Each element is re-serialised and parsed as BabyModel, then
                            // flattened by saveModel into one row per vaccination record.
                            List<Object> objects = JSON.parseObject(JSON.toJSONString(model.getMessage()), List.class);

                            if (objects != null) {
                                for (int i = 0; i < objects.size(); i++) {
                                    BabyModel babyModel = JSON.parseObject(JSON.toJSONString(objects.get(i)), BabyModel.class);
                                    List<BabyInfoSavedModel> list = saveModel(babyModel);
                                    savedModels.addAll(list);
                                }
                                // Rows are bulk-saved first, then the avatar table is rebuilt from
                                // the same list.
                                DBManagerFactory.getDBManagerImpl().save(BabyInfoSavedModel.class, savedModels);
                                initBabyHearder(savedModels);
                            }
                        } else if ("0".equals(model.getResult())) {
                            getToast().showToast((String) model.getMessage());
                        }
                        // Runs after every parsed response, so the selection and fragment are
                        // rebuilt from whatever the local table now holds.
                        initDatas();

                        //首次加载时显示引导提示
                        int stepInt = SharedPreferenceService.getInstance().get("stepCount", 1);
                        // The guide shows only while stepCount is 1; storing 2 keeps it from
                        // showing on later loads.
                        if (stepInt == 1) {
                            stepOne.setVisibility(View.VISIBLE);
                            stepTwo.setVisibility(View.GONE);
                            SharedPreferenceService.getInstance().put("stepCount", 2);
                        } else {
                            stepOne.setVisibility(View.GONE);
                            stepTwo.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        getDialog().canWait();
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    getDialog().canWait();
                    getToast().showToast("无法连接到服务器");
                }
            });
        } else {
            // Local rows are enough, so the selection is rebuilt without a request.
            initDatas();
        }
    }


    /**
     * Flattens one fetched baby into table rows: every row repeats the baby's basic data and
     * update times, and each vaccination record adds its own time, codes and date. Expects getYz()
     * to be non-null.
     */
    private List<BabyInfoSavedModel> saveModel(BabyModel babyModel) {


        List<BactModel> bactModels = babyModel.getYz();
        List<BabyInfoSavedModel> list = new ArrayList<>();

        //如果长度为0，那么只需要保存基本信息，接种时间和接种疫苗代码为null
        if (bactModels.size() == 0) {
            // With no vaccination records a single row is still written so the baby appears in
            // initDatas' grouped query; its vaccination fields stay unset.
            BabyInfoSavedModel babyInfoSavedModel = new BabyInfoSavedModel();
            babyInfoSavedModel.setUsername(username);
            babyInfoSavedModel.setBirthday(babyModel.getJb().getBirthday());
            babyInfoSavedModel.setChilCode(babyModel.getJb().getChilCode());
            babyInfoSavedModel.setChilname(babyModel.getJb().getChilname());
            babyInfoSavedModel.setCurdp(babyModel.getJb().getCurdp());
            babyInfoSavedModel.setFname(babyModel.getJb().getFname());
            babyInfoSavedModel.setHead(babyModel.getJb().getHead());
            babyInfoSavedModel.setMname(babyModel.getJb().getMname());
            babyInfoSavedModel.setPredp(babyModel.getJb().getPredp());
            babyInfoSavedModel.setSex(babyModel.getJb().getSex());
            babyInfoSavedModel.setZoneCode(babyModel.getJb().getZoneCode());
            babyInfoSavedModel.setJbupdateTime(babyModel.getJbupdateTime());
            babyInfoSavedModel.setYzdateTime(babyModel.getYzdateTime());
            list.add(babyInfoSavedModel);
        } else {

            // Two records give two rows that share chilCode and the basic fields and differ only
            // in the four vaccination fields.
            for (int i = 0; i < bactModels.size(); i++) {

                BactModel bactModel = bactModels.get(i);

                BabyInfoSavedModel babyInfoSavedModel = new BabyInfoSavedModel();
                babyInfoSavedModel.setUsername(username);
                babyInfoSavedModel.setBirthday(babyModel.getJb().getBirthday());
                babyInfoSavedModel.setChilCode(babyModel.getJb().getChilCode());
                babyInfoSavedModel.setChilname(babyModel.getJb().getChilname());
                babyInfoSavedModel.setCurdp(babyModel.getJb().getCurdp());
                babyInfoSavedModel.setFname(babyModel.getJb().getFname());
                babyInfoSavedModel.setHead(babyModel.getJb().getHead());
                babyInfoSavedModel.setMname(babyModel.getJb().getMname());
                babyInfoSavedModel.setPredp(babyModel.getJb().getPredp());
                babyInfoSavedModel.setSex(babyModel.getJb().getSex());
                babyInfoSavedModel.setZoneCode(babyModel.getJb().getZoneCode());
                babyInfoSavedModel.setJbupdateTime(babyModel.getJbupdateTime());
                babyInfoSavedModel.setYzdateTime(babyModel.getYzdateTime());

                babyInfoSavedModel.setInocTime(bactModel.getInocTime());
                babyInfoSavedModel.setBactCode(bactModel.getBactCode());
                babyInfoSavedModel.setBigCode(bactModel.getBigCode());
                babyInfoSavedModel.setInocDate(bactModel.getInocDate());

                list.add(babyInfoSavedModel);
            }

        }
        return list;
    }

    private void replaceFragment(Fragment fragment) {
        // Reuses the same container and tag on every call, so only one home fragment exists at a
        // time. commitAllowingStateLoss lets the swap happen from network callbacks even after the
        // activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_new_content, fragment, "fragment").commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // The number passed to goActivity tells PasserActivity which feature was asked for when no
        // baby or login is available; screens that need no baby go through
        // goActivityWithoutBabyInfo.
        switch (v.getId()) {
            case R.id.already_vaccines_btn:
                goActivity(AlreadyVaccinesActivity.class, 3, getResources().getString(R.string.already_vaccines_title));
                break;
            case R.id.appointment_notice_btn:
                goActivity(AppointmentNoticeActivity.class, 1, getResources().getString(R.string.appointment_notice));
                menuAppointNoticeNumber.setVisibility(View.INVISIBLE);
                // Opening appointment notices marks unread pushes of types 1 and 3 as read for
                // this baby, matching the badge grouping in initVisiable.
                updateModel("1");
                updateModel("3");
                break;
            case R.id.bact_info_btn:
                goActivityWithoutBabyInfo(BactInfoActivity.class, getResources().getString(R.string.bact_info_title));
                break;
            case R.id.code_unit_btn:
                goActivity(CodeUnitActivity.class, 6, getResources().getString(R.string.code_unit_title));
                break;
            case R.id.disease_info_btn:
                goActivityWithoutBabyInfo(DiseaseInfoActivity.class, getResources().getString(R.string.disease_info_title));
                break;
            case R.id.enter_school_btn:
                goActivity(EnterSchoolActivity.class, 7, getResources().getString(R.string.enter_school_title));
                break;
            case R.id.fl_home_change_baby:
            case R.id.ll_home_change_baby:

                // With no baby there is nothing to switch between, so the user is sent to add one
                // instead.
                if (model == null) {
                    startActivity(new Intent(this, FocusBabyActivity.class));
                    return;
                }
                // A separate DialogUtil instance shows the picker; the field instance is the one
                // dismissed by the bus handlers.
                DialogUtil dialogUtil = new DialogUtil(this);
                dialogUtil.showChooseBabyDialog(model);
                break;

            case R.id.head_ll_bottom:
                // Posted so the scroll runs after the pending layout pass, when the content height
                // is final.
                homeActivityScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        homeActivityScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });

                break;
            case R.id.ll_top:

                if (model == null) {
                    getToast().showToast("请先关注宝宝，再修改称谓");
                    return;
                }
                // show() comes first because the AlertDialog sets up its own window content when
                // shown; the custom view installed afterwards replaces it.
                changeAppelaDialog.show();
                changeAppelaDialog.getWindow().setContentView(changeAppelaDialogView);
                WindowManager.LayoutParams params = changeAppelaDialog.getWindow().getAttributes();
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The dialog is made 100 pixels narrower than the screen, e.g. 980 on a
                // 1080-pixel-wide display.
                params.width = metrics.widthPixels - 100;
                changeAppelaDialog.getWindow().setAttributes(params);
                break;
            case R.id.message_center_btn:
                goActivityWithoutBabyInfo(MessageCenterActivity.class, getResources().getString(R.string.message_center_detail_title));
                break;
            case R.id.online_appointment_btn:
                goActivity(OnlineAppointmentActivity.class, 5, getResources().getString(R.string.online_appointment_add_title));
                // Opening online appointments marks type-4 pushes for this baby as read; the badge
                // itself is cleared on the next initVisiable call.
                updateModel("4");
                break;
            case R.id.recommend_bact_btn:
                goActivityWithoutBabyInfo(RecommendBactActivity.class, getResources().getString(R.string.recommend_bact_title));
                break;
            // The guide advances in order: step one hides and step two shows, then a click on step
            // two hides it.
            case R.id.step_one:
                stepOne.setVisibility(View.GONE);
                stepTwo.setVisibility(View.VISIBLE);
                break;
            case R.id.step_two:
                stepTwo.setVisibility(View.GONE);
                break;

            case R.id.un_vaccines_btn:
                goActivity(UnVaccinesActivity.class, 4, getResources().getString(R.string.un_vaccines_title));
                break;
            case R.id.vaccines_notice_btn:
                goActivity(VaccinesNoticeActivity.class, 2, getResources().getString(R.string.vaccines_notice_title));
                menuVaccinesNoticeNumber.setVisibility(View.INVISIBLE);
                updateModel("2");
                break;
            default:
                break;
        }
    }

    /**
     * Marks as read the unread push rows of the given type that belong to the current baby; does
     * nothing when no baby is selected.
     */
    private void updateModel(String type) {
        IDBOperator operator = DBManagerFactory.getDBManagerImpl();
        // All unread rows for the account are loaded and filtered in memory by type and child
        // code.
        List<JpushSaveModel> list = operator.queryListAll(JpushSaveModel.class, "username = " + sqlLiteral(username) + " and status ='0'");
        for (int i = 0; i < list.size(); i++) {
            // Example: with unread rows (type 2, child A) and (type 2, child B) and baby A
            // selected, updateModel("2") sets only the first row's status to "1".
            if (type.equals(list.get(i).getType()) && model != null && model.getChilCode().equals(list.get(i).getChilCode())) {
                JpushSaveModel saveModel = list.get(i);
                saveModel.setStatus("1");
                DBManagerFactory.getDBManagerImpl().update(saveModel);
            }
        }

    }

    @SuppressWarnings("rawtypes")
    private void goActivity(Class mClass, int type, String title) {
        // Without a token or a selected baby the user goes to PasserActivity with the screen title
        // and type; otherwise the target screen receives the selected baby.
        if (token == null || "".equals(token) || model == null) {
            Intent intent = new Intent(this, PasserActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("type", type);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, mClass);
            Bundle bundle = new Bundle();
            // Target screens read the baby back under the key "babyInfoSavedModel", so the key
            // must stay in step with them.
            bundle.putSerializable("babyInfoSavedModel", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 传递不带宝宝基本信息的参数，跳转
     */
    @SuppressWarnings("rawtypes")
    private void goActivityWithoutBabyInfo(Class mClass, String title) {
        // Opens the screen without extras; these screens do not need the selected baby.
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    private void initHeaderValue() {

        // Views are looked up on every call because this can run before any other code has
        // assigned these fields.
        leftName = (TextView) findViewById(R.id.text_left_name);
        leftHeadImage = (ImageView) findViewById(R.id.img_left_head);
        leftGenderImage = (ImageView) findViewById(R.id.img_left_gender);
        leftYellowBot = (LinearLayout) findViewById(R.id.text_left_yellow_bot);
        leftBirthday = (TextView) findViewById(R.id.text_left_birthday);

        if (model != null) {

            // The avatar comes from the header table filled by initBabyHearder; if no row exists
            // the image keeps its previous content.
            List<MyBabyHeaderModel> list = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "username = " + sqlLiteral(username) + " and chilCode = " + sqlLiteral(model.getChilCode()));
            leftYellowBot.setVisibility(View.VISIBLE);

            if (list != null && list.size() > 0) {

                MyBabyHeaderModel myBabyHeaderModel = list.get(0);

                if (myBabyHeaderModel != null) {
                    try {
                        // Loads the stored avatar with a default placeholder; if the loader
                        // throws, the default drawable is shown instead.
                        ImageLoaderFactory.getImageLoaderimpl().load(myBabyHeaderModel.getHeader(), R.drawable.baby_head_white, leftHeadImage);
                    } catch (Exception e) {
                        ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head_white, leftHeadImage);
                    }
                }
            }

            leftName.setText(model.getChilname());
            // Sex "1" selects sex_a, any other non-empty value selects sex_b, and an empty value
            // leaves the icon unchanged.
            if (!TextUtils.isEmpty(model.getSex())) {
                if ("1".equals(model.getSex())) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.sex_a, leftGenderImage);
                } else {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.sex_b, leftGenderImage);
                }
            }

            try {
                // Age text is derived from the stored birthday; a parse failure is logged and the
                // previous text is kept.
                leftBirthday.setText(MyUtil.getBabyAge(model.getBirthday()));
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
        }

    }
    //头部数据设置 end

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are intercepted to ask for confirmation instead of closing only this
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new AlertDialog.Builder(this).setTitle("退出").setMessage("确认退出" + getResources().getString(R.string.app_name) + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Confirming calls the application's exit method rather than just finishing
                    // this activity.
                    YmtApplication.getInstances().exit();

                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
            // Returning true consumes the key, so the default back handling never runs while the
            // dialog is shown.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
