/*
 * Lists the logged-in user's saved children from the local database, one row per child code, and
 * opens MyBabyDetailActivity for the tapped child. When nothing is stored, a placeholder text is
 * shown instead of the list.
 */
package com.caltario.immunization.cloud.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.MyBabyListAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.util.MyUtil;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝宝列表
 */
public class MyBabyListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tvTitle;
    TextView myBabyListNone;
    ListView myBabyListlistview;

    private String username;
    List<BabyInfoSavedModel> models = new ArrayList<>();
    private MyBabyListAdapter adapter;
    private static String TAG = MyBabyListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_list);
        initView();
        initDatas();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        myBabyListNone = findViewById(R.id.my_baby_list_none);
        myBabyListlistview = findViewById(R.id.my_baby_list_listview);

        tvTitle.setText(getResources().getString(R.string.my_baby_list_title));

        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    public void initDatas() {
        username = SharedPreferenceService.getInstance().get("username", "");
        // The query filters by the stored username, with single quotes doubled, and groups by
        // chilCode so each child appears once.
        models = MyUtil.cursorToList(BabyInfoSavedModel.class, DBManagerFactory.getDBManagerImpl().rawQuery("SELECT * FROM babyinfosavedmodel WHERE username='" + String.valueOf(username).replace("'", "''") + "' GROUP BY chilCode"));
        // With a null or empty result no adapter is set, so the list stays empty and the
        // placeholder becomes visible.
        if (models == null || models.size() == 0) {
            myBabyListNone.setVisibility(View.VISIBLE);
        } else {
            adapter = new MyBabyListAdapter(this, models, R.layout.activity_my_baby_list_item);
            myBabyListlistview.setAdapter(adapter);
        }
        myBabyListlistview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's model is passed whole under the "model" key, which MyBabyDetailActivity
        // reads in initDatas.
        BabyInfoSavedModel model = (BabyInfoSavedModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, MyBabyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }
}
