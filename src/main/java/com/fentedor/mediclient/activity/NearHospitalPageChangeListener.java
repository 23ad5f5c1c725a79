/*
 * On each page selection it starts the location client, marks the selected dot as checked and the
 * others as unchecked, and sets the activity's shouldReload flag.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediorange.R;

class NearHospitalPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener{

	final NearHospitalDetailsActivity activity;
	
	NearHospitalPageChangeListener(NearHospitalDetailsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPageSelected(int position) {
		activity.locationClient.start();
		// With 3 dots and position 1, dot 1 ends checked and dots 0 and 2 unchecked; position must
		// index into dots.
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.point_checked);
			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.point_uncheck);
			}
		}
		activity.shouldReload = true;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

}
