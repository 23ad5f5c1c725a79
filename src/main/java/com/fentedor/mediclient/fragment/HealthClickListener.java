/*
 * Click listener bound to HealthFragment whose switch holds only a default branch, so every click
 * returns without doing anything.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

class HealthClickListener
        implements View.OnClickListener {
    final HealthFragment fragment;

    HealthClickListener(HealthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }
}
