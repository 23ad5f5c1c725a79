/*
 * Pages through a list of prepared views given by setViews. instantiateItem adds the view at the
 * requested position to the container and returns that view as the page key. destroyItem removes
 * the view at the same position, so the list must not change under pages that are still attached.
 */
package com.fentedor.mediclient.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NearHospitalViewPagerAdapter extends PagerAdapter {
    private List views=new ArrayList();

    private Context context;

    public NearHospitalViewPagerAdapter(Context context){
        this.context=context;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0==arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so pages that already exist are kept
        // after notifyDataSetChanged.
        return super.getItemPosition(object);
    };

    @Override
    public int getCount() {
        // setViews(null) makes the pager show zero pages.
        return  views!=null?views.size():0;
    }




    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        container.addView((View) views.get(position));

        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    public void setViews(List views) {
        this.views = views;
    }
}
