/*
 * Finishes ConsultTimeActivity when its left title button is clicked, returning to the previous
 * screen; clicks on any other view id do nothing.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class ConsultTimeClickListener implements View.OnClickListener {

	final ConsultTimeActivity activity;

	ConsultTimeClickListener(ConsultTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_left: // 退出Activity 返回到上一层
			activity.finish();
			break;
		}
	}

}
