package com.fentedor.mediclient.fragment;

import android.view.MotionEvent;
import android.view.View;

class MainPageTouchListener
    implements android.view.View.OnTouchListener {
    final MainPageFragment owner;

    MainPageTouchListener(MainPageFragment mainpagefragment) {
        owner = mainpagefragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            break;

        case 0:
        case 2:
            owner.autoScroll = false;
            break;

        case 1:
            owner.autoScroll = true;
            break;
        }
        return false;
    }
}
