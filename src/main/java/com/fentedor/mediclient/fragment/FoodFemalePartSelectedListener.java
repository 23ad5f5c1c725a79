/*
 * Part-selection listener that FoodFemaleFragment registers on its BodyView; onPartSelected has an
 * empty body.
 */
package com.fentedor.mediclient.fragment;

class FoodFemalePartSelectedListener implements com.fentedor.mediclient.view.PartSelectedListener {
    final FoodFemaleFragment owner;

    FoodFemalePartSelectedListener(FoodFemaleFragment fragment) {
        owner = fragment;
    }

    public void onPartSelected(String s, int i) {
    }
}
