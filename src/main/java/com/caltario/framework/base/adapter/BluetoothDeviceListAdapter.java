/*
 * Feeds an ExpandableListView from a list of group labels and a map from each label to its
 * Bluetooth devices, showing labels as headers and device names as rows. Both collections are read
 * on every call, so whoever owns them changes the display by mutating them and calling
 * notifyDataSetChanged. Rows are located purely by group and child position: getGroup and getChild
 * return null and every id is 0. Inflated row views are reused through holder objects kept in
 * their tags.
 */
package com.caltario.framework.base.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltario.frameworklibrary.R;

import java.util.List;
import java.util.Map;

public class BluetoothDeviceListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> list;
    /**
     * Held as given, so entries added by the owner after construction are picked up on the next
     * refresh.
     */
    private Map<String, List<BluetoothDevice>> map;

    public BluetoothDeviceListAdapter(Context context, List<String> list, Map<String, List<BluetoothDevice>> map) {
        super();
        this.list = list;
        this.context = context;
        this.map = map;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing or null entry yields zero children, which is how a group with no devices yet
        // appears empty.
        List<BluetoothDevice> deviceList = map.get(list.get(groupPosition).toString());
        if (deviceList == null) {
            return 0;
        } else {
            return deviceList.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Ids are all 0, so they cannot be stable; the list tracks rows by position instead.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        ViewGroupHolder holder = null;
        try {
            // A recycled view already carries its holder in its tag, which skips inflating and
            // looking up the TextView again.
            if (view == null) {
                holder = new ViewGroupHolder();
                view = LayoutInflater.from(context).inflate(R.layout.activity_bluetoothdevicelist_group, null);
                holder.text_group_name = (TextView) view.findViewById(R.id.text_group_name);
                view.setTag(holder);
                // A clickable header consumes its own taps, so they do not reach the list's
                // expand/collapse handling and groups stay as the activity expanded them.
                view.setClickable(true);
            } else {
                holder = (ViewGroupHolder) view.getTag();
            }
            holder.text_group_name.setText(list.get(groupPosition).toString());
        } catch (Exception e) {
            // On failure the error is logged and the view is still returned, possibly without its
            // text updated.
            Log.d("TAG", String.valueOf(e.getMessage()));
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ViewChildHolder holder = null;
        try {
            if (view == null) {
                holder = new ViewChildHolder();
                view = LayoutInflater.from(context).inflate(R.layout.activity_bluetoothdevicelist_child, null);
                holder.text_child_name = (TextView) view.findViewById(R.id.text_child_name);
                view.setTag(holder);
            } else {
                holder = (ViewChildHolder) view.getTag();
            }
            // The row shows the device's name looked up by position, so child positions must match
            // the order of the group's device list.
            List<BluetoothDevice> deviceList = map.get(list.get(groupPosition).toString());
            if (list != null && list.size() > 0) {
                holder.text_child_name.setText(deviceList.get(childPosition).getName());
            }
        } catch (Exception e) {
            Log.d("TAG", String.valueOf(e.getMessage()));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true is what lets child taps reach the list's OnChildClickListener.
        return true;
    }

    public final class ViewGroupHolder {
        public TextView text_group_name;
    }

    public final class ViewChildHolder {
        public TextView text_child_name;
    }
}
