/*
 * Lists industry news entries as rows with an image, a title and a publish time, inflating
 * activity_mother_classroom_industry_info_item for each new row. Entries with an empty image
 * string get the bundled default picture. Other entries are loaded from their image value through
 * the shared image loader, with the default picture as a fallback.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.model.MotherIndustryInfoMessageModel;

import java.util.List;

public class MotherIndustryAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must contain only MotherIndustryInfoMessageModel objects, because getView casts each
     * element.
     */
    private List list;
    private int resLayout;

    public MotherIndustryAdapter(Context context, List list, int resLayout) {
        this.context = context;
        this.list = list;
        this.resLayout = resLayout;
    }
    @Override
    public int getCount() {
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
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mother_classroom_industry_info_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.activity_mother_industry_item_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.activity_mother_industry_item_title);
            viewHolder.date = (TextView) convertView.findViewById(R.id.activity_mother_industry_item_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MotherIndustryInfoMessageModel model = (MotherIndustryInfoMessageModel) list.get(position);
        // A null image value does not match here, so it goes to the loader as is.
        if ("".equals(model.getImg())) {
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut, viewHolder.img);
        } else {
            // If load throws before returning, the default drawable is loaded instead, so in that
            // case the row does not keep a recycled image.
            try {
                ImageLoaderFactory.getImageLoaderimpl().load(model.getImg(), R.drawable.mother_type_defalut, viewHolder.img);
            } catch (Exception e) {
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut, viewHolder.img);
            }
        }
        viewHolder.title.setText(model.getTitle());
        // Cuts the publish time at its first dot, so "08:15:00.000" shows as "08:15:00"; a time
        // with no dot is shown whole.
        viewHolder.date.setText(model.getPubTime().split("\\.")[0]);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView title;
        TextView date;
    }
}
