/*
 * A popup window that closes itself when the user touches outside its content. Both constructors,
 * one taking a ready view and one inflating a layout id, pass the content to setMyPopupWindow.
 * That method makes the popup focusable, sizes it to wrap its content, gives it a transparent
 * background, and installs a touch listener that dismisses it.
 */
package com.caltario.immunization.cloud.widght;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * 描述: 自定义PopupWindow，点击内容区域外时关闭
 */
public class MyPopupWindow extends PopupWindow {

    private Context mContext;

    private View view;

    public MyPopupWindow(View contentView) {
        super(contentView);
        this.view = contentView;
        setMyPopupWindow(view);
    }
    public MyPopupWindow(Context mContext,int layoutId){
        this.mContext=mContext;
        this.view= View.inflate(this.mContext, layoutId, null);
        setMyPopupWindow(view);
    }
    private void setMyPopupWindow(View contentView){
        setContentView(contentView);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is set, fully transparent (alpha 0), because PopupWindow relies on
        // one to handle outside touches on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Event coordinates are relative to the content view, but getWidth() and
                    // getHeight() here are the popup window's own size values, not the view's.
                    if (x < 0 || x >= getWidth() || y < 0 || y >= getHeight()) {
                        dismiss();
                        return true;
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                // Any event not handled above goes to the view's own onTouchEvent, so the content
                // still reacts to normal presses.
                return view.onTouchEvent(event);
            }
        });

    }
}
