/*
 * Listens for the family-list broadcast, which the fragment registers in initViews and unregisters
 * in onDestroy, and acts on the fragment's package-visible views.
 */
package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fentedor.mediclient.util.ClientUtils;

/**
 * Handles "com.fentedor.mediclient.family.list" by reloading the gallery and resetting the header
 * to the user's own profile.
 */
class FamilyListReceiver extends BroadcastReceiver {




								final PersonalCenterFragment fragment;

								FamilyListReceiver(PersonalCenterFragment personaldatastatisticslistActivity) {
				fragment = personaldatastatisticslistActivity;
								}

																			@Override
																			public void onReceive(Context context, Intent intent) {
					// Other actions are ignored. The list is rebuilt from the member store first,
					// and only then are the favorites row shown and the header text reset.
					if (intent.getAction().equals(
											"com.fentedor.mediclient.family.list")) {
							ClientUtils.noopStringPair("TAG", "个人中心列表刷新了");
							fragment.refreshList();
							fragment.favoritesLayout.setVisibility(View.VISIBLE);
							fragment.informationText.setText("我的个人资料");
					}
			}




	}
