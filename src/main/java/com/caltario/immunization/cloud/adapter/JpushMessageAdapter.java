/*
 * Renders stored push-notification records as message rows with an icon, a text built from the
 * record and a time. The record's type, parsed as an integer, picks one of five icon and message
 * templates. The status field then picks grey or normal colours for the text and the time.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.JpushSaveModel;

import java.util.List;

public class JpushMessageAdapter extends BaseAdapter{
	private Context context;
	private List list;
	private int resLayout;
	
	public JpushMessageAdapter(Context context,List list,int resLayout){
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
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(resLayout,null);
			viewHolder.header=(ImageView) convertView.findViewById(R.id.message_item_header);
			viewHolder.content=(TextView) convertView.findViewById(R.id.message_item_content);
			viewHolder.time=(TextView)convertView.findViewById(R.id.message_item_time);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		JpushSaveModel model=(JpushSaveModel) list.get(position);
		// Integer.valueOf throws NumberFormatException on a non-numeric type. A type outside 1 to
		// 5 sets neither icon nor text, so the row keeps what its recycled view showed.
		switch (Integer.valueOf(model.getType())) {
		case 1:
			viewHolder.header.setImageResource(R.drawable.message_appointment_notice);
			// Html.fromHtml parses the assembled string, so any markup in the name or time is
			// rendered rather than shown literally.
			viewHolder.content.setText(Html.fromHtml("您的宝宝"+model.getName()+"需要于"+model.getTime()+"接种疫苗，请至\"接种通知\"查看详情。"));
			break;
		case 2:
			viewHolder.header.setImageResource(R.drawable.message_vaccines_notice);
			viewHolder.content.setText(Html.fromHtml("您的宝宝"+model.getName()+"于"+model.getTime()+"完成疫苗接种，请至\"接种告知\"查看详情。"));
			break;
		case 3:
			viewHolder.header.setImageResource(R.drawable.message_appointment_remind);
			viewHolder.content.setText(Html.fromHtml("您的宝宝"+model.getName()+model.getTime()+"需要接种疫苗，请做好准备"));
			break;
		case 4:
			viewHolder.header.setImageResource(R.drawable.message_register_remind);
			viewHolder.content.setText(Html.fromHtml("您的宝宝"+model.getName()+"已在线预约了"+model.getTime()+"接种疫苗，请按照预约时间准时到达接种单位刷条码取号接种（手工取号无效）。（若您已取消预约，请忽略本次提醒）"));
			break;
		case 5:
			viewHolder.header.setImageResource(R.drawable.message_message_center);
			// This template uses neither the name nor the time of the record.
			viewHolder.content.setText(Html.fromHtml("您收到一条最新消息，请至“消息中心”查阅详情。"));
			break;
		}
		
		// Status "1" greys both the content and the time. Every other value, including null,
		// restores black content and the normal time colour, which recycled rows need.
		if("1".equals(model.getStatus())){
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.light_gray_text));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.light_gray_text));
		}else{
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.time.setTextColor(context.getResources().getColor(R.color.text_normal));
		}
		// The time field shows getNowTime, not the getTime value used inside the message text.
		viewHolder.time.setText(model.getNowTime());
		return convertView;
	}
	
	class ViewHolder{
		ImageView  header;
		TextView content;
		TextView time;
	}

}
