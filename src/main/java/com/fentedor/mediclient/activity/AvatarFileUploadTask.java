/*
 * A Runnable that uploads an image file together with the client JSON and the current user's id.
 * It then posts the resulting map to the activity's handler as message 200, where
 * PersonalDataAvatarUploadHandler stores the new avatar or shows the error.
 */
package com.fentedor.mediclient.activity;

import android.os.Message;

import com.fentedor.mediclient.util.ClientUtils;

import java.io.File;
import java.util.Map;

class AvatarFileUploadTask implements Runnable {
    final PersonalDataActivity activity;
    private final File file;

    AvatarFileUploadTask(PersonalDataActivity a, File file) {
        this.activity = a;
        this.file = file;
    }

    @Override
    public void run() {
        String clientJson = ClientUtils.getClientJson(activity);
        Map<String, Object> result = ClientUtils.uploadImage(file, clientJson, activity.userInfo.getId());
        // The code 200 must match the case in PersonalDataAvatarUploadHandler, or the result is dropped.
        Message msg = activity.handler.obtainMessage(200, result);
        activity.handler.sendMessage(msg);
    }
}
