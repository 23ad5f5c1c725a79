package com.fentedor.mediclient.fragment;

/**
 * Part selections are accepted and ignored.
 */
class PartSelectedListener implements com.fentedor.mediclient.view.PartSelectedListener {
    final FoodFemaleFragment owner;

    PartSelectedListener(FoodFemaleFragment fragment) {
        owner = fragment;
    }

    public void onPartSelected(String s, int i) {
    }
}
