/*
 * Listener for WeightPicker's wheel: each change stores the weightOptions entry at the new index,
 * as text, in selectedValue, which submit later reports.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class WeightChangeListener implements OnWheelChangedListener {
    final WeightPicker popup;

    WeightChangeListener(WeightPicker listener) {
        this.popup = listener;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        this.popup.selectedValue = ""
                + this.popup.weightOptions[newValue];
    }
}
