/*
 * Shows one disease taken from the "model" extra. Its name fills both the title and the heading,
 * and its HTML detail text is rendered with Html.fromHtml. Below that is a list of the vaccines
 * named by its comma-separated bact codes. initBactListView looks up each code's BactInfo,
 * converts it with toBactInfoModel (which sets recommend to "0"), then sets recommend to "1" when
 * the code appears in any stored RecommendBactMessageItemModel. Tapping a vaccine opens
 * BactInfoDetailActivity; the title-bar back control and the in-page back text both finish the
 * activity.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.DiseaseBactAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.BactInfoModel;
import com.caltario.immunization.cloud.model.DiseaseInfoModel;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.widght.MyListView;

import java.util.ArrayList;
import java.util.List;

public class DiseaseInfoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tvTitle;
    TextView diseaseInfoDetailName;//传染病名字
    TextView diseaseInfoDetailDetail;//传染病描述
    ScrollView diseaseInfoDetailScrollview;
    TextView diseaseInfoDetailBack;
    MyListView activityDiseaseInfoDetailListview;
    LinearLayout activityDiseaseInfoDetailRecommendBact;
    DiseaseBactAdapter adapter;
    DiseaseInfoModel diseaseInfoModel;
    /**
     * Filled in initBactListView with one entry per bact code, in the order the codes appear, and
     * then handed to DiseaseBactAdapter.
     */
    List<BactInfoModel> bactInfoModels = new ArrayList<BactInfoModel>();
    List<RecommendBactMessageItemModel> lists = new ArrayList<RecommendBactMessageItemModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_info_detail);
        initViews();
        initValues();
    }

    private void initViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        diseaseInfoDetailName = (TextView) findViewById(R.id.disease_info_detail_name);
        diseaseInfoDetailDetail = (TextView) findViewById(R.id.disease_info_detail_detail);
        diseaseInfoDetailScrollview = (ScrollView) findViewById(R.id.disease_info_detail_scrollview);
        diseaseInfoDetailBack = (TextView) findViewById(R.id.disease_info_detail_back);
        activityDiseaseInfoDetailListview = (MyListView) findViewById(R.id.activity_disease_info_detail_listview);
        activityDiseaseInfoDetailRecommendBact = (LinearLayout) findViewById(R.id.activity_disease_info_detail_recommend_bact);
        // The model is read here in initViews because initValues uses it right after. The extras
        // must carry a DiseaseInfoModel under "model".
        diseaseInfoModel = (DiseaseInfoModel) getIntent().getExtras().get("model");
        findViewById(R.id.ll_left).setOnClickListener(this);
        diseaseInfoDetailBack.setOnClickListener(this);
        // The listener returns false, so it never consumes a touch and the ScrollView keeps its
        // normal scrolling.
        diseaseInfoDetailScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                return false;
            }
        });
    }

    public void initValues() {
        tvTitle.setText(diseaseInfoModel.getDiseaseName());
        diseaseInfoDetailName.setText(diseaseInfoModel.getDiseaseName());
        // The disease detail is stored as HTML markup. fromHtml turns it into styled text instead
        // of showing the raw tags.
        diseaseInfoDetailDetail.setText(Html.fromHtml(diseaseInfoModel.getDiseaseDetail()));
        initBactListView();
    }
    private void initBactListView() {
        String[] bactCodes = diseaseInfoModel.getBactCode().split(",");
        for (String item : bactCodes) {
            // Each code is placed into the query exactly as split. The result goes straight into
            // toBactInfoModel, which reads fields from it, so every code must exist in the
            // BactInfo table. Example: bact code "01,02" gives two lookups and two list rows.
            BactInfoModel bactInfoModel = toBactInfoModel((BactInfo) DBManagerFactory.getDBManagerDefaultImpl().query(BactInfo.class, "bactCode = '" + item + "'"));
            bactInfoModels.add(bactInfoModel);

        }
        for(BactInfoModel item : bactInfoModels){
             // lists is replaced with the full recommendation table on every pass of the outer
             // loop. A match sets "1", and nothing resets it afterwards.
             lists = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class);
            for(RecommendBactMessageItemModel recommendModel:lists){
                String[] codes = recommendModel.getBactCode().split(",");
                for(String bact:codes){
                    // Example: a recommendation holding "02,07" marks the vaccine row whose code
                    // is "02" as recommended.
                    if(bact.equals(item.getBactCode())){
                        item.setRecommend("1");
                    }
                }
            }
        }
        if (bactInfoModels == null || bactInfoModels.size() == 0) {
            activityDiseaseInfoDetailRecommendBact.setVisibility(View.GONE);
        } else {
            adapter = new DiseaseBactAdapter(this, bactInfoModels, R.layout.activity_bact_info_child_item);
            activityDiseaseInfoDetailListview.setAdapter(adapter);
        }
        activityDiseaseInfoDetailListview.setOnItemClickListener(this);
    }

    /**
     * Copies the display fields from the database record into a new model and starts every vaccine
     * as not recommended. initBactListView may then raise the flag to "1".
     */
    private BactInfoModel toBactInfoModel(BactInfo bactInfo) {
        BactInfoModel bactInfoModel = new BactInfoModel();
        bactInfoModel.setBactCode(bactInfo.getBactCode());
        bactInfoModel.setBactName(bactInfo.getBactName());
        bactInfoModel.setBactShort(bactInfo.getBactShort());
        bactInfoModel.setPreventSick(bactInfo.getPreventSick());
        bactInfoModel.setAttentionBefore(bactInfo.getAttentionBefore());
        bactInfoModel.setAttentionAfter(bactInfo.getAttentionAfter());
        bactInfoModel.setRecommend("0");
        return bactInfoModel;
    }

    //跳转传染病对应的疫苗详情
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header view is added to this list, so position indexes bactInfoModels directly.
        BactInfoModel model = (BactInfoModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, BactInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
            case R.id.disease_info_detail_back://返回键
                finish();
                break;
            default:
                break;
        }

    }

}
