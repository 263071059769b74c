/*
 * Shows a popup with three buttons (photo, camera, cancel) built from popup_photo_layout and
 * wrapped in MyPopupWindow, and forwards the photo and camera taps to an IPhotoCallBack. The
 * caller constructs it, may register a callback with setPhotoCallBack, then toggles it with
 * switchMenu (a drop-down under an anchor) or switchBottom (full width at the bottom of the
 * window). Every button tap dismisses the popup. Without a callback, the photo and camera buttons
 * only close it.
 */
package com.caltario.immunization.cloud.widght;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.caltario.immunization.cloud.R;

/**
 * This class provider photo functions.<br>
 * 1. By Camera<br>
 * 2. By exist photos<br>
 */
public class PhotoMenu implements View.OnClickListener {

    private Button photoButton;
    private Button cancelButton;
    private Button cameraButton;
    private MyPopupWindow popupWindow;
    private Context context;
    private LayoutInflater inflater;
    private IPhotoCallBack iPhotoCallBack;
    public static final int INTENT_PHOTO = 0x100;
    public static final int INTENT_CAMERA = 0x101;
    public static final int CROP_BIG_PICTURE=0x110;
    public static final int CHOOSE_BIG_PICTURE=0x111;

    @SuppressLint("InflateParams")
    public PhotoMenu(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        initView(this.context);
    }

    private void initView(Context context) {
        View view = inflater.inflate(R.layout.popup_photo_layout, null);
        photoButton = (Button) view.findViewById(R.id.popup_menu_photo);
        cameraButton = (Button) view.findViewById(R.id.popup_menu_camera);
        cancelButton = (Button) view.findViewById(R.id.popup_menu_cancle);
        cameraButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The inflated view goes through the MyPopupWindow(View) constructor, so the outside-touch
        // dismissal applies to this menu too.
        popupWindow = new MyPopupWindow(view);
    }

    @Override
    public void onClick(View v) {
        // All three buttons share this listener, and it tells them apart by view id. The callback
        // runs before dismiss, so the popup is still showing during it.
        switch (v.getId()) {
            case R.id.popup_menu_photo:
                if (iPhotoCallBack != null) {
                    iPhotoCallBack.onPhotoClicked();
                }
                popupWindow.dismiss();
                break;
            case R.id.popup_menu_camera:
                if (iPhotoCallBack != null) {
                    iPhotoCallBack.onCameraClicked();
                }
                popupWindow.dismiss();
                break;
            case R.id.popup_menu_cancle:

                popupWindow.dismiss();
                break;
        }
    }

    public void setPhotoCallBack(IPhotoCallBack callBack) {
        this.iPhotoCallBack = callBack;
    }

    /**
     * This is a toggle. A call while the popup is showing only hides it, and otherwise it opens
     * below parent.
     */
    public void switchMenu(View parent) {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return;
        } else {
            this.popupWindow.showAsDropDown(parent);
        }
    }

    /**
     * 展开在窗口最下
     */
    public void switchBottom(View parent) {
        if (this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
            return;
        } else {
            // The width stays MATCH_PARENT after this call, so a later switchMenu on the same
            // instance also opens at full width.
            this.popupWindow.setWidth(LayoutParams.MATCH_PARENT);
            // Gravity.BOTTOM with zero offsets places the popup at the bottom edge of the window
            // that contains parent.
            this.popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Callers implement this to react to the menu. Nothing here calls it for the cancel button.
     */
    public static interface IPhotoCallBack {
        /**
         * 选择图片
         */
        void onPhotoClicked();

        /**
         * 拍照
         */
        void onCameraClicked();
    }
}
