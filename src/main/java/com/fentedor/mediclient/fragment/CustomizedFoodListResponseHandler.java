/*
 * Handles the reply to a customized-food page request by writing directly into the fragment's
 * package-visible paging fields. A transport success updates hasMore and, when the reply's own
 * success flag is set, appends the parsed records, advances page and refreshes the adapter. A
 * transport failure hides the footer and shows a connection-error toast.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;
import android.widget.Toast;

import com.fentedor.mediclient.data.MedicalRecord;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

import java.util.List;

class CustomizedFoodListResponseHandler implements ResultListener {




								final CustomizedFoodFragment fragment;

								CustomizedFoodListResponseHandler(CustomizedFoodFragment fragment) {
				this.fragment = fragment;
								}

			@Override
			public void onResult(String content, boolean success, int requestId) {
					fragment.hideLoading();
					if (success) {
							ClientUtils.noopStringPair("CustomizedFoodVarietyFragment", "foodcontent=" + content);
							// hasMore is set from the reply's next-page flag before the success flag is checked, so
							// an error body can still stop paging.
							fragment.hasMore = ResponseParser.hasNextPage(content);
							if (!fragment.hasMore) {
									fragment.listView.hideFooter();
							}
							boolean respSuccess = ResponseParser.isSuccess(content);
							if (respSuccess) {
									List<MedicalRecord> restaurantList = ResponseParser.parseFoods(content, null);
									// Only a first-page reply with more than one record resets the
									// list view's page size; for example, 20 records on page 1
									// make it 20.
									if (fragment.page == 1 && restaurantList.size() > 1) {
											fragment.listView.setPageSize(restaurantList.size());
											ClientUtils.noopStringPairInt("CustomizedFoodVarietyFragment", "change!" + restaurantList.size(), Log.INFO);
									}
									fragment.listView.showFooter();
									fragment.foodList.addAll(restaurantList);
									fragment.listView.setResultSize(restaurantList.size());
									// page advances only after a parsed success, so a rejected or
									// failed reply leaves the next load asking for the same page.
									fragment.page++;
									Log.e("TAG", "定制列表大小"+fragment.foodList.size()+"当前列表大小"+restaurantList.size());
									fragment.adapter.notifyDataSetChanged();
							} else {
									ClientUtils.showResponseMessages(fragment.getActivity(), content);
							}
					} else {
							ClientUtils.noopStringPairInt("CustomizedFoodVarietyFragment", "foodcontent=" + content, Log.INFO);
							fragment.listView.hideFooter();
							// The toast is skipped when the fragment is no longer attached to an
							// activity.
							if (fragment.getActivity() != null)
								Toast.makeText(fragment.getActivity(), R.string.Linked_server_error, Toast.LENGTH_SHORT).show();
					}

			}




	}
