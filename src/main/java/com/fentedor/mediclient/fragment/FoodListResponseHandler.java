/*
 * Handles each page response requested by FoodVarietyFragment.loadPage. It hides the loading
 * dialog and updates hasMore and the footer. On a successful payload it appends the parsed foods,
 * advances page and refreshes the adapter. Server-reported failures are shown through ClientUtils,
 * and transport failures get a toast.
 */
package com.fentedor.mediclient.fragment;

import android.util.Log;
import android.widget.Toast;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediorange.R;

import java.util.List;

class FoodListResponseHandler implements ResultListener {

	final FoodVarietyFragment fragment;

	FoodListResponseHandler(FoodVarietyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResult(String content, boolean success, int requestId) {
		fragment.hideLoading();
		if (success) {
			fragment.hasMore = ResponseParser.hasNextPage(content);
			if (!fragment.hasMore) {
				fragment.listView.hideFooter();
			}
			if (ResponseParser.isSuccess(content)) {
				List list = ResponseParser.parseFavoriteFoods(content, null);
				// On the first page only, a result of more than one item sets the list view's page
				// size to that length, for example 20.
				if (fragment.page == 1 && list.size() > 1) {
					fragment.listView.setPageSize(list.size());
					ClientUtils.noopStringPairInt("FoodDiseaseFragment",
							"change!" + list.size(), 4);
				}
				// page advances only after a successful parse, so a failed request asks for the
				// same page next time.
				fragment.page++;
				fragment.listView.showFooter();
				fragment.foodList.addAll(list);
				fragment.listView.setResultSize(list.size());
				fragment.adapter.notifyDataSetChanged();
				Log.e("TAG", "List大小" + fragment.foodList.size());
			} else {
				ClientUtils.showResponseMessages(fragment.getActivity(),
						content);
			}
		} else {
			// getActivity() returns null once the fragment is detached, which can happen before
			// the response arrives.
			if (fragment.getActivity() != null) {
				Toast.makeText(fragment.getActivity(), R.string.Linked_server_error,
						Toast.LENGTH_SHORT).show();
			}
			fragment.listView.hideFooter();
		}
	}

}
