/*
 * Binds JudgeData reviews to list rows, each with a masked name, a star rating, review text and a
 * formatted time. The province field is shown as the name, with the middle masked. The detail
 * field is parsed as the star count and the district field is the review text. A null judges list
 * shows no rows.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fentedor.mediclient.data.JudgeData;
import com.fentedor.mediorange.R;

import java.util.ArrayList;

/**
 * @类说明：评论系统的本地适配器
 */
public class JudgeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList judges;
    /**
     * Reassigned on each getView call; only valid for the row being bound.
     */
    private JudgeViewHolder holder;
    
    public JudgeAdapter(Context context) {
        this.context = context;
    }

    public void setJudges(ArrayList judges) {
        this.judges = judges;
    }

    @Override
    public int getCount() {
        return judges != null ? judges.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the JudgeData element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            holder = new JudgeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_judgelist, null);
            holder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar_score);
            holder.nameView = (TextView)convertView.findViewById(R.id.textView_name);
            holder.timeView = (TextView)convertView.findViewById(R.id.textView_time);
            holder.judgeView = (TextView)convertView.findViewById(R.id.textView_judge);
            convertView.setTag(holder); // 存储ViewHolder实例
        } else {
            holder = (JudgeViewHolder)convertView.getTag();
        }
        
        // The province field is shown as the name source.
        String name=((JudgeData)judges.get(position)).getProvince();//name
        if(TextUtils.isEmpty(name)){
            holder.nameView.setText("");
        }else{
            try {
                // Keeps characters 0 to 2 and 7 onward, with four asterisks in between. For
                // example, "abcdefghijk" becomes "来自abc****hijk" and a 7-character name becomes
                // "来自abc****". A name shorter than 7 characters throws, and the catch below shows
                // an empty name.
                String name1=name.substring(0, 3);
                String name2=name.substring(7,name.length());
                holder.nameView.setText("来自"+name1+"****"+name2);
            } catch (Exception e) {
                holder.nameView.setText(""); 
                e.printStackTrace();
            }
        }
        try {
	        // For example, "4" sets four stars. A non-numeric or null detail throws
	        // NumberFormatException and the bar is set to 0.
	        int resultIntDetail = Integer.valueOf(((JudgeData)judges.get(position)).getDetail());
	        holder.ratingBar.setRating(resultIntDetail);
        } catch (NumberFormatException e) {
        	holder.ratingBar.setRating(0);
        }
        
        holder.judgeView.setText(((JudgeData)judges.get(position)).getDistrict());
        // The city field holds epoch milliseconds, formatted with kk as hour 1 to 24. When it is
        // empty the time text is cleared.
        if (!((JudgeData)judges.get(position)).getCity().equals("")) {
	        // Only the empty-string case is handled. A non-numeric city value throws
	        // NumberFormatException out of getView, because nothing catches it here.
	        CharSequence	result  = DateFormat.format("yyyy-MM-dd kk:mm", Long.parseLong(((JudgeData)judges.get(position)).getCity()));
	        holder.timeView.setText(result.toString());
        } else {
	        holder.timeView.setText("");
        }
        return convertView;
    }

}
