/*
 * Keeps the Context it is given; IApp declares no methods to implement.
 */
package com.caltario.framework.base;

import android.content.Context;

/**
 * 应用管理类
 */
public class AppManager implements IApp {
    private Context context;

    public AppManager(Context context) {
        this.context = context;
    }
}
