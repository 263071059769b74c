/*
 * Shows four child fragments in a ViewPager with four bottom indicator tabs. setModel and
 * setActivity must be called before onCreateView, because initDatas hands model to MainFragment
 * and activity to MotherClassroomFragment and AccountCenterFragment when it creates them.
 * Positions 0 to 3 are home, mother classroom, message center and account, and onClick relies on
 * mTabs and mTabIndicator keeping that same order.
 */
package com.caltario.immunization.cloud.ui.baby;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;
import com.caltario.immunization.cloud.ui.classroom.MotherClassroomFragment;
import com.caltario.immunization.cloud.ui.my.AccountCenterFragment;
import com.caltario.immunization.cloud.ui.welcome.MainFragment;
import com.caltario.immunization.cloud.ui.welcome.MessageCenterFragment;
import com.caltario.immunization.cloud.widght.ChangeColorIconWithTextView;

import java.util.ArrayList;
import java.util.List;

public class HomeNewFragment extends Fragment implements View.OnClickListener {

    /**
     * Child fragments indexed by page position; initDatas rebuilds them each time the view is
     * created.
     */
    private List<Fragment> mTabs = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Indicator views in the same order as mTabs, so index i highlights page i.
     */
    private List<ChangeColorIconWithTextView> mTabIndicator = new ArrayList<>();
    private BabyInfoSavedModel model;
    HomeNewActivity activity;
    View view;

    public void setModel(BabyInfoSavedModel model) {
        this.model = model;
    }

    public void setActivity(HomeNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_new, null);
        this.view = view;
        mViewPager = (ViewPager) view
                .findViewById(R.id.home_new_viewpager);
        // Keeps two pages on each side alive. With four pages, every page stays loaded from
        // position 1 or 2, and from position 0 pages 1 and 2 do.
        mViewPager.setOffscreenPageLimit(2);
        initDatas();
        return view;
    }

    private void initDatas() {
        // Cleared first because the fields outlive the view; without this, recreating the view
        // would append a second set of four tabs.
        mTabs.clear();
        MainFragment one = new MainFragment();
        one.setModel(model);
        mTabs.add(one);
        MotherClassroomFragment two = new MotherClassroomFragment();
        two.setActivity(activity);
        mTabs.add(two);
        MessageCenterFragment three = new MessageCenterFragment();
        mTabs.add(three);
        AccountCenterFragment four = new AccountCenterFragment();
        four.setActivity(activity);
        mTabs.add(four);

        // Serves the stored instances from mTabs, and the child fragment manager ties them to this
        // fragment's lifecycle.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mTabs.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mTabs.get(position);
            }
        };

        // Must run after view is assigned in onCreateView, since it finds the indicators in that
        // view.
        initTabIndicator();
        // 设置ViewPager的适配器
        mViewPager.setAdapter(mAdapter);
        // All three callbacks are empty, so swiping changes the page without changing indicator
        // alpha; only onClick updates the indicators.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * 初始化Tab 并设置点击事件
     */
    private void initTabIndicator() {
        ChangeColorIconWithTextView one = (ChangeColorIconWithTextView) view
                .findViewById(R.id.home_new_indicator_home);
        ChangeColorIconWithTextView two = (ChangeColorIconWithTextView) view
                .findViewById(R.id.home_new_indicator_mother_classroom);
        ChangeColorIconWithTextView three = (ChangeColorIconWithTextView) view
                .findViewById(R.id.home_message_center);
        ChangeColorIconWithTextView four = (ChangeColorIconWithTextView) view
                .findViewById(R.id.home_new_indicator_account);

        mTabIndicator.clear();
        mTabIndicator.add(one);
        mTabIndicator.add(two);
        mTabIndicator.add(three);
        mTabIndicator.add(four);
        one.setOnClickListener(this);
        four.setOnClickListener(this);
        three.setOnClickListener(this);
        two.setOnClickListener(this);

        // Highlights the home tab to match the pager's initial position 0.
        one.setIconAlpha(1.0f);
    }

    /**
     * 重置所有Tab
     */
    private void resetOtherTabs() {
        // Sets every indicator to alpha 0, so onClick can then raise only the chosen one.
        for (int i = 0; i < mTabIndicator.size(); i++) {
            mTabIndicator.get(i).setIconAlpha(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case clears all indicators, highlights the tapped one and jumps to the same index
        // without smooth scrolling.
        switch (v.getId()) {
            case R.id.home_new_indicator_home:
                resetOtherTabs();
                mTabIndicator.get(0).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.home_message_center:
                resetOtherTabs();
                mTabIndicator.get(2).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.home_new_indicator_account:
                resetOtherTabs();
                mTabIndicator.get(3).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(3, false);
                break;
            case R.id.home_new_indicator_mother_classroom:
                resetOtherTabs();
                mTabIndicator.get(1).setIconAlpha(1.0f);
                mViewPager.setCurrentItem(1, false);
                break;
        }
    }
}
