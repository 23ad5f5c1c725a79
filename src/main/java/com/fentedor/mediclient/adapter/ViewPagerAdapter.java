/*
 * Pager adapter over a fixed list of prebuilt page views, using the View-based callbacks that cast
 * the container to ViewPager; each page's view is also its key.
 */
package com.fentedor.mediclient.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {


    private ArrayList views;

    public ViewPagerAdapter(ArrayList views) {
            this.views = views;
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((android.view.View) views.get(position));
    }

    @Override
    public int getCount() {
            return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
            return view == object;
    }

    @Override
    public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView((android.view.View) views.get(position), 0);
            return views.get(position);
    }
}
