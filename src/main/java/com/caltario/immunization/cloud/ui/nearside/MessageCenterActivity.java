/*
 * Shows the signed-in user's messages from a local database, refreshes them from a server and lets
 * the user open or delete them. Messages are stored per user name, and every read of the list goes
 * through userNameClause, newest first by infoTime. A pull-to-refresh or screen start posts the
 * stored username and token. On a "1" result the returned messages are saved as unread and the
 * list is reloaded from the database, while "-1" logs the user out. Tapping a message marks it
 * read and opens MessageCenterDetailActivity, and a long press stores it in the model field and
 * shows a delete dialog.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MessageAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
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

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "";
    TextView tvTitle;
    LinearLayout appNoMessage;
    ListView messageListview;
    TwinklingRefreshLayout trRefresh;

    private String username;
    private String token;
    private String sysMark = "YMTHOME";
    /**
     * Backing list for the adapter; the refresh and delete paths refill it in place with clear and
     * addAll, so the adapter keeps seeing the same instance.
     */
    List<MessageCenterItemModel> list = new ArrayList<MessageCenterItemModel>();
    /**
     * Message chosen by the last long press; the dialog's delete button acts on it.
     */
    MessageCenterItemModel model;
    MessageAdapter adapter;
    Dialog dialog;
    Button delete;
    Button cancel;
    View bottomView;
    View dialogView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        inits();
    }


    /**
     * Binds views and listeners, then reads the stored username and token, which initValues and
     * userNameClause depend on, so those reads must come before the init calls below.
     */
    private void inits() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        appNoMessage = (LinearLayout) findViewById(R.id.app_no_message);
        messageListview = (ListView) findViewById(R.id.lv_list);
        trRefresh = (TwinklingRefreshLayout) findViewById(R.id.tr_refresh);
        messageListview.setOnItemClickListener(this);
        messageListview.setOnItemLongClickListener(this);

        username = SharedPreferenceService.getInstance().get("username", "");
        token = SharedPreferenceService.getInstance().get("token", "");
        // Starts the server fetch; its success path fills list and notifies adapter, both of which
        // initViews sets up.
        initValues();
        initViews();
        initDialog();
        initListFoot();
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    /**
     * ListView下方留白
     */
    private void initListFoot() {
        bottomView =  LayoutInflater.from(this).inflate(R.layout.fragment_home_listview_bottom,null);
        // The footer row reports item id -1, which the click handlers use to ignore taps on it.
        messageListview.addFooterView(bottomView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list and adapter from the database on each return to the screen, so a
        // message marked read in onItemClick shows its new state; on first start this runs right
        // after onCreate, so the views and dialog are built twice.
        initViews();
        initDialog();
    }

    /**
     * Builds a fresh dialog and inflates its content view each time; the view is attached to the
     * dialog only later, in onItemLongClick.
     */
    private void initDialog() {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_message,null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCanceledOnTouchOutside(true);
        delete = (Button)dialogView.findViewById(R.id.button_delete);
        cancel = (Button)dialogView.findViewById(R.id.button_cancel);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Deletes the long-pressed message, then reloads the remaining ones from the
                // database rather than removing the row from the list, so the list keeps the
                // storage order.
                DBManagerFactory.getDBManagerImpl().delete(model);
                list.clear();
                list.addAll(DBManagerFactory.getDBManagerImpl()
                        .queryListAll(MessageCenterItemModel.class, userNameClause()));
                // Swaps between the list and the empty-state layout; for example, deleting the
                // last message leaves size 0 and shows appNoMessage.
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
        // Loads all of this user's messages; a null or empty result shows the empty-state layout
        // instead of the refresh container.
        list = DBManagerFactory.getDBManagerImpl().queryListAll(MessageCenterItemModel.class, userNameClause());
        if (list != null&&list.size()!=0) {
            appNoMessage.setVisibility(View.GONE);
            trRefresh.setVisibility(View.VISIBLE);
        } else {
            trRefresh.setVisibility(View.GONE);
            appNoMessage.setVisibility(View.VISIBLE);
        }
        adapter = new MessageAdapter(list,this);
        messageListview.setAdapter(adapter);
        // Only pull-down refresh is enabled; load-more stays off, so the onLoadMore callback below
        // only defers to the base class.
        trRefresh.setEnableRefresh(true);
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-down re-runs the same server fetch as screen start.
                super.onRefresh(refreshLayout);
                //初始化HTTP数据
                initValues();
            }
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
    }

    /**
     * Posts sysMark, username and token to the server, and the result field of the JSON reply
     * picks the branch: "-1" logs out, "0" changes nothing, and "1" stores the returned message
     * array.
     */
    public void initValues () {
        Map<String,String> subParams = new HashMap<String, String>();
        subParams.put("sysMark", YmtApplication.getInstances().getSysMark());
        subParams.put("username", username );
        subParams.put("token", token );
        RequestFactory.getRequestManager().post ("http://apphome.example:7011/AppYmt/MyBasic/otherinfoDwServlet", subParams, new IRequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Stops the refresh spinner first, so it ends even if the parsing below
                    // throws.
                    trRefresh.finishRefreshing();

                    ResultModel resultModel = JSON.parseObject(response,ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        LogoutUtil.setContext(MessageCenterActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {

                    } else if ("1".equals(resultModel.getResult())) {
                        // The message field is serialized back to JSON and parsed as a list of
                        // MessageCenterItemModel.
                        List<MessageCenterItemModel> messageCenterItemModels = JSON.parseArray(JSON.toJSONString(resultModel.getMessage()), MessageCenterItemModel.class);
                        if (messageCenterItemModels != null&&messageCenterItemModels.size()!=0) {
                            // If the screen was showing the empty state, the list is revealed
                            // before it gets rows.
                            if (list.size()==0) {
                                appNoMessage.setVisibility(View.GONE);
                                trRefresh.setVisibility(View.VISIBLE);
                            }

                            // Each fetched message is saved as unread and tagged with the current
                            // user, so userNameClause selects it.
                            for (MessageCenterItemModel localItem : messageCenterItemModels) {
                                localItem.setIsRead(0);
                                localItem.setUserName(username);
                                DBManagerFactory.getDBManagerImpl().save(localItem);
                            }

                            list.clear();
                            list.addAll(DBManagerFactory.getDBManagerImpl()
                                    .queryListAll(MessageCenterItemModel.class, userNameClause()));
                            adapter.notifyDataSetChanged();
                        }
                    }

                } catch (Exception e){
                    // A parse or storage failure is only logged, and the list keeps its previous
                    // content.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // A failed request also ends the spinner and shows a cannot-reach-server toast.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    /**
     * Builds the SQL where-clause text for the current user, newest infoTime first. A null
     * username becomes empty, and single quotes are doubled so the name stays inside the literal;
     * for example, a'b yields userName = 'a''b' order by infoTime desc.
     */
    private String userNameClause() {
        String name = username == null ? "" : username;
        return "userName = '" + name.replace("'", "''") + "' order by infoTime desc";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row has id -1 and no message behind it, so taps on it are ignored.
        if (id == -1) {
            return;
        }
        MessageCenterItemModel itemModel = (MessageCenterItemModel)parent.getAdapter().getItem(position);

        // Marks the message read and persists it before the details open; onResume reloads the
        // list to show the change.
        itemModel.setIsRead(1);
        DBManagerFactory.getDBManagerImpl().update(itemModel);
        list = DBManagerFactory.getDBManagerImpl()
                .queryListAll(MessageCenterItemModel.class,
                        userNameClause());
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this,MessageCenterDetailActivity.class);
        Bundle bundle=new Bundle();
        // The whole model is passed as a Serializable under key model, which
        // MessageCenterDetailActivity reads back.
        bundle.putSerializable("model", itemModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (id == -1) {
            // Returning false for the footer leaves the long press unhandled.
            return false;
        }

        // Remembered for the dialog's delete button.
        model = (MessageCenterItemModel)parent.getAdapter().getItem(position);
        dialog.show();
        // The custom view is set on the window after show, because show installs the dialog's own
        // layout, which would replace a view set earlier.
        dialog.getWindow().setContentView(dialogView);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The dialog is 100 px narrower than the screen; for example, a 1080 px wide display gives
        // a 980 px dialog.
        lp.width = displayMetrics.widthPixels-100;
        dialog.getWindow().setAttributes(lp);
        // Returning true consumes the press, so onItemClick does not also open the message.
        return true;
    }

}
