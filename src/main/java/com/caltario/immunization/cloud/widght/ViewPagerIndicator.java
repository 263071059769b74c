/*
 * Keeps a row of tab views and a ViewPager in step in both directions. Tapping child i selects
 * page i. The pager's callbacks recolor the TextView children and slide an underline one tab wide.
 * Tabs are equal slices of this view's width, and the underline's left edge is kept in
 * mTranslationX and drawn over the children. An optional PageChangeListener gets each pager
 * callback after the indicator has updated itself.
 */
package com.caltario.immunization.cloud.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;

/**
 * ViewPager的标签栏：每个子View是一个标签（在XML里放TextView），点击标签翻到对应页，
 * 当前标签文字高亮，底部横线跟随翻页移动。
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * 翻页回调，与ViewPager.OnPageChangeListener相同
     */
    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private ViewPager mViewPager;
    private PageChangeListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mLineHeight;
    private float mTranslationX;
    private int mHighlightColor;
    private int mNormalColor;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mHighlightColor = getResources().getColor(R.color.appTheme);
        mNormalColor = getResources().getColor(R.color.text_normal);
        mPaint.setColor(mHighlightColor);
        // The underline is 2dp tall, drawn in the highlight color along the bottom edge.
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * @param viewPager 要关联的ViewPager
     * @param pos       初始页
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        this.mViewPager = viewPager;
        // Child i maps to page i, so child order must match page order. Only children present at
        // this call get a tap handler.
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scroll(position, positionOffset);
                if (mListener != null) {
                    mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
                if (mListener != null) {
                    mListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (mListener != null) {
                    mListener.onPageScrollStateChanged(state);
                }
            }
        });
        // setCurrentItem does not report a page that is already current, so highlight and scroll
        // are applied directly here.
        viewPager.setCurrentItem(pos);
        highlight(pos);
        scroll(pos, 0);
    }

    private int getTabWidth() {
        // Example: 1080px wide with three tabs gives 360 per tab. With no children the width is 0,
        // which also avoids dividing by zero.
        return getChildCount() == 0 ? 0 : getWidth() / getChildCount();
    }

    private void scroll(int position, float offset) {
        // The fractional offset slides the line smoothly: halfway from page 1 to page 2 gives 360
        // * 1.5 = 540.
        mTranslationX = getTabWidth() * (position + offset);
        invalidate();
    }

    private void highlight(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? mHighlightColor : mNormalColor);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout getWidth() is 0, so setViewPager computes offset 0 for every
        // page. Recomputing here puts the line under the current tab once the width is known.
        if (mViewPager != null) {
            scroll(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after super puts the underline on top of the children.
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            canvas.drawRect(mTranslationX, getHeight() - mLineHeight, mTranslationX + getTabWidth(), getHeight(), mPaint);
        }
    }
}
