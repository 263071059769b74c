/*
 * Connects one Activity's lifecycle to the BaseApplication registry. onCreate adds the activity,
 * onStart and onResume mark it current, onDestroy removes it, and onStop and onPause do nothing.
 * Each gotoActivity overload builds its Intent from the activity that the application currently
 * marks as current, which may not be the wrapped one, and launches from there for a result. The
 * activity's Application must be a BaseApplication, or every cast here throws ClassCastException.
 */
package com.caltario.framework.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * ActivityManager活动管理类
 *
 */
public class ActivityManager implements IActivity {
    /**
     * Used only to reach the Application, never as the source of navigation.
     */
    private Activity activity;


    public ActivityManager(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 页面资源初始化
     */
    public void onCreate() {
        ((BaseApplication) activity.getApplication()).addActivity(activity);
    }

    /**
     * 页面启动资源初始化
     */
    public void onStart() {
        ((BaseApplication) activity.getApplication()).setCurrentActivity(activity);
    }

    /**
     * 页面停止时资源销毁
     */
    public void onStop() {

    }

    /**
     * 页面获得焦点初始化
     */
    public void onResume() {
        ((BaseApplication) activity.getApplication()).setCurrentActivity(activity);
    }

    /**
     * 页面失去焦点销毁
     */
    public void onPause() {

    }

    /**
     * 页面初始化销毁
     */
    public void onDestroy() {
        ((BaseApplication) activity.getApplication()).removeActivity(activity);
    }

    /**
     * 跳转到Activity
     *
     * @param cls 跳转到的Activity类
     */
    public void gotoActivity(Class<?> cls) {
        // A null bundle means no extras are added, and the two-argument overload then uses request
        // code 0.
        this.gotoActivity(cls, null);
    }

    /**
     * 跳转到Activity
     *
     * @param cls    跳转到的Activity类
     * @param bundle 附带传递的值
     */
    public void gotoActivity(Class<?> cls, Bundle bundle) {
        // The current activity is both the Intent's source and the caller of
        // startActivityForResult, so any result arrives in that activity's onActivityResult.
        Intent intent = new Intent(((BaseApplication) activity.getApplication()).getCurrentActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseApplication) activity.getApplication()).getCurrentActivity().startActivityForResult(intent, 0);
    }

    /**
     * 跳转到Activity
     *
     * @param cls    跳转到的Activity类
     * @param bundle 附带传递的值
     */
    public void gotoActivity(Class<?> cls, Bundle bundle, int requestCode) {
        // Same as the two-argument overload, except that the caller picks the request code it will
        // see in onActivityResult.
        Intent intent = new Intent(((BaseApplication) activity.getApplication()).getCurrentActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((BaseApplication) activity.getApplication()).getCurrentActivity().startActivityForResult(intent, requestCode);
    }
}
