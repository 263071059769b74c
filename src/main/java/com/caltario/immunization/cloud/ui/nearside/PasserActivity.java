/*
 * Stands in for a feature that can't open yet. It reads the "title" extra and whether a token is
 * stored, then words the message and the button for either a missing login or a missing baby. The
 * button opens FocusBabyActivity when a token exists and LoginActivity when it doesn't.
 */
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
 * 未登录或未关注宝宝时打开宝宝的功能：说明缺少什么，并去登录或去关注宝宝。传入title（功能名称）和type（功能）
 */
public class PasserActivity extends BaseActivity implements View.OnClickListener {

    private boolean hasToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passer);
        String title = getIntent().getStringExtra("title");
        // A missing token reads as "", so only a non-empty stored token counts as logged in.
        // hasToken is fixed here and reused in onClick even if the login state changes meanwhile.
        hasToken = !"".equals(SharedPreferenceService.getInstance().get("token", ""));

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.passer_message)).setText(getString(hasToken ? R.string.home_passer_need_baby : R.string.home_passer_need_login, title));
        Button passerBtn = (Button) findViewById(R.id.passer_btn);
        passerBtn.setText(hasToken ? R.string.home_passer_go_focus : R.string.home_passer_go_login);
        passerBtn.setOnClickListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.passer_btn) {
            startActivity(new Intent(this, hasToken ? FocusBabyActivity.class : LoginActivity.class));
        }
        // This runs for both registered views, so the back control simply closes the screen and
        // the button closes it right after starting the next page.
        finish();
    }
}
