/*
 * Runs when a popup attached to CustomizedFoodListActivity is dismissed. It puts the down-arrow
 * drawable back on the right side of the title view. setCompoundDrawablesWithIntrinsicBounds sizes
 * the drawable to its own intrinsic bounds.
 */
package com.fentedor.mediclient.activity;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

import com.fentedor.mediorange.R;

class CustomizedFoodListDismissListener implements PopupWindow.OnDismissListener {

	final CustomizedFoodListActivity activity;

	CustomizedFoodListDismissListener(CustomizedFoodListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.arrowdown_foodtype);
		drawable.setBounds(0, 0, 0, 0);
		activity.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
				drawable, null);

	}
}
