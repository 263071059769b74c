/*
 * Keeps the Context it is given; INetWork declares no methods to implement.
 */
package com.caltario.framework.base;

import android.content.Context;

/**
 * 网络管理类
 */
public class NetworkManager implements INetWork {
    private Context context;

    public NetworkManager(Context context) {
        this.context = context;
    }
}
