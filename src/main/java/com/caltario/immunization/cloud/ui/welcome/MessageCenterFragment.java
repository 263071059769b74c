/*
 * Shows the signed-in user's messages from the local database and pulls new messages from the
 * server into it. Views are bound once in onCreateView. The list is read from stored rows filtered
 * by the saved username, newest infoTime first. It is reloaded on resume, after a server fetch,
 * after a delete and after an item is opened. Setup and pull-to-refresh both call initValues,
 * which saves the fetched rows as unread and then queries the database again. Tapping an item
 * marks it read and opens the detail screen; a long press stores the item in the model field and
 * shows a delete dialog that acts on it.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MessageAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.ui.nearside.MessageCenterDetailActivity;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenterFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "MessageCenterFragment";
    View containView;
    ListView messageListview;
    TextView tvTitle;
    TwinklingRefreshLayout trRefresh;
    LinearLayout appNoMessage;
    /**
     * Rows behind the adapter. initViews and onItemClick replace this reference, while the delete
     * handler and the fetch callback refill it in place with clear and addAll.
     */
    List<MessageCenterItemModel> list = new ArrayList<>();
    MessageAdapter adapter;
    Button delete, cancel;
    Dialog dialog;
    private String username, token;
    View bottomView;
    View dialogView;
    /**
     * Item picked by the last long press. The delete button removes this one, so onItemLongClick
     * sets it before showing the dialog.
     */
    MessageCenterItemModel model;
    private String sysMark = "YMTHOME";

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        containView = inflater.inflate(R.layout.activity_message_center, container, false);
        inits();
        return containView;
    }

    /**
     * 初始化信息
     */
    private void inits() {
        tvTitle = containView.findViewById(R.id.tv_title);
        appNoMessage = containView.findViewById(R.id.app_no_message);
        messageListview = containView.findViewById(R.id.lv_list);
        trRefresh = containView.findViewById(R.id.tr_refresh);
        messageListview.setOnItemClickListener(this);
        messageListview.setOnItemLongClickListener(this);
        // Read once here; every database query below filters on username, and the server request
        // sends both values.
        username = SharedPreferenceService.getInstance().get("username", "");
        token = SharedPreferenceService.getInstance().get("token", "");
        LinearLayout llLeft = containView.findViewById(R.id.ll_left);
        tvTitle = containView.findViewById(R.id.tv_title);
        tvTitle.setText(this.getResources().getString(R.string.menu_message_center));
        llLeft.setVisibility(View.GONE);
        // initValues starts the server fetch, initViews builds the adapter that the fetch callback
        // notifies, and initDialog builds the dialog that long presses show.
        initValues();
        initViews();
        initDialog();
        initListFoot();
    }

    /**
     * 将值转为带引号的SQL字符串，单引号转义
     */
    private static String sqlString(String value) {
        // Wraps a value in single quotes and doubles any quote inside so it can be spliced into a
        // where clause: O'Neil becomes 'O''Neil'. A null becomes the text 'null' through
        // String.valueOf.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    private void initListFoot() {
        bottomView = LayoutInflater.from(this.getActivity()).inflate(R.layout.fragment_home_listview_bottom, null);
        // The footer is a row of the ListView, so clicks on it reach the item listeners with id
        // -1, which both handlers ignore.
        messageListview.addFooterView(bottomView);
    }

    @Override
    public void onResume() {

        // Rebuilding the list and adapter here picks up read flags changed while the detail screen
        // was open. The dialog is rebuilt as well, with its button listeners attached again.
        super.onResume();
        initViews();
        initDialog();
    }

    private void initDialog() {
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_delete_message, null);
        // The dialog gets no content here; onItemLongClick swaps in dialogView after showing it.
        dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setCanceledOnTouchOutside(true);
        delete = dialogView.findViewById(R.id.button_delete);
        cancel = dialogView.findViewById(R.id.button_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletes the row held in model, then queries again so the list matches the
                // database.
                DBManagerFactory.getDBManagerImpl().delete(model);
                list.clear();
                // Refills the same list object that was passed to the MessageAdapter constructor.
                // It then shows either the list or the empty placeholder, depending on whether any
                // rows remain.
                list.addAll(DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName = " + sqlString(username) + " order by infoTime desc"));
                if (list.size() != 0) {
                    appNoMessage.setVisibility(View.GONE);
                    trRefresh.setVisibility(View.VISIBLE);
                } else {
                    trRefresh.setVisibility(View.GONE);
                    appNoMessage.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.message_center_detail_title));
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName = " + sqlString(username) + " order by infoTime desc");
        // A null query result is treated like an empty one and shows the placeholder instead of
        // the list.
        if (list == null || list.size() == 0) {
            trRefresh.setVisibility(View.GONE);
            appNoMessage.setVisibility(View.VISIBLE);
        } else {
            appNoMessage.setVisibility(View.GONE);
            trRefresh.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each call, so later notifyDataSetChanged calls go to the one
        // held in the adapter field.
        adapter = new MessageAdapter(list, this.getActivity());
        messageListview.setAdapter(adapter);
        // Only pull-down refresh is enabled. Load-more is switched off, and its override only
        // forwards to the base class.
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // A pull runs the server fetch again; its callback stops the refresh animation on
                // both success and failure.
                initValues();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {

                super.onLoadMore(refreshLayout);
            }
        });

    }

    public void initValues() {
        final Map<String, String> map = new HashMap<>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("username", username);
        map.put("token", token);
        // Posts the application's sysMark together with the stored username and token. The result
        // code in the reply picks the branch below.
        RequestFactory.getRequestManager().post("http://server.example:7011/AppYmt/MyBasic/otherinfoDwServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The refresh animation is stopped before parsing, so it also ends for a
                    // malformed reply whose exception is logged by the catch.
                    trRefresh.finishRefreshing();
                    // Result "-1" means the token expired and logs the user out. "0" leaves the
                    // list unchanged, and "1" carries new messages in the message field.
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    //判断是否是token过期
                    if ("-1".equals(resultModel.getResult())) {
                        LogoutUtil.setContext(MessageCenterFragment.this.getActivity());
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {

                    } else if ("1".equals(resultModel.getResult())) {
                        // The message payload is serialised again and parsed as a list of items; a
                        // null or empty list changes nothing.
                        List<MessageCenterItemModel> models = JSON.parseArray(JSON.toJSONString(resultModel.getMessage()), MessageCenterItemModel.class);
                        if (models != null && models.size() != 0) {
                            // If the placeholder was showing because the list was empty, the list
                            // area is made visible before the rows are added.
                            if (list.size() == 0) {
                                appNoMessage.setVisibility(View.GONE);
                                trRefresh.setVisibility(View.VISIBLE);
                            }
                            // Each fetched item is stored as unread and tagged with the current
                            // username, so the username filter in the queries finds it.
                            for (MessageCenterItemModel model : models) {
                                //标记为未读
                                model.setIsRead(0);
                                //设置用户名
                                model.setUserName(username);
                                //保存到数据库
                                DBManagerFactory.getDBManagerImpl().save(model);
                            }
                            list.clear();
                            // Queries the database again rather than appending the fetched items,
                            // so the list keeps the database order, newest infoTime first.
                            list.addAll(DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName = " + sqlString(username) + " order by infoTime desc"));
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void onFailure(Throwable ex) {
                // A failed request also stops the refresh animation and tells the user the server
                // cannot be reached.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the footer arrive with id -1 and are skipped.
        if (id == -1) {
            return;
        }
        // The item is read through the parent's adapter by position, which accounts for the footer
        // row.
        MessageCenterItemModel model = (MessageCenterItemModel) parent.getAdapter().getItem(position);
        model.setIsRead(1);
        // The read flag is saved before the detail screen opens, then the rows are queried again.
        DBManagerFactory.getDBManagerImpl().update(model);
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, "userName = " + sqlString(username) + " order by infoTime desc");
        this.adapter.notifyDataSetChanged();
        Intent intent = new Intent(this.getActivity(), MessageCenterDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole item is passed to the detail screen as a serializable extra under the key
        // model.
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == -1) {
            return false;
        }
        // Kept in the field so the delete button knows which row to remove.
        model = (MessageCenterItemModel) parent.getAdapter().getItem(position);
        dialog.show();
        // The custom view replaces the dialog's content only after show has been called.
        dialog.getWindow().setContentView((LinearLayout) dialogView);
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The dialog is made 100 pixels narrower than the screen; on a display 1080 pixels wide it
        // is 980 pixels wide.
        lp.width = metrics.widthPixels - 100;
        dialog.getWindow().setAttributes(lp);
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
