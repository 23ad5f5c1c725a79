/*
 * Handles the map screen's back and relocation buttons.
 */
package com.fentedor.mediclient.activity;

import android.view.View;

import com.fentedor.mediorange.R;

class MapClickListener implements View.OnClickListener {

	final NearHospitalMapActivity activity;

	MapClickListener(NearHospitalMapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageButton_back:
				activity.finish();
				break;
			case R.id.imageButton_relocation:
				// Setting isFirstLocate makes MapLocationListener re-centre on the next fix and
				// stop the client again. With no client, nothing happens.
				if (activity.locationClient != null)
				{
					activity.isFirstLocate = true;
					activity.locationClient.start();
					activity.locationClient.requestLocation();
				}
				break;
		}
	}

}
