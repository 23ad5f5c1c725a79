/*
 * Click listener that FoodFemaleFragment sets on its BodyView; onClick switches on the view id but
 * has no cases, so it does nothing.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

class FoodFemaleClickListener implements android.view.View.OnClickListener {
    final FoodFemaleFragment owner;

    FoodFemaleClickListener(FoodFemaleFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
