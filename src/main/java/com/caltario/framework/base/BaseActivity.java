/*
 * Base Activity that forwards each lifecycle callback to an IActivity helper after the superclass
 * call, which keeps this activity registered with BaseApplication. It also creates helpers for
 * toasts, dialogs, device info, app, network and Bluetooth the first time each getter is called,
 * and every helper is bound to this activity. The gotoActivity overloads go through the same
 * lifecycle helper. Subclasses that override a lifecycle method must call super, or registration
 * and current-activity tracking stop.
 */
package com.caltario.framework.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * 活动页面控制类
 */
public class BaseActivity extends Activity {
    /**
     * Created by getActivity on demand, so the first onCreate creates it because every callback
     * reads it through the getter.
     */
    private IActivity activity = null;
    private IToast toast = null;
    private IDialog dialog = null;
    private IDevice device = null;
    private IApp app = null;
    private INetWork netWork = null;
    private IBluetooth bluetooth = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this activity to the application's list and makes it current.
        this.getActivity().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this activity current again when it returns from the background.
        this.getActivity().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.getActivity().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.getActivity().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.getActivity().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's list after the platform's own teardown.
        this.getActivity().onDestroy();
    }

    /**
     * Creates the helper on the first call, then returns the same instance for the life of this
     * activity.
     */
    public IActivity getActivity() {
        if (activity == null) {
            activity = new ActivityManager(this);
        }
        return activity;
    }

    public IToast getToast() {
        if (toast == null) {
            toast = new BaseToast(this);
        }
        return toast;
    }

    public IDialog getDialog() {
        if (dialog == null) {
            dialog = new BaseDialog(this);
        }
        return dialog;
    }

    public IDevice getDevice() {
        if (device == null) {
            device = new DeviceManager(this);
        }
        return device;
    }

    public IApp getApp() {
        if (app == null) {
            app = new AppManager(this);
        }
        return app;
    }

    public INetWork getNetWork() {
        if (netWork == null) {
            netWork = new NetworkManager(this);
        }
        return netWork;
    }

    public IBluetooth getBluetooth() {
        if (bluetooth == null) {
            bluetooth = new BluetoothManager(this);
        }
        return bluetooth;
    }

    /**
     * 跳转到Activity
     *
     * @param cls 跳转到的Activity类
     */
    protected void gotoActivity(Class<?> cls) {
        // The launch starts from the application's current activity, which may not be this one.
        this.getActivity().gotoActivity(cls);
    }

    /**
     * 跳转到Activity
     *
     * @param cls    跳转到的Activity类
     * @param bundle 附带传递的值
     */
    protected void gotoActivity(Class<?> cls, Bundle bundle) {
        this.getActivity().gotoActivity(cls, bundle);
    }

    /**
     * 跳转到Activity
     *
     * @param cls    跳转到的Activity类
     * @param bundle 附带传递的值
     */
    protected void gotoActivity(Class<?> cls, Bundle bundle, int requestCode) {
        this.getActivity().gotoActivity(cls, bundle, requestCode);
    }
}
