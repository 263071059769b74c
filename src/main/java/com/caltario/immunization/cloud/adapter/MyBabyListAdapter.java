/*
 * Shows saved baby records as rows with an avatar, a name and an age string worked out from the
 * stored birthday. getView recycles rows through a ViewHolder tag and loads the head image with a
 * white default as both placeholder and fallback. It then calls getBabyAge to turn the birthday
 * into years, months and days up to today. getCount treats a null list as empty.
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
import com.caltario.immunization.cloud.model.BabyInfoSavedModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Years;

public class MyBabyListAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;

    public MyBabyListAdapter(Context context, List list, int resLayout){
        this.context = context;
        this.list = list;
        this.resLayout = resLayout;
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getItem or getView against
        // it.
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
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout, null);
            viewHolder.head = (CircleImageView) convertView.findViewById(R.id.activity_my_baby_list_item_head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.activity_my_baby_list_item_name);
            viewHolder.sex = (TextView) convertView.findViewById(R.id.activity_my_baby_list_item_sex);
            viewHolder.age = (TextView) convertView.findViewById(R.id.activity_my_baby_list_item_age);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        BabyInfoSavedModel model = (BabyInfoSavedModel)list.get(position);
        // If the image load throws, the avatar is reset to the default drawable, so a recycled row
        // doesn't show another baby's head.
        try{
            ImageLoaderFactory.getImageLoaderimpl().load(model.getHead(), R.drawable.baby_head_white,viewHolder.head);
        }catch(Exception ex){
            ImageLoaderFactory.getImageLoaderimpl().load(R.drawable.baby_head_white,viewHolder.head);
        }

        viewHolder.name.setText(model.getChilname());
        viewHolder.age.setText(getBabyAge(model.getBirthday()));
        return convertView;
    }

    /**
     * Only the text before the first space is parsed, so the birthday must begin with a date that
     * LocalDate accepts, such as "yyyy-MM-dd HH:mm:ss". Example: a baby born on the 15th of March,
     * with today the 10th of May two years later. years is 2 and the anniversary falls on the 15th
     * of March. One whole month reaches the 15th of April, and 25 days remain, giving "2岁1个月25天".
     */
    public String getBabyAge(String birthday){
        LocalDate start = new LocalDate(birthday.split(" ")[0]);
        LocalDate end = new LocalDate();

        int years = Years.yearsBetween(start, end).getYears();
        // 出生时间加上n年年数，用end减start的年数，即可得到n年零多少个月,在过滤x年.
        LocalDate tempDate = start.plusYears(years);
        // 获得n年零多少个月
        int months = Months.monthsBetween(tempDate, end).getMonths();
        // 同样的办法过滤x月,得到天数
        tempDate = tempDate.plusMonths(months);
        int days = Days.daysBetween(tempDate, end).getDays();
        return years+"岁" + months +"个月" + days +"天";
    }

    class ViewHolder{
        ImageView head;
        TextView name;
        TextView sex;
        TextView age;
    }
}
