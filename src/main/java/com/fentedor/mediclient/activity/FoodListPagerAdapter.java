package com.fentedor.mediclient.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over a replaceable list of fragments.
 */
class FoodListPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

	final FoodListActivity activity;
	
	private ArrayList fragments;

	private android.support.v4.app.FragmentManager fragmentManager;

	public FoodListPagerAdapter(FoodListActivity activity, android.support.v4.app.FragmentManager fm,
			ArrayList fragments) {
		super(fm);
		this.activity = activity;
		fragmentManager = fm;
		this.fragments = fragments;
	}

	// Every item counts as changed, so the pager rebuilds its pages on refresh.
	@Override
	public int getItemPosition(Object object) {
		// Returning -2 marks every item as no longer present, so the pager rebuilds all pages
		// after notifyDataSetChanged().
		return -2;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/**
	 * Left empty so pages are never destroyed by the pager itself.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
	}

	// Removes the old fragments from the manager before swapping in the new list.
	public void setFragments(ArrayList fragments) {
		// Old fragments are removed and the transaction run at once, so the new list does not
		// collide with them.
		if (this.fragments != null) {
			android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Object f : this.fragments) {
				ft.remove((Fragment) f);
			}
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
		this.fragments = fragments;
		// Notifies the pager only after the new list is in place.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
}
