/*
 * Binds a list of MotherTypeContentMessageModel items to list rows that show an image, a title and
 * a publish time. getView inflates a row only when no recycled view is offered, caches the row's
 * child views in a ViewHolder kept in its tag, and then fills them from the item at that position.
 * getCount and getItem read the same list, so it must be non-null and hold only that model type.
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
import com.caltario.immunization.cloud.model.MotherTypeContentMessageModel;

import java.util.List;

public class MotherTypeContentAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public MotherTypeContentAdapter(Context context, List list, int resLayout){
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
        ViewHolder viewHolder = null;

        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // run once per inflated row rather than on every bind.
        if (convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_mother_classroom_type_item,null);
            viewHolder.img = (ImageView)convertView.findViewById(R.id.activity_mother_type_item_img);
            viewHolder.title = (TextView)convertView.findViewById(R.id.activity_mother_type_item_title);
            viewHolder.date = (TextView)convertView.findViewById(R.id.activity_mother_type_item_date);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final MotherTypeContentMessageModel model = (MotherTypeContentMessageModel)list.get(position);

        // An empty image string goes straight to the default drawable. Any other value is loaded
        // with that drawable as placeholder, and a thrown exception falls back to the plain
        // default load, so a recycled ImageView doesn't keep the previous row's picture.
        if("".equals(model.getImg())){
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut,viewHolder.img);
        }else{
            try{
                ImageLoaderFactory.getImageLoaderimpl().load(model.getImg(),R.drawable.mother_type_defalut,viewHolder.img);
            }catch(Exception ex){
                ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut,viewHolder.img);
            }

        }

        viewHolder.title.setText(model.getTitle());
        // Drops everything from the first dot, so a time shaped "yyyy-MM-dd HH:mm:ss.S" shows as
        // "yyyy-MM-dd HH:mm:ss". A value with no dot is shown whole.
        viewHolder.date.setText(model.getPubTime().split("\\.")[0]);

        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView title;
        TextView date;
    }
}
