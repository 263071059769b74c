package com.caltario.immunization.cloud.ui.baby;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.AlreadyVaccinesAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.event.JpushEvent;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.model.MyBabyHeaderModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.my.MyBabyDetailActivity;
import com.caltario.immunization.cloud.util.DialogUtil;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeNewHomeFragment extends Fragment implements View.OnClickListener {


    TextView fragmentHomeNewHomeName;
    TextView fragmentHomeNewHomeAge;
    CircleImageView fragmentHomeNewHomeHeader;
    LinearLayout fragmentHomeNewHomeNameBottom;
    ListView alreadyVaccinesXlistview;
    TwinklingRefreshLayout trRefresh;
    TextView homeNoticeNumber;
    RelativeLayout homeNoticeDot;
    Dialog dialog;


    List<AlreadyVaccinesMessageItemModel> lists;
    AlreadyVaccinesAdapter adapter;

    View bottomView;

    private static String TAG = "HomeNewHomeFragment";

    private String zoneCode;
    private String chilCode;
    private String updateTime;
    private String token;
    private String username;
    private BabyInfoSavedModel model;

    public void setModel(BabyInfoSavedModel model) {
        this.model = model;
    }

    public void setActivity(HomeNewActivity activity) {
        this.activity = activity;
    }

    HomeNewActivity activity;
    private String sysMark = "YMTHOME";
    View containView, dialogView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containView = inflater.inflate(R.layout.fragment_home_new_home, container, false);
        inits();
        return containView;

    }

    private void inits() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        TextView tv_title = (TextView) containView.findViewById(R.id.tv_title);
            token = SharedPreferenceService.getInstance().get("token", "");
            username = SharedPreferenceService.getInstance().get("username", "");
            tv_title.setText(getResources().getString(R.string.home_home));
        if(model!=null){
            initViews();
            initValues();
            fragmentHomeNewHomeNameBottom.setVisibility(View.VISIBLE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetJpushEvent(JpushEvent event){
        if(model!=null)
            initJpushModel();
    }

    List<JpushSaveModel> jpushModels = new ArrayList<>();
    private void initJpushModel(){
        jpushModels = DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class, "username = " + sqlString(username) + " and status ='0'");
        if(jpushModels==null||jpushModels.size()==0){
            homeNoticeDot.setVisibility(View.GONE);
        }else {
            homeNoticeDot.setVisibility(View.VISIBLE);
            homeNoticeNumber.setText(""+jpushModels.size());
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if(model!=null){
            MyBabyHeaderModel mbm = null;
            List<MyBabyHeaderModel> mbms = DBManagerFactory.getDBManagerImpl().queryListAll(MyBabyHeaderModel.class, "username = " + sqlString(username) + " and chilCode = " + sqlString(model.getChilCode()));
            if(mbms!=null&&mbms.size()>0){
                mbm = mbms.get(0);
            }
            if(mbm!=null){
                try {
                    ImageLoaderFactory.getImageLoaderimpl().load(mbm.getHeader(), R.drawable.baby_head, fragmentHomeNewHomeHeader);
                } catch (Exception e) {
                    ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head, fragmentHomeNewHomeHeader);
                }
            }
            initJpushModel();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        bottomView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home_listview_bottom, null);
        fragmentHomeNewHomeName = (TextView) containView.findViewById(R.id.fragment_home_new_home_name);
        fragmentHomeNewHomeAge = (TextView) containView.findViewById(R.id.fragment_home_new_home_age);
        fragmentHomeNewHomeHeader = (CircleImageView) containView.findViewById(R.id.fragment_home_new_home_header);
        fragmentHomeNewHomeNameBottom = (LinearLayout) containView.findViewById(R.id.fragment_home_new_home_name_bottom);
        homeNoticeDot = (RelativeLayout) containView.findViewById(R.id.fragment_home_new_home_notice_dot);
        homeNoticeNumber = (TextView) containView.findViewById(R.id.fragment_home_new_home_notice_number);
        alreadyVaccinesXlistview = (ListView) containView.findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) containView.findViewById(R.id.tr_refresh);
        fragmentHomeNewHomeName.setOnClickListener(this);
        fragmentHomeNewHomeAge.setOnClickListener(this);
        fragmentHomeNewHomeNameBottom.setOnClickListener(this);
        fragmentHomeNewHomeHeader.setOnClickListener(this);
        containView.findViewById(R.id.ll_left).setOnClickListener(this);
        containView.findViewById(R.id.fragment_home_new_home_notice).setOnClickListener(this);
        containView.findViewById(R.id.ll_right).setOnClickListener(this);
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout header = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(header);
        lists = DBManagerFactory.getDBManagerImpl().queryListAll(AlreadyVaccinesMessageItemModel.class, "chilName=" + sqlString(model.getChilname()));
        adapter = new AlreadyVaccinesAdapter(getActivity(), lists, R.layout.activity_already_vaccines_item);
        alreadyVaccinesXlistview.setAdapter(adapter);
        alreadyVaccinesXlistview.addFooterView(bottomView);

        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initDatas(model.getBirthday());
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }

        });
        // nothing cached yet: load from the server right away
        if(lists==null||lists.size()==0){
            trRefresh.startRefresh();
        }

    }

    private void initValues() {
        fragmentHomeNewHomeName.setText(this.model.getChilname());
        fragmentHomeNewHomeAge.setText(MyUtil.getBabyAge(this.model.getBirthday()));
        this.zoneCode = this.model.getZoneCode();
        this.chilCode = this.model.getChilCode();
    }

    private void initDatas(String updateTime) {
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("token", token);
        params.put("username", username);
        params.put("zoneCode", zoneCode);
        params.put("chilCode", chilCode);
        params.put("updateTime",updateTime);
        RequestFactory.getRequestManager().post("http://app.example:7011/AppYmt/Child/yzymServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        MyUtil.toastMsg((String) resultModel.getMessage());
                        LogoutUtil.setContext(getActivity());
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        MyUtil.toastMsg((String) resultModel.getMessage());
                        trRefresh.finishRefreshing();
                    } else if ("1".equals(resultModel.getResult())) {
                        lists.clear();
                        DBManagerFactory.getDBManagerImpl().execSQL("delete from alreadyvaccinesmessageitemmodel where chilName=" + sqlString(model.getChilname()));
                        List temps=JSON.parseObject(JSON.toJSONString(resultModel.getMessage()),List.class);
                        if (temps==null||temps.size()==0){

                        }else {
                            alreadyVaccinesXlistview.setVisibility(View.VISIBLE);
                            for (int i = 0; i <temps.size() ; i++) {
                                AlreadyVaccinesMessageItemModel itemModel= JSON.parseObject(JSON.toJSONString(temps.get(i)),AlreadyVaccinesMessageItemModel.class);
                                itemModel.setChilName(model.getChilname());
                                itemModel.setUpdateTime(resultModel.getUpdateTime());
                                lists.add(itemModel);
                            }
                            DBManagerFactory.getDBManagerImpl().save(AlreadyVaccinesMessageItemModel.class,lists);
                            adapter.setList(lists);
                            adapter.notifyDataSetChanged();
                        }
                        trRefresh.finishRefreshing();
                    } else if ("2".equals(resultModel.getResult())) {
                        trRefresh.finishRefreshing();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private static String sqlString(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                break;
            case R.id.ll_right:
                break;
            case R.id.fragment_home_new_home_name:
            case R.id.fragment_home_new_home_age:
            case R.id.fragment_home_new_home_name_bottom:
                new DialogUtil(getActivity()).showChooseBabyDialog(model);
                break;
            case R.id.fragment_home_new_home_header:
                if(model!=null){
                    Intent intent = new Intent(getActivity(), MyBabyDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("model", model);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.fragment_home_new_home_notice:
                Intent intent = new Intent(getActivity(), MessageActivtiy.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("babyInfoSavedModel", model);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

}
