/*
 * Routes taps on the personal-center family gallery, reusing the fragment's shared intent. A
 * logged-out user is sent to the login screen. Otherwise the tapped member's type picks the
 * screen: type 1 opens personal data and type 2 opens family data, both for a result and with the
 * member id attached, while type 3 opens the add-family screen.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.fentedor.mediclient.activity.AddFamilyActivity;
import com.fentedor.mediclient.activity.FamilyDataActivity;
import com.fentedor.mediclient.activity.LoginMenuActivity;
import com.fentedor.mediclient.activity.PersonalDataActivity;
import com.fentedor.mediclient.data.PersonInfo;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

class FamilyItemClickListener implements AdapterView.OnItemClickListener {




								final PersonalCenterFragment fragment;

								FamilyItemClickListener(PersonalCenterFragment personaldatastatisticslistActivity) {
				fragment = personaldatastatisticslistActivity;
								}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
					if(!ClientUtils.isLogin(fragment.getActivity()))
					{
							fragment.intent.setClass(fragment.getActivity(), LoginMenuActivity.class);
							fragment.startActivity(fragment.intent);
							fragment.getActivity().overridePendingTransition(R.anim.push_up_in,
											R.anim.push_up_out);
					} else
					if(fragment.familyList.size() > 0)
					{
							// position indexes familyList directly, so the gallery adapter must
							// hold this same list in the same order.
							PersonInfo info = (PersonInfo)fragment.familyList.get(position);
							if(info.getType() == 1)
							{
									// The fragment's intent is reused, so extras set here stay on
									// it for later launches from that fragment.
									fragment.intent.putExtra("family_member_id",info.getMemberId());
									fragment.intent.putExtra("current",fragment.selectedIndex);
									fragment.intent.setClass(fragment.getActivity(), PersonalDataActivity.class);
									// Request code 1 makes the fragment's onActivityResult restore
									// the gallery selection from the returned current extra.
									fragment.startActivityForResult(fragment.intent, 1);
							}
							else if(info.getType() == 2)
							{
									fragment.intent.putExtra("family_member_id",info.getMemberId());
									fragment.intent.putExtra("current",fragment.selectedIndex);
									fragment.intent.setClass(fragment.getActivity(), FamilyDataActivity.class);
									fragment.startActivityForResult(fragment.intent, 1);
							}
							else if(info.getType() == 3)
							{
									fragment.intent.putExtra("current",fragment.selectedIndex);
									fragment.intent.setClass(fragment.getActivity(), AddFamilyActivity.class);
									fragment.startActivity(fragment.intent);
							}

							fragment.getActivity().overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
					}

			}




	}
