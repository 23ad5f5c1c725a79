/*
 * Routes clicks on the food list screen. The search box opens the search activity with a slide-in
 * transition, the customized button shows the popup or asks for login, and the back button
 * finishes the screen. Unknown ids return at once.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class FoodListClickListener implements View.OnClickListener
{

	final FoodListActivity activity;

	FoodListClickListener(FoodListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			return;
		case R.id.food_list_serach_edittext:
			Intent intent = new Intent();
			intent.setClass(this.activity, SerachFoodActivity.class);
			this.activity.startActivity(intent);
			this.activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			return;
		case R.id.food_list_button_customized:
			if (ClientUtils.isLogin(this.activity))
			{
				activity.popupWindow.showAtLocation(activity.customizedButton,
						Gravity.CENTER, 0, 0);
			} else
			{
				// A user who is not logged in gets the login screen instead, with pendingPopup
				// recording that the popup was requested.
				this.activity.pendingPopup = true;
				this.activity.startActivity(new Intent(this.activity,
						LoginMenuActivity.class));
			}
			break;
		case R.id.foodlist_back:
			this.activity.finishActivity();
		}
	}
}
