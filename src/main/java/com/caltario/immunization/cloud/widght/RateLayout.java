/*
 * A RelativeLayout whose height is set once to its width times a ratio read from the rate XML
 * attribute, which defaults to 0.5. initView reads the attribute and registers a pre-draw
 * listener. Before the first draw, the listener writes the computed height into the layout params
 * and removes itself.
 */
package com.caltario.immunization.cloud.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.caltario.immunization.cloud.R;

public class RateLayout extends RelativeLayout {
    private Context mContext;
    private LayoutInflater mInflater;
    private float rate = 0;

    public RateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RateLayoutStyle);
        // rate is still 0 when the constructors call this, so the attribute or the 0.5 default
        // always applies.
        if (rate == 0) {
            rate=ta.getFloat(R.styleable.RateLayoutStyle_rate,0.5f);
        }
        // height follows width * rate once the width is known
        getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        ViewGroup.LayoutParams param = getLayoutParams();
                        // For example, a width of 1080 with rate 0.5 gives a height of 540, and
                        // the int cast drops any fraction.
                        int height = (int) (getWidth() * rate);
                        param.height = height;
                        setLayoutParams(param);
                        // The listener is removed after its first run, so later width changes do
                        // not recompute the height.
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning true lets the current draw go ahead. The new height takes
                        // effect in the layout pass that setLayoutParams requests.
                        return true;
                    }
                });
    }
}
