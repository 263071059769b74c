/*
 * Backs an expandable list of vaccines grouped by the age at which they are given. Each group is a
 * list of BactInfoModel, and its header is derived from the month value of the first item, so
 * items in one group are expected to share that month. Child rows show the short name, the disease
 * prevented, the dose number out of the total, and a tag and icon for the recommend flag. Group
 * and child views are recycled through separate holders stored in each view's tag.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.BactInfoModel;

import java.util.List;

/**
 * 疫苗信息列表Adapter
 */
public class BactInfoAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<List<BactInfoModel>> group;
    private List child;
    private int resGroupLayout;
    private int resChildLayout;

    public BactInfoAdapter(Context context, List<List<BactInfoModel>> group, List child, int resGroupLayout, int resChildLayout) {
        this.context = context;
        this.group = group;
        this.child = child;
        this.resGroupLayout = resGroupLayout;
        this.resChildLayout = resChildLayout;
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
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
        // Child ids are unique only within a group: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(resGroupLayout, null);
            ///初始化holder
            holder.groupName = (TextView) convertView.findViewById(R.id.activity_bact_info_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        //赋值
        List<BactInfoModel> list = group.get(groupPosition);
        // A null or empty group leaves the header text untouched, so a recycled header keeps its
        // previous label.
        if (list != null && list.size() != 0) {
            int month = list.get(0).getMonth();
            // Example labels: 0 gives "24小时内", 18 gives "18月龄", 40 gives 40/12 = 3 plus 1 = "4周岁",
            // and 48 gives "4周岁" exactly; anything under 36 stays in months.
            if (month == 0) {
                holder.groupName.setText("24小时内");
            } else if (month < 36) {
                holder.groupName.setText(month + "月龄");
            } else if (month % 12 != 0) {
                holder.groupName.setText(((month / 12) + 1) + "周岁");
            } else {
                holder.groupName.setText((month / 12) + "周岁");
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(resChildLayout, null);
            ///初始化holder
            holder.header = (ImageView) convertView.findViewById(R.id.activity_bact_info_child_header);
            holder.shortName = (TextView) convertView.findViewById(R.id.activity_bact_info_child_name_short);
            holder.name = (TextView) convertView.findViewById(R.id.activity_bact_info_child_name);
            holder.inoc = (TextView) convertView.findViewById(R.id.activity_bact_info_child_inoc);
            holder.recommend = (TextView) convertView.findViewById(R.id.activity_bact_info_child_recommend);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        //赋值
        BactInfoModel bactInfoModel = group.get(groupPosition).get(childPosition);
        // "1" shows the tag as "自费" with the recommended icon, "0" hides the tag and uses the
        // other icon; any other value changes neither, so a recycled row keeps its previous tag
        // and icon.
        if ("1".equals(bactInfoModel.getRecommend())) {
            holder.recommend.setVisibility(View.VISIBLE);
            holder.recommend.setText("自费");
            holder.recommend.setBackgroundResource(R.drawable.deep_blue_button_corner_bg);
            holder.header.setBackgroundResource(R.drawable.bact_info_item_recommend_img);
        } else if ("0".equals(bactInfoModel.getRecommend())){
            holder.recommend.setVisibility(View.GONE);
            holder.header.setBackgroundResource(R.drawable.bact_info_item_unrecommend_img);
        }
        holder.shortName.setText(bactInfoModel.getBactShort());
        holder.name.setText(bactInfoModel.getPreventSick());
        // Example: dose 2 of a 3-dose course reads "第2剂/共3剂".
        holder.inoc.setText("第" + bactInfoModel.getInocTime() + "剂/共" + bactInfoModel.getTotalTime() + "剂");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child clicks are delivered.
        return true;
    }


    class GroupViewHolder {
        TextView groupName;
    }


    class ChildViewHolder {
        ImageView header;
        TextView shortName;
        TextView name;
        TextView inoc;
        TextView recommend;
    }
}
