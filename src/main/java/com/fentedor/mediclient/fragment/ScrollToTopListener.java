package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.activity.VoidCallback;

class ScrollToTopListener
    implements VoidCallback {
    final MainPageFragment owner;

    ScrollToTopListener(MainPageFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onDone() {
        owner.scrollView.smoothScrollTo(0, 0);
    }
}
