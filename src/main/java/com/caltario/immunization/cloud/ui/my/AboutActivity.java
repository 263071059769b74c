/*
 * Shows the app's label and version, both read at creation from this package's own PackageInfo,
 * with a back control that closes the screen. onCreate sets the layout before initView, so the
 * findViewById calls find their views.
 */
package com.caltario.immunization.cloud.ui.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;

/**
 * 关于：应用名称和版本号
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    TextView aboutAppName;
    TextView aboutVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        aboutAppName = (TextView) findViewById(R.id.about_app_name);
        aboutVersion = (TextView) findViewById(R.id.about_version);

        tvTitle.setText(getResources().getString(R.string.about_title));
        findViewById(R.id.ll_left).setOnClickListener(this);

        PackageManager packageManager = getPackageManager();
        // If the lookup throws NameNotFoundException, the name falls back to the app_name string
        // and the version view keeps whatever the layout gave it.
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            aboutAppName.setText(packInfo.applicationInfo.loadLabel(packageManager));
            // The "V" prefix means a versionName of 1.2.0 shows as 版本号：V1.2.0.
            aboutVersion.setText("版本号：V" + packInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            aboutAppName.setText(getResources().getString(R.string.app_name));
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
