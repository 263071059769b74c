/*
 * A LinearLayout page that, when built with a Bitmap, inflates guide_page into itself and shows
 * that bitmap in its iv_guide_img view. The other two constructors skip initViews, so imageView
 * stays null for them.
 */
package com.caltario.immunization.cloud.ui.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caltario.immunization.cloud.R;

public class ImagePage extends LinearLayout {

    private Context context;
    private LayoutInflater layoutInflater;
    private View view;
    private ImageView imageView;
    public ImagePage(Context context) {
        super(context);
    }

    public ImagePage(Context context, Bitmap bitmap) {
        super(context);
        initViews(context);
        imageView.setImageBitmap(bitmap);
    }

    public ImagePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews(Context context) {
        this.context=context;
        layoutInflater=LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view and returns it, so the
        // lookup below searches this page.
        view=layoutInflater.inflate(R.layout.guide_page,this);
        imageView=(ImageView)view.findViewById(R.id.iv_guide_img);
    }
}
