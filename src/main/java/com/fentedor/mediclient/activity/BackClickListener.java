/*
 * Routes taps on the back image of the add screen to the activity's goBack; clicks from any other
 * view id are ignored.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class BackClickListener implements View.OnClickListener {

	final AddPublicActivity activity;

	BackClickListener(AddPublicActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageView_back:
				activity.goBack();
				break;
			default:
				break;
		}
	}

}
