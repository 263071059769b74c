/*
 * Lists disease entries from the default database under an image header. Each entry becomes a
 * DiseaseInfoModel, flagged as recommended when any of its comma-separated bact codes also appears
 * in any stored RecommendBactMessageItemModel. initValues builds the header and the adapter. If
 * the disease table is empty it shows a "none" message in place of the list; otherwise initDatas
 * reloads all rows and passes them to doSuccess, which fills the shared lists field. Tapping a row
 * other than the header opens DiseaseInfoDetailActivity for that entry.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.DiseaseAdapter;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.DiseaseInfo;
import com.caltario.immunization.cloud.model.DiseaseInfoModel;
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;

import java.util.ArrayList;
import java.util.List;

public class DiseaseInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    TextView tvTitle;
    TextView diseaseInfoNone;
    ListView diseaseInfoXlistview;
    DiseaseAdapter adapter;
    int pageSize = 100;
    /**
     * This is the same list object the adapter holds. doSuccess changes it in place, so the
     * adapter shows the new rows once notifyDataSetChanged is called.
     */
    List<DiseaseInfoModel> lists = new ArrayList<DiseaseInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_info);
        initView();
        initValues();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        diseaseInfoNone = (TextView) findViewById(R.id.disease_info_none);
        diseaseInfoXlistview = (ListView) findViewById(R.id.disease_info_xlistview);
        findViewById(R.id.ll_left).setOnClickListener(this);
        diseaseInfoXlistview.setOnItemClickListener(this);
    }

    public void initValues() {
        tvTitle.setText(getResources().getString(R.string.disease_info_title));
        View headView = LayoutInflater.from(DiseaseInfoActivity.this).inflate(R.layout.listview_img_head,null);
        headView.findViewById(R.id.listview_img_head).setBackgroundResource(R.drawable.disease_info_head);
        // The header is added before setAdapter, because older Android releases throw if a header
        // is added afterwards. The header takes list position 0.
        diseaseInfoXlistview.addHeaderView(headView);
        adapter = new DiseaseAdapter(DiseaseInfoActivity.this, lists, R.layout.activity_disease_info_item);
        diseaseInfoXlistview.setAdapter(adapter);
        List<DiseaseInfo> diseaseInfos = DBManagerFactory.getDBManagerDefaultImpl().queryListAll(DiseaseInfo.class);
        // With a null or empty table the list is hidden and initDatas is never called, so lists
        // stays empty.
        if (diseaseInfos == null || diseaseInfos.size() == 0) {
            diseaseInfoNone.setVisibility(View.VISIBLE);
            diseaseInfoNone.setText(getResources().getString(R.string.recommend_bact_none));
            diseaseInfoXlistview.setVisibility(View.GONE);
        } else {
            initDatas(false);
        }
    }

    private void initDatas(boolean isLoadMore) {
        int index = lists.size() / pageSize;
        List<DiseaseInfo> diseaseInfos = DBManagerFactory.getDBManagerDefaultImpl().queryListAll(DiseaseInfo.class);
        doSuccess(isLoadMore, diseaseInfos);
    }

    public void doSuccess(boolean isLoadMore, List<DiseaseInfo> diseaseInfos) {
        // A normal load drops the previous rows, so reloading replaces the list instead of
        // appending duplicates.
        if (!isLoadMore) {
            lists.clear();
        }
        if (diseaseInfos != null) {
            for (DiseaseInfo diseaseInfo : diseaseInfos) {
                DiseaseInfoModel diseaseInfoModel = new DiseaseInfoModel();
                diseaseInfoModel.setBactCode(diseaseInfo.getBactCode());
                diseaseInfoModel.setBactName(diseaseInfo.getBactName());
                diseaseInfoModel.setDiseaseDetail(diseaseInfo.getDiseaseDetail());
                diseaseInfoModel.setDiseaseName(diseaseInfo.getDiseaseName());
                // Each entry starts as "0". A later code match can only raise it to "1"; nothing
                // lowers it again.
                diseaseInfoModel.setRecommend("0");
                List<String> baccodeList = new ArrayList<>();
                // The recommendation table comes from getDBManagerImpl, not the default manager
                // used for diseases, and it is read again for each disease entry.
                List<RecommendBactMessageItemModel> temLists = DBManagerFactory.getDBManagerImpl().queryListAll(RecommendBactMessageItemModel.class);
                for (RecommendBactMessageItemModel model : temLists) {
                    // Codes are compared as exact strings after splitting on commas. Example: a
                    // recommendation with "01,03" and a disease with "03,05" match on "03", so
                    // that disease is flagged "1". A code with a stray space, such as " 03", would
                    // not match.
                    String[] baccodes = model.getBactCode().split(",");
                    for (String baccode : baccodes) {
                        String[] codes = diseaseInfoModel.getBactCode().split(",");
                        for (String code : codes) {
                            if (baccode.equals(code))//只要code和baccode有一个相等,表示里面包含了我们要查找的传染病名称的ID,这个时候将推荐字段变为1
                                diseaseInfoModel.setRecommend("1");
                        }
                    }
                }
                lists.add(diseaseInfoModel);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so it is ignored. Because a header was added,
        // parent.getAdapter() is the ListView's header-wrapping adapter, and getItem(position)
        // already accounts for the header offset.
        if (position != 0) {
            DiseaseInfoModel model = (DiseaseInfoModel) parent.getAdapter().getItem(position);
            Intent intent = new Intent(this,DiseaseInfoDetailActivity.class);
            Bundle bundle = new Bundle();
            // The model is passed as a Serializable under "model", which is the key
            // DiseaseInfoDetailActivity reads.
            bundle.putSerializable("model",model);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
