/*
 * Callback from MainListAdapter rows: actionId 0 is the avatar, 1 the custom area, and 4 a grid
 * thumbnail whose index is passed as subPosition.
 */
package com.fentedor.mediclient.adapter;

/** 
 * 本接口主要是用来获取列表中的Item数据
 */
public interface OnItemActionListener{
	void onItemAction(int position, int subPosition, int actionId);
}
