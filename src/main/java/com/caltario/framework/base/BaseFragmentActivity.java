/*
 * Mirrors BaseActivity on the support FragmentActivity. Each lifecycle callback is forwarded,
 * after the superclass call, to an ActivityManager that keeps this activity in the BaseApplication
 * registry and marks it current on start and resume. Toast, dialog, device, app, network and
 * Bluetooth helpers are created on first getter call and bound to this activity. The device and
 * app getters here are named getDeviceManager and getAppManager.
 */
package com.caltario.framework.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 兼容支持support扩展设备可以使用的Activity
 *
 */
public class BaseFragmentActivity extends FragmentActivity {
	/**
	 * Created by getActivity, which every lifecycle callback goes through.
	 */
	private IActivity activity = null;
	private IToast toast = null;
	private IDialog dialog = null;
	private IDevice deviceManager = null;
	private IApp appManager = null;
	private INetWork netWork = null;
	private IBluetooth bluetooth = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with the application and makes it current.
		this.getActivity().onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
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
		// Unregisters after the platform teardown has run.
		this.getActivity().onDestroy();
	}

	/**
	 * One ActivityManager per activity, created on first use.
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

	/**
	 * Created once on first call; its constructor reads the telephony service from this activity.
	 */
	public IDevice getDeviceManager() {
		if (deviceManager == null) {
			deviceManager = new DeviceManager(this);
		}
		return deviceManager;
	}

	public IApp getAppManager() {
		if (appManager == null) {
			appManager = new AppManager(this);
		}
		return appManager;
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
	 * @param cls
	 *            跳转到的Activity类
	 */
	protected void gotoActivity(Class<?> cls) {
		// Launches from the application's current activity with request code 0.
		this.getActivity().gotoActivity(cls);
	}

	/**
	 * 跳转到Activity
	 * 
	 * @param cls
	 *            跳转到的Activity类
	 * @param bundle
	 *            附带传递的值
	 */
	protected void gotoActivity(Class<?> cls, Bundle bundle) {
		this.getActivity().gotoActivity(cls, bundle);
	}

	/**
	 * 跳转到Activity
	 * 
	 * @param cls
	 *            跳转到的Activity类
	 * @param bundle
	 *            附带传递的值
	 */
	protected void gotoActivity(Class<?> cls, Bundle bundle, int requestCode) {
		this.getActivity().gotoActivity(cls, bundle, requestCode);
	}
}
