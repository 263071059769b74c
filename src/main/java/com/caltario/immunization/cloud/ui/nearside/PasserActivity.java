package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.ui.baby.FocusBabyActivity;
import com.caltario.immunization.cloud.ui.welcome.LoginActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

/**
 * 未登录或未关注宝宝时打开宝宝的功能，说明缺少什么，并去登录或去关注宝宝
 * 传入：title 功能名称，type 功能（1预约通知 2接种告知 3已接种 4待接种 5在线预约 6接种单位 7入学入托查验）
 */
public class PasserActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    TextView passerMessage;
    Button passerBtn;

    private String title;
    private int type;
    //是否已登录，决定按钮去登录还是去关注宝宝
    private boolean hasToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passer);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        passerMessage = (TextView) findViewById(R.id.passer_message);
        passerBtn = (Button) findViewById(R.id.passer_btn);

        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        if (title == null) {
            title = "";
        }
        tvTitle.setText(title);

        String token = SharedPreferenceService.getInstance().get("token", "");
        hasToken = token != null && !"".equals(token);
        if (hasToken) {
            passerMessage.setText(String.format(getResources().getString(R.string.passer_need_baby), title, getNeed()));
            passerBtn.setText(getResources().getString(R.string.passer_go_focus));
        } else {
            passerMessage.setText(String.format(getResources().getString(R.string.passer_need_login), title));
            passerBtn.setText(getResources().getString(R.string.passer_go_login));
        }

        findViewById(R.id.ll_left).setOnClickListener(this);
        passerBtn.setOnClickListener(this);
    }

    /**
     * 该功能需要宝宝的什么信息
     */
    private String getNeed() {
        switch (type) {
            case 1:
            case 2:
            case 5:
                return "宝宝的接种安排";
            case 3:
            case 4:
            case 7:
                return "宝宝的接种记录";
            case 6:
                return "宝宝所属的接种单位";
            default:
                return "宝宝的信息";
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_left) {
            finish();
        } else if (id == R.id.passer_btn) {
            if (hasToken) {
                startActivity(new Intent(this, FocusBabyActivity.class));
            } else {
                //登录后重新进入首页
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
    }
}
