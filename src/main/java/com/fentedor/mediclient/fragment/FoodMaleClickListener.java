/*
 * Click listener set on FoodMaleFragment's body view. Its switch has no cases, so clicks have no
 * effect.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

class FoodMaleClickListener implements View.OnClickListener {

	final FoodMaleFragment fragment;

	FoodMaleClickListener(FoodMaleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

}
