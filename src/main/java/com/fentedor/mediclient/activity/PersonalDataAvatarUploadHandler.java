/*
 * Handles the avatar-upload result on the handler's thread; message 200 carries the map built by
 * the upload Runnables. On success it stores the URL in userInfo, reloads the avatar image and
 * marks the application active. Otherwise it shows the server's content text, or a generic failure
 * toast when there is none.
 */
package com.fentedor.mediclient.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentedor.mediclient.application.MediClientAppliction;
import com.fentedor.mediclient.image.ImageLoader;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediorange.R;

import java.util.Map;

class PersonalDataAvatarUploadHandler extends Handler {
    final PersonalDataActivity activity;

    PersonalDataAvatarUploadHandler(PersonalDataActivity a) {
        this.activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 200:
                activity.hideLoading();
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                // An empty map only hides the loading indicator; no toast or message is shown.
                if (!map.isEmpty()) {
                    // isSuccess is compared as the string "true", so the map must hold it as a
                    // String, not a Boolean.
                    if (((String) map.get("isSuccess")).equals("true")) {
                        String avatarUrl = (String) map.get("avatarUrl");
                        activity.userInfo.setAvatarUrl(avatarUrl);
                        ImageLoader.getInstance().display(activity.userInfo.getAvatarUrl(), activity.headImage,
                                200, R.drawable.default_avatar);
                        MediClientAppliction.getInstance().isActive = true;
                        Toast.makeText(activity, "头像上传成功", Toast.LENGTH_SHORT).show();
                    } else {
                        String errorMessages = (String) map.get("content");
                        if (!TextUtils.isEmpty(errorMessages)) {
                            ClientUtils.showResponseMessages(activity, errorMessages);
                        } else {
                            Toast.makeText(activity, "头像上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
        }
    }
}
