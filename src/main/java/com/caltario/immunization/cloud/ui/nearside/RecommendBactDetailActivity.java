/*
 * Shows the detail text for one recommended vaccine item passed in through the launching Intent.
 * It first looks for a detail row cached in the local database under the item's spCode. On a hit,
 * the views are filled straight from that row; only on a miss does initValues post to the server.
 * A successful reply (result "1") fills the same views and saves the parsed detail under the same
 * spCode, so the next opening of this item is served from the cache. A reply of "-1" shows the
 * server message and logs the user out.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.YmtApplication;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.dao.IRequestCallback;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.factory.RequestFactory;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.model.RecommendRectDetailMessageModel;
import com.caltario.immunization.cloud.model.ResultModel;
import com.caltario.immunization.cloud.util.LogoutUtil;
import com.caltario.immunization.cloud.util.MyUtil;

import java.util.HashMap;
import java.util.Map;

public class RecommendBactDetailActivity extends BaseActivity implements View.OnClickListener {

    private static String TAG = "BactDetailActivity";
    TextView tvTitle;
    TextView recommendBactDetailBactName;
    TextView recommendBactDetailProgram;
    TextView recommendBactDetailAction;
    TextView recommendBactDetailBlfy;
    TextView recommendBactDetailJinji;
    TextView recommendBactDetailAttention;
    ScrollView recommendBactDetailScrollview;

    private String sysMark = "YMTHOME";
    /**
     * Item chosen on the previous screen; its spCode is the cache key and the server parameter,
     * and its spName fills the name view.
     */
    private RecommendBactMessageItemModel model;
    /**
     * Cached detail row for the item's spCode, or null when nothing has been saved for it yet.
     */
    private RecommendRectDetailMessageModel saveModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initDatas, because initDatas writes into the TextViews that
        // initViews looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_bact_detail_new);
        initViews();
        initDatas();
    }

    public void initDatas() {
        // Requires extras holding a RecommendBactMessageItemModel under "model"; if getExtras()
        // returns null, this line throws.
        model = (RecommendBactMessageItemModel) getIntent().getExtras().get("model");
        IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
        String spCode = model.getSpCode();
        // The spCode is quoted for the raw where clause, so a code such as A'1 is queried as
        // spCode = 'A''1'.
        saveModel = (RecommendRectDetailMessageModel) iDBOperator.query(RecommendRectDetailMessageModel.class, "spCode = '" + escapeSqlLiteral(spCode) + "'");
        if (saveModel != null) {
            // The name view takes the passed item's name, while the title takes the name stored in
            // the cached detail.
            recommendBactDetailBactName.setText(model.getSpName());
            recommendBactDetailProgram.setText(saveModel.getMycx());
            recommendBactDetailAction.setText(saveModel.getZyyt());
            recommendBactDetailBlfy.setText(saveModel.getBlfy());
            recommendBactDetailJinji.setText(saveModel.getJinji());
            recommendBactDetailAttention.setText(saveModel.getZysx());

            tvTitle.setText(saveModel.getSpName());

        } else {
            initValues();
        }
    }

    /**
     * Doubles every single quote so the value can sit inside a quoted SQL literal; String.valueOf
     * turns a null value into the text "null" instead of throwing.
     */
    private static String escapeSqlLiteral(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        recommendBactDetailBactName = (TextView) findViewById(R.id.recommend_bact_detail_producer);
        recommendBactDetailProgram = (TextView) findViewById(R.id.recommend_bact_detail_program);
        recommendBactDetailAction = (TextView) findViewById(R.id.recommend_bact_detail_vaccines_object);
        recommendBactDetailBlfy = (TextView) findViewById(R.id.recommend_bact_detail_immune_programme);
        recommendBactDetailJinji = (TextView) findViewById(R.id.recommend_bact_detail_action_and_use);
        recommendBactDetailAttention = (TextView) findViewById(R.id.recommend_bact_detail_reason);
        recommendBactDetailScrollview = (ScrollView) findViewById(R.id.recommend_bact_detail_scrollview);
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initValues() {
        // The wait dialog is closed by either callback: first thing in onSuccess, or in onFailure.
        getDialog().showWait("提示", "正在加载...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("sysMark", YmtApplication.getInstances().getSysMark());
        map.put("spCode", model.getSpCode());
        // Sends the app-wide sysMark from YmtApplication, not this class's sysMark field, along
        // with the item's spCode.
        RequestFactory.getRequestManager().post("http://apphome.example:7011/AppYmt/Know/tjmOneServlet", map, new IRequestCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    getDialog().canWait();
                    ResultModel resultModel = JSON.parseObject(result, ResultModel.class);
                    if ("-1".equals(resultModel.getResult())) {
                        getToast().showToast((String) resultModel.getMessage());
                        LogoutUtil.setContext(RecommendBactDetailActivity.this);
                        LogoutUtil.logout();
                    } else if ("1".equals(resultModel.getResult())) {
                        // getMessage() yields a generic object, so it is written back to JSON and
                        // parsed again into the detail type.
                        RecommendRectDetailMessageModel itemModel = JSON.parseObject(JSON.toJSONString(resultModel.getMessage()), RecommendRectDetailMessageModel.class);
                        recommendBactDetailBactName.setText(model.getSpName());
                        recommendBactDetailProgram.setText(itemModel.getMycx());
                        recommendBactDetailAction.setText(itemModel.getZyyt());
                        recommendBactDetailBlfy.setText(itemModel.getBlfy());
                        recommendBactDetailJinji.setText(itemModel.getJinji());
                        recommendBactDetailAttention.setText(itemModel.getZysx());

                        tvTitle.setText(itemModel.getSpName());


                        // The spCode is set on the parsed detail before saving, so the spCode
                        // query in initDatas can find this row next time.
                        itemModel.setSpCode(model.getSpCode());
                        IDBOperator iDBOperator = DBManagerFactory.getDBManagerImpl();
                        iDBOperator.save(itemModel);
                    }
                } catch (Exception e) {
                    // Parse or view errors are only logged; the dialog was already closed at the
                    // top of onSuccess, and the views keep whatever they showed.
                    Log.e(TAG, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                getDialog().canWait();
                MyUtil.toastMsg("无法连接到服务器");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area ll_left is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;

            default:
                break;
        }
    }
}
