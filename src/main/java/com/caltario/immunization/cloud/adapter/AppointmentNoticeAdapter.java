/*
 * Lists the vaccines in an appointment notice, each row showing the vaccine's short name from the
 * local database and its price. The list is held by reference, so getCount reflects the caller's
 * current list once the adapter is notified. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.dao.IDBOperator;
import com.caltario.immunization.cloud.factory.DBManagerFactory;
import com.caltario.immunization.cloud.model.AppointmentNoticeMessageDataItemModel;
import com.caltario.immunization.cloud.model.BactInfo;

import java.util.List;

/**
 * 疫苗预约通知界面 listview 适配器
 */
public class AppointmentNoticeAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;
    private boolean ifInvalid;

    public AppointmentNoticeAdapter(List list, Context context, int resLayout) {
        this.list = list;
        this.context = context;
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
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout, null);
            viewHolder.bactName = (TextView) convertView.findViewById(R.id.appointment_notice_item_bactname);
            viewHolder.price = (TextView) convertView.findViewById(R.id.appointment_notice_item_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        AppointmentNoticeMessageDataItemModel appointmentNoticeMessageDataItemModel = (AppointmentNoticeMessageDataItemModel) list.get(position);

        // A null item skips all binding, so a recycled row keeps the name and price it last
        // showed.
        if(appointmentNoticeMessageDataItemModel != null){
            IDBOperator iDBOperator = DBManagerFactory.getDBManagerDefaultImpl();
            String bactCode = appointmentNoticeMessageDataItemModel.getBactCode();
            // 转义单引号，避免拼接的查询条件被篡改
            String where = "bactCode" + "='" + (bactCode == null ? null : bactCode.replace("'", "''")) + "'";
            List bactInfoList = iDBOperator.queryListAll(BactInfo.class, where);
            if(bactInfoList != null &&bactInfoList.size()!=0){
                BactInfo bactInfo = (BactInfo)bactInfoList.get(0);
                viewHolder.bactName.setText(bactInfo.getBactShort());
            }else{
                viewHolder.bactName.setText("");
            }

            // Only the exact string "0.00" counts as free; "0" or "0.0" goes to the else branch
            // and shows "参考价:0元" or "参考价:0.0元".
            if("0.00".equals(appointmentNoticeMessageDataItemModel.getMoney())){
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.green_text));
                viewHolder.price.setText("免费");
            }else{
                viewHolder.price.setTextColor(context.getResources().getColor(R.color.orange));
                viewHolder.price.setText("参考价:" + appointmentNoticeMessageDataItemModel.getMoney()+"元");

            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView bactName;
        TextView price;
    }

    public boolean isIfInvalid() {
        return ifInvalid;
    }

    public void setIfInvalid(boolean ifInvalid) {
        this.ifInvalid = ifInvalid;
    }
}
