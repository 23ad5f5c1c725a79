/*
 * A Runnable that sends the given file with the client JSON and userInfo's id through
 * ClientUtils.uploadImage. It wraps the returned map in a message with code 200 for the activity's
 * handler to process.
 */
package com.fentedor.mediclient.activity;

import android.os.Message;

import com.fentedor.mediclient.util.ClientUtils;

import java.io.File;
import java.util.Map;

class AvatarUploadWorker implements Runnable {
    final PersonalDataActivity activity;
    private final File file;

    AvatarUploadWorker(PersonalDataActivity a, File file) {
        this.activity = a;
        this.file = file;
    }

    @Override
    public void run() {
        String clientJson = ClientUtils.getClientJson(activity);
        Map<String, Object> result = ClientUtils.uploadImage(file, clientJson, activity.userInfo.getId());
        // The code 200 must match the case in PersonalDataAvatarUploadHandler.
        Message msg = activity.handler.obtainMessage(200, result);
        activity.handler.sendMessage(msg);
    }
}
