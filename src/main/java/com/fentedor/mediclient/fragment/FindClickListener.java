/*
 * Launches one of FindFragment's two screens, reusing the fragment's single Intent and changing
 * only its target class, then plays a slide-left transition. Clicks from other views are ignored.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

import com.fentedor.mediclient.activity.FoodListActivity;
import com.fentedor.mediclient.activity.PhysicalTestActivity;
import com.fentedor.mediorange.R;

class FindClickListener implements View.OnClickListener {
	final FindFragment owner;

	FindClickListener(FindFragment v) {
		owner = v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 理化检验
		case R.id.find_physical_test:
			owner.intent.setClass(owner.getActivity(), PhysicalTestActivity.class);
			owner.startActivity(owner.intent);
			// overridePendingTransition applies to the activity just started, so it must come
			// right after startActivity.
			owner.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// 美食
		case R.id.find_food:
			owner.intent.setClass(owner.getActivity(), FoodListActivity.class);
			owner.startActivity(owner.intent);
			owner.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
	}
}
