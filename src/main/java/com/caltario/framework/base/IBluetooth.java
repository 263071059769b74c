/*
 * Declares starting and cancelling discovery, each returning a boolean, and fetching the set of
 * bonded Bluetooth devices.
 */
package com.caltario.framework.base;

import android.bluetooth.BluetoothDevice;

import java.util.Set;

/**
 * 蓝牙接口
 */
public interface IBluetooth {
    boolean startDiscovery();

    boolean cancelDiscovery();

    Set<BluetoothDevice> getBondedDevices();
}
