/*
 * Stores the Context passed to init in a public static field, which stays null until init runs.
 */
package com.caltario.framework.utils;

import android.content.Context;

/**
 * 工具类库入口
 */
public class Utils {
    /**
     * 应用上下文，由 init 设置
     */
    public static Context context;

    public static void init(Context ctx) {
        context = ctx;
    }
}
