package com.fentedor.mediclient.fragment;

import android.os.Handler;
import android.os.Message;

class AutoScrollHandler extends Handler {
    final MainPageFragment owner;

    AutoScrollHandler(MainPageFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 1:
            if (owner.adPager != null && owner.autoScroll) {
                int i = owner.adPager.getAdapter() != null ? owner.adPager.getAdapter().getCount() : 0;
                int j = owner.adPager.getCurrentItem() + 1 != i ? owner.adPager.getCurrentItem() + 1 : 0;
                owner.adPager.setCurrentItem(j);
            }
            sendEmptyMessageDelayed(1, 10000L);
            break;
        }
    }
}
