/*
 * Opens the address passed under the extra key url in a WebView with JavaScript, file access and
 * built-in zoom enabled, below the shared title bar whose left area closes the screen.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;

public class MessageCenterMoreActivity extends BaseActivity implements View.OnClickListener {

    TextView tvTitle;
    WebView messageCenterMoreWebview;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center_more);

        initView();
    }

    private void initView() {
        url = getIntent().getStringExtra("url");

        tvTitle = (TextView) findViewById(R.id.tv_title);
        messageCenterMoreWebview = (WebView) findViewById(R.id.message_center_more_webview);

        tvTitle.setText(getResources().getString(R.string.message_center_detail_title));
        findViewById(R.id.ll_left).setOnClickListener(this);

        WebSettings webSettings =messageCenterMoreWebview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        messageCenterMoreWebview.loadUrl(url);
        // The client set here keeps links followed from the page inside this view.
        messageCenterMoreWebview.setWebViewClient(new webViewClient());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_left) {
            finish();
        }
    }

    /**
     * Loading each requested address in the same view and returning true stops the system from
     * handing the link to another app.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
