/*
 * Lists the vaccination units of one region chosen on the province page. It reads the region and
 * its group from the intent, titles the screen "group-region", and loads from the default database
 * the units whose code starts with the region code's first six characters. Tapping a unit opens
 * CodeUnitZoneDetailActivity with that unit under "unit".
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.adapter.CodeUnitZoneAdapter;
import com.caltario.immunization.cloud.daoimpl.DBManagerDefaultImpl;
import com.caltario.immunization.cloud.model.UnitZone;
import com.caltario.immunization.cloud.model.VaccinesUnit;

import java.util.ArrayList;
import java.util.List;

/*
* 查询区域的UnitActivity
* */

public class CodeUnitZoneActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    TextView tvTitle;
    ListView activityCodeUnitZoneListview;
    UnitZone model;
    UnitZone groupModel;
    List<VaccinesUnit> units = new ArrayList<>();
    CodeUnitZoneAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_unit_zone);
        initView();
        initDatas();
    }

    private void initView() {
        // Both extras must be present, because the title line reads from each of them.
        groupModel = (UnitZone) getIntent().getExtras().get("groupModel");
        model = (UnitZone) getIntent().getExtras().get("model");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_left).setOnClickListener(this);
        activityCodeUnitZoneListview = (ListView) findViewById(R.id.activity_code_unit_zone_listview);
        tvTitle.setText(groupModel.getZoneName() + "-" + model.getZoneName());
    }

    public void initDatas() {
        // The zone code must have at least six characters, or substring throws before any query
        // runs.
        String code = escapeSql(model.getZoneGb().substring(0, 6));
        // The exclusion has no wildcard, so it drops exactly one code. With the prefix 123456,
        // unit 1234560001 is listed and 1234560000 is left out.
        units = DBManagerDefaultImpl.getInstance().queryListAll(VaccinesUnit.class, "unitCode like '" + code + "%' and unitCode not LIKE '" + code + "0000'");
        adapter = new CodeUnitZoneAdapter(this, units, R.layout.activity_code_unit_zone_item);
        activityCodeUnitZoneListview.setAdapter(adapter);
        activityCodeUnitZoneListview.setOnItemClickListener(this);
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
        // The detail screen gets the unit under the key "unit".
        VaccinesUnit unit = (VaccinesUnit) parent.getAdapter().getItem(position);
        Intent intent = new Intent(this,CodeUnitZoneDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("unit",unit);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private static String escapeSql(String value) {
        // Doubles each single quote so the prefix stays inside its quoted SQL literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
