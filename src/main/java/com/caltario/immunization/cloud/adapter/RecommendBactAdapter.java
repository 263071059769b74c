/*
 * Binds RecommendBactMessageItemModel items to rows that show an image, a name and a second line
 * holding the corporate name. getView recycles rows through a ViewHolder tag and sets both texts.
 * It loads the image with a local placeholder and falls back to the placeholder alone if the load
 * throws. The list is used as passed, so it must be non-null and hold only that model type.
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
import com.caltario.immunization.cloud.model.RecommendBactMessageItemModel;

import java.util.List;

public class RecommendBactAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public RecommendBactAdapter(Context context, List list,int resLayout){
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
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout,null);
            viewHolder.header = (ImageView)convertView.findViewById(R.id.recommend_bact_item_header);
            viewHolder.name = (TextView)convertView.findViewById(R.id.recommend_bact_item_name);
            // The view held as shortName receives the corporate name, not an abbreviation.
            viewHolder.shortName = (TextView)convertView.findViewById(R.id.recommend_bact_item_short);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        RecommendBactMessageItemModel model = (RecommendBactMessageItemModel) list.get(position);
        viewHolder.name.setText(model.getSpName());
        viewHolder.shortName.setText(model.getCorpName());
        // Loading with a placeholder, and resetting to it in the catch, keeps a recycled row from
        // showing the previous item's image when this item's load fails.
        try{
            ImageLoaderFactory.getImageLoaderimpl().load(model.getImg(),R.drawable.recommend_bact_item_img,viewHolder.header);
        }catch (Exception ex){
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.recommend_bact_item_img,viewHolder.header);
        }

        return convertView;
    }

    class ViewHolder{
        ImageView header;
        TextView name;
        TextView shortName;
    }
}
