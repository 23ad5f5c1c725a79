/*
 * Pager adapter for the details screen. It serves fragments from its own list and takes each page
 * title from the activity's tabTitles at the same index.
 */
package com.fentedor.mediclient.activity;

import java.util.ArrayList;
import java.util.List;

public class HospitalPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final NearHospitalDetailsActivity activity;
	private List fragments = new ArrayList();

	public HospitalPagerAdapter(NearHospitalDetailsActivity activity, android.support.v4.app.FragmentManager fm)
	{
		super(fm);
		this.activity = activity;
	}

	@Override
	public android.support.v4.app.Fragment getItem(int position)
	{
		return (android.support.v4.app.Fragment) fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// tabTitles needs at least as many entries as there are fragments, or the title lookup
		// goes out of range.
		return (CharSequence) activity.tabTitles.get(position);
	}

}
