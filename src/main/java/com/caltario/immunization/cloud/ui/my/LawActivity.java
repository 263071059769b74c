/*
 * Follows the same pattern for the legal notice: it sets the title text, loads law.html from the
 * bundled assets into a WebView, and finishes on a tap of the left title-bar area.
 */
package com.caltario.immunization.cloud.ui.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;

/**
 * 法律声明
 */
public class LawActivity extends BaseActivity implements View.OnClickListener{

	TextView tvTitle;
	WebView activityLawWebview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_law);
		initView();
	}

	private void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		activityLawWebview = (WebView)findViewById(R.id.activity_law_webview);
		
		findViewById(R.id.ll_left).setOnClickListener(this);
		tvTitle.setText("免规云协议");
		
		String path = "file:///android_asset/config/html/law.html";
		activityLawWebview.loadUrl(path);
		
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
