/*
 * Shows the detail page for one content item whose model arrives in the "model" extra: header
 * image, title and HTML body. It first queries the local database for a saved
 * MotherTypeDetailMessageModel with the same infoCode and renders that if found. Otherwise it
 * posts the infoCode to the server, renders the reply and saves it with the list item's title and
 * infoCode, so the next open of the same item is served from the database.
 */
package com.caltario.immunization.cloud.ui.classroom;

import android.content.Context;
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
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;
import com.caltario.immunization.cloud.model.MotherTypeDetailMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.MyUtil;

import java.util.HashMap;
import java.util.Map;

public class MotherClassroomTypeDetailActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "TypeDetailActivity";
    ImageView motherTypeDetailHeader;
    TextView motherTypeDetailTitle;
    WebView motherTypeDetailContent;
    TextView tvTitle;
    MotherTypeContentMessageModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mother_classroom_type_detail);
        initView();
        initDatas();
    }

    private void initView() {
        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        motherTypeDetailHeader = (ImageView) this.findViewById(R.id.mother_type_detail_header);
        motherTypeDetailTitle = (TextView) this.findViewById(R.id.mother_type_detail_title);
        motherTypeDetailContent = (WebView) this.findViewById(R.id.mother_type_detail_content);
        this.findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initDatas() {
        model = (MotherTypeContentMessageModel) this.getIntent().getExtras().get("model");
        // Only types 1 to 3 have title strings; any other type leaves tv_title as the layout
        // defines it.
        int type = Integer.valueOf(model.getInfoType());
        switch (type) {
            case 1:
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_one));
                break;
            case 2:
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_two));
                break;
            case 3:
                tvTitle.setText(getResources().getString(R.string.mother_classroom_type_three));
                break;
        }
        IDBOperator operator = DBManagerFactory.getDBManagerImpl();
        String infoCode = model.getInfoCode();
        // Use the cached detail if present, otherwise fetch it from the server
        MotherTypeDetailMessageModel messageModel = (MotherTypeDetailMessageModel) operator.query(MotherTypeDetailMessageModel.class, "infoCode =" + sqlLiteral(infoCode));
        // The infoCode is embedded in the where clause through sqlLiteral, which quotes it as a
        // string literal.
        if (messageModel != null) {
            try {
                // Only an exactly empty img string skips the header; a null img still reaches the
                // loader.
                if (!"".equals(messageModel.getImg())) {
                    ViewGroup.LayoutParams layoutParams = motherTypeDetailHeader.getLayoutParams();
                    // The header is sized to the full screen width with height at 44%, e.g. width
                    // 1080 gives height (int) 475.2 = 475.
                    int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                    layoutParams.width = width;
                    // header height is 44% of the screen width
                    layoutParams.height = (int) (width * 0.44);
                    ImageLoaderFactory.getImageLoaderimpl().load(messageModel.getImg(), motherTypeDetailHeader);
                }
            } catch (Exception e) {
                Log.e(TAG, String.valueOf(e.getMessage()));
            }
            // This branch takes the title from the saved row, which initValue copied from the list
            // item when saving.
            motherTypeDetailTitle.setText(messageModel.getTitle());
            // With a null base URL, relative links in the content have no base to resolve against.
            motherTypeDetailContent.loadDataWithBaseURL(null, "<html> <body> " + messageModel.getContent() + " <body> </html>", "text/html", "UTF-8", null);
        } else {
            initValue();
        }
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, e.g. O'Neil becomes
     * 'O''Neil'; a null value becomes the bare keyword NULL.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    private void initValue() {
        // The wait dialog is dismissed through canWait in both onSuccess and onFailure.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> params = new HashMap<>();
        params.put("sysMark", YmtApplication.getInstances().getSysMark());
        params.put("infoCode", model.getInfoCode());
        String urlNew = "http://app.host.example:7011/AppYmt/Know/cjzsOneServlet";
        RequestFactory.getRequestManager().post(urlNew, params, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                try {
                    // Dismissed before parsing so the dialog closes even when the reply cannot be
                    // read.
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(message, ResultModel.class);
                    // Any other result code shows nothing, leaving the page blank with the dialog
                    // closed.
                    if ("1".equals(resultModel.getResult())) {
                        MotherTypeDetailMessageModel messageModel = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), MotherTypeDetailMessageModel.class);
                        if (!"".equals(messageModel.getImg())) {
                            try {
                                ViewGroup.LayoutParams layoutParams = motherTypeDetailHeader.getLayoutParams();
                                int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                                layoutParams.width = width;
                                layoutParams.height = (int) (width * 0.44);
                                ImageLoaderFactory.getImageLoaderimpl().load(messageModel.getImg(), motherTypeDetailHeader);
                            } catch (Exception e) {
                                Log.e(TAG, String.valueOf(e.getMessage()));
                            }
                        }
                        try {
                            motherTypeDetailTitle.setText(model.getTitle());
                            motherTypeDetailContent.loadDataWithBaseURL(null, "<html> <body> " + messageModel.getContent() + " <body> </html>", "text/html", "UTF-8", null);
                            // Title and infoCode are copied from the list item so the database
                            // query in initDatas finds this row by infoCode next time.
                            messageModel.setTitle(model.getTitle());
                            messageModel.setInfoCode(model.getInfoCode());
                            // Saved only when the title and content above were set without an
                            // exception.
                            DBManagerFactory.getDBManagerImpl().save(messageModel);
                        } catch (Exception e) {
                            Log.e(TAG, String.valueOf(e.getMessage()));
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void onFailure(Throwable e) {
                getDialog().canWait();
                // There is no retry; the page stays empty until the user leaves and reopens it.
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_left:
                // The ll_left view acts as the back control and closes this screen.
                finish();
                break;
        }
    }
}
