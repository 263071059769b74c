/*
 * Shows long or custom-length toasts through one fixed context. The previous toast is cancelled
 * first, so rapid calls replace the message instead of queueing it.
 */
package com.caltario.framework.base;

import android.content.Context;
import android.widget.Toast;

/**
 * 基础Toast提示管理类
 */
public class BaseToast implements IToast {
    private Context currentContext;
    /**
     * The last toast shown, null until the first call.
     */
    private Toast toast;

    public BaseToast(Context context) {
        super();
        this.currentContext = context;
    }


    public void showToast(String message) {

        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this.currentContext, message, Toast.LENGTH_LONG);
        toast.show();
    }


    public void showToast(String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // duration is passed unchanged to makeText, normally Toast.LENGTH_SHORT or LENGTH_LONG.
        toast = Toast.makeText(this.currentContext, message, duration);
        toast.show();
    }

}
