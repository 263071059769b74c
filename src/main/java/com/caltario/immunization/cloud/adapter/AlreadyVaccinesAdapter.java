/*
 * Shows a child's received vaccinations as rows grouped by vaccine code, with the vaccine name and
 * divider line only on the first row of each run. setList prepares the grouping once by blanking
 * the code on follow-on rows and recording the indexes of run heads in positions; getView relies
 * on both. Each row looks up the vaccine's short name in the local database, tints the date orange
 * when it is today, and swaps the dose label for an icon on the two special dose types.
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
import com.caltario.immunization.cloud.model.AlreadyVaccinesMessageItemModel;
import com.caltario.immunization.cloud.model.BactInfo;
import com.caltario.immunization.cloud.util.MyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打疫苗 listview 适配器
 */
public class AlreadyVaccinesAdapter extends BaseAdapter {
    private Context context;
    /**
     * Items are copied into this list, but the model objects are the caller's own, and setList
     * edits their codes in place.
     */
    private List list = new ArrayList();
    private int resLayout;
    private String bactCodeFlag = "";
    /**
     * Indexes in list of rows that start a new vaccine-code run; filled by setList and read by
     * getView to show the divider.
     */
    private List<Integer> positions = new ArrayList<Integer>();


    public AlreadyVaccinesAdapter(Context context, List list, int resLayout) {
        this.context = context;
        this.resLayout = resLayout;
        setList(list);
    }

    public void setList(List list) {
        // A null or empty list is ignored, so the adapter keeps showing its previous rows rather
        // than going blank.
        if (list == null)
            return;
        if (list.size() == 0)
            return;
        // Both collections are cleared together so positions never indexes into an older list.
        this.list.clear();
        this.positions.clear();
        // Each item is compared only with the head of the current run, so equal codes are grouped
        // only when they are adjacent.
        bactCodeFlag = ((AlreadyVaccinesMessageItemModel) list.get(0)).getBactCode();

        for (int i = 0; i < list.size(); i++) {
            AlreadyVaccinesMessageItemModel itemModel = (AlreadyVaccinesMessageItemModel) list.get(i);
            if (i == 0) {
                //第一个数据，给 bactcode 赋值
                itemModel.setBactCode(itemModel.getBactCode());
                this.list.add(itemModel);
            } else {
                // Example: codes A, A, B, A become A, "", B, A, and positions ends up [0, 2, 3],
                // since the last A starts a new run after B.
                if (bactCodeFlag.equals(itemModel.getBactCode())) {
                    //当前BactCode == bactCodeFlag 则将BactCode字段置空；
                    itemModel.setBactCode("");
                    this.list.add(itemModel);
                } else {
                    //当前BactCode != bactCodeFlag ,给BactCode字段赋值 并重新赋值 bactCodeFlag
                    bactCodeFlag = itemModel.getBactCode();
                    itemModel.setBactCode(itemModel.getBactCode());
                    this.list.add(itemModel);
                }
            }
        }
        //将每个bactcode字段的位置压入positions集合中
        for (int i = 0; i < this.list.size(); i++) {
            // Run heads are recovered by their non-empty code, so a head whose own code was
            // already empty is not recorded.
            if (!"".equals(((AlreadyVaccinesMessageItemModel) this.list.get(i)).getBactCode())) {
                this.positions.add(i);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null parent drops the row root's layout params from the XML.
            convertView = LayoutInflater.from(context).inflate(resLayout, null);
            viewHolder.bactName = (TextView) convertView.findViewById(R.id.already_vaccines_item_bact_name);
            viewHolder.inocTime = (TextView) convertView.findViewById(R.id.already_vaccines_item_inoc_time);
            viewHolder.inocImg = (ImageView) convertView.findViewById(R.id.already_vaccines_item_inoc_img);
            viewHolder.date = (TextView) convertView.findViewById(R.id.already_vaccines_item_date);
            viewHolder.line = (ImageView) convertView.findViewById(R.id.already_vaccines_item_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //赋值

        AlreadyVaccinesMessageItemModel itemModel = (AlreadyVaccinesMessageItemModel) list.get(position);
        // The database query runs on every bind, recycled rows included.
        IDBOperator iDBOperator = DBManagerFactory.getDBManagerDefaultImpl();
        String bactCode = itemModel.getBactCode();
        // 转义单引号，避免拼接的查询条件被篡改
        String where = "bactCode" + "='" + (bactCode == null ? null : bactCode.replace("'", "''")) + "'";
        List bactInfoList = iDBOperator.queryListAll(BactInfo.class, where);

        if (bactInfoList != null && bactInfoList.size() != 0) {
            viewHolder.bactName.setText(((BactInfo) bactInfoList.get(0)).getBactShort());
        } else {
            viewHolder.bactName.setText(itemModel.getBactCode());
        }

        // The divider shows exactly on the indexes recorded as run heads.
        if(positions.contains(position)){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line.setVisibility(View.GONE);
        }
        //如果是今日的任务
        if(MyUtil.isToday((itemModel.getInocDate().split(" ")[0]))){
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.orange));
        }else{
            viewHolder.date.setTextColor(context.getResources().getColor(R.color.text_color_normal));
        }
        // The dose label is set before the special cases so they can override it; every branch
        // below resets both icon and background so recycled rows carry nothing over.
        viewHolder.inocTime.setText((itemModel.getInocTime()));
        viewHolder.date.setText((itemModel.getInocDate().split(" ")[0]));
        //时次不显示强化应急
        if("强化".equals(itemModel.getInocTime())) {
            viewHolder.inocTime.setText("");
            viewHolder.inocTime.setBackgroundResource(R.drawable.transparent);
            viewHolder.inocImg.setImageResource(R.drawable.icon_qianghua);
        }else if("应急".equals(itemModel.getInocTime())){
            viewHolder.inocTime.setText("");
            viewHolder.inocTime.setBackgroundResource(R.drawable.transparent);
            viewHolder.inocImg.setImageResource(R.drawable.icon_yingji);
        }else{
            viewHolder.inocImg.setImageResource(R.drawable.transparent);
            if(MyUtil.isToday((itemModel.getInocDate().split(" ")[0]))){
                viewHolder.inocTime.setBackgroundResource(R.drawable.inoc_time_bg_orange);
            }else{
                viewHolder.inocTime.setBackgroundResource(R.drawable.inoc_time_bg);
            }
        }
        return convertView;
    }


    class ViewHolder {

        private TextView bactName;
        private TextView inocTime;
        private TextView date;
        private ImageView inocImg;
        private ImageView line;

    }

}
