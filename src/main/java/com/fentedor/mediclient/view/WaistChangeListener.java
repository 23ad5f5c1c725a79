/*
 * Listener for both WaistPicker wheels: any change recomputes the picker's waist text from both
 * wheels' current positions, ignoring the passed indices.
 */
package com.fentedor.mediclient.view;

import com.fentedor.mediclient.wheelview.OnWheelChangedListener;
import com.fentedor.mediclient.wheelview.WheelView;

class WaistChangeListener implements OnWheelChangedListener {
    final WaistPicker popup;

    WaistChangeListener(WaistPicker listener) {
        this.popup = listener;
    }

    @Override
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        popup.updateSelectedWaist();
    }
}
