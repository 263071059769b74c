/*
 * Lists diseases by name, with a "推荐" tag on rows whose recommend flag is "1". The caller's list
 * is held by reference and its elements are cast to DiseaseInfoModel on each bind. Row views are
 * recycled through a ViewHolder stored in the tag, so view lookups happen once per inflated row.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.DiseaseInfoModel;

import java.util.List;

public class DiseaseAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public DiseaseAdapter(Context context,List list,int resLayout){
        this.context = context;
        this.list = list;
        this.resLayout = resLayout;
    }


    @Override
    public int getCount() {
        // The list must not be null; its current size is read on every call.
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
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the row root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(resLayout,null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.disease_info_name);
            viewHolder.recommend = (TextView) convertView.findViewById(R.id.activity_disease_info_recommend);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        DiseaseInfoModel diseaseInfoModel = (DiseaseInfoModel) list.get(position);
        // The name is set on every bind, so recycled rows never show a previous disease's name.
        viewHolder.name.setText(diseaseInfoModel.getDiseaseName());
        // "1" shows the "推荐" tag and "0" hides it. Other values leave a reused view's tag as it
        // was.
        if ("1".equals(diseaseInfoModel.getRecommend())) {
            viewHolder.recommend.setVisibility(View.VISIBLE);
            viewHolder.recommend.setText("推荐");
            viewHolder.recommend.setBackgroundResource(R.drawable.deep_blue_button_corner_bg);
        } else if ("0".equals(diseaseInfoModel.getRecommend())) {
            viewHolder.recommend.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder{
        TextView name;
        TextView recommend;
    }
}
