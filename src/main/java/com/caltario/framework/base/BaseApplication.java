/*
 * Abstract Application that initialises Utils at startup and keeps a registry of live activities
 * together with a current and last pair. addActivity appends to the registry and makes the
 * activity current. setCurrentActivity moves the old current into last only when a different
 * activity arrives. removeActivity drops an activity from the list but leaves current and last
 * alone. finishActivity and exit finish activities and take them out of the list.
 */
package com.caltario.framework.base;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.caltario.framework.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目Application类
 */
public abstract class BaseApplication extends Application {
    /**
     * Static, and null until the first addActivity call creates it.
     */
    private static List<Activity> list_Activity;
    /**
     * 表示当前正在活动的Activity
     */
    private Activity CurrentActivity = null;
    /**
     * 表示上一次的Activity
     */
    private Activity LastActivity = null;
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化工具类库
        Utils.init(this.getApplicationContext());
    }

    /**
     * 添加活动Activity资源,及设置Activity属性
     *
     * @param activity 活动Activity
     */
    public void addActivity(Activity activity) {
        if (list_Activity == null) {
            list_Activity = new ArrayList<Activity>();
        }
        list_Activity.add(activity);
        // Every add shifts the previous current into last; for example, adding A and then B leaves
        // last = A and current = B.
        LastActivity = CurrentActivity;
        CurrentActivity = activity;
    }

    /**
     * 移除活动Activity资源
     *
     * @param activity 活动Activity
     */
    public void removeActivity(Activity activity) {
        if (list_Activity != null) {
            // Removes the first entry equal to the activity and leaves CurrentActivity and
            // LastActivity unchanged.
            list_Activity.remove(activity);
        }
    }

    /**
     * 结束所有的Activity
     */
    private void finishAll() {
        try {
            // Activities that are already finishing are skipped, and the list is cleared
            // afterwards either way. Exceptions are logged under an empty tag.
            for (Activity activity : list_Activity) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
            list_Activity.clear();
        } catch (Exception e) {
            Log.d("", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 根据Activity类的名字结束指定某一个Activity
     *
     * @param targetClass Activity类
     */
    public void finishActivity(Class<?> targetClass) {
        // 遍历副本，结束时会从列表中移除
        for (Activity activity : new ArrayList<Activity>(list_Activity)) {
            // Matches the exact class only, so subclasses of targetClass are not finished.
            if (activity.getClass().equals(targetClass)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 结束指定的Activity
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removed from the list before finish() is called.
            this.removeActivity(activity);
            activity.finish();
        }
    }

    /**
     * 退出应用
     */
    public void exit() {
        this.finishAll();
    }

    /**
     * @return the currentActivity
     */
    public Activity getCurrentActivity() {
        return CurrentActivity;
    }

    /**
     * 设置当前Activity
     */
    public void setCurrentActivity(Activity activity) {
        // Re-setting the same activity keeps LastActivity. For example, if current is B and A
        // resumes, the result is last = B, current = A. A null argument throws
        // NullPointerException here.
        if (!activity.equals(this.CurrentActivity)) {
            LastActivity = CurrentActivity;
            CurrentActivity = activity;   // 更新当前Activity
        }
    }

    /**
     * @return LastActivity
     */
    public Activity getLastActivity() {
        return this.LastActivity;
    }
}
