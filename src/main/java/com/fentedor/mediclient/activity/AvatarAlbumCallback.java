/*
 * Opens the gallery picker through ImageUtils when the album source is chosen for the
 * personal-data avatar. The picked position is ignored.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ImageUtils;
import com.fentedor.mediclient.view.AvatarSourceListener;

class AvatarAlbumCallback implements AvatarSourceListener {
    final PersonalDataActivity activity;

    AvatarAlbumCallback(PersonalDataActivity a) {
        this.activity = a;
    }

    @Override
    public void onSourcePicked(int position) {
        ImageUtils.pickFromGallery(activity);
    }
}
