/*
 * Shows the list for one mother-classroom category, chosen by the infoType of the model passed in
 * the "model" intent extra. Types 1 to 3 share one list, adapter and servlet and send the type as
 * a parameter. Type 4 uses a separate industry list, adapter and servlet. In both paths,
 * pull-to-refresh clears the list and resets the shared updateTime cursor, and load-more re-sends
 * the cursor from the last non-empty page so results are appended. Tapping a row opens the detail
 * activity that matches the same infoType.
 */
package com.caltario.immunization.cloud.ui.classroom;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MotherIndustryAdapter;
import com.caltario.immunization.cloud.adapter.MotherTypeContentAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MotherIndustryInfoMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class MotherClassroomTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static String TAG = "ClassroomTypeActivity";
    /**
     * Category item from the intent; its infoType chooses the branch both when loading and in
     * onItemClick.
     */
    MotherTypeMessageModel model;
    ImageView motherClassroomTypeImg;
    TextView tvTitle;
    ListView motherClassroomTypeListview;
    TwinklingRefreshLayout trRefresh;

    /**
     * Only one of the two adapters is created, depending on the category; the other stays null for
     * the life of the activity.
     */
    MotherTypeContentAdapter adapter;
    MotherIndustryAdapter industryAdapter;
    /**
     * Backing list held by adapter and changed in place, so every add or clear must be followed by
     * notifyDataSetChanged.
     */
    List<MotherTypeContentMessageModel> lists = new ArrayList<>();
    List<MotherIndustryInfoMessageModel> infoLists = new ArrayList<>();
    // Paging cursor sent to the server; empty means load from the start
    private String updateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_classroom_type);
        // Must run before initDatas, which writes into tvTitle and the list view looked up here.
        initView();
        initDatas();
    }

    private void initView() {
        motherClassroomTypeImg = (ImageView) this.findViewById(R.id.mother_classroom_type_img);
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        motherClassroomTypeListview = (ListView) this.findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) this.findViewById(R.id.tr_refresh);
        this.findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initDatas() {
        // getExtras() returns null when the intent has no extras, so opening this screen without a
        // "model" extra throws here.
        model = (MotherTypeMessageModel) this.getIntent().getExtras().get("model");
        // A non-numeric infoType throws NumberFormatException; a number outside 1 to 4 matches no
        // case, leaving the title, header image and list unset.
        int type = Integer.valueOf(model.getInfoType());
        switch (type) {
            // Cases 1 to 3 differ only in title string and header drawable; case 4 switches to the
            // industry list.
            case 1:
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_one));
                ImageLoaderFactory.getImageLoaderimpl()
                        .load(R.drawable.mother_header_1, motherClassroomTypeImg);
                initValues(1);
                break;
            case 2:
                initValues(2);
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_two));
                ImageLoaderFactory.getImageLoaderimpl()
                        .load(R.drawable.mother_header_2, motherClassroomTypeImg);
                break;
            case 3:
                initValues(3);
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_three));
                ImageLoaderFactory.getImageLoaderimpl()
                        .load(R.drawable.mother_header_3, motherClassroomTypeImg);
                break;
            case 4:
                initValues(4);
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_four));
                ImageLoaderFactory.getImageLoaderimpl()
                        .load(R.drawable.mother_header_4, motherClassroomTypeImg);
                break;
        }
    }

    private void initValues(int type) {
        switch (type) {
            case 1:
                // The number is passed as a string, e.g. 2 becomes "2", which is sent as infoType
                // and stamped onto every loaded item.
                initCommonInfo("" + type);
                break;
            case 2:
                initCommonInfo("" + type);
                break;
            case 3:
                initCommonInfo("" + type);
                break;
            case 4:
                initIndustryInfo();
                break;
        }
    }

    private void initCommonInfo(final String type) {
        adapter = new MotherTypeContentAdapter(this, lists, R.layout.activity_mother_classroom_type_item);
        motherClassroomTypeListview.setAdapter(adapter);
        motherClassroomTypeListview.setOnItemClickListener(this);
        trRefresh.setEnableRefresh(true);
        // Load-more stays off until the first non-empty page arrives, so an empty category cannot
        // be paged.
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing the cursor and the list makes the next request fetch the first page and
                // replace, not append to, the old rows.
                updateTime = "";
                lists.clear();
                adapter.notifyDataSetChanged();
                loadCYZS(type);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Keeps the current cursor, so the server returns the page after the last one
                // received and rows are appended.
                loadCYZS(type);
            }
        });
        // Fires onRefresh for the first load, so the listener must already be set above.
        trRefresh.startRefresh();
    }

    private void loadCYZS(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("infoType", type);
        params.put("updateTime", updateTime);
        String urlNew = "http://app.host.example:7011/AppYmt/Know/cjzsUploadServlet";
        RequestFactory.getRequestManager().post(urlNew, params, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    ResultModel resultModel = JSON.parseObject(message, ResultModel.class);
                    if ("1".equals(resultModel.getResult())) {
                        // The message field is written back to JSON text and parsed as an untyped
                        // List, then each element is re-serialized and parsed into the item model.
                        List messages = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), List.class);
                        if (messages != null && messages.size() != 0) {
                            trRefresh.setEnableLoadmore(true);
                            for (int i = 0; i < messages.size(); i++) {
                                MotherTypeContentMessageModel model = JSON.parseObject(JSON.toJSONString(messages.get(i)), MotherTypeContentMessageModel.class);
                                model.setUpdateTime(resultModel.getUpdateTime());
                                // The detail activity reads infoType to choose its title bar text,
                                // so each item carries its category.
                                model.setInfoType(type);
                                try {
                                    // A pubTime matching the full date-time pattern is cut to its
                                    // yyyy-MM-dd part; if parsing fails, the original string is
                                    // kept and only a log line is written.
                                    DateTime time = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(model.getPubTime());
                                    model.setPubTime(time.toString("yyyy-MM-dd"));
                                } catch (Exception e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                }
                                lists.add(model);
                            }
                            // The cursor advances only after a non-empty page, so the next
                            // onLoadMore asks for what follows this page.
                            updateTime = resultModel.getUpdateTime();
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty page shows a toast and turns load-more off; after a
                            // refresh, the list is already cleared and stays empty.
                            getToast().showToast("没有更多内容");
                            trRefresh.setEnableLoadmore(false);
                        }
                    } else if ("2".equals(resultModel.getResult())) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path through onSuccess, including parse exceptions, so neither
                    // spinner is left running.
                    trRefresh.finishRefreshing();
                    trRefresh.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // List and cursor stay as they were, so a later load-more retries the same page.
                getToast().showToast("无法连接到服务器");
                trRefresh.finishRefreshing();
                trRefresh.finishLoadmore();
            }
        });
    }

    /**
     * Mirrors initCommonInfo for category 4, using infoLists and industryAdapter and sending no
     * infoType.
     */
    private void initIndustryInfo() {
        industryAdapter = new MotherIndustryAdapter(this, infoLists, R.layout.activity_mother_classroom_industry_info_item);
        motherClassroomTypeListview.setAdapter(industryAdapter);
        motherClassroomTypeListview.setOnItemClickListener(this);

        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setEnableLoadmore(false);
        trRefresh.setEnableRefresh(true);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                infoLists.clear();
                industryAdapter.notifyDataSetChanged();
                updateTime = "";
                loadHYZX();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                loadHYZX();
            }
        });
        trRefresh.startRefresh();
    }

    private void loadHYZX() {
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        // No infoType parameter here, unlike loadCYZS; the servlet URL alone selects this content.
        params.put("updateTime", updateTime);
        String urlNew = "http://app.host.example:7011/AppYmt/Know/hyzxUploadServlet";
        RequestFactory.getRequestManager().post(urlNew, params, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    ResultModel resultModel = JSON.parseObject(message, ResultModel.class);
                    if ("1".equals(resultModel.getResult())) {
                        List messages = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), List.class);
                        if (messages != null && messages.size() != 0) {
                            trRefresh.setEnableLoadmore(true);
                            for (int i = 0; i < messages.size(); i++) {
                                // Same re-serialize round trip as loadCYZS, into the industry
                                // model; the cursor is stamped from the response.
                                MotherIndustryInfoMessageModel model = JSON.parseObject(JSON.toJSONString(messages.get(i)), MotherIndustryInfoMessageModel.class);
                                model.setUpdateTime(resultModel.getUpdateTime());
                                try {
                                    DateTime time = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(model.getPubTime());
                                    model.setPubTime(time.toString("yyyy-MM-dd"));
                                } catch (Exception e) {
                                    Log.e(TAG, String.valueOf(e.getMessage()));
                                }
                                infoLists.add(model);
                            }
                            industryAdapter.notifyDataSetChanged();
                            updateTime = resultModel.getUpdateTime();
                        } else {
                            getToast().showToast("没有更多内容");
                            trRefresh.setEnableLoadmore(false);
                        }
                    } else if ("2".equals(resultModel.getResult())) {
                        // As in loadCYZS, result "2" only redraws whatever infoLists already
                        // holds.
                        industryAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                } finally {
                    trRefresh.finishRefreshing();
                    trRefresh.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                getToast().showToast("无法连接到服务器");
                trRefresh.finishRefreshing();
                trRefresh.finishLoadmore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both this check and initValues key on the same infoType, so the row item's runtime type
        // matches the cast chosen here.
        if ("4".equals(model.getInfoType())) {
            MotherIndustryInfoMessageModel messageModel = (MotherIndustryInfoMessageModel) adapterView.getAdapter().getItem(position);
            Intent intent = new Intent(this, MotherClassroomIndustryInfoDetailActivity.class);
            Bundle bundle = new Bundle();
            // Passed under the "model" key, which the detail activity reads back in its initDatas.
            bundle.putSerializable("model", messageModel);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            MotherTypeContentMessageModel model = (MotherTypeContentMessageModel) adapterView.getAdapter().getItem(position);
            Intent intent = new Intent(this, MotherClassroomTypeDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The ll_left view acts as the back control and closes this screen.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
