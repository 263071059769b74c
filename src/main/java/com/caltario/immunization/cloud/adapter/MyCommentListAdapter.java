/*
 * Binds a typed list of comment records to rows that show a star rating, a shortened feedback
 * time, the URL-decoded comment text and an optional reply block. getView recycles rows through a
 * ViewHolder tag. Because views are reused, it sets every field on each bind, including the reply
 * block's visibility.
 */
package com.caltario.immunization.cloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caltario.immunization.cloud.R;
import com.caltario.immunization.cloud.model.MyCommentMessageItemModel;

import java.net.URLDecoder;
import java.util.List;

public class MyCommentListAdapter extends BaseAdapter {
    private Context context;
    private List<MyCommentMessageItemModel> list;
    private int resLayout;

    public MyCommentListAdapter(Context context, List<MyCommentMessageItemModel> list, int resLayout){
        this.context = context;
        this.resLayout = resLayout;
        this.list = list;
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
            viewHolder.star = (RatingBar)convertView.findViewById(R.id.my_comment_item_type);
            viewHolder.time = (TextView)convertView.findViewById(R.id.my_comment_item_time);
            viewHolder.comment =(TextView)convertView.findViewById(R.id.my_comment_item_comment);
            viewHolder.llReply = (LinearLayout)convertView.findViewById(R.id.my_comment_ll_reply);
            viewHolder.reply = (TextView)convertView.findViewById(R.id.my_comment_reply);
            convertView.setTag(viewHolder);
        }else{
            viewHolder =(ViewHolder) convertView.getTag();
        }
        MyCommentMessageItemModel model = list.get(position);

        String suggestion = model.getSuggestion();
        // The one-argument URLDecoder.decode uses the platform default charset. It turns '+' into
        // a space and %XX escapes into bytes.
        String comment = URLDecoder.decode(suggestion);
        viewHolder.comment.setText(comment);
        // The rating type is stored as a string and parsed as a float, so a non-numeric value
        // throws NumberFormatException.
        viewHolder.star.setRating(Float.valueOf((model.getPjtype())));
        String time = model.getBack_time();
        // The time is cut at the first dot and then at colons, keeping hours and minutes:
        // "yyyy-MM-dd HH:mm:ss.S" becomes "yyyy-MM-dd HH:mm". A time with no colon throws
        // ArrayIndexOutOfBoundsException at t[1].
        String timeTem = time.split("\\.")[0];
        String[] t = timeTem.split(":");
        viewHolder.time.setText(t[0]+":"+t[1]);
        // Both branches set visibility, so a recycled row that showed a reply is hidden again when
        // this item has none.
        if("".equals(model.getReply_cont())){
            viewHolder.llReply.setVisibility(View.GONE);
        }else{
            viewHolder.llReply.setVisibility(View.VISIBLE);
            viewHolder.reply.setText(model.getReply_cont());
        }
        return convertView;
    }

    class ViewHolder{
        RatingBar star;
        TextView time;
        TextView comment;
        LinearLayout llReply;
        TextView reply;
    }
}
