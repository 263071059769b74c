/*
 * Runs the Bluetooth device picker end to end under Robolectric. A caller screen starts discovery.
 * The picker lists the bonded device and a device announced by an ACTION_FOUND broadcast. Tapping
 * the found device returns its address to the caller's onActivityResult. Shadows set up the
 * adapter, devices, permissions and network type, and waitFor runs the main looper until the
 * broadcasts have shown their effect.
 */
package com.caltario.framework.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.caltario.framework.base.BaseActivity;
import com.caltario.frameworklibrary.R;
import com.caltario.immunization.cloud.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceListActivityTest extends AppTestSupport {

    /** A caller as the README shows it: starts the picker and reads the chosen address. */
    public static class CallerActivity extends BaseActivity {
        /**
         * Set only for request code 1 with RESULT_OK. Otherwise it stays null, and the final
         * assertion fails.
         */
        String address;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == 1 && resultCode == RESULT_OK) {
                address = data.getStringExtra("bluetoothaddress");
            }
        }
    }

    @Test
    public void callerPicksAFoundDeviceBesideThePairedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice paired = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("体温计");
        shadowOf(paired).setBondState(BluetoothDevice.BOND_BONDED);
        // Only the paired device is bonded; the second device reaches the picker only through the
        // ACTION_FOUND broadcast below.
        shadowOf(adapter).setBondedDevices(Collections.singleton(paired));
        BluetoothDevice found = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("血压计");

        CallerActivity caller = start(CallerActivity.class);
        assertEquals(Build.MODEL, caller.getDevice().getDeviceType());
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, (int) caller.getDevice().getNetworkType());
        assertTrue(caller.getBluetooth().startDiscovery());
        // The caller must use request code 1, because that is the only code CallerActivity
        // accepts.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Robolectric records the started intent without launching it, so the picker is built here
        // from that intent.
        BluetoothDeviceListActivity picker = start(BluetoothDeviceListActivity.class, request.intent);

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        // The flat rows are expected as: 0 paired header, 1 bonded device, 2 available header, 3
        // found device. Polling on row 3 waits out the broadcast's delivery.
        waitFor("the found device", () -> rowText(picker, 3).equals("血压计"));
        assertEquals("已匹配的设备", rowText(picker, 0));
        assertEquals("体温计", rowText(picker, 1));
        assertEquals("可用设备", rowText(picker, 2));

        View progress = picker.findViewById(R.id.rl_progressBar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The progress bar must stay visible until ACTION_DISCOVERY_FINISHED arrives.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        waitFor("the progress bar to go", () -> progress.getVisibility() == View.GONE);

        ExpandableListView list = picker.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, list.getItemIdAtPosition(3));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is handed to the caller by hand to finish the round trip.
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("66:77:88:99:AA:BB", caller.address);
    }

    private static String rowText(BluetoothDeviceListActivity picker, int position) {
        ExpandableListView list = picker.findViewById(R.id.listView);
        // Returning "" for a row that is not there yet lets waitFor keep polling instead of
        // failing. Each row is assumed to be a TextView.
        if (position >= list.getAdapter().getCount()) {
            return "";
        }
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row).getText().toString();
    }
}
