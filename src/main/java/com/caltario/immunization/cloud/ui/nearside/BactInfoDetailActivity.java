/*
 * Shows the details of one vaccine entry passed in the intent under "model": its short name as
 * title and heading, the illnesses it prevents, and HTML notes for before and after vaccination.
 * Below that it lists the stored recommendation messages whose comma-separated code list contains
 * this entry's code, and hides that section when none match. Tapping a recommendation opens
 * RecommendBactDetailActivity with that item, and the back control closes the screen.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.RecommendBactAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BactInfoModel;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;
import com.caltario.immunization.cloud.widght.MyListView;

import java.util.ArrayList;
import java.util.List;

/*
* 疾病详情
* */
public class BactInfoDetailActivity extends BaseActivity implements
          View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tvTitle;
    TextView activityBactInfoDetailName;
    TextView bactInfoDetailPreventSick;
    TextView bactInfoDetailVaccinesBefore;
    TextView bactInfoDetailVaccinesAfter;
    MyListView activityBactInfoDetailListview;
    LinearLayout activityBactInfoDetailRecommendBact;
    /**
     * Every stored recommendation message, loaded in initListView before filtering.
     */
    List<RecommendBactMessageItemModel> lists = new ArrayList<>();
    /**
     * Only the messages that name the shown entry's code; the adapter reads this list.
     */
    List<RecommendBactMessageItemModel> models = new ArrayList<>();
    RecommendBactAdapter adapter;
    BactInfoModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bact_info_detail);
        initDatas();
    }

    public void initDatas() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        activityBactInfoDetailName = (TextView) findViewById(R.id.activity_bact_info_detail_name);
        bactInfoDetailPreventSick = (TextView) findViewById(R.id.bact_info_detail_prevent_sick);
        bactInfoDetailVaccinesBefore = (TextView) findViewById(R.id.bact_info_detail_vaccines_before);
        bactInfoDetailVaccinesAfter = (TextView) findViewById(R.id.bact_info_detail_vaccines_after);
        activityBactInfoDetailListview = (MyListView) findViewById(R.id.activity_bact_info_detail_listview);
        activityBactInfoDetailRecommendBact = (LinearLayout) findViewById(R.id.activity_bact_info_detail_recommend_bact);
        findViewById(R.id.ll_left).setOnClickListener(this);
        // The launcher must put a BactInfoModel under "model", because every text set below reads
        // from it.
        model = (BactInfoModel) getIntent().getExtras().getSerializable("model");

        tvTitle.setText(model.getBactShort());
        activityBactInfoDetailName.setText(model.getBactShort());
        bactInfoDetailPreventSick.setText(model.getPreventSick());
        // The attention notes are stored as HTML, so Html.fromHtml renders their tags as styling
        // rather than showing them as raw text.
        bactInfoDetailVaccinesBefore.setText(Html.fromHtml(model.getAttentionBefore()));
        bactInfoDetailVaccinesAfter.setText(Html.fromHtml(model.getAttentionAfter()));

        // This call must follow the model assignment, because the filter compares against the
        // model's code.
        initListView();
    }

    private void initListView() {
        lists = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class);
        /*
        * 查询对应的接种建议
        * */
        for (RecommendBactMessageItemModel model : lists) {
            // One message can name several entries, e.g. "A,B,C" splits into three codes, and a
            // match on any one of them selects the message.
            String[] codes = model.getBactCode().split(",");
            for (String c : codes) {
                // this.model is the shown entry, which the loop variable model shadows. The
                // comparison is exact and case-sensitive.
                if (c.equals(this.model.getBactCode())) {
                    // A message that lists the same code twice is added twice.
                    models.add(model);
                }
            }
        }
        // With no match, the whole recommendation block is hidden and no adapter is set.
        if (models == null || models.size() == 0) {
            activityBactInfoDetailRecommendBact.setVisibility(View.GONE);
        } else {
            adapter = new RecommendBactAdapter(this, models, R.layout.activity_recommend_bact_item);
            activityBactInfoDetailListview.setAdapter(adapter);
        }
        activityBactInfoDetailListview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item goes to the detail screen under the same "model" key that this screen
        // reads.
        RecommendBactMessageItemModel model = (RecommendBactMessageItemModel) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this, RecommendBactDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
