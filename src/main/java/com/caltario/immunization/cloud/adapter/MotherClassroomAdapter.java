/*
 * Lists classroom articles with a title, a category image and a category label. Each model's
 * numeric infoType picks one of four bundled images, label texts and label colours, with the image
 * loaded through the shared image loader. The title is always set from the model.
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
import com.caltario.immunization.cloud.model.MotherTypeMessageModel;

import java.util.List;

public class MotherClassroomAdapter extends BaseAdapter{
	/**
	 * Must hold only MotherTypeMessageModel objects, since getView casts each element. The
	 * caller's list is shared, not copied.
	 */
	private List list;
	private Context context;
	private int resLayout;
	
	class ViewHolder {
		TextView title;
		ImageView img;
		TextView type;
	}
	
	public MotherClassroomAdapter(Context context,List list,int resLayout){
		this.context=context;
		this.list=list;
		this.resLayout=resLayout;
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
		// New rows are inflated from the layout given to the constructor; recycled rows reuse the
		// ViewHolder from their tag.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(resLayout, null);
			viewHolder.img=(ImageView) convertView.findViewById(R.id.fragment_mother_item_img);
			viewHolder.title=(TextView) convertView.findViewById(R.id.fragment_mother_item_title);
			viewHolder.type=(TextView) convertView.findViewById(R.id.fragment_mother_item_type);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
        MotherTypeMessageModel model=(MotherTypeMessageModel) list.get(position);
        viewHolder.title.setText(model.getTitle());
        // infoType is parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException. Values other than 1 to 4 match no case and leave the recycled
        // row's image and label unchanged. Each case sets the text colour as well as the text,
        // because a recycled row may carry another category's colour.
        switch (Integer.valueOf(model.getInfoType())) {
		case 1:
			ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_one_img, viewHolder.img);
			viewHolder.type.setText("预防接种");
			viewHolder.type.setTextColor(context.getResources().getColor(R.color.black));
			break;
		case 2:
			ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_two_img, viewHolder.img);
			viewHolder.type.setText("办事指南");
			viewHolder.type.setTextColor(context.getResources().getColor(R.color.green_dark));
			break;
		case 3:
			ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_three_img, viewHolder.img);
			viewHolder.type.setText("育儿知识");
			viewHolder.type.setTextColor(context.getResources().getColor(R.color.orange));
			break;
		case 4:
			ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.mother_type_four_img, viewHolder.img);
			viewHolder.type.setText("行业资讯");
			viewHolder.type.setTextColor(context.getResources().getColor(R.color.blue));
			break;
		}
		return convertView;
	}

}
