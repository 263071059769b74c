/*
 * Shows a guide of four pages of images in a ViewPager, with a CircleIndicator below it.
 * buildPagers inflates one guide_layout view for each drawable in bitmaps, and the anonymous
 * PagerAdapter adds these prebuilt views to the pager. Each image is loaded when its page is
 * instantiated. Only the last page has a click listener, and tapping it finishes the activity.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltario.framework.base.BaseActivity;
import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class CenterGuideActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    CircleIndicator circlePageIndicator;
    private ViewPager viewPager;
    private List<View> views;
    private LinearLayout starButton;
    private LayoutInflater layoutInflater;
    private PagerAdapter adapter;
    /**
     * Each drawable becomes one page in this order, so the array length sets the page count.
     */
    private int[] bitmaps = {R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three, R.drawable.guide_four};
    ImagePage imagePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        starButton = (LinearLayout) findViewById(R.id.star_button);
        layoutInflater = LayoutInflater.from(this);
        viewPager = (ViewPager) findViewById(R.id.pager);
        // With four pages, a limit of three keeps every page attached once it has been created.
        viewPager.setOffscreenPageLimit(3); // 缓存左右三个页
        circlePageIndicator = (CircleIndicator) findViewById(R.id.indicator);
        buildPagers();
    }

    @SuppressWarnings("deprecation")
    private void buildPagers() {
        views = new ArrayList<View>();
        int size = bitmaps.length;
        for (int i = 0; i < size; i++) {
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup layout = (ViewGroup) inflater.inflate(
                    R.layout.guide_layout, null);
            // The first page's image is loaded up front; every page, including the first, is
            // loaded again in instantiateItem.
            if (i == 0) {
                ImageView img = (ImageView) layout.findViewById(R.id.guide_img);
                ImageLoaderFactory.getImageLoaderimpl().load(bitmaps[i], img);
            }
            // Only the last page gets a click listener, so onClick fires only from it.
            if (i == size - 1) {
                layout.setOnClickListener(this);
            }
            views.add(layout);
        }
        newAdapter();
        viewPager.setAdapter(adapter);
        // The indicator is bound only after the adapter is set; the page-change callbacks
        // registered through it are empty.
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setOnPageChangeListener(this);
    }

    private void newAdapter() {
        adapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Matching is by identity because instantiateItem returns the page view itself as
                // the key.
                return view == object;
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // The view is detached but stays in views, so it can be added again when the page
                // is instantiated later.
                container.removeView(views.get(position));
            }

            @Override
            public int getItemPosition(Object object) {
                // Keeps the default result, so pages are never moved or removed when the data
                // changes.
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                ImageView img = (ImageView) views.get(position).findViewById(
                        R.id.guide_img);
                // The image is reloaded each time a page is added to the container.
                ImageLoaderFactory.getImageLoaderimpl().load(bitmaps[position], img);
                return views.get(position);
            }
        };
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {
        // Reached only from the last guide page, which closes the guide.
        finish();
    }
}
