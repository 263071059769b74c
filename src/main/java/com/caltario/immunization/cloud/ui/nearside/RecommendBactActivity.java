/*
 * Shows a list of recommended vaccine items in the RecommendBactMessageItemModel form. It is
 * filled first from the local database and then refreshed from the server by pull-to-refresh.
 * onCreate binds the views and then calls initValues, which attaches the adapter to the shared
 * lists field, configures the refresh layout and loads the cached rows sorted by spCode in
 * descending order. Each refresh posts a fixed early updateTime, so the server is asked for
 * everything. A result of "1" deletes the cached rows and saves the new ones, "2" shows the rows
 * read from the database before the request, and "-1" logs the user out. Tapping a row opens the
 * detail activity with that item.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.RecommendBactAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendBactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static String TAG = "RecommendBactActivity";

    TextView tvTitle;

    LinearLayout noMessage;
    ListView recommendBactXlistview;

    /**
     * The adapter wraps lists directly, so every change to lists must be followed by
     * notifyDataSetChanged.
     */
    RecommendBactAdapter adapter;

    /**
     * Page size used by doSuccess: a page with fewer items than this turns load-more off.
     */
    int pageSize = 10;
    /**
     * Backing list shared by the adapter, initValues, the refresh callback and doSuccess; it is
     * mutated in place and never replaced.
     */
    List<RecommendBactMessageItemModel> lists = new ArrayList<RecommendBactMessageItemModel>();
    private String time;
    TwinklingRefreshLayout trRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_bact);

        initView();
        initValues();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);

        noMessage = (LinearLayout) findViewById(R.id.app_no_message);
        recommendBactXlistview = (ListView) findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) findViewById(R.id.tr_refresh);

        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initValues() {
        tvTitle.setText(getResources().getString(R.string.recommend_bact_title));
        adapter = new RecommendBactAdapter(this, lists, R.layout.activity_recommend_bact_item);
        recommendBactXlistview.setAdapter(adapter);
        recommendBactXlistview.setOnItemClickListener(this);


        // Only pull-down refresh is turned on here; load-more stays off unless doSuccess later
        // receives a full page.
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initDatas(false);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                initDatas(true);
            }
        });
        // The "1 = 1" clause is a condition that always holds, so every cached row is returned in
        // descending spCode order.
        List models = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class, " 1 = 1 order by spCode desc");
        // With no cached rows the list is hidden and the empty panel is shown; a later successful
        // refresh makes the list visible again.
        if (models == null || models.size() == 0) {
            noMessage.setVisibility(View.VISIBLE);
            recommendBactXlistview.setVisibility(View.GONE);
        } else {
            noMessage.setVisibility(View.GONE);
            lists.clear();
            lists.addAll(models);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both refresh and load-more end up here, and loadMore does not change the request.
     */
    private void initDatas(boolean loadMore) {
        initRecommendBact();
    }

    private void initRecommendBact() {
        // Snapshot of the cached rows, taken before the request; it is used only when the server
        // answers "2".
        final List models = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class);
        // A fixed early timestamp, sent as updateTime on every refresh.
        time = "1900-01-01 00:00:00";

        Map<String, String> params = new HashMap<String, String>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("updateTime", time);
        RequestFactory.getRequestManager().post("http://app.example:7011/AppService/Know/tjmUploadServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The refresh animation is stopped before the result is parsed, so a parse
                    // failure caught below still ends the refresh.
                    trRefresh.finishRefreshing();
                    ResultModel result = JSON.parseObject(response, ResultModel.class);
                    if ("-1".equals(result.getResult())) {
                        getToast().showToast((String) result.getMessage());
                        LogoutUtil.setContext(RecommendBactActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(result.getResult())) {
                        lists.clear();
                        // The message is serialized back to JSON and parsed as a List, and each
                        // element is later re-parsed into the item model.
                        List<Object> infos = JSON.parseObject(JSON.toJSONString(result.getMessage()), List.class);
                        // With a null or empty message the displayed list is cleared, but the
                        // cache and the view visibility are left as they were.
                        if (infos != null && infos.size() != 0) {
                            noMessage.setVisibility(View.GONE);
                            recommendBactXlistview.setVisibility(View.VISIBLE);
                            // The cache is cleared once, before the loop, so the saved rows then
                            // match this response.
                            DBManagerFactory.getDBManagerImpl().delete(RecommendBactMessageItemModel.class);
                            for (int i = 0; i < infos.size(); i++) {
                                RecommendBactMessageItemModel innerModel = JSON.parseObject(JSON.toJSONString(infos.get(i)), RecommendBactMessageItemModel.class);
                                innerModel.setUpdateTime(result.getUpdateTime());
                                List<String> stringList = innerModel.getBactCodes();
                                String bactCode = "";
                                // The codes are joined with commas and no trailing comma, so
                                // ["A","B","C"] gives "A,B,C" and an empty list gives "".
                                for (int j = 0; j < stringList.size(); j++) {
                                    if (j == stringList.size() - 1) {
                                        bactCode = bactCode + stringList.get(j);
                                    } else {
                                        bactCode = bactCode + stringList.get(j) + ",";
                                    }
                                }
                                innerModel.setBactCode(bactCode);
                                lists.add(innerModel);
                                DBManagerFactory.getDBManagerImpl().save(innerModel);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("2".equals(result.getResult())) {
                        lists.clear();
                        lists.addAll(models);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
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

    /**
     * Unless loadMore is set, the list is first cleared. A list of exactly pageSize items (10) or
     * more turns load-more on, and fewer turn it off. A null list leaves everything unchanged,
     * including the refresh state.
     */
    public void doSuccess(boolean loadMore, List<RecommendBactMessageItemModel> list) {
        if (!loadMore) {
            lists.clear();
        }

        if (list != null) {
            if (list.size() < pageSize) {
                trRefresh.setEnableLoadmore(false);
            } else {
                trRefresh.setEnableLoadmore(true);
            }
            lists.addAll(list);
            adapter.notifyDataSetChanged();
            trRefresh.finishRefreshing();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with id -1 are ignored; any other row opens the detail screen with the item under
        // the "model" extra.
        if (id == -1)
            return;
        RecommendBactMessageItemModel item = (RecommendBactMessageItemModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, RecommendBactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
