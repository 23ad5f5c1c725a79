/*
 * Handles the server reply to a favorite toggle made in FoodVarietyFragment. A reply the server
 * accepts sets a visit count to 0 or 1 according to the host's favoriteStatus. The new count is
 * then copied onto matching entries of the host's food list, and the adapter is refreshed.
 */
package com.fentedor.mediclient.fragment;

import android.widget.Toast;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediorange.R;

import java.util.List;

class FavoriteCallback implements ResultListener {
	private final MedicalRecord item; // 收藏

	FavoriteCallback(FoodVarietyFragment v, MedicalRecord f) {
		host = v;
		item = f;
	}

	final FoodVarietyFragment host;

	@Override
	public void onResult(String json, boolean success, int requestId) {
		// Loading is hidden first so the indicator goes away on every outcome.
		host.hideLoading();
		if (success) {
			// favoriteStatus 1 clears the count on the record passed to the constructor, and 0
			// sets selectedFood's count to 1. Any other value changes no count but still runs the
			// list sync below.
			if (ResponseParser.isSuccess(json)) {
				// 如果是收藏的 话
				if (host.favoriteStatus == 1) {
					Toast.makeText(host.getActivity(), "取消收藏", Toast.LENGTH_SHORT).show();
					item.setVisitCount(0);
				} else if (host.favoriteStatus == 0) {
					host.selectedFood.setVisitCount(1);
					Toast.makeText(host.getActivity(), "收藏成功", Toast.LENGTH_SHORT).show();

				}
			// Entries are matched by record number, so each entry with selectedFood's number takes
			// selectedFood's current count. A null list is skipped.
			if (host.foodList!=null) {
				for (MedicalRecord mr : (List<MedicalRecord>) host.foodList) {
					if (mr.getRecordNo().equals(host.selectedFood.getRecordNo())) {
						ClientUtils.noopStringPair("TAG", host.selectedFood.getClinicName()+"列表刷新收藏");
						mr.setVisitCount(host.selectedFood.getVisitCount());
					}
				}
			}
				host.adapter.notifyDataSetChanged();
			} else {

				ClientUtils.showResponseMessages(host.getActivity(), json);
			}
		} else {

			// On transport failure only the server error toast is shown, and no count changes.
			Toast.makeText(host.getActivity(), R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
		}
	}

}
