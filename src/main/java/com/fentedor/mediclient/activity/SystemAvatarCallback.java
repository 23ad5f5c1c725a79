/*
 * Starts SystemAvatarActivity with request code 12 when the built-in avatar source is chosen, so
 * its result can be told apart from the address request's 11. The position is ignored.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;

import com.fentedor.mediclient.view.AvatarSourceListener;
import com.fentedor.mediorange.R;

class SystemAvatarCallback implements AvatarSourceListener {
    final PersonalDataActivity activity;

    SystemAvatarCallback(PersonalDataActivity a) {
        this.activity = a;
    }

    @Override
    public void onSourcePicked(int position) {
        activity.resultIntent = new Intent(activity, SystemAvatarActivity.class);
        activity.startActivityForResult(activity.resultIntent, 12);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
