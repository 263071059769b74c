/*
 * Lists the user's submitted feedback in a pull-to-refresh view and shows one entry's full
 * details, including any reply, in a dialog when it is tapped. onCreate registers with EventBus,
 * binds views, connects the adapter and refresh layout, and inflates the detail dialog once so it
 * can be reused. Every onResume starts a refresh whose listener calls initDatas, and an
 * UploadCommentEvent calls initDatas too. initDatas posts the credentials to the server, replaces
 * the contents of the shared list the adapter reads, switches between the list and the empty view,
 * and ends the refresh animation on each branch except logout.
 */
package com.caltario.immunization.cloud.ui.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.utils.Utils;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.adapter.MyCommentListAdapter;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.event.UploadCommentEvent;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MyCommentMessageItemModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评价列表
 */
public class MyCommentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static String TAG = "MyCommentListActivity";

    ImageView ivRight;
    TextView title;
    TextView content;
    TextView reply;
    RatingBar score;
    /**
     * The empty-state view, shown in place of the refresh layout when the server returns no
     * comments.
     */
    LinearLayout noMessage;
    LinearLayout llReply;
    TwinklingRefreshLayout trRefresh;

    LinearLayout llRight;

    ListView myCommentListListview;
    /**
     * The adapter is constructed with this list instance, so initDatas changes it in place with
     * clear and addAll and then calls notifyDataSetChanged.
     */
    List<MyCommentMessageItemModel> lists = new ArrayList<MyCommentMessageItemModel>();
    private String updateTime;
    private int dbSize;
    private String sysMark = "YMTHOME";
    private String username;
    private String token;

    TextView tvTitle;
    /**
     * One dialog and its inflated view are built in initDialog and reused for every tapped item.
     */
    Dialog dialog;
    View dialogView;
    MyCommentListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_comment_list);
        // The registration here is paired with unregister in onDestroy so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        initTitle();
        initValues();
        initDialog();
    }

    private void initTitle() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        noMessage = (LinearLayout) findViewById(R.id.app_no_message);
        trRefresh = (TwinklingRefreshLayout) findViewById(R.id.tr_refresh);
        myCommentListListview = (ListView) findViewById(R.id.lv_list);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        findViewById(R.id.ll_left).setOnClickListener(this);
        tvTitle.setText(getResources().getString((R.string.my_comment_list_title)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread, so initDatas can touch views even when the
     * event is posted from a network callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onUploadComment(UploadCommentEvent uploadCommentEvent) {
        // 刷新列表界面
        initDatas();
    }

    public void initValues() {
        token = SharedPreferenceService.getInstance().get("token", "");
        username = SharedPreferenceService.getInstance().get("username", "");
        adapter = new MyCommentListAdapter(this, lists, R.layout.activity_my_comment_list_item);
        myCommentListListview.setAdapter(adapter);
        myCommentListListview.setOnItemClickListener(this);
        trRefresh.setEnableRefresh(true);
        // Only pull-down refresh is enabled; onLoadMore below does nothing beyond the superclass
        // call.
        trRefresh.setEnableLoadmore(false);
        ProgressLayout headerView = new ProgressLayout(Utils.context);
        trRefresh.setHeaderView(headerView);
        trRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Both a manual pull and the startRefresh in onResume end up here.
                initDatas();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
            }
        });
    }

    public void initDialog() {
        LayoutInflater layInflater = LayoutInflater.from(this);
        // Inflated with no parent because the view is later set as the dialog window's content.
        dialogView = (LinearLayout) layInflater.inflate(
                R.layout.activity_my_comment_list_dialog, null);
        dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setCanceledOnTouchOutside(true);

        title = (TextView) dialogView.findViewById(R.id.my_comment_dialog_time);
        score = (RatingBar) dialogView.findViewById(R.id.my_comment_dialog_type);
        content = (TextView) dialogView.findViewById(R.id.my_comment_dialog_comment);
        llReply = (LinearLayout) dialogView.findViewById(R.id.my_comment_dialog_ll_reply);
        reply = (TextView) dialogView.findViewById(R.id.my_comment_dialog_reply);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //手动刷新
        trRefresh.startRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyCommentMessageItemModel myCommentMessageItemModel = (MyCommentMessageItemModel) parent.getAdapter().getItem(position);
        // Only the text before the first dot is shown, which drops a trailing fractional-seconds
        // part such as ".0".
        title.setText(myCommentMessageItemModel.getBack_time().split("\\.")[0]);
        // pjtype arrives as text and is parsed to a float, so "4" shows four stars.
        score.setRating(Float.valueOf(myCommentMessageItemModel.getPjtype()));
        // The suggestion text is URL-decoded with the single-argument decode, which uses the
        // platform default charset.
        String comment = URLDecoder.decode(myCommentMessageItemModel.getSuggestion());
        // The reply section is hidden only when the reply is exactly an empty string.
        if ("".equals(myCommentMessageItemModel.getReply_cont())) {
            llReply.setVisibility(View.GONE);
        } else {
            llReply.setVisibility(View.VISIBLE);
            reply.setText(myCommentMessageItemModel.getReply_cont());
        }
        content.setText(comment);
        dialog.show();
        dialog.getWindow().setContentView(
                (LinearLayout) dialogView);//自定义布局应该在这里添加，要在dialog.show()的后面
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();  //获取dialog的Attributes
        DisplayMetrics dm = new DisplayMetrics();  //获取屏幕的分辨率
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The dialog width is the screen width minus 100 pixels, so a 1080-pixel-wide screen gives
        // a 980-pixel dialog.
        params.width = dm.widthPixels - 100;  //对话框宽度为屏幕宽度减100


        dialog.getWindow().setAttributes(params);//修改dialog的Attributes

    }

    /**
     * Returns today's date as yyyy-MM-dd in the device's default time zone.
     */
    private String getSystemTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();//获取当前时间
        return dateFormat.format(now);
    }

    public void initDatas() {

        // Reset to the same fixed lower bound on every call, so each request asks from the same
        // starting point rather than from the last load.
        updateTime = "1900-01-01 00:00:00";
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("token", token);
        map.put("username", username);
        map.put("updateTime", updateTime);
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Sugback/sugsUploadServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    ResultModel resultModel = JSON.parseObject(data, ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(MyCommentListActivity.this);
                        LogoutUtil.logout();
                    } else if ("0".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        trRefresh.finishRefreshing();
                    } else if ("1".equals(resultModel.getResult())) {
                        // Old items are removed before the new ones are parsed, so on success the
                        // list holds only this response.
                        lists.clear();
                        // getMessage returns a generic object, so it is written back to JSON text
                        // and parsed again as a list of MyCommentMessageItemModel.
                        List<MyCommentMessageItemModel> comments = JSON.parseArray(JSON.toJSONString(resultModel.getMessage()), MyCommentMessageItemModel.class);
                        if (comments == null || comments.size() == 0) {
                            if (lists == null || lists.size() == 0) {
                                // An empty response swaps the refresh layout for the empty-state
                                // view.
                                noMessage.setVisibility(View.VISIBLE);
                                trRefresh.setVisibility(View.GONE);
                            }
                        } else {
                            noMessage.setVisibility(View.GONE);
                            trRefresh.setVisibility(View.VISIBLE);
                            lists.addAll(comments);
                            adapter.notifyDataSetChanged();
                        }
                        trRefresh.finishRefreshing();
                    } else if ("2".equals(resultModel.getResult())) {
                        trRefresh.finishRefreshing();
                    }

                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                    // Ending the refresh in the catch block stops the spinner from hanging when
                    // the response cannot be parsed.
                    trRefresh.finishRefreshing();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure the list keeps its current contents, and the user is told
                // the server could not be reached.
                trRefresh.finishRefreshing();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back area is the only view given this listener, so it is the only case handled.
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
