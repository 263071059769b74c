/*
 * Binds OnlineAppointmentInvalidModel records to rows showing date, status and unit, and colours
 * the status field's background by its text. All row building runs inside one try block. Any
 * exception is printed to standard output and the view is returned as it stands, which is null if
 * inflation itself failed.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.OnlineAppointmentInvalidModel;

import java.util.List;

public class InvalidAdapter extends BaseAdapter {
    private Context context;
    private List<OnlineAppointmentInvalidModel> list;
    private int resLayout;

    public InvalidAdapter(Context context,List<OnlineAppointmentInvalidModel> list,int resLayout){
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
        try {
            // A row is inflated only when none is recycled; the ViewHolder kept in the tag avoids
            // repeating the findViewById lookups.
            if(convertView==null){
                viewHolder=new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(resLayout,null);
                viewHolder.date= (TextView) convertView.findViewById(R.id.online_appointment_invalid_date);
                viewHolder.status= (TextView) convertView.findViewById(R.id.online_appointment_invalid_status);
                viewHolder.unit= (TextView) convertView.findViewById(R.id.online_appointment_invalid_unit);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            OnlineAppointmentInvalidModel model=list.get(position);
            // A null status and "爽约" both use orange, "已接种" uses the theme colour and "预约失败" uses
            // light red. Any other text keeps the background of the recycled row.
            if(model.getStatus()==null){
                viewHolder.status.setBackgroundResource(R.color.orange);
            }else if("已接种".equals(model.getStatus())){
                viewHolder.status.setBackgroundResource(R.color.appTheme);
            }else if("爽约".equals(model.getStatus())){
                viewHolder.status.setBackgroundResource(R.color.orange);
            }else if("预约失败".equals(model.getStatus())){
                viewHolder.status.setBackgroundResource(R.color.light_red);
            }
            // A null status is passed straight to setText, which leaves the field blank while it
            // is still coloured orange.
            viewHolder.status.setText(model.getStatus());
            viewHolder.unit.setText(model.getUnit());
            viewHolder.date.setText(model.getDate());

        }catch (Exception e){
            System.out.println(e.getMessage());
        }
        return convertView;
    }
    class ViewHolder{
        public TextView unit;
        public TextView date;
        public TextView status;
    }
}
