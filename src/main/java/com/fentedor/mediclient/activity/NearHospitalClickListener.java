/*
 * One click listener serves the hospital detail screen's buttons and dispatches on view id.
 * Relocate restarts and queries the location client, call logs an analytics event and offers the
 * hospital's numbers, and back finishes. Share opens a popup and logs an event, and favorite
 * toggles the favorite or opens the login screen.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.view.NearHospitalPopup;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class NearHospitalClickListener implements View.OnClickListener {
	
final NearHospitalDetailsActivity activity;
	
	NearHospitalClickListener(NearHospitalDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.imageButton_relocating:
			if (activity.locationClient != null) {
				activity.locationClient.start();
				activity.locationClient.requestLocation();
			}
			break;
		case R.id.button_call:
			HashMap eventMap = new HashMap();
			eventMap.put(
					activity.getResources().getString(
							R.string.count_telephone_button_key),
					activity.getResources().getString(
							R.string.count_telephone_button_value));
			MobclickAgent.onEvent(
					activity,
					activity.getResources().getString(
							R.string.count_hospital), eventMap);
			// The numbers are the introduction split on commas. For example, "a,b" gives two
			// entries and a choice dialog, while text with no comma gives one entry and a direct
			// confirm; an empty introduction still splits into one empty entry.
			String[] phones = activity.hospitalData.getIntroduction().split(",");
			// extraItems is refilled here because NearHospitalPopupItemListener later reads
			// numbers from it by row position.
			activity.extraItems.clear();
			for (int i = 0; i < phones.length; i++) {
				String phone = phones[i];
				activity.extraItems.add(phone);
			}
			if (activity.extraItems.size() > 0
					&& activity.extraItems.size() == 1)
				activity.showCallConfirm(activity.extraItems.get(0));
			else if (activity.extraItems.size() > 0)
				activity.showCallDialog(activity.extraItems);
			break;
		case R.id.imageButton_back:
		case R.id.imageButton_left:
			activity.finish();
			break;
		case R.id.imageButton_share:
		case R.id.imageButton_right:
			// The popup is kept in helperView, which the favorite case below dismisses after it
			// acts.
			activity.helperView = new NearHospitalPopup(activity,
					activity.hospitalData, activity.clickListener);
			activity.helperView.showAsDropDown(
					activity.rightButton, 0, 0);
			HashMap eventMap2 = new HashMap();
			eventMap2.put(
					activity.getResources().getString(
							R.string.count_share_button_key),
					activity.getResources().getString(
							R.string.count_share_button_value));
			MobclickAgent.onEvent(
					activity,
					activity.getResources().getString(
							R.string.count_hospital), eventMap2);
			break;
		case R.id.layout_favorite:
			if (ClientUtils.isLogin((activity))) {
				activity.toggleFavorite();
			} else {
				Intent intent = new Intent();
				intent.setClass(activity,
						LoginMenuActivity.class);

				// The login screen is started for a result with request code 11, and it finishes
				// with RESULT_OK after a successful login.
				activity.startActivityForResult(intent, 11);
			}

			activity.helperView.dismiss();
			break;
		default:
			break;

		}

	}
}
