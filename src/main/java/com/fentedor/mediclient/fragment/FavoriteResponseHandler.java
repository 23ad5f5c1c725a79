/*
 * Handles the reply to a favorite toggle for one food record. When both the transport and the
 * reply succeed, the static favoriteState picks the direction: 1 means removal and sets the visit
 * count to 0, and 0 means addition and sets the selected food's count to 1. The selected food's
 * count is then copied onto every list entry with the same record number before the adapter
 * refreshes.
 */
package com.fentedor.mediclient.fragment;

import android.widget.Toast;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

import java.util.List;

class FavoriteResponseHandler implements ResultListener {




								final CustomizedFoodFragment fragment;

								FavoriteResponseHandler(CustomizedFoodFragment fragment, MedicalRecord food) {
				this.fragment = fragment;
												favoriteFood = food;
								}

			/**
			 * The record passed in at construction; only the removal branch writes to it.
			 */
			private final MedicalRecord favoriteFood;
			@Override
			public void onResult(String content, boolean success, int requestId) {
					fragment.hideLoading();
					if (success) {
							boolean respSuccess = ResponseParser.isSuccess(content);
							if (respSuccess) {
									if (CustomizedFoodFragment.favoriteState == 1) {
											Toast.makeText(fragment.getActivity(),
															"取消收藏成功", Toast.LENGTH_SHORT).show();
											favoriteFood.setVisitCount(0);
									} else if (CustomizedFoodFragment.favoriteState == 0) {
											fragment.selectedFood.setVisitCount(1);
											Toast.makeText(fragment.getActivity(), "收藏成功", Toast.LENGTH_SHORT)
															.show();
									}
									// A null list skips the copy, but the adapter is still
									// refreshed.
									if (fragment.foodList != null) {
											for (MedicalRecord food: (List<MedicalRecord>) fragment.foodList) {
													if (food.getRecordNo().equals(fragment.selectedFood.getRecordNo())) {
															ClientUtils.noopStringPair("TAG", fragment.selectedFood.getClinicName()+"列表刷新收藏");
															food.setVisitCount(fragment.selectedFood.getVisitCount());
													}
											}
									}
									fragment.adapter.notifyDataSetChanged();
							} else {
									ClientUtils.showResponseMessages(fragment.getActivity(), content);
							}
					} else
						Toast.makeText(fragment.getActivity(), R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
			}




	}
