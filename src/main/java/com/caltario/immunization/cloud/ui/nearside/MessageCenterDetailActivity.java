/*
 * Shows one message passed in by MessageCenterActivity, with its unit name, time and content, plus
 * a More button that leads to MessageCenterMoreActivity. initValues must run before initViews
 * because the views read from the model that it unpacks from the intent extras.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;

public class MessageCenterDetailActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    TextView messageCenterDetailResource;
    TextView messageCenterDetailTime;
    TextView messageCenterDetailContent;
    Button messageCenterDetailMore;

    MessageCenterItemModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_detail);
        initValues();
        initViews();
    }

    public void initValues() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Reads the Serializable that the list screen's onItemClick stored under key model.
        model = (MessageCenterItemModel) bundle.getSerializable("model");
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        messageCenterDetailResource = (TextView) findViewById(R.id.message_center_detail_resource);
        messageCenterDetailTime = (TextView) findViewById(R.id.message_center_detail_time);
        messageCenterDetailContent = (TextView) findViewById(R.id.message_center_detail_content);
        messageCenterDetailMore = (Button) findViewById(R.id.message_center_detail_more);
        findViewById(R.id.ll_left).setOnClickListener(this);

        tvTitle.setText(getResources().getString(R.string.message_center_detail_title));
        messageCenterDetailResource.setText(model.getUnitName());
        messageCenterDetailTime.setText(model.getInfoTime());
        messageCenterDetailContent.setText(model.getInfoContent());
        // Only an infoUrl equal to the empty string hides the button; any other value, null
        // included, leaves it visible.
        if ("".equals(model.getInfoUrl())) {
            messageCenterDetailMore.setVisibility(View.GONE);
        } else {
            messageCenterDetailMore.setVisibility(View.VISIBLE);
        }

        messageCenterDetailMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_left) {
            finish();
        } else if (id == R.id.message_center_detail_more){
            Intent intent = new Intent(this, MessageCenterMoreActivity.class);
            // The message's infoUrl is handed on under key url for the web view screen.
            intent.putExtra("url", model.getInfoUrl());
            startActivity(intent);
        }

    }

}
