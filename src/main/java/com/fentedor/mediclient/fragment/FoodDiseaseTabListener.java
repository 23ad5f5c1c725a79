/*
 * Tab-selection callback registered with FoodDiseaseFragment's TabManager; onTabSelected only
 * prints its third argument to standard output and never touches the owning fragment.
 */
package com.fentedor.mediclient.fragment;

import android.widget.RadioGroup;

import com.fentedor.mediclient.adapter.RadioGroupChangeListener;

class FoodDiseaseTabListener extends RadioGroupChangeListener {
    final FoodDiseaseFragment owner;

    FoodDiseaseTabListener(FoodDiseaseFragment foodaudiofragment) {
        owner = foodaudiofragment;
    }

    public void onTabSelected(RadioGroup radiogroup, int i, int j) {
        System.out.println((new StringBuilder("Extra---- ")).append(j).append(" checked!!! ").toString());
    }
}
