/*
 * Shows Bluetooth devices in a two-group expandable list and returns the tapped device's address
 * to the calling activity as its result. The first group holds the devices bonded to the adapter
 * from getBluetooth(); the second fills in as ACTION_FOUND broadcasts arrive. The group labels in
 * list and the label-to-devices map are handed to the adapter, so changes made here appear once
 * notifyDataSetChanged runs. getBluetoothDevice must fill both before the adapter is built, and
 * the receiver is registered last because it calls into that adapter.
 */
package com.caltario.framework.base.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.caltario.framework.base.BaseActivity;
import com.caltario.framework.base.adapter.BluetoothDeviceListAdapter;
import com.caltario.frameworklibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BluetoothDeviceListActivity extends BaseActivity {

    private ExpandableListView listView;
    /**
     * Group labels in display order: index 0 is the bonded group and index 1 the discovery group,
     * which the receiver and selectBluetoothDevice rely on.
     */
    private List<String> list = new ArrayList<String>();
    /**
     * Maps each group label to its devices; a null value stands for an empty group, which the
     * adapter counts as zero children.
     */
    private Map<String, List<BluetoothDevice>> map = new HashMap<String, List<BluetoothDevice>>();
    /**
     * Addresses already added to the discovery group, used only as a seen-set (each value equals
     * its key).
     */
    private Map<String, String> mapBluetooth = new HashMap<String, String>();
    private BluetoothDeviceListAdapter bluetoothDeviceListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetoothdevicelist);
        iniView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery is cancelled before the receiver goes away, so no further found-device
        // broadcasts are produced for it.
        getBluetooth().cancelDiscovery();
        unregisterReceiver(mReceiver);
    }

    private void iniView() {
        try {
            getBluetoothDevice();
            bluetoothDeviceListAdapter = new BluetoothDeviceListAdapter(this, list, map);
            listView = (ExpandableListView) findViewById(R.id.listView);
            listView.setAdapter(bluetoothDeviceListAdapter);
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    selectBluetoothDevice(groupPosition, childPosition);
                    // Returning false leaves default handling to the list, though the activity has
                    // already finished by then.
                    return false;
                }
            });
            // On a fresh list every group is collapsed, so the visible item count equals the
            // number of groups (two), and each one is expanded.
            int groupCount = listView.getCount();
            for (int i = 0; i < groupCount; i++) {
                listView.expandGroup(i);
            }
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(mReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void getBluetoothDevice() {
        try {
            list.add("已匹配的设备");
            list.add("可用设备");
            List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();
            Set<BluetoothDevice> devices = getBluetooth().getBondedDevices();
            // If no bonded set is returned, the bonded label gets no map entry, which the adapter
            // shows as an empty group.
            if (devices != null) {
                for (BluetoothDevice element : devices) {
                    deviceList.add(element);
                }
                map.put("已匹配的设备", deviceList);
            }
            // The discovery group starts empty and is replaced by a real list when the first
            // unbonded device is found.
            map.put("可用设备", null);
        } catch (Exception e) {
        }
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 当发现一个bluetoothdevice时
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bonded devices are already in the first group, so only unbonded ones are added
                // here.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    List<BluetoothDevice> deviceList = map.get(list.get(1).toString());
                    if (deviceList == null) {
                        deviceList = new ArrayList<BluetoothDevice>();
                    }
                    // Discovery can report the same device more than once; the second broadcast
                    // for an address is ignored here.
                    if (mapBluetooth.get(device.getAddress()) == null) {
                        deviceList.add(device);
                        mapBluetooth.put(device.getAddress(), device.getAddress());
                        // Storing the list again is needed when it was just created, because the
                        // map still holds null for this label.
                        map.put(list.get(1).toString(), deviceList);
                        bluetoothDeviceListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                RelativeLayout progressBar = (RelativeLayout) findViewById(R.id.rl_progressBar);
                // The progress overlay stays visible until discovery finishes.
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    private void selectBluetoothDevice(int groupPosition, int childPosition) {
        // For example, group 1 and child 0 picks the first device found by discovery; its address
        // goes back under the "bluetoothaddress" extra.
        List<BluetoothDevice> deviceList = map.get(list.get(groupPosition).toString());
        Intent intent = new Intent();
        intent.putExtra("bluetoothaddress", deviceList.get(childPosition).getAddress());
        setResult(RESULT_OK, intent);
        finish();
    }
}
