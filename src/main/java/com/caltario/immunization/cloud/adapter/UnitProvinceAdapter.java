/*
 * Feeds a two-level expandable list of zones. Each group header comes from groupList, and that
 * group's children come from the inner list at the same index in group. Group and child rows are
 * recycled through their own ViewHolder tags and show only a zone name.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.UnitZone;

import java.util.List;

public class UnitProvinceAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<List<UnitZone>> group;
    private List groupList;
    private List child;
    private int resGroupLayout;
    private int resChildLayout;

    public UnitProvinceAdapter(Context context, List<List<UnitZone>> group, List groupList, List child,int resGroupLayout,int resChildLayout){
        this.context = context;
        this.group = group;
        this.child = child;
        this.groupList = groupList;
        this.resGroupLayout = resGroupLayout;
        this.resChildLayout = resChildLayout;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from group, while getGroupView reads the header from groupList at
        // the same position. groupList therefore needs at least as many entries as group.
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the group's child list, not the header zone shown for it.
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group has id 0. This
        // matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        if (convertView == null){
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(resGroupLayout,null);
            groupViewHolder.groupName =(TextView)convertView.findViewById(R.id.fragment_unit_province_group);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }
        UnitZone zone = (UnitZone) groupList.get(groupPosition);
        groupViewHolder.groupName.setText(zone.getZoneName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null){
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(resChildLayout,null);
            childViewHolder.childName =(TextView)convertView.findViewById(R.id.fragment_unit_province_child);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        UnitZone zone = group.get(groupPosition).get(childPosition);
        childViewHolder.childName.setText(zone.getZoneName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver click events for every child row.
        return true;
    }

    class GroupViewHolder{
        TextView groupName;
    }

    class ChildViewHolder{
        TextView childName;
    }
}
