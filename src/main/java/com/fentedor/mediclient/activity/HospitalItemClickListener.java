/*
 * Opens the details screen for a tapped row of the nearby-hospital list, passing that hospital as
 * the "mapdata" extra. Before starting the screen it records an analytics event whose key and
 * value come from string resources.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class HospitalItemClickListener implements AdapterView.OnItemClickListener {

	final NearHospitalListActivity activity;

	HospitalItemClickListener(NearHospitalListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		Intent intent = new Intent(
				activity,
				NearHospitalDetailsActivity.class);
		// position indexes hospitals directly, so the list view's rows must match that list one to
		// one and in order.
		intent.putExtra("mapdata", (Parcelable) activity.hospitals.get(position));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(
				activity.getResources().getString(R.string.count_hospital_details_key), activity.getResources().getString(R.string.count_hospital_details_value));
		MobclickAgent.onEvent(
				activity,
				activity.getResources().getString(R.string.count_hospital), map);
		activity.startActivity(intent);
	}

}
