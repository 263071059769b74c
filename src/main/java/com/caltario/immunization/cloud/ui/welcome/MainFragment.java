/*
 * Shows the home screen for the selected baby: a header with the baby's name, age, avatar and a
 * time-of-day greeting, a set of entry points into vaccination screens, and up to five articles
 * fetched from the server. onCreateView inflates the layout, binds views and listeners, fills the
 * header from the model given to setModel, and starts the article request. onResume then reloads
 * the avatar and nickname from the local database. Clicks either open a screen directly or go
 * through goActivity, which falls back to PasserActivity when there is no token or no baby, and
 * some clicks also mark matching unread push records as read.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MainMotherTypeContentAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;
import com.caltario.immunization.cloud.model.MyAppelaMessageItemModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.VaccinesUnit;
import com.caltario.immunization.cloud.ui.baby.FocusBabyActivity;
import com.caltario.immunization.cloud.ui.baby.MessageActivtiy;
import com.caltario.immunization.cloud.ui.classroom.MotherClassroomTypeDetailActivity;
import com.caltario.immunization.cloud.ui.my.MyBabyDetailActivity;
import com.caltario.immunization.cloud.ui.nearside.AlreadyVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.BactInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.CodeUnitZoneDetailActivity;
import com.caltario.immunization.cloud.ui.nearside.DiseaseInfoActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.PasserActivity;
import com.caltario.immunization.cloud.ui.nearside.RecommendBactActivity;
import com.caltario.immunization.cloud.ui.nearside.UnVaccinesActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.caltario.immunization.cloud.widght.MyListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * 头部信息和预约通知
 *
 */
