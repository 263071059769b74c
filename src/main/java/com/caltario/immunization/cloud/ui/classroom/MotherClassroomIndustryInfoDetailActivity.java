/*
 * Shows the detail page of one industry-info item, which arrives as the "model" intent extra.
 * initDatas looks for a cached MotherIndustryDetailMessageModel with the same infoCode. If one is
 * found, it shows the header image, the title and the HTML content straight away. If none is
 * found, initValue shows a wait dialog, posts sysMark and infoCode to the server and renders the
 * reply. It then copies the title and infoCode from the list model into the reply and saves it, so
 * the next open finds it in the cache. The back area closes the activity.
 */
package com.caltario.immunization.cloud.ui.classroom;

import android.content.Context;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MotherIndustryDetailMessageModel;
import com.caltario.immunization.cloud.model.MotherIndustryInfoMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

public class MotherClassroomIndustryInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The list item this page details; its infoCode is the key for both the cache lookup and the
     * request.
     */
    MotherIndustryInfoMessageModel model;

    TextView tvTitle;
    ImageView motherIndustryDetailHeader;
    TextView motherIndustryDetailTitle;
    WebView motherIndustryDetailContent;
    private static String TAG = "IndustryInfoDetail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_classroom_industry_inf_detail);
        initView();
        initDatas();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        motherIndustryDetailHeader = findViewById(R.id.mother_industry_detail_header);
        motherIndustryDetailTitle = findViewById(R.id.mother_industry_detail_title);
        motherIndustryDetailContent = findViewById(R.id.mother_industry_detail_content);
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initDatas() {
        //初始化数据
        model = (MotherIndustryInfoMessageModel) getIntent().getExtras().get("model");
        tvTitle.setText(getResources().getString(R.string.mother_classroom_type_four));

        // The infoCode is quoted by sqlEscapeString. String.valueOf turns a null code into the
        // text "null", so the query matches nothing.
        MotherIndustryDetailMessageModel detailModel = (MotherIndustryDetailMessageModel) DBManagerFactory.getDBManagerImpl().query(MotherIndustryDetailMessageModel.class, "infoCode =" + DatabaseUtils.sqlEscapeString(String.valueOf(model.getInfoCode())));
        if (detailModel != null) {
            // An empty image string hides the header. Any other value sizes it and loads the
            // image.
            if ("".equals(detailModel.getImg())) {
                motherIndustryDetailHeader.setVisibility(View.GONE);
            } else {
                try {
                    ViewGroup.LayoutParams params = motherIndustryDetailHeader.getLayoutParams();
                    WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    params.width = windowManager.getDefaultDisplay().getWidth();
                    // The height is 44% of the screen width, truncated. For example, a width of
                    // 1080 gives (int) 475.2 = 475.
                    params.height = (int) (params.width * 0.44);
                    ImageLoaderFactory.getImageLoaderimpl().load(detailModel.getImg(), motherIndustryDetailHeader);
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }
            motherIndustryDetailTitle.setText(detailModel.getTitle());
            // The stored HTML fragment is wrapped in a page and loaded with no base URL.
            motherIndustryDetailContent.loadDataWithBaseURL(null, "<html> <body> " + detailModel.getContent() + " <body> </html>", "text/html", "UTF-8", null);
        } else {
            // Cache miss: fetch from the server instead.
            initValue();
        }


    }

    private void initValue() {
        // Both callbacks dismiss this dialog with canWait.
        getDialog().showWait("提示", "正在加载...");
        //网络请求数据
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("infoCode", model.getInfoCode());
        RequestFactory.getRequestManager().post("http://api.example:7011/AppYmt/Know/hyzxOneServlet", params, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    // The dialog is dismissed before parsing, so it closes even if the reply is
                    // malformed.
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    // Only result "1" fills the page; any other code leaves the views empty.
                    if ("1".equals(resultModel.getResult())) {
                        MotherIndustryDetailMessageModel detailModel = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), MotherIndustryDetailMessageModel.class);
                        if ("".equals(detailModel.getImg())) {
                            motherIndustryDetailHeader.setVisibility(View.GONE);
                        } else {
                            try {
                                ViewGroup.LayoutParams params = motherIndustryDetailHeader.getLayoutParams();
                                WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                params.width = windowManager.getDefaultDisplay().getWidth();
                                params.height = (int) (params.width * 0.44);
                                ImageLoaderFactory.getImageLoaderimpl().load(detailModel.getImg(), motherIndustryDetailHeader);
                            } catch (Exception e) {
                                Log.e(TAG, String.valueOf(e.getMessage()));
                            }
                        }

                        try {
                            // The title comes from the list model, not the reply. It is stored
                            // into detailModel so that the cached path shows the same title.
                            motherIndustryDetailTitle.setText(model.getTitle());
                            motherIndustryDetailContent.loadDataWithBaseURL(null, "<html> <body> " + detailModel.getContent() + " <body> </html>", "text/html", "UTF-8", null);
                            detailModel.setTitle(model.getTitle());
                            detailModel.setInfoCode(model.getInfoCode());
                            // After this save, the infoCode query in initDatas finds the row and
                            // no request is made next time.
                            DBManagerFactory.getDBManagerImpl().saveOrUpdate(detailModel);
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable error) {
                getDialog().canWait();
                // On failure the page stays empty, and a toast says the server can't be reached.
                getToast().showToast("无法连接到服务器");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The header's left area works as a back button.
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
