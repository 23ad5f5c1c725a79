/*
 * Pager adapter whose pages are the prebuilt icon views of ItemHolder entries. instantiateItem
 * attaches that view and a BannerClickListener for its position, and the view itself serves as the
 * page key.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentedor.mediclient.data.ItemHolder;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

	/**
	 * Package-visible so BannerClickListener can read entries by position; setItems swaps it
	 * without redrawing.
	 */
	List items = new ArrayList();
	Context context;


	public BannerPagerAdapter(Context context) {
        this.context = context;
	}


	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ItemHolder)items.get(position)).icon.setOnClickListener(new BannerClickListener(this, position));
		container.addView(((ItemHolder)items.get(position)).icon);
		return ((ItemHolder)items.get(position)).icon;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Looks the view up by position rather than using object, so the list must still hold that
		// entry.
		container.removeView(((ItemHolder)items.get(position)).icon);
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
    public int getCount(){
		return this.items != null ? this.items.size() : 0;
	}

    @Override
    public CharSequence getPageTitle(int position) {
        return ((ItemHolder)items.get(position)).subtitle;
    }
}
