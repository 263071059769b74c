/*
 * Shows a vaccine schedule as rows grouped by vaccine code. setList copies the models in order,
 * blanks the code of each row that repeats the one before it, and records where each group starts;
 * getDetail stores a status text on every model. getView looks up each row's short vaccine name in
 * the local database, draws a separator line only at group starts, and styles the status and
 * dose-time fields.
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
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.model.EnterSchoolMessageItemModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class EnterSchoolAdapter extends BaseAdapter{
	private Context context;
	private List list=new ArrayList();
	private int resLayout;
	private String bactCodeFlag="";
	/**
	 * Indices of rows that start a group. setList rebuilds this list and getView reads it to
	 * decide whether the separator line is shown.
	 */
	private List<Integer> positions=new ArrayList<Integer>();
	private String birthday;
	
	public EnterSchoolAdapter(Context context,List list,int resLayout,String birthday){
		this.context=context;
		this.resLayout=resLayout;
		this.birthday=birthday;
		setList(list);
	}

	//处理集合数据
	public void setList(List list){
		// A null or empty list returns at once and keeps the current rows. The models passed in
		// are changed in place, and only adjacent repeats merge: codes A, A, B, A become A, "", B,
		// A with positions [0, 2, 3].
		if(list!=null&&list.size()!=0){
			this.list.clear();
			positions.clear();
			bactCodeFlag=((EnterSchoolMessageItemModel)list.get(0)).getBactCode();
			EnterSchoolMessageItemModel model=null;
			for(int i=0;i<list.size();i++){
				model=(EnterSchoolMessageItemModel) list.get(i);
				if(i==0){
					model.setBactCode(model.getBactCode());
					model.setCheckDetail(getDetail(model.getInocDate(),model.getShouldDate()));
					this.list.add(model);
				}else{
					if(bactCodeFlag.equals(model.getBactCode())){
						model.setBactCode("");
						model.setCheckDetail(getDetail(model.getInocDate(),model.getShouldDate()));
						this.list.add(model);
					}else{
						bactCodeFlag=model.getBactCode();
						model.setBactCode(model.getBactCode());
						model.setCheckDetail(getDetail(model.getInocDate(),model.getShouldDate()));
						this.list.add(model);
					}
				}
			}
			for(int i=0;i<this.list.size();i++){
				if(!"".equals(((EnterSchoolMessageItemModel)this.list.get(i)).getBactCode())){
					positions.add(i);
				}
			}
		}
	}
	
	public String getDetail(String inocDate,String shouldDate){
		String detail="";
		if(shouldDate!=null){
			// Joda parses ISO text, so the space in a "yyyy-MM-dd HH:mm:ss" value is replaced with
			// "T" and the value is read in the default time zone. A future due time gives an empty
			// status. A past one gives "已完成" if inocDate is non-empty, otherwise "已到月龄". A time
			// exactly equal to now passes neither test and stays empty.
			DateTime shouldTime=new DateTime(shouldDate.replace(" ", "T"));
			if(shouldTime.isAfterNow()){
				detail="";
			}else if(shouldTime.isBeforeNow()){
				if(inocDate!=null&&!"".equals(inocDate)){
					detail="已完成";
				}else{
					detail="已到月龄";
				}
			}
		}
		return detail;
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
			convertView=LayoutInflater.from(context).inflate(resLayout, null);
			viewHolder.bactName=(TextView)convertView.findViewById(R.id.enter_school_item_bact_name);
			viewHolder.inocTime=(TextView)convertView.findViewById(R.id.enter_school_item_inoc_time);
			viewHolder.check=(TextView)convertView.findViewById(R.id.enter_school_check);
			viewHolder.line=(ImageView) convertView.findViewById(R.id.enter_school_item_line);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		EnterSchoolMessageItemModel model=(EnterSchoolMessageItemModel) list.get(position);
		IDBOperator dbManager= DBManagerFactory.getDBManagerDefaultImpl();
		String bactCode=model.getBactCode();
		// escape quotes so the code cannot break out of the SQL literal
		String safeBactCode=bactCode==null?null:bactCode.replace("'", "''");
		// Rows that setList blanked query with an empty code, so they show a name only if some
		// record has an empty bactCode.
		List bactList=dbManager.queryListAll(BactInfo.class, "bactCode='"+safeBactCode+"'");
		if(bactList!=null&&bactList.size()!=0){
			BactInfo bactInfo=(BactInfo) bactList.get(0);
			viewHolder.bactName.setText(bactInfo.getBactShort());
		}else{
			viewHolder.bactName.setText("");
		}
		
		if(positions.contains(position)){
			viewHolder.line.setVisibility(View.VISIBLE);
		}else{
			viewHolder.line.setVisibility(View.GONE);
		}
		viewHolder.inocTime.setText(model.getInocTime());
		// Only the "已到月龄" status from getDetail is drawn in orange. Both branches set a colour, so
		// recycled rows are reset.
		if("已到月龄".equals(model.getCheckDetail())){
			viewHolder.check.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			viewHolder.check.setTextColor(context.getResources().getColor(R.color.text_normal));
		}
		viewHolder.check.setText(model.getCheckDetail());
		// The two special dose-time values get their own backgrounds; every other value, including
		// null, gets the default one.
		if(("强化").equals(model.getInocTime())){
			viewHolder.inocTime.setBackgroundResource(R.drawable.qianghua);
		}else if(("应急").equals(model.getInocTime())){
			viewHolder.inocTime.setBackgroundResource(R.drawable.yingji);
		}else{
			viewHolder.inocTime.setBackgroundResource(R.drawable.inoc_time_bg);
		}
		return convertView;
	}

	class ViewHolder{
		private TextView bactName;
		private TextView inocTime;
		private ImageView line;
		private TextView check;
	}
}
