/*
 * Binds message center items to rows inflated from item_message_center, reusing each row's
 * ViewHolder from its tag. Each bind sets the unit, time and content, then takes the dot's
 * visibility and the content colour from isRead. Both branches set both values, so a recycled row
 * never keeps an earlier item's read style. A null list shows as empty.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.MessageCenterItemModel;

import java.util.List;

/**
 * 消息中心列表：发布单位、时间、内容，未读的显示小红点
 */
public class MessageAdapter extends BaseAdapter {
    private List<MessageCenterItemModel> list;
    private Context context;

    public MessageAdapter(List<MessageCenterItemModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getCount reports 0 for a null list, so no position reaches this call while the list is
        // null.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_center, null);
            viewHolder.unit = (TextView) convertView.findViewById(R.id.message_center_item_unit);
            viewHolder.time = (TextView) convertView.findViewById(R.id.message_center_item_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.message_center_item_content);
            viewHolder.dot = convertView.findViewById(R.id.message_center_item_dot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageCenterItemModel model = list.get(position);
        viewHolder.unit.setText(model.getUnitName());
        viewHolder.time.setText(model.getInfoTime());
        viewHolder.content.setText(model.getInfoContent());
        //isRead为0是未读
        if (model.getIsRead() == 0) {
            viewHolder.dot.setVisibility(View.VISIBLE);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
            // between read and unread items.
            viewHolder.dot.setVisibility(View.INVISIBLE);
            viewHolder.content.setTextColor(context.getResources().getColor(R.color.light_gray_text));
        }
        return convertView;
    }

    class ViewHolder {
        TextView unit;
        TextView time;
        TextView content;
        /**
         * Held as a plain View because only its visibility is changed.
         */
        View dot;
    }
}
