/*
 * Prepares and shows a child's outstanding vaccinations, grouped by vaccine code. setList rebuilds
 * the adapter's own list from the caller's rows and stores on each model a month and a status
 * looked up from VaccinesMonth. It blanks the code of any row that repeats the previous group's
 * code, then records in positions where each group starts. getView shows the short name from
 * BactInfo, shows the divider line only at group starts, and styles the status and dose-type
 * cells.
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
import com.caltario.immunization.cloud.model.UnVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.VaccinesMonth;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class UnVaccinesAdapter extends BaseAdapter {
    private Context context;
    private List list;
    private int resLayout;
    private String birthday;
    /**
     * Code of the group setList is currently building. A row joins the group only when its code
     * equals this value.
     */
    private String bactCodeFlag = "";
    /**
     * Indices in list whose code stayed non-empty, i.e. the first row of each group. getView shows
     * the line for exactly these.
     */
    private List<Integer> positions = new ArrayList<>();

    public UnVaccinesAdapter(Context context, List list, int resLayout,String birthday){
        // setList clears and refills this list, not the caller's. The row models themselves are
        // shared with the caller and are changed in place.
        this.list = new ArrayList();
        this.context = context;
        this.resLayout = resLayout;
        this.birthday = birthday;
        setList(list);
    }

    /**
     * Changing the birthday doesn't recompute statuses that were already stored; setList has to
     * run again for the new date to apply.
     */
    public void setBirthday(String birthday){
        this.birthday = birthday;
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String escapeSql(String value){
        return value == null ? null : value.replace("'", "''");
    }

    public void setList(List list){
        // A null or empty argument returns early and leaves the previous rows and positions in
        // place.
        if(list ==null || list.size()==0){
            return;
        }
        this.list.clear();
        positions.clear();
        bactCodeFlag = ((UnVaccinesMessageItemModel)list.get(0)).getBactCode();

        // Rows are compared only with the current group's code, so they must arrive sorted by
        // vaccine. For input codes A, A, B, A, the stored codes become A, "", B, A and positions
        // becomes [0, 2, 3].
        for (int i =0;i<list.size();i++) {
            UnVaccinesMessageItemModel model = (UnVaccinesMessageItemModel) list.get(i);
            if(i == 0){
                IDBOperator dbOperator = DBManagerFactory.getDBManagerDefaultImpl();
                List<VaccinesMonth> vaccinesMonthList = dbOperator.queryListAll(VaccinesMonth.class,
                        "bactCode='"+escapeSql(model.getBactCode())+"' and inocTime='"+escapeSql(model.getInocTime())+"'");
                // With no matching VaccinesMonth row, the month and status are left blank and
                // getDetail is not called.
                if(vaccinesMonthList==null || vaccinesMonthList.size() ==0) {
                    model.setMonth("");
                    model.setDetail("");
                }else{
                    model.setMonth(vaccinesMonthList.get(0).getShouldVaccinesMonth());
                    model.setDetail(getDetail(vaccinesMonthList.get(0).getShouldVaccinesMonth(),vaccinesMonthList.get(0).getEndVaccinesMonth()));
                }
                model.setBactCode(model.getBactCode());
                this.list.add(model);
            }else if(bactCodeFlag.equals(model.getBactCode())){
                IDBOperator dbOperator = DBManagerFactory.getDBManagerDefaultImpl();
                List<VaccinesMonth> vaccinesMonthList = dbOperator.queryListAll(VaccinesMonth.class,
                        "bactCode='"+escapeSql(model.getBactCode())+"' and inocTime='"+escapeSql(model.getInocTime())+"'");
                if(vaccinesMonthList==null || vaccinesMonthList.size() ==0) {
                    model.setMonth("");
                    model.setDetail("");
                }else{
                    model.setMonth(vaccinesMonthList.get(0).getShouldVaccinesMonth());
                    model.setDetail(getDetail(vaccinesMonthList.get(0).getShouldVaccinesMonth(),vaccinesMonthList.get(0).getEndVaccinesMonth()));
                }
                // Same vaccine as the previous row: blank the code so no name/line is shown
                model.setBactCode("");
                this.list.add(model);
            }else{
                bactCodeFlag = model.getBactCode();

                IDBOperator dbOperator = DBManagerFactory.getDBManagerDefaultImpl();
                List<VaccinesMonth> vaccinesMonthList = dbOperator.queryListAll(VaccinesMonth.class,
                        "bactCode='"+escapeSql(model.getBactCode())+"' and inocTime='"+escapeSql(model.getInocTime())+"'");
                if(vaccinesMonthList==null || vaccinesMonthList.size() ==0) {
                    model.setMonth("");
                    model.setDetail("");
                }else{
                    model.setMonth(vaccinesMonthList.get(0).getShouldVaccinesMonth());
                    model.setDetail(getDetail(vaccinesMonthList.get(0).getShouldVaccinesMonth(),vaccinesMonthList.get(0).getEndVaccinesMonth()));
                }
                model.setBactCode(model.getBactCode());
                this.list.add(model);
            }

        }

        // Runs after the rebuild, so the indices refer to the adapter's list. An input row whose
        // code was already empty is not counted as a group start.
        for(int i=0;i<this.list.size();i++){
            if(!"".equals(((UnVaccinesMessageItemModel)this.list.get(i)).getBactCode())){
                positions.add(i);
            }
        }

    }



    /**
     * Both month counts are added to the birthday, with its space replaced by 'T' so that
     * "yyyy-MM-dd HH:mm:ss" parses as an ISO date-time. Before the due date the first label is
     * returned. Between the due and end dates the second is returned, and after the end date the
     * third. Example: with shouldMon "2" and endMon "6", a four-month-old gets the second label. A
     * non-numeric month throws NumberFormatException.
     */
    public String getDetail(String shouldMon,String endMon){
        DateTime shouldVaccinesDate = new DateTime(birthday.replace(" ","T")).plusMonths(Integer.valueOf(shouldMon));
        DateTime endVaccinesDate = new DateTime(birthday.replace(" ","T")).plusMonths(Integer.valueOf(endMon));
        if(shouldVaccinesDate.isAfterNow()){
            return "未到月龄";
        }else{
            if(endVaccinesDate.isAfterNow()){
                return "已到月龄";
            }else{
                return "未种已过期";
            }
        }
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
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(resLayout,null);
            viewHolder.bactName = (TextView)convertView.findViewById(R.id.un_vaccines_item_bact_name);
            viewHolder.inocTime = (TextView)convertView.findViewById(R.id.un_vaccines_item_inoc_time);
            viewHolder.month = (TextView)convertView.findViewById(R.id.un_vaccines_item_month);
            viewHolder.detail = (TextView)convertView.findViewById(R.id.un_vaccines_item_detail);
            viewHolder.line = (ImageView)convertView.findViewById(R.id.un_vaccines_item_line);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        UnVaccinesMessageItemModel model = (UnVaccinesMessageItemModel) list.get(position);
        IDBOperator dbOperator = DBManagerFactory.getDBManagerDefaultImpl();
        // Rows after the first in a group carry an empty code, so they query BactInfo with an
        // empty code. The name falls back to blank when no row matches.
        List<BactInfo> bactInfos = dbOperator.queryListAll(BactInfo.class, "bactCode='"+escapeSql(model.getBactCode())+"'");
        IDBOperator monthDbOperator = DBManagerFactory.getDBManagerDefaultImpl();
        List<VaccinesMonth> vaccinesMonthList = monthDbOperator.queryListAll(VaccinesMonth.class,
                "bactCode='"+escapeSql(model.getBactCode())+"'");
        if(bactInfos==null || bactInfos.size() ==0) {
            viewHolder.bactName.setText("");
        }else{
            viewHolder.bactName.setText(bactInfos.get(0).getBactShort());
        }
        if(positions.contains(position)){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else {
            viewHolder.line.setVisibility(View.GONE);
        }
        viewHolder.month.setText(model.getMonth());
        viewHolder.inocTime.setText(model.getInocTime());

        // Only the label getDetail returns inside the vaccination window is shown in orange. Every
        // other status resets to the normal colour, because rows are recycled.
        if("已到月龄".equals(model.getDetail())){
            viewHolder.detail.setTextColor(context.getResources().getColor(R.color.orange));
        }else{
            viewHolder.detail.setTextColor(context.getResources().getColor(R.color.text_normal));
        }
        viewHolder.detail.setText(model.getDetail());
        // Each branch sets a background, so a recycled row never keeps the background chosen for a
        // different dose type.
        if("强化".equals(model.getInocTime())){
            viewHolder.inocTime.setBackgroundResource(R.drawable.qianghua);
        }else if("应急".equals(model.getInocTime())){
            viewHolder.inocTime.setBackgroundResource(R.drawable.yingji);
        }else{
            viewHolder.inocTime.setBackgroundResource(R.drawable.inoc_time_bg);
        }

        return convertView;
    }

    class ViewHolder{
        private TextView bactName;
        private TextView month;
        private TextView inocTime;
        private TextView detail;
        private ImageView line;
    }
}
