/*
 * Wraps the default Bluetooth adapter to report its state, switch it on or off, read the local
 * name and address, list bonded devices, look up a remote device and start discovery. When the
 * adapter is missing, each method except getBluetoothDevice returns 0, false or null instead of
 * touching it. startDiscovery also opens the device list page from the application's current
 * activity.
 */
package com.caltario.framework.base;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.caltario.framework.base.activity.BluetoothDeviceListActivity;

import java.util.Set;

/**
 * 基础蓝牙管理类，获的蓝牙相关信息，系统蓝牙对话框弹出，以及子页面内容回调
 * <p>
 * startDiscovery() 会以请求码 1 打开蓝牙设备列表页面，结果在当前 Activity 的 onActivityResult 中返回。
 */
public class BluetoothManager implements IBluetooth {
    /**
     * Fetched once per instance; it is null on hardware without Bluetooth.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private Activity activity;

    public BluetoothManager(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 获取蓝牙当前状态
     * - 0: 设备不支持蓝牙;
     * - 1: 已关闭;
     * - 2: 正在关闭;
     * - 3: 正在打开;
     * - 4: 已打开;
     * - -1: 未知状态.
     *
     * @return 蓝牙状态
     */
    public Integer getBluetoothState() {
        // Stays -1 if the adapter reports a value outside the four handled states.
        Integer state = -1;
        if (bluetoothAdapter == null) {
            state = 0;
        } else {
            // Maps platform constants to this class's codes; for example, STATE_TURNING_OFF
            // becomes 2.
            switch (bluetoothAdapter.getState()) {
                case BluetoothAdapter.STATE_OFF:
                    state = 1;
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    state = 3;
                    break;
                case BluetoothAdapter.STATE_ON:
                    state = 4;
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    state = 2;
                    break;
            }
        }
        return state;
    }

    /**
     * 打开蓝牙
     *
     * @return boolen 返回蓝牙打开结果
     */
    public boolean openBluetooth() {
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                // enable() reports whether turning on has started, not that the adapter is already
                // on. An adapter that is already on returns true without a call.
                return bluetoothAdapter.enable();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 关闭蓝牙
     *
     * @return boolen 返回蓝牙关闭结果
     */
    public boolean closeBluetooth() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                // disable() likewise only starts turning off; an adapter that is already off
                // returns true.
                return bluetoothAdapter.disable();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取蓝牙设备地址
     *
     * @return 返回蓝牙设备地址
     */
    public String getBluetoothAddress() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getAddress();
        }
        return null;
    }

    /**
     * 获取蓝牙设备名
     *
     * @return 返回蓝牙设备名
     */
    public String getBluetoothName() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.getName();
        }
        return null;
    }

    /**
     * 开始查找设备
     *
     * @return 判断是否开启设备查找成功
     */
    public boolean startDiscovery() {
        if (bluetoothAdapter != null) {
            // The result of startDiscovery() is not checked, so the method returns true whenever
            // an adapter exists.
            bluetoothAdapter.startDiscovery();
            // The Intent carries no extras, and the list page is started from the current activity
            // rather than the wrapped one.
            Intent intent = new Intent(((BaseApplication) activity.getApplication()).getCurrentActivity(), BluetoothDeviceListActivity.class);
            ((BaseApplication) activity.getApplication()).getCurrentActivity().startActivityForResult(intent, 1);
            return true;
        }
        return false;
    }

    /**
     * 停止蓝牙设备查找
     *
     * @return 判断是否停止设备查找成功
     */
    public boolean cancelDiscovery() {
        if (bluetoothAdapter != null) {
            // Returns the adapter's own answer on whether cancelling succeeded.
            return bluetoothAdapter.cancelDiscovery();
        }
        return false;
    }

    /**
     * 获取已经配对的蓝牙设备
     *
     * @return 获取已经配对的蓝牙设备
     */
    public Set<BluetoothDevice> getBondedDevices() {
        if (bluetoothAdapter != null) {
            // Returns the adapter's set of paired devices, or null when there is no adapter.
            return bluetoothAdapter.getBondedDevices();
        }
        return null;
    }

    /**
     * 获取远程蓝牙设备通过地址
     *
     * @param address 设备地址
     * @return 远程蓝牙设备
     */
    public BluetoothDevice getBluetoothDevice(String address) {
        // Calls the adapter directly, so an adapter must exist. The address must be a valid
        // Bluetooth MAC string, or getRemoteDevice throws IllegalArgumentException.
        return bluetoothAdapter.getRemoteDevice(address);
    }
}
