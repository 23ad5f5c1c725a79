/*
 * Handles clicks on the views of one hospital address row, which is fixed by the position given at
 * creation. It reports each click to the adapter's selection listener as that row position plus an
 * action code: 0 for the re-locate view, and 1 for either address view. Nothing is reported when
 * no listener is set.
 */
package com.fentedor.mediclient.adapter;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediorange.R;

/** 
 * 本类主要是用来获取各家人添加地址的点击事件
 */
class AddressClickListener implements View.OnClickListener {

	private int position = 0;
	final HospitalAddressAdapter adapter;

	/*
	 * @constructor 列表点击监听
	 * @param pos:列表中的对象位置
	 */
	public AddressClickListener(HospitalAddressAdapter adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("id", ((PersonInfo) adapter.list.get(position)).getFamilyMemberId());
		switch (v.getId()) {
		case R.id.textView_locating:
			//“重新定位”按钮点击事件
			if (adapter.listener != null) {
				adapter.listener.onSelectionChanged(
						position, 0);
			}
			break;
		case R.id.textView_address:
			//地址栏点击事件
			if (adapter.listener != null) {
				adapter.listener.onSelectionChanged(
						position, 1);
			}
			break;
		case R.id.layout_address_unsetted:
			//地址栏默认事件
			if (adapter.listener != null) {
				adapter.listener.onSelectionChanged(
						position, 1);
			}
			break;
		default:
			break;
		}
	}
}
