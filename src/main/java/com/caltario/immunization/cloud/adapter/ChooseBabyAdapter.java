/*
 * Lists saved baby profiles for selection, each row showing an avatar, name, birth date and a
 * checkbox reflecting the stored choice. A null list counts as empty. getBabyAge is a separate
 * helper that formats an age from a birth date string; getView does not use it and shows the raw
 * date instead.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.factory.ImageLoaderFactory;
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

public class ChooseBabyAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public ChooseBabyAdapter(Context context,List list,int resLayout){
        this.context = context;
        this.list =list;
        this.resLayout = resLayout;
    }

    @Override
    public int getCount() {
        if(list == null){
            return 0;
        }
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
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout,null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.choose_baby_item_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.choose_baby_item_name);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.choose_baby_click);
            viewHolder.age = (TextView) convertView.findViewById(R.id.choose_baby_item_age);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值
        BabyInfoSavedModel model = (BabyInfoSavedModel) list.get(position);
        try {
            // The loader gets the head value with the white avatar as placeholder; if that call
            // throws, the white avatar alone is loaded.
            ImageLoaderFactory.getImageLoaderimpl().load(model.getHead(),R.drawable.baby_head_white,viewHolder.head);
        } catch (Exception e) {
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head_white,viewHolder.head);
        }
        viewHolder.name.setText(model.getChilname());
        // Only the date part before the first space is shown, not a computed age.
        viewHolder.age.setText(model.getBirthday().split(" ")[0]);
        // Both states are set explicitly so a recycled row never keeps the previous baby's check;
        // only the flag "1" checks, null or anything else unchecks.
        if("1".equals(model.getChooseBabyCheck())){
            viewHolder.checkBox.setChecked(true);
        }else{
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView head;
        TextView name;
        TextView age;
        CheckBox checkBox;
    }

    /**
     * Splits an age into years, then remaining months, then remaining days. Each step counts from
     * the end of the one before, so months stay under 12. Example: a child born one year, two
     * months and ten days ago gives "1岁2个月10天". dateOfBirth must begin with an ISO date before the
     * first space.
     */
    public String getBabyAge(String dateOfBirth){

        // Joda's LocalDate(String) throws IllegalArgumentException when this part is not an ISO
        // date.
        LocalDate birthday = new LocalDate(dateOfBirth.split(" ")[0]);
        // Today is taken in the default time zone.
        LocalDate currentDay=new LocalDate();
        // yearsBetween counts only completed years, so the day before a birthday still gives the
        // lower count.
        Years years = Years.yearsBetween(birthday, currentDay);

        int year = years.getYears();
        //获得了周岁数
        LocalDate endDate = birthday.plusYears(year);
        Months months = Months.monthsBetween(endDate, currentDay);
        int month = months.getMonths();
        // Days count from the end of the whole months, so they stay below one month's length.
        LocalDate monthsEndDate = endDate.plusMonths(month);
        Days days = Days.daysBetween(monthsEndDate, currentDay);
        int day = days.getDays();
        String result = year + "岁" + month + "个月" + day + "天";
        return result;
    }
}
