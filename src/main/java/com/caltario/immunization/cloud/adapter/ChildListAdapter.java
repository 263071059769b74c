/*
 * Binds saved baby records to rows inflated from a layout the caller supplies, and that layout
 * must contain the four view ids looked up in getView. A null list shows as empty. Rows are
 * recycled through a ViewHolder kept in each row's tag, so each bind sets every view again,
 * including the sex icon's visibility.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;

import java.util.List;

/**
 * 在线预约选择宝宝的列表：头像、姓名、性别、生日
 */
public class ChildListAdapter extends BaseAdapter {
    private Context context;
    private List<BabyInfoSavedModel> list;
    private int resLayout;

    public ChildListAdapter(Context context, List<BabyInfoSavedModel> list, int resLayout) {
        this.context = context;
        this.list = list;
        this.resLayout = resLayout;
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
        // No null check is made here because getCount reports 0 for a null list, and the list only
        // asks for positions below that count.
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
            // Inflating with a null parent drops the layout params set on the root of the row
            // layout.
            convertView = LayoutInflater.from(context).inflate(resLayout, null);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.item_online_appointment_child_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.item_online_appointment_child_name);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.item_online_appointment_child_sex);
            viewHolder.birthday = (TextView) convertView.findViewById(R.id.item_online_appointment_child_birthday);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BabyInfoSavedModel model = list.get(position);
        try {
            // If this load throws, the catch loads only the default head drawable into the same
            // view.
            ImageLoaderFactory.getImageLoaderimpl().load(model.getHead(), R.drawable.baby_head_white, viewHolder.head);
        } catch (Exception e) {
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head_white, viewHolder.head);
        }
        viewHolder.name.setText(model.getChilname());
        //性别"1"为男，没有性别时不显示
        if (TextUtils.isEmpty(model.getSex())) {
            viewHolder.sex.setVisibility(View.GONE);
        } else {
            // Visibility is reset here because a recycled row may have been hidden for an earlier
            // record that had no sex.
            viewHolder.sex.setVisibility(View.VISIBLE);
            // Only "1" picks sex_a; any other non-empty value, such as "2", picks sex_b.
            viewHolder.sex.setImageResource("1".equals(model.getSex()) ? R.drawable.sex_a : R.drawable.sex_b);
        }
        //生日只显示日期部分
        String birthday = model.getBirthday();
        // Keeps the text before the first space, so "a b" shows "a"; a value with no space is
        // shown whole.
        viewHolder.birthday.setText(birthday == null ? "" : birthday.split(" ")[0]);
        return convertView;
    }

    /**
     * Holds the four child views found once at inflation, so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
        ImageView sex;
        TextView birthday;
    }
}
