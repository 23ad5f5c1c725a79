/*
 * Handles button clicks for MyDoctorFragment. The request button only shows a short toast, and
 * clicks from any other view are ignored.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;
import android.widget.Toast;

import com.fentedor.mediorange.R;

class DoctorButtonListener implements View.OnClickListener {

    final MyDoctorFragment owner;

    DoctorButtonListener(MyDoctorFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_request:
            Toast.makeText(owner.getActivity(), "You are not prepared!", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
