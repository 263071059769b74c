/*
 * Binds a list of BactInfoModel entries to list rows, inflating the layout passed in and caching
 * each row's child views in a ChildViewHolder stored as the view tag. Each model's recommend flag
 * decides whether the badge is shown and which header background is used. The short name and the
 * prevented illness fill the two text fields.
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
import com.caltario.immunization.cloud.model.BactInfoModel;

import java.util.List;

public class DiseaseBactAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Must hold only BactInfoModel objects, because getView casts each element. The caller's list
	 * is kept by reference, not copied.
	 */
	private List list;
	private int resLayout;
	
	public DiseaseBactAdapter(Context context,List list,int resLayout){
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
		ChildViewHolder viewHolder;
		// A row is inflated only when the list view offers no recycled one. Recycled rows reuse
		// the holder from their tag, so each field below has to be set again on every call.
		if(convertView==null){
			viewHolder=new ChildViewHolder();
			convertView= LayoutInflater.from(context).inflate(resLayout,null); 
			viewHolder.header=(ImageView) convertView.findViewById(R.id.activity_bact_info_child_header);
			viewHolder.shortName=(TextView) convertView.findViewById(R.id.activity_bact_info_child_name_short);
			viewHolder.name=(TextView) convertView.findViewById(R.id.activity_bact_info_child_name);
			viewHolder.inoc=(TextView)convertView.findViewById(R.id.activity_bact_info_child_inoc);
			viewHolder.recommend=(TextView)convertView.findViewById(R.id.activity_bact_info_child_recommend);
			viewHolder.right=(ImageView)convertView.findViewById(R.id.arrow_right);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ChildViewHolder) convertView.getTag();
		}
		BactInfoModel model= (BactInfoModel) list.get(position);
		if("1".equals(model.getRecommend())){
			viewHolder.recommend.setVisibility(View.VISIBLE);
			viewHolder.recommend.setText("自费");
			viewHolder.recommend.setBackgroundResource(R.drawable.deep_blue_button_corner_bg);
			viewHolder.header.setBackgroundResource(R.drawable.bact_info_item_recommend_img);
		}else if("0".equals(model.getRecommend())){
			viewHolder.recommend.setVisibility(View.GONE);
			viewHolder.header.setBackgroundResource(R.drawable.bact_info_item_unrecommend_img);
		}
		viewHolder.shortName.setText(model.getBactShort());
		viewHolder.name.setText(model.getPreventSick());
		// These two views are set on every call, so recycled rows are reset.
		viewHolder.inoc.setVisibility(View.GONE);
		viewHolder.right.setVisibility(View.VISIBLE);
		return convertView;
	}
	
	class ChildViewHolder{
		ImageView header;
		TextView shortName;
		TextView name;
		TextView inoc;
		TextView recommend;
		ImageView right;
	}

}
