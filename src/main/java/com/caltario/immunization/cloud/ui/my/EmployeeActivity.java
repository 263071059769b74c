/*
 * Shows a static page: it sets the title bar text, loads employee.html from the app's bundled
 * assets into a WebView, and closes when the left title-bar area is tapped.
 */
package com.caltario.immunization.cloud.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;

/**
 * 招贤纳士
 */
public class EmployeeActivity extends BaseActivity implements View.OnClickListener{

	TextView tvTitle;
	WebView activityEmployeeWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee);
		initView();
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		activityEmployeeWebview = (WebView)findViewById(R.id.activity_employee_webview);
		
		findViewById(R.id.ll_left).setOnClickListener(this);
		tvTitle.setText("招贤纳士");
		
		String path = "file:///android_asset/config/html/employee.html";
		activityEmployeeWebview.loadUrl(path);
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_left:
				finish();
				break;
		}
	}
}
