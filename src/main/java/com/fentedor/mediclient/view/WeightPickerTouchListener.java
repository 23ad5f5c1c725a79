/*
 * Touch handler for the weight popup's content view: on finger release above the top edge of
 * select_layout it dismisses the popup. It returns true for every event, consuming all touches it
 * receives.
 */
package com.fentedor.mediclient.view;

import android.view.MotionEvent;
import android.view.View;

import com.fentedor.mediorange.R;

class WeightPickerTouchListener implements View.OnTouchListener {
    final WeightPicker popup;

    WeightPickerTouchListener(WeightPicker listener) {
        this.popup = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = this.popup.contentView.findViewById(R.id.select_layout)
                .getTop();
        int y = (int) event.getY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (y < height) {
                this.popup.dismiss();
            }
        }
        return true;
    }

}
