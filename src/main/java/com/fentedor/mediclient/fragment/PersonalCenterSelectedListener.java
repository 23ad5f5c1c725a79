/*
 * Reacts to gallery selection changes by recording the position in selectedIndex. When logged in
 * with members loaded, it also switches the header and action rows by member type: type 1 shows
 * favorites, type 2 shows delete, and type 3 shows neither and uses the bare name.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;

class PersonalCenterSelectedListener implements AdapterView.OnItemSelectedListener {




								final PersonalCenterFragment fragment;

								PersonalCenterSelectedListener(PersonalCenterFragment personaldatastatisticslistActivity) {
				fragment = personaldatastatisticslistActivity;
								}

			@Override
			public void onItemSelected(AdapterView parent, View view,
											   int position, long id) {
					// selectedIndex is stored before the login and empty-list checks, so it tracks
					// the position even when nothing else changes.
					fragment.selectedIndex = position;
					if(!ClientUtils.isLogin(fragment.getActivity()) || fragment.familyList.size() <= 0)
							return;
					PersonInfo info = (PersonInfo)	fragment.familyList.get(position);
					if(info.getType() == 1)
					{
							fragment.favoritesLayout.setVisibility(View.VISIBLE);
							fragment.deleteFamilyLayout .setVisibility(View.GONE);
							fragment.informationText.setText(info.getName()+"的个人资料");
					}
					else if(info.getType() == 2)
					{
							fragment.favoritesLayout.setVisibility(View.GONE);
							fragment. deleteFamilyLayout .setVisibility(View.VISIBLE);
							fragment.informationText.setText(info.getName()+"的个人资料");
					}
					else if(info.getType() == 3)
					{
							fragment. deleteFamilyLayout .setVisibility(View.GONE);
							fragment.favoritesLayout.setVisibility(View.GONE);
							fragment.informationText.setText(info.getName());
					}
					// The adapter is told the position only for a logged-in, non-empty list.
					fragment.familyAdapter.setSelectedPosition(position);

			}

			@Override
			public void onNothingSelected(AdapterView parent) {
			}




	}
