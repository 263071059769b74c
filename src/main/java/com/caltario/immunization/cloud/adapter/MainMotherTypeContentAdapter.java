/*
 * Shows article entries as rows with an image, a title and a publish time, always inflating
 * item_main_mother_classroom_type. Images come through the shared image loader. A bundled default
 * picture is used when the entry's image is empty or when loading throws.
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

public class MainMotherTypeContentAdapter extends BaseAdapter{
	private int resLayout;
	private Context context;
	private List list;

	class ViewHolder {
		ImageView img;
		TextView title;
		TextView date;
	}
	
	public MainMotherTypeContentAdapter(Context context,List list){
		this.context=context;
		this.list=list;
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
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_main_mother_classroom_type, null);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.activity_mother_type_item_img);
			viewHolder.title=(TextView) convertView.findViewById(R.id.activity_mother_type_item_title);
			viewHolder.date=(TextView) convertView.findViewById(R.id.activity_mother_type_item_date);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
        MotherTypeContentMessageModel model=(MotherTypeContentMessageModel) list.get(position);
        // Only an empty string counts as no image; a null value falls through to the URL load.
        if("".equals(model.getImg())){
        	ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut, viewHolder.img);
        }else{
        	// The default drawable is also passed to this load call. The catch covers only
        	// exceptions thrown before load returns.
        	try {
				ImageLoaderFactory.getImageLoaderimpl().load(model.getImg(),R.drawable.mother_type_defalut, viewHolder.img);
			} catch (Exception e) {
				ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_defalut, viewHolder.img);
			}
        }
        viewHolder.title.setText(model.getTitle());
        // Keeps the text before the first dot, so "12:30:45.0" becomes "12:30:45"; text without a
        // dot is kept whole.
        viewHolder.date.setText(model.getPubTime().split("\\.")[0]);
		return convertView;
	}

}
