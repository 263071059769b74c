/*
 * Lists vaccination units by name, one TextView per row, from a caller-supplied list of
 * VaccinesUnit kept by reference. Rows are recycled by storing a ViewHolder in the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.VaccinesUnit;

import java.util.List;

/**
 * 用于显示疫苗单位区域
 */
public class CodeUnitZoneAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public CodeUnitZoneAdapter(Context context, List list, int resLayout) {
        this.context = context;
        this.list = list;
        this.resLayout = resLayout;
    }

    @Override
    public int getCount() {
        // The live size is read each time, so the caller's edits to the list appear once the
        // adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout, null);
            viewHolder.zoneName = (TextView) convertView.findViewById(R.id.code_unit_zone_item_zoneName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        VaccinesUnit model = (VaccinesUnit) list.get(position);
        // Every element must be a VaccinesUnit, since the raw list is cast on each bind.
        viewHolder.zoneName.setText(model.getUnitName());

        return convertView;
    }

    class ViewHolder {
        TextView zoneName;
    }
}
