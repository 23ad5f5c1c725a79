/*
 * Shows search-history entries, one String per row, in a ListView. The constructor takes the list
 * itself, so getCount, getItem and getView all read the caller's list directly; it must not be
 * null, as getCount calls size on it.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentedor.mediorange.R;

import java.util.List;

/**
 * 
 * @类说明：搜索历史adapter
 */
public class HistoryAdapter extends BaseAdapter{
    
    private LayoutInflater inflater;
    private List items;
    private Context context;
    
    public HistoryAdapter(Context context, List items) {
        this.context = context;
        // Keeps the caller's list, not a copy; entries added to it appear once the adapter is told
        // the data changed.
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder;
        if (convertView == null) {
            // Each new holder gets a reference back to this adapter.
            holder = new SearchHistoryViewHolder(this);
            convertView = inflater.inflate(R.layout.list_history_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.search_list_item_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder)convertView.getTag();
        }
        // A non-String element throws ClassCastException here.
        String result = (String)items.get(position);
        holder.titleView.setText(result);
        return convertView;
    }

}
