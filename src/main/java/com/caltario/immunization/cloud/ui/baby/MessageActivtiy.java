/*
 * Lists the push notification records stored for the logged-in username, ordered by type, and
 * opens the matching screen when one is tapped. initView reads the username from preferences and
 * the baby record from the intent. onResume loads the list only when that record is present, and
 * reloads it each time the screen returns. A tap marks the record read, finds the baby record by
 * the record's child code and starts the target screen. Type 5 needs no baby record.
 */
package com.caltario.immunization.cloud.ui.baby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.JpushMessageAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.model.JpushSaveModel;
import com.caltario.immunization.cloud.ui.nearside.AppointmentNoticeActivity;
import com.caltario.immunization.cloud.ui.nearside.MessageCenterActivity;
import com.caltario.immunization.cloud.ui.nearside.OnlineAppointmentActivity;
import com.caltario.immunization.cloud.ui.nearside.VaccinesNoticeActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

public class MessageActivtiy extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

    TextView tvTitle;
    LinearLayout appNoMessage;
    ListView messageListview;
    /**
     * Replaced by each query; the query result may be null.
     */
    List<JpushSaveModel> models = new ArrayList<>();

    /**
     * Read from the "username" preference, defaulting to ""; it filters which stored notifications
     * are listed.
     */
    private String username;
    private BabyInfoSavedModel babyInfoSavedModel;
    JpushMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initView();
    }

    private void initView(){
        tvTitle = (TextView)findViewById(R.id.tv_title);
        appNoMessage = (LinearLayout)findViewById(R.id.app_no_message);
        messageListview = (ListView)findViewById(R.id.message_listview);

        findViewById(R.id.ll_left).setOnClickListener(this);
        messageListview.setOnItemClickListener(this);

        tvTitle.setText("通知");
        username = SharedPreferenceService.getInstance().get("username","");
        // getExtras() must be non-null here; the record only decides whether the list is loaded,
        // and tapped items use their own lookup.
        babyInfoSavedModel = (BabyInfoSavedModel)getIntent().getExtras().get("babyInfoSavedModel");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a baby record, only the empty view is shown and the list stays as the layout
        // left it.
        if(babyInfoSavedModel!= null){
            initDatas();
        }else{
            appNoMessage.setVisibility(View.VISIBLE);
        }
    }

    public void initDatas(){
        // The escaped username is compared inside a quoted literal, and "order by type asc" is
        // appended after the where text, so type-1 records come first.
        models = DBManagerFactory.getDBManagerImpl().queryListAll(JpushSaveModel.class,"username = '"+sqlValue(username)+"' order by type asc");
        // A null and an empty result are treated alike: the list is hidden and the empty view
        // shown.
        if(models == null || models.size() == 0){
            messageListview.setVisibility(View.GONE);
            appNoMessage.setVisibility(View.VISIBLE);
        }else{
            appNoMessage.setVisibility(View.GONE);
            messageListview.setVisibility(View.VISIBLE);
            // A new adapter is built on every resume, so status changes saved after a tap show on
            // return.
            adapter = new JpushMessageAdapter(this,models,R.layout.activity_message_item);
            messageListview.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JpushSaveModel model = (JpushSaveModel)parent.getAdapter().getItem(position);
        model.setStatus("1");
        // Several baby records may share a child code; the first one returned is used.
        List<BabyInfoSavedModel> babyInfoSavedModels = DBManagerFactory.getDBManagerImpl().queryListAll(BabyInfoSavedModel.class, "chilCode = '"+sqlValue(model.getChilCode())+"'");
        BabyInfoSavedModel babyInfoSavedModel = null;
        if(babyInfoSavedModels != null && babyInfoSavedModels.size()> 0){
            babyInfoSavedModel = babyInfoSavedModels.get(0);
        }

        // Type is stored as a string; a non-numeric value throws NumberFormatException here.
        int type = Integer.valueOf(model.getType());
        // 5为更新通知，不需要宝宝信息
        if(babyInfoSavedModel == null && type != 5){
            getToast().showToast("通知格式异常");
        }else{
            // Marked read, then opened where MyReceiver.goSpecActivity opens the same type.
            DBManagerFactory.getDBManagerImpl().update(model);
            switch (type){
                case 1:
                case 3:
                    goActivity(AppointmentNoticeActivity.class, getString(R.string.appointment_notice), babyInfoSavedModel);
                    break;
                case 2:
                    goActivity(VaccinesNoticeActivity.class, getString(R.string.vaccines_notice_title), babyInfoSavedModel);
                    break;
                case 4:
                    goActivity(OnlineAppointmentActivity.class, getString(R.string.online_appointment_add_title), babyInfoSavedModel);
                    break;
                case 5:
                    // The update notice opens the message center with no baby record, so the extra
                    // carries null.
                    goActivity(MessageCenterActivity.class, getString(R.string.message_center_detail_title), null);
                    break;
            }
        }
    }

    // 转义SQL字符串中的单引号
    private static String sqlValue(String value){
        // Same escaping as in JpushActivity: single quotes doubled and null turned into "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Unlike JpushActivity's version, this does not finish, so Back returns to the list and
     * onResume reloads it.
     */
    private void goActivity(Class activity,String title,BabyInfoSavedModel babyInfoSavedModel){
        Intent intent = new Intent(MessageActivtiy.this,activity);
        Bundle bundle = new Bundle();
        bundle.putSerializable("babyInfoSavedModel",babyInfoSavedModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
