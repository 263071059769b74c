/*
 * Shows a four-page intro that is swiped in a ViewPager with a CircleIndicator. buildPagers
 * inflates one page view per drawable id in bitmaps up front, and an anonymous PagerAdapter adds
 * and removes those same views as the pager requests. Only the last page has a click listener:
 * tapping it opens LoginActivity when no token is saved, or HomeNewActivity otherwise, and then
 * closes the guide.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Intent;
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
import com.caltario.immunization.cloud.ui.baby.HomeNewActivity;
import com.caltario.immunization.cloud.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

    private PagerAdapter adapter;
    private ViewPager viewPager;
    private List<View> views;
    private LinearLayout starButton;
    private LayoutInflater layoutInflater;
    /**
     * Drawable resource ids in page order; the array's length sets the page count, and each index
     * matches the view at that index in views.
     */
    private int bitmaps[]={R.drawable.guide_one,R.drawable.guide_two,R.drawable.guide_three,R.drawable.guide_four,};
    CircleIndicator circlePageIndicator;
    ImagePage imagePage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();
    }

    private void initView() {
        starButton=(LinearLayout)findViewById(R.id.star_button);
        layoutInflater=LayoutInflater.from(this);
        viewPager=(ViewPager)findViewById(R.id.pager);
        // With four pages, a limit of 3 keeps every page attached once created, whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(3);
        circlePageIndicator=(CircleIndicator)findViewById(R.id.indicator);
        buildPagers();
    }

    private void buildPagers(){
        views = new ArrayList<View>();
        int bitmapsLength=bitmaps.length;
        for(int i=0;i<bitmapsLength;i++) {
            ViewGroup imagePage=(ViewGroup)LayoutInflater.from(this).inflate(R.layout.guide_layout,null);
            // Page 0's image is loaded here before the adapter exists; instantiateItem loads each
            // page's image again, page 0 included, when the pager adds it.
            if(i==0)
            {
                ImageView guideImg = (ImageView)imagePage.findViewById(R.id.guide_img);
                ImageLoaderFactory.getImageLoaderimpl().load(bitmaps[i],guideImg);
            }
            // the last page leads on when tapped
            if(i==(bitmapsLength-1)){
                imagePage.setOnClickListener(this);
            }
            views.add(imagePage);
        }
        // The adapter needs views filled before setAdapter; the indicator is bound afterwards and
        // receives the page-change listener, so the callbacks below come through it.
        newAdapter();
        viewPager.setAdapter(adapter);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setOnPageChangeListener(this);

    }

    private void newAdapter(){
        adapter=new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object o) {
                // instantiateItem returns the page view itself, so identity is the match.
                return (view == o);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the cached view so a later instantiateItem can add it again; the view
                // stays in views and is not rebuilt.
                container.removeView(views.get(position));
            }

            @Override
            public int getItemPosition(Object object)   {
                return super.getItemPosition(object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                ImageView guideImg = (ImageView)views.get(position).findViewById(R.id.guide_img);
                ImageLoaderFactory.getImageLoaderimpl().load(bitmaps[position],guideImg);
                return views.get(position);
            }
        };
    }

    /**
     * Required by the listener interface; no page event changes state here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fires only from the last page, the one view given this listener.
     */
    @Override
    public void onClick(View view) {

        String token = SharedPreferenceService.getInstance().get("token","");
        // An empty saved token sends the user to log in; any other value goes straight to the home
        // screen.
        if("".equals(token)) {
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            startActivity(new Intent(this, HomeNewActivity.class));
        }
        // Finishing removes the guide from the back stack, so Back does not return to it.
        finish();
    }
}
