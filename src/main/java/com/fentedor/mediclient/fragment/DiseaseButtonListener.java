/*
 * Click listener tied to a DiseaseFragment; its switch on the clicked view's id has no cases, so
 * no click changes anything.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

class DiseaseButtonListener implements View.OnClickListener {

    final DiseaseFragment owner;

    DiseaseButtonListener(DiseaseFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
