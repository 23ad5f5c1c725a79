/*
 * Caches a history row's title view and keeps a reference to its HistoryAdapter.
 */
package com.fentedor.mediclient.adapter;

import android.widget.TextView;

class SearchHistoryViewHolder {
    
    final HistoryAdapter adapter;
    TextView titleView;     // 搜索历史Item
    
    SearchHistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
