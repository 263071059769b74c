/*
 * Lists the children stored locally under the logged-in account so one can be chosen for an online
 * appointment. Tapping a row opens OnlineAppointmentAddActivity with that child's model. initViews
 * creates the adapter and reads the username before initDBValues queries and fills the shared
 * list.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.ChildListAdapter;
import com.caltario.immunization.cloud.db.DBController;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前所选在线预约的孩子
 */

public class OnlineAppointmentChooseChildActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 左上返回
    LinearLayout llLeft;
    // title
    TextView tvTitle;
    // 在线预约选择的孩子的listview
    ListView onlineAppointmentChooseChildListview;

    //数据会话用户名 用于从数据库获取数据
    private String username;
    //adapter获取list 和 设置adapter
    ChildListAdapter adapter;
    //数据库获取当前数据库同基本宝宝信息一个用户名下面的多个信息
    List<BabyInfoSavedModel> modelList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_appointment_choose_child);

        initViews();

        // Must follow initViews, which sets username and the adapter this method uses.
        initDBValues();
    }


    /**
     * 直接从数据库获取相关的list数据
     */
    private void initDBValues() {
        // GROUP BY chilCode collapses several saved rows of one child into a single list row.
        // SQLite decides which of the grouped rows supplies the other columns.
        String querySql = "SELECT * FROM babyinfosavedmodel WHERE username=? GROUP BY chilCode";
        modelList.addAll(MyUtil.cursorToList(BabyInfoSavedModel.class, DBController.getDaoCacheSession().getDatabase().rawQuery(querySql, new String[]{username})));
        // Tells the list view to redraw after modelList has been filled.
        adapter.notifyDataSetChanged();
    }

    private void initViews() {
        llLeft = (LinearLayout) findViewById(R.id.ll_left);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        onlineAppointmentChooseChildListview = (ListView) findViewById(R.id.online_appointment_choose_child_listview);

        tvTitle.setText(getResources().getString(R.string.online_appointment_choose_child_title));
        //获取用户会话
        username = SharedPreferenceService.getInstance().get("username", "");
        //获取到当前进入App 显示的所有孩子列表
        adapter = new ChildListAdapter(this, modelList, R.layout.item_online_appointment_child);

        //设置孩子listviews的适配器 和 点击每一个位置跳转到在线预约添加界面
        onlineAppointmentChooseChildListview.setAdapter(adapter);
        onlineAppointmentChooseChildListview.setOnItemClickListener(this);

        //设置返回按钮
        llLeft.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                //返回
                finish();
                break;

        }
    }


    /**
     * 点击某个孩子 把当前孩子的基本信息model传给下一个界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击某条孩子记录
        BabyInfoSavedModel model = (BabyInfoSavedModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(OnlineAppointmentChooseChildActivity.this, OnlineAppointmentAddActivity.class);
        Bundle bundleData = new Bundle();
        // The key "model" matches the key OnlineAppointmentAddActivity reads.
        bundleData.putSerializable("model", model);
        intent.putExtras(bundleData);
        startActivity(intent);
    }
}