public class MainFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Baby whose data the screen shows. setModel must be called before onCreateView for setData to
     * fill the header. While it is null, the header shows the placeholder name view, onResume does
     * nothing, and the baby-dependent buttons lead to PasserActivity.
     */
    private BabyInfoSavedModel model;
    LinearLayout llHeadBabyName;
    TextView headBabyLayoutName;
    TextView fragmentHomeNewHomeName;
    TextView fragmentHomeNewHomeAge;
    CircleImageView fragmentHomeNewHomeHeader;
    TextView headMyAppela;
    View containView;
    /**
     * Copied from model in setData only; updateModel matches push records against it and skips
     * every record while it is null.
     */
    private String chilCode;
    private String zoneCode;
    /**
     * Read once in initView from shared preferences; an empty value sends goActivity down the
     * PasserActivity branch.
     */
    private String token;
    private String username;
    private String sysMark = "YMTHOME";
    public static final String TAG = "MainFragment";
    private ScrollView svRoot;

    /**
     * 孕妈新闻
     */

    private String updateTime;
    /**
     * Same list instance the adapter holds, so loadHYZX clears and appends to it in place and only
     * needs notifyDataSetChanged to redraw.
     */
    List<MotherTypeContentMessageModel> lists = new ArrayList<>();
    private MainMotherTypeContentAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        containView = inflater.inflate(R.layout.fragment_main, container, false);
        // Order matters: initView binds the views that setClickListener and setData use, and
        // creates the adapter that the loadHYZX callback notifies.
        initView();
        setClickListener();
        setData();
        loadHYZX();
        return this.containView;
    }

    private void initView() {
        svRoot = (ScrollView) containView.findViewById(R.id.sv_root);
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        llHeadBabyName = (LinearLayout) containView.findViewById(R.id.ll_headBabyName);
        headBabyLayoutName = (TextView) containView.findViewById(R.id.head_baby_layout_name);
        fragmentHomeNewHomeName = (TextView) containView.findViewById(R.id.fragment_home_new_home_name);
        fragmentHomeNewHomeAge = (TextView) containView.findViewById(R.id.head_baby_layout_age);
        fragmentHomeNewHomeHeader = (CircleImageView) containView.findViewById(R.id.head_baby_layout_header);
        headMyAppela = (TextView) containView.findViewById(R.id.head_my_appela);
        MyListView lvArticle = (MyListView) containView.findViewById(R.id.lv_article);

        adapter = new MainMotherTypeContentAdapter(getActivity(), lists);
        lvArticle.setAdapter(adapter);
        lvArticle.setOnItemClickListener(this);
        // Not focusable, so the list does not take focus from the surrounding ScrollView content.
        lvArticle.setFocusable(false);
    }

    private void setClickListener() {
        llHeadBabyName.setOnClickListener(this);
        fragmentHomeNewHomeName.setOnClickListener(this);
        fragmentHomeNewHomeAge.setOnClickListener(this);
        fragmentHomeNewHomeHeader.setOnClickListener(this);

        // These views are looked up only to attach this fragment as their listener; onClick
        // dispatches on their ids.
        containView.findViewById(R.id.head_vaccnie_unit).setOnClickListener(this);
        containView.findViewById(R.id.ll_already_vaccines).setOnClickListener(this);
        containView.findViewById(R.id.ll_appointment_notice).setOnClickListener(this);
        containView.findViewById(R.id.un_vaccines).setOnClickListener(this);
        containView.findViewById(R.id.bact_info).setOnClickListener(this);
        containView.findViewById(R.id.disease_info).setOnClickListener(this);
        containView.findViewById(R.id.online_appointment_btn).setOnClickListener(this);
        containView.findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        containView.findViewById(R.id.vaccines_notice_btn).setOnClickListener(this);
        containView.findViewById(R.id.recommend_bact_btn).setOnClickListener(this);
    }

    private void setData() {
        // With a baby, the name block is shown and the placeholder name view hidden; without one,
        // the reverse. INVISIBLE keeps the hidden view's space in the layout.
        if (model != null) {
            llHeadBabyName.setVisibility(View.VISIBLE);
            fragmentHomeNewHomeName.setVisibility(View.INVISIBLE);
            headBabyLayoutName.setText(model.getChilname());
            fragmentHomeNewHomeAge.setText(MyUtil.getBabyAge(model.getBirthday()));

            // Cached for later use; chilCode is what updateModel filters push records by.
            zoneCode = model.getZoneCode();
            chilCode = model.getChilCode();
        } else {
            llHeadBabyName.setVisibility(View.INVISIBLE);
            fragmentHomeNewHomeName.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the fragment, so an avatar or nickname saved in the database
        // meanwhile is picked up. Both lookups filter by the current username and the baby's
        // chilCode, and only the first match is used.
        if (model != null) {
            MyBabyHeaderModel myHeaderModel = null;
            List<MyBabyHeaderModel> myBabyHeaderModels = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "username = '" + escapeSqlLiteral(username) + "' and " + "chilCode = '" + escapeSqlLiteral(model.getChilCode()) + "'");
            if (myBabyHeaderModels != null && myBabyHeaderModels.size() > 0) {
                myHeaderModel = myBabyHeaderModels.get(0);
            }
            if (myHeaderModel != null) {
                // If loading the stored header throws, the default drawable is loaded instead;
                // when no header record exists the avatar view is left as it is.
                try {
                    ImageLoaderFactory.getImageLoaderimpl().load(myHeaderModel.getHeader(), R.drawable.baby_head, fragmentHomeNewHomeHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, fragmentHomeNewHomeHeader);
                }
            }
            // The greeting defaults to the afternoon text and switches to the morning text only
            // when the calendar reports AM, so any time from noon onward gets the afternoon
            // greeting.
            GregorianCalendar calendar = new GregorianCalendar();
            String greeting = "下午好~";
            if (calendar.get(GregorianCalendar.AM_PM) == 0) {//AM_PM(0)表示上午
                greeting = "上午好~";
            }
            //动态获取昵称
            List<MyAppelaMessageItemModel> list = DBManagerFactory.getDBManagerImpl()
                    .queryListAll(MyAppelaMessageItemModel.class, "chilCode = " + "'" + escapeSqlLiteral(model.getChilCode())
                            + "' and userName =" + "'" + escapeSqlLiteral(username) + "'");
            // The nickname and greeting are joined with a full-width comma; with no nickname
            // record "Hi" takes the nickname's place.
            if (list != null && list.size() != 0) {
                MyAppelaMessageItemModel myAppelaMessageItemModel = list.get(0);
                headMyAppela.setText(String.format("%s，%s", myAppelaMessageItemModel.getAppela(), greeting));
            } else {
                headMyAppela.setText(String.format("%s，%s", "Hi", greeting));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the model; the header picks it up when onCreateView next runs setData, and the
     * database lookups at the next onResume.
     */
    public void setModel(BabyInfoSavedModel model) {
        this.model = model;
    }

    /**
     * 加载孕妈信息
     */
    private void loadHYZX() {
        // Cleared before the request so a repeated call does not append duplicates; the old rows
        // stay on screen until the adapter is next notified.
        lists.clear();
        String url = "http://apphome.example:7011/AppYmt/Know/cjzsUploadServlet";
        Map<String, String> map = new HashMap<>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("infoType", "1");
        map.put("updateTime", updateTime);

        RequestFactory.getRequestManager().post(url, map, new IRequestCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Result "1" carries an array of articles in message; it is re-serialized and
                    // parsed as a plain List, and each element is then converted on its own to
                    // MotherTypeContentMessageModel.
                    ResultModel resultModel = JSON.parseObject(msg, ResultModel.class);
                    if ("1".equals(resultModel.getResult())) {
                        String jsonString = JSON.toJSONString(resultModel.getMessage());
                        List articles = JSON.parseObject(jsonString, List.class);
                        if (articles != null) {
                            // at most 5 articles are shown
                            int shown = 5;
                            // Caps the count at five: 8 articles give shown = 5, 3 articles give
                            // shown = 3, and 0 leaves the loop empty.
                            if (articles.size() <= 5) {
                                shown = articles.size();
                            }
                            for (int i = 0; i < shown; i++) {
                                //服务器返回的最新发布的文章的更新日期
                                MotherTypeContentMessageModel articleItemModel = JSON.parseObject(JSON.toJSONString(articles.get(i)), MotherTypeContentMessageModel.class);
                                // Every item gets the response-level updateTime and infoType "1",
                                // not values from its own element.
                                articleItemModel.setUpdateTime(resultModel.getUpdateTime());
                                articleItemModel.setInfoType("1");
                                try {
                                    // Trims pubTime from "yyyy-MM-dd HH:mm:ss" to the date part;
                                    // if it does not match that pattern, the error is logged,
                                    // pubTime is kept unchanged and the item is still added.
                                    DateTime dt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(articleItemModel.getPubTime());
                                    articleItemModel.setPubTime(dt.toString("yyyy-MM-dd"));
                                } catch (Exception e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                }
                                lists.add(articleItemModel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("2".equals(resultModel.getResult())) {
                        // Result "2" adds nothing, so notifying shows the list emptied by the
                        // earlier clear; any other result leaves the adapter un-notified.
                        adapter.notifyDataSetChanged();
                    }
                    // Scrolls back to the top after any response that parses, whatever its result
                    // code; a parse failure skips it because the exception jumps to the catch.
                    svRoot.smoothScrollTo(0,0);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Failures only log; the list stays empty from the clear at the start of loadHYZX.
                Log.e(TAG, String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the adapter returns MotherTypeContentMessageModel items; the clicked
        // one is passed to the detail screen under the key "model".
        MotherTypeContentMessageModel item = (MotherTypeContentMessageModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), MotherClassroomTypeDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
     * becomes it''s; String.valueOf turns null into the text "null" instead of throwing.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void updateModel(String type) {
        // Marks this user's unread pushes (status '0') of the given type for the current baby as
        // read (status '1'). Records of other types and of other babies are left as they are.
        List<JpushSaveModel> list = DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class, "username = " + "'" + escapeSqlLiteral(username) + "'" + "and status ='0'");
        // The query filters only by username and unread status; type and chilCode are checked here
        // in memory, and each matching record is written back with its own update call.
        for (int i = 0; i < list.size(); i++) {
            if (type.equals(list.get(i).getType()) && chilCode != null && chilCode.equals(list.get(i).getChilCode())) {
                JpushSaveModel model = list.get(i);
                model.setStatus("1");
                DBManagerFactory.getDBManagerImpl().update(model);
            }
        }

    }

    /**
     * Baby-dependent screens open with the model under "babyInfoSavedModel" only when the token is
     * non-empty and a model exists. Otherwise PasserActivity opens with the screen's title and its
     * entry code, 1 to 5 as passed from onClick.
     */
    private void goActivity(Class activity, int entry, String name) {
        if (token != null && !"".equals(token) && model != null) {
            Intent intent = new Intent(getActivity(), activity);
            Bundle bundle = new Bundle();
            bundle.putSerializable("babyInfoSavedModel", model);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), PasserActivity.class);
            intent.putExtra("title", name);
            intent.putExtra("type", entry);
            startActivity(intent);
        }
    }

    /**
     * Opens the screen with no extras and without goActivity's token and model check.
     */
    private void goActivityWithoutBabyInfo(Class activity, String name) {
            Intent intent = new Intent(getActivity(), activity);
            startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_headBabyName:
                // Shows the baby chooser dialog seeded with the current model.
                DialogUtil dialogUtil = new DialogUtil(getActivity());
                dialogUtil.showChooseBabyDialog(model);
                break;
            case R.id.fragment_home_new_home_name:
                startActivity(new Intent(getActivity(), FocusBabyActivity.class));
                break;
            case R.id.fragment_home_new_home_notice:
                // Opens messages whether or not a baby is set; with no model the bundle carries a
                // null under "babyInfoSavedModel".
                Intent intent1 = new Intent(getActivity(), MessageActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("babyInfoSavedModel", model);
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.head_baby_layout_header:
                if (model != null) {
                    Intent intent2 = new Intent(getActivity(), MyBabyDetailActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("model", model);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.head_vaccnie_unit:
                if (model == null) {
                    break;
                }
                // The unit lookup uses the default database implementation, keyed by the baby's
                // curdp; nothing opens if no unit matches.
                IDBOperator dbManagerDefaultImpl = DBManagerFactory.getDBManagerDefaultImpl();
                String curdp = model.getCurdp();
                VaccinesUnit unit = (VaccinesUnit) dbManagerDefaultImpl.query(VaccinesUnit.class, "unitCode='" + escapeSqlLiteral(curdp) + "'");
                if (unit != null) {
                    Intent intent2 = new Intent(getActivity(), CodeUnitZoneDetailActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("unit", unit);
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }
                break;
            case R.id.ll_already_vaccines:
                goActivity(AlreadyVaccinesActivity.class, 3, getResources().getString(R.string.already_vaccines_title));
                break;
            case R.id.ll_appointment_notice:
                goActivity(AppointmentNoticeActivity.class, 1, getResources().getString(R.string.appointment_notice));
                // Both appointment push types, "1" and "3", are marked read. This runs after the
                // start request, whichever branch goActivity took.
                updateModel("1");
                updateModel("3");
                break;
            case R.id.un_vaccines:
                goActivity(UnVaccinesActivity.class, 4, getResources().getString(R.string.un_vaccines_title));
                break;
            case R.id.vaccines_notice_btn:
                goActivity(VaccinesNoticeActivity.class, 2, getResources().getString(R.string.vaccines_notice_title));
                // Vaccination notice pushes are type "2".
                updateModel("2");
                break;
            case R.id.online_appointment_btn:
                goActivity(OnlineAppointmentActivity.class, 5, getResources().getString(R.string.online_appointment_add_title));
                // Online appointment pushes are type "4".
                updateModel("4");
                break;
            case R.id.recommend_bact_btn:
                // These three entries open general information screens that need neither a baby
                // nor a login.
                goActivityWithoutBabyInfo(RecommendBactActivity.class, getResources().getString(R.string.recommend_bact_title));
                break;
            case R.id.bact_info:
                goActivityWithoutBabyInfo(BactInfoActivity.class, getResources().getString(R.string.bact_info_title));
                break;
            case R.id.disease_info:
                goActivityWithoutBabyInfo(DiseaseInfoActivity.class, getResources().getString(R.string.disease_info_title));
                break;
            default:
                break;
        }
    }
}
