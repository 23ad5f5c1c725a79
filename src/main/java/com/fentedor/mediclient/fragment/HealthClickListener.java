package com.fentedor.mediclient.fragment;

import android.view.View;

class HealthClickListener
        implements View.OnClickListener {
    final HealthFragment fragment;

    HealthClickListener(HealthFragment paramHealthFragment) {
        this.fragment = paramHealthFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                return;
        }
    }
}
