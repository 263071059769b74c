/*
 * Declares lifecycle callbacks and three gotoActivity overloads that take a target class,
 * optionally a Bundle and a request code.
 */
package com.caltario.framework.base;

import android.os.Bundle;

/**
 * 活动生命周期及跳转接口
 */
public interface IActivity {
    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void gotoActivity(Class<?> cls);

    void gotoActivity(Class<?> cls, Bundle bundle);

    void gotoActivity(Class<?> cls, Bundle bundle, int requestCode);
}
