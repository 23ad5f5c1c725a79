/*
 * Starts a camera capture through ImageUtils when the camera source is chosen. The path it returns
 * is kept in the activity's photoPath field, and the position is ignored.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediclient.view.AvatarSourceListener;

class AvatarCameraCallback implements AvatarSourceListener {
    final PersonalDataActivity activity;

    AvatarCameraCallback(PersonalDataActivity a) {
        this.activity = a;
    }

    @Override
    public void onSourcePicked(int position) {
        activity.photoPath = ImageUtils.captureFromCamera(activity);
    }
}
