/*
 * Forwards a tap on a record thumbnail to the main list's action listener. It passes the member
 * row position, the thumbnail's index within that row's grid, and action code 4. Nothing happens
 * if no listener is set.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;
import android.widget.AdapterView;

public class GridItemClickListener implements AdapterView.OnItemClickListener {

	private int position;
	final MainListAdapter adapter;

	/*
	 * @constructor 内部记录列表点击监听
	 * @param pos:列表中的对象位置
	 */
	public GridItemClickListener(MainListAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		position = pos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		if (adapter.actionListener != null) {
			adapter.actionListener.onItemAction(position, pos, 4);
		}
	}

}
