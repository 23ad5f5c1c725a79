/*
 * Takes a member id reported through the main activity's tab-change callback and moves the
 * fragment's gallery to that member.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.activity.StringResultListener;
import com.fentedor.mediclient.data.PersonInfo;

class FamilySelectCallback implements StringResultListener {




								final PersonalCenterFragment fragment;

								FamilySelectCallback(PersonalCenterFragment personaldatastatisticslistActivity) {
				fragment = personaldatastatisticslistActivity;
								}

											@Override
											public void onResult(String memid) {
					// Every matching entry calls setSelection, so with duplicate ids the last
					// match wins, and an unknown id changes nothing.
					for (int i=0; i< fragment.familyList.size(); i++)
							if(((PersonInfo) fragment.familyList.get(i)).getMemberId().equals(memid))
									fragment.gallery.setSelection(i);
			}




	}
