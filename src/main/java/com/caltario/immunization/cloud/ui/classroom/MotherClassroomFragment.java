/*
 * Shows the mother-classroom category list and refreshes it from the server by pull-to-refresh.
 * When the view is created, initView starts a refresh at once, and its handler runs initDatas.
 * initDatas first shows the rows cached in the local database, then posts sysMark and updateTime
 * to the server. A result of "1" replaces the cached table and the shared list with the server's
 * rows and records the server's update time in a TimeStamp row keyed by the model class name. A
 * result of "2" only notifies the adapter. Tapping a row opens MotherClassroomTypeActivity with
 * that row's model.
 */
package com.caltario.immunization.cloud.ui.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MotherClassroomAdapter;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MotherTypeMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.model.TimeStamp;
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.MyUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MotherClassroomFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Tag for the Log.e call in the request callback.
     */
    private static String TAG = "MotherClassroomFragment";
    LinearLayout llLeft;
    TextView tvTitle;
    View convertView;
    ListView motherClassroomListview;
    /**
     * Shared between initDatas and the request callback: onSuccess clears and refills this same
     * list object, then notifies the adapter that initDatas built from it.
     */
    List<MotherTypeMessageModel> list = new ArrayList<>();
    MotherClassroomAdapter adapter;
    TwinklingRefreshLayout trRefresh;
    HomeNewActivity activity;
    /**
     * Sent as the updateTime request parameter; nothing in this class assigns it any value other
     * than this one.
     */
    private String updateTime = "1900-01-01 00:00:00";

    public void setActivity(HomeNewActivity activity) {
        this.activity = activity;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView and initTitle find every child through convertView,
        // so it must be assigned before initView runs.
        convertView = inflater.inflate(R.layout.fragment_mother_classroom, null);
        initView();
        return convertView;
    }

    private void initView() {
        initTitle();
        motherClassroomListview = convertView.findViewById(R.id.lv_list);
        trRefresh = convertView.findViewById(R.id.tr_refresh);
        trRefresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled, so the onLoadMore override below does nothing beyond
        // calling super.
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
        // Starting the refresh fires onRefresh, which runs initDatas; this is how the first load
        // happens when the view is created.
        trRefresh.startRefresh();
    }

    private void initTitle() {
        llLeft = convertView.findViewById(R.id.ll_left);
        tvTitle = convertView.findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.mother_classroom_title));
        llLeft.setVisibility(View.GONE);
    }

    private void initDatas() {

        // Cached rows are shown at once, before the network reply arrives.
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MotherTypeMessageModel.class);
        if (list != null && list.size() != 0) {
            updateTime = "1900-01-01 00:00:00";
        }
        // Each refresh builds a new adapter and registers the click listener again.
        adapter = new MotherClassroomAdapter(getActivity(), list, R.layout.fragment_mother_classroom_item);
        motherClassroomListview.setAdapter(adapter);
        motherClassroomListview.setOnItemClickListener(this);


        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("updateTime", updateTime);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Know/mmktUploadServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Refreshing stops before parsing, so the spinner ends even when parsing
                    // throws; the catch below only logs the error.
                    trRefresh.finishRefreshing();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    // "1" replaces all data, "2" only redraws, and any other code leaves the list
                    // as it is.
                    if ("1".equals(resultModel.getResult())) {
                        list.clear();
                        // The whole cached table is emptied before the new rows are saved, so the
                        // cache holds only the latest server list.
                        DBManagerFactory.getDBManagerImpl().delete(MotherTypeMessageModel.class);
                        // The message payload is turned back into JSON text so it can be parsed as
                        // a typed list.
                        List<MotherTypeMessageModel> models = JSON.parseArray(JSON.toJSONString(resultModel.getMessage()), MotherTypeMessageModel.class);
                        IDBOperator dbOperator = DBManagerFactory.getDBManagerImpl();
                        String tableName = MotherTypeMessageModel.class.getName();
                        // At most one TimeStamp per table is expected. The first match gets the
                        // server's update time; with no match, a new row is saved.
                        List<TimeStamp> timeStamps = dbOperator.queryListAll(TimeStamp.class, "tableName = '" + tableName + "'");
                        if (timeStamps != null && timeStamps.size() > 0) {
                            timeStamps.get(0).setMaxver(resultModel.getUpdateTime());
                            DBManagerFactory.getDBManagerImpl().update(timeStamps.get(0));
                        } else {
                            TimeStamp timeStamp = new TimeStamp();
                            timeStamp.setTableName(MotherTypeMessageModel.class.getName());
                            timeStamp.setMaxver(resultModel.getUpdateTime());
                            DBManagerFactory.getDBManagerImpl().save(timeStamp);
                        }
                        list.addAll(models);
                        adapter.notifyDataSetChanged();
                        // Rows are saved after the list is shown.
                        DBManagerFactory.getDBManagerImpl().save(MotherTypeMessageModel.class, models);
                    } else if ("2".equals(resultModel.getResult())) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the spinner stops and the cached rows stay on screen, with a toast
                // that the server can't be reached.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MotherTypeMessageModel model = (MotherTypeMessageModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), MotherClassroomTypeActivity.class);
        Bundle bundle = new Bundle();
        // The tapped model is passed as a Serializable under the key "model".
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
