package com.fentedor.mediclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.util.ClientUtils;

class RefreshReceiver extends BroadcastReceiver {
    final MainPageFragment owner;

    RefreshReceiver(MainPageFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.fentedor.mediclient.msg".equals(intent.getAction())) {
            owner.refreshMsgBadge();
            ClientUtils.noopStringPair("PageMainFragment", "receiver");
        }
        if ("com.fentedor.mediclient.list".equals(intent.getAction())) {
            ClientUtils.noopStringPair("PageMainFragment", (new StringBuilder("IsMainListNeedRefresh:")).append(MediClientAppliction.getInstance().isActive).toString());
            if (MediClientAppliction.getInstance().isActive) {
                owner.loadFoodRecommend();
            }
        }
    }
}
