package com.fentedor.mediclient.activity;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over a replaceable list of fragments.
 */
class FoodListPagerAdapter extends android.support.v4.app.u_2 {

	final FoodListActivity activity;
	
	private ArrayList fragments;

	private android.support.v4.app.m_2 fragmentManager;

	public FoodListPagerAdapter(FoodListActivity activity, android.support.v4.app.m_2 fm,
			ArrayList fragments) {
		super(fm);
		this.activity = activity;
		fragmentManager = fm;
		this.fragments = fragments;
	}

	// Every item counts as changed, so the pager rebuilds its pages on refresh.
	@Override
	public int a(Object object) {
		// Returning -2 marks every item as no longer present, so the pager rebuilds all pages
		// after c().
		return -2;
	}

	@Override
	public Fragment a(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}

	/**
	 * Left empty so pages are never destroyed by the pager itself.
	 */
	@Override
	public void a(View container, int position, Object object) {
	}

	// Removes the old fragments from the manager before swapping in the new list.
	public void setFragments(ArrayList fragments) {
		// Old fragments are removed and the transaction run at once, so the new list does not
		// collide with them.
		if (this.fragments != null) {
			android.support.v4.app.z ft = fragmentManager.a();
			for (Object f : this.fragments) {
				ft.a((Fragment) f);
			}
			ft.a();
			fragmentManager.b();
		}
		this.fragments = fragments;
		// Notifies the pager only after the new list is in place.
		c();
	}

	@Override
	public int b() {
		return this.fragments.size();
	}
}
