package com.fentedor.mediclient.activity;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter for the favorites pages; works the same way as CustomizedFoodPagerAdapter.
 */
class FavoritesPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ArrayList fragments;
	private android.support.v4.app.FragmentManager fragmentManager;
	final FavoritesActivity activity;

	public FavoritesPagerAdapter(FavoritesActivity activity,
			android.support.v4.app.FragmentManager supportFragmentManager,
			ArrayList supportFragments) {
		super(supportFragmentManager);
		this.activity = activity;
		this.fragmentManager = supportFragmentManager;
		this.fragments = supportFragments;
	}

	// item position: -2 (no position) so every page is recreated
	@Override
	public int getItemPosition(Object object) {
		return -2;
	}

	// fragment shown on the given page
	@Override
	public Fragment getItem(int index) {
		return (Fragment) this.fragments.get(index);
	}

	// page count
	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/**
	 * Removes and commits the old fragments right away, before the new list replaces them and notifyDataSetChanged()
	 * refreshes the pager.
	 */
	public void setFragments(ArrayList fragments) {
		if (this.fragments != null) {
			android.support.v4.app.FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			for (Fragment f : (ArrayList<Fragment>) this.fragments) {
				transaction.remove(f);
			}
			transaction.commit();
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
		notifyDataSetChanged();
	}

}
