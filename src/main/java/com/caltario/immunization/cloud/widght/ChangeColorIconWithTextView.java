/*
 * Draws a tab button as an icon above a text label, and cross-fades both from gray to a highlight
 * color as one alpha value goes from 0 to 1. The constructor reads size, color, icon and label
 * from system attributes and measures the text once. onMeasure fits the icon square into the space
 * the text leaves. onDraw paints each element twice, gray then colored, with alphas that add up to
 * 255.
 */
package com.caltario.immunization.cloud.widght;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 底部Tab按钮：上面图标，下面文字。setIconAlpha(1.0f)为选中（高亮色），0为未选中（灰色）。
 * XML属性用系统属性：android:src 图标，android:text 文字，android:textColor 高亮色，android:textSize 文字大小。
 */
public class ChangeColorIconWithTextView extends View {

    //obtainStyledAttributes要求按属性id升序排列
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor, android.R.attr.src, android.R.attr.text};

    private static final int NORMAL_COLOR = 0xFF999999;

    private Drawable mIcon;
    private String mText = "";
    private int mColor = 0xFF2E9BD6;
    private float mAlpha = 0f;
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mIconRect = new Rect();
    private Rect mTextBound = new Rect();

    public ChangeColorIconWithTextView(Context context) {
        this(context, null);
    }

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChangeColorIconWithTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The size defaults to 12sp when the attribute is absent. Indexes 0 to 3 below follow the
        // order of ATTRS.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            textSize = a.getDimension(0, textSize);
            mColor = a.getColor(1, mColor);
            mIcon = a.getDrawable(2);
            CharSequence text = a.getText(3);
            if (text != null) {
                mText = text.toString();
            }
            a.recycle();
        }
        if (mIcon != null) {
            mIcon = mIcon.mutate();//不影响别处共用的图标
        }
        mTextPaint.setTextSize(textSize);
        // The bounds are measured only here, so measuring and drawing use the label fixed at
        // construction.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
        setContentDescription(mText);
        setClickable(true);
    }

    /**
     * @param alpha 0到1，1为完全高亮
     */
    public void setIconAlpha(float alpha) {
        this.mAlpha = alpha;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //wrap_content时：图标24dp加文字
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        int width = resolveSize(getPaddingLeft() + getPaddingRight() + Math.max(icon, mTextBound.width()), widthMeasureSpec);
        int height = resolveSize(getPaddingTop() + getPaddingBottom() + icon + mTextBound.height() * 2, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int availW = width - getPaddingLeft() - getPaddingRight();
        int availH = height - getPaddingTop() - getPaddingBottom();
        // The icon side is the smaller of the free width and the height left after two text
        // heights. Example: a 48px icon, 20px text, no padding and wrap_content give a height of
        // 88, a side of min(48, 88-40) = 48 and a top of 0.
        int side = Math.max(0, Math.min(availW, availH - mTextBound.height() * 2));
        int left = getPaddingLeft() + (availW - side) / 2;
        int top = getPaddingTop() + (availH - side - mTextBound.height() * 2) / 2;
        mIconRect.set(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ceil makes any nonzero fraction show some color. For example, 0.5 gives 128 colored and
        // 127 gray.
        int alpha = (int) Math.ceil(255 * mAlpha);
        if (mIcon != null) {
            // mIconRect comes from onMeasure, so the icon sits correctly only after a measure
            // pass.
            mIcon.setBounds(mIconRect);
            drawIcon(canvas, NORMAL_COLOR, 255 - alpha);
            drawIcon(canvas, mColor, alpha);
        }
        float x = getMeasuredWidth() / 2f - mTextBound.width() / 2f;
        // y is the text baseline, 1.5 text heights below the icon, which places the label inside
        // the two text heights onMeasure reserved.
        float y = mIconRect.bottom + mTextBound.height() * 1.5f;
        mTextPaint.setColor(NORMAL_COLOR);
        mTextPaint.setAlpha(255 - alpha);
        canvas.drawText(mText, x, y, mTextPaint);
        mTextPaint.setColor(mColor);
        mTextPaint.setAlpha(alpha);
        canvas.drawText(mText, x, y, mTextPaint);
    }

    private void drawIcon(Canvas canvas, int color, int alpha) {
        // SRC_IN paints the given color only where the icon has alpha, so one drawable serves both
        // layers.
        mIcon.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        mIcon.setAlpha(alpha);
        mIcon.draw(canvas);
    }
}
