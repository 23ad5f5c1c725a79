/*
 * Worker thread started after a fresh health list response is saved: it re-parses the stored JSON
 * into owner.items through parseDiseaseGroups and posts message 1 to the fragment's handler.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ReloadDataThread extends Thread {
    final FoodFemaleFragment owner;

    ReloadDataThread(FoodFemaleFragment fragment) {
        owner = fragment;
    }

    public void run() {
        super.run();
        owner.items.clear();
        owner.items = ResponseParser.parseDiseaseGroups(ClientUtils.getHealthListJson(owner.getActivity()), owner.items);
        owner.handler.sendEmptyMessage(1);
    }
}
