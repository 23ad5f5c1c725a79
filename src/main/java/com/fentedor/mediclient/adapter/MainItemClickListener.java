/*
 * Handles clicks on the avatar, the custom phrase area and the expand arrow of one main list row,
 * identified by the position given at creation. Avatar clicks report action code 0 and custom area
 * clicks report 1 to the adapter's action listener. An arrow click toggles the member's selected
 * flag and redraws the list, which expands or collapses that row's thumbnail grid.
 */
package com.fentedor.mediclient.adapter;

import android.view.View;

import com.fentedor.mediclient.data.FamilyMember;
import com.fentedor.mediorange.R;

/** 
 * 本类主要是用来获取对应条目的点击事件
 */
public class MainItemClickListener implements View.OnClickListener {

	private int position;
	final MainListAdapter adapter;

	/*
	 * @constructor 列表子项点击监听
	 * @param pos:列表中的对象位置
	 */
	public MainItemClickListener(MainListAdapter adapter, final int pos) {
		super();
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circleImageView_head:
			if (adapter.actionListener != null) {
				adapter.actionListener.onItemAction(position, 0, 0);
			}
			
			break;
		case R.id.layout_customized:
			if (adapter.actionListener != null) {
				adapter.actionListener.onItemAction(position, 0, 1);
			}
			
			break;
		case R.id.imageView_down:
			//若列表已展开，则收缩列表
			if (((FamilyMember) adapter.items.get(position)).isSelected()) {
				((FamilyMember) adapter.items.get(position)).setSelected(false);
			} else {
				//若列表未展开，则展开列表
				((FamilyMember) adapter.items.get(position)).setSelected(true);
			}

			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
