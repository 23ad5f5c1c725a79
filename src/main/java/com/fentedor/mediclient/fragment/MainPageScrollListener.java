package com.fentedor.mediclient.fragment;

import com.fentedor.mediorange.R;

class MainPageScrollListener
    implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final MainPageFragment owner;

    MainPageScrollListener(MainPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onPageSelected(int i) {
        for (int j = 0; j < owner.dots.length; j++) {
            owner.dots[i].setBackgroundResource(R.drawable.point_checked);
            if (i != j) {
                owner.dots[j].setBackgroundResource(R.drawable.point_uncheck);
            }
        }

    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
