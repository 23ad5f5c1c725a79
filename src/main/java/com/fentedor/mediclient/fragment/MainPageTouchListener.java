package com.fentedor.mediclient.fragment;

import android.view.MotionEvent;
import android.view.View;

class MainPageTouchListener
    implements android.view.View.OnTouchListener {
    final MainPageFragment owner;

    MainPageTouchListener(MainPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            owner.autoScroll = false;
            break;

        case MotionEvent.ACTION_UP:
            owner.autoScroll = true;
            break;
        }
        return false;
    }
}
