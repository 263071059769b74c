/*
 * Hosts two pages in a ViewPager driven by a ViewPagerIndicator. One page shows the vaccination
 * unit for the child passed under "babyInfoSavedModel", and the other lets the user browse units
 * by province and region. Both fragments are built up front and served by a FragmentPagerAdapter.
 * Selecting a page switches the title between two string resources, and the back control closes
 * the screen.
 */
package com.caltario.immunization.cloud.ui.nearside;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.caltario.framework.base.BaseFragmentActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.widght.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CodeUnitActivity extends BaseFragmentActivity implements
        ViewPagerIndicator.PageChangeListener, View.OnClickListener {

    /**
     * Kept so that initValues can reload the unit page.
     */
    private CodeUnitFragment unitFragment;
    private CodeProvinceFragment provinceFragment;
    public TextView tvTitle;
    ViewPagerIndicator idIndicator;
    ViewPager idVp;
    private BabyInfoSavedModel model;

    /**
     * Index 0 is the unit page and index 1 the province page; onPageSelected relies on this order.
     */
    private List<Fragment> mTabContents = new ArrayList<Fragment>();
    private FragmentPagerAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_unit);
        initView();
    }

    private void initView() {
        idVp = (ViewPager) findViewById(R.id.id_vp);
        idIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
         tvTitle = (TextView) findViewById(R.id.tv_title);
         tvTitle.setText(getResources().getString(R.string.code_unit_title));
        // Must run before setAdapter, because it creates mAdapter.
        initNormalDatas();
        idVp.setAdapter(mAdapter);
        // Opens on page 0, which matches the title set above.
        idIndicator.setViewPager(idVp, 0);
        idIndicator.setOnPageChangeListener(this);
        findViewById(R.id.ll_left).setOnClickListener(this);
    }

    public void initDatas() {

    }

    public void initNormalDatas() {
        // The intent must carry extras. A missing model makes the unit page hide the child row and
        // show its plain header image.
        model = (BabyInfoSavedModel) getIntent().getExtras().get("babyInfoSavedModel");

        unitFragment = new CodeUnitFragment();
        unitFragment.setModel(model);
        unitFragment.setActivity(this);
        mTabContents.add(unitFragment);
        provinceFragment = new CodeProvinceFragment();
        provinceFragment.setActivity(this);
        mTabContents.add(provinceFragment);

        // Returns the prebuilt instances. Their model and activity are set through setters; only
        // the model is also kept in arguments, so a fragment restored after a recreate has it.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return mTabContents.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabContents.get(position);
            }
        };
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 gets the province title.
        if(position == 0){
            tvTitle.setText(getResources().getString(R.string.code_unit_title));
        }else{
            tvTitle.setText(getResources().getString(R.string.code_unit_province_title));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Reloads the unit page from its current model or unit. Exceptions, such as those thrown when
     * the fragment's views are not yet bound, are printed instead of propagated.
     */
    public void initValues(){
        if(unitFragment!=null){
            try {
                unitFragment.initDatas();
            } catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
        }
    }
}
