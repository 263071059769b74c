/*
 * Shows the details of one VaccinesUnit passed in the launching Intent. initValues sets the title,
 * gives the unit to a CodeUnitFragment placed in the content container, and makes the back control
 * finish the activity.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.VaccinesUnit;

public class CodeUnitZoneDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    VaccinesUnit unit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_unit_zone_detail);
        initValues();
    }

    public void initValues() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.code_unit_title));
        findViewById(R.id.ll_left).setOnClickListener(this);
        // The extras must hold a VaccinesUnit under "unit". With no extras, getExtras() returns
        // null and this line throws; a value of another type fails the cast.
        unit = (VaccinesUnit) getIntent().getExtras().get("unit");
        CodeUnitFragment codeUnitFragment = new CodeUnitFragment();
        codeUnitFragment.setUnit(unit);
        getSupportFragmentManager().beginTransaction().replace(R.id.code_unit_zone_detail_content,codeUnitFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left :
                finish();
                break;
            default:
                break;
        }
    }
}
