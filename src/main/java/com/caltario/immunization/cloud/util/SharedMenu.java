/*
 * Builds a popup window with four share targets and passes taps and dismissals to a
 * caller-supplied ISharedCallback. The constructor inflates popup_shared, registers this object as
 * the click listener on each target and as the dismiss listener on the MyPopupWindow. switchMenu
 * and switchBottom toggle that one window, either under an anchor view or across the bottom of the
 * screen. With no callback set, taps and dismissals do nothing. The four request-code constants
 * are not used in this class.
 */
package com.caltario.immunization.cloud.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.widght.MyPopupWindow;

/**
 * 分享菜单
 */
public class SharedMenu implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context context;
    private LayoutInflater inflater;
    private MyPopupWindow popupWindow;
    private LinearLayout sharedQQ;
    private LinearLayout sharedQzone;
    private LinearLayout sharedWxcircle;
    private LinearLayout sharedWechat;

    private ISharedCallback iSharedCallback;

    public static final int INTENT_PHOTO = 0x100;
    public static final int INTENT_CAMERA = 0x101;
    public static final int CROP_BIG_PICTURE = 0x110;
    public static final int CHOOSE_BIG_PICTURE = 0x111;

    public SharedMenu(Context ctx) {
        this.context = ctx;
        this.inflater = LayoutInflater.from(this.context);
        initView(ctx);
    }

    private void initView(Context ctx) {

        // Inflated with no parent, so the root's layout params do not come from any container. The
        // popup sizes the view itself.
        View view = inflater.inflate(R.layout.popup_shared, null);
        sharedWechat = (LinearLayout) view.findViewById(R.id.shared_wechat);
        sharedWxcircle = (LinearLayout) view.findViewById(R.id.shared_wxcircle);
        sharedQzone = (LinearLayout) view.findViewById(R.id.shared_qzone);
        sharedQQ = (LinearLayout) view.findViewById(R.id.shared_qq);

        sharedWechat.setOnClickListener(this);
        sharedWxcircle.setOnClickListener(this);
        sharedQzone.setOnClickListener(this);
        sharedQQ.setOnClickListener(this);

        popupWindow = new MyPopupWindow(view);
        popupWindow.setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id other than the four targets fall through and are ignored.
        switch (v.getId()) {
            case R.id.shared_wechat: {
                if (this.iSharedCallback != null)
                    this.iSharedCallback.sharedWechat();
                break;
            }
            case R.id.shared_wxcircle:
                if (this.iSharedCallback != null)
                    this.iSharedCallback.sharedWxcircle();
                break;
            case R.id.shared_qzone:
                if (this.iSharedCallback != null)
                    this.iSharedCallback.sharedQzone();
                break;
            case R.id.shared_qq:
                if (this.iSharedCallback != null)
                    this.iSharedCallback.sharedQQ();
                break;
        }
    }

    /**
     * The host implements this interface to act on each share target. onDismiss runs whenever the
     * popup closes, including a close by the switch methods.
     */
    public interface ISharedCallback {
        void sharedWechat();

        void sharedWxcircle();

        void sharedQzone();

        void sharedQQ();

        void onDismiss();
    }

    /**
     * Can be replaced at any time. Passing null turns off all forwarding.
     */
    public void setiSharedCallback(ISharedCallback iSharedCallback) {
        this.iSharedCallback = iSharedCallback;
    }

    @Override
    public void onDismiss() {
        if (this.iSharedCallback != null)
            this.iSharedCallback.onDismiss();
    }


    public void switchMenu(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(v);
        }
    }

    public void switchBottom(View v) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The width stays MATCH_PARENT on the shared window, so a later switchMenu drop-down
            // is also full width.
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }
}
