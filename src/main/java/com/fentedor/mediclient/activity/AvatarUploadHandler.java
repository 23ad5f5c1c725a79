/*
 * Handles upload results posted as message 200: it dismisses the save progress, then on
 * "isSuccess" equal to "true" stores and shows the new avatar URL, otherwise shows the server's
 * content or a fixed failure toast.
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

class AvatarUploadHandler extends Handler {

	final FamilyDataActivity activity;
	
	AvatarUploadHandler(FamilyDataActivity activity) {
		this.activity = activity;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			activity
					.dismissSaveProgress();
			// An empty map ends the case after the progress is dismissed, with no toast at all.
			final Map result = (Map) msg.obj;
			if (!result.isEmpty()) {
				if (((String) result
						.get("isSuccess"))
						.equals("true")) {
					final String avatarUrl = (String) result
							.get("avatarUrl"); //$NON-NLS-1$
					activity.memberData
							.setHeadUrl(avatarUrl);
					// Loads the stored URL into headImage, with 200 as the size argument and
					// default_avatar as the placeholder.
					ImageLoader
							.getInstance()
							.display(
									activity.memberData
											.getHeadUrl(),
									activity.headImage,
									200,
									R.drawable.default_avatar);
					// Marks the application active after a successful upload.
					MediClientAppliction.getInstance().isActive = true;
					Toast.makeText(activity, "头像上传成功",
							Toast.LENGTH_SHORT)
							.show();
				} else {
					final String content = (String) result
							.get("content"); //$NON-NLS-1$
					// A null or empty content falls back to the fixed failure toast.
					if (!TextUtils
							.isEmpty(content)) {
						ClientUtils
								.showResponseMessages(
										activity,
										content);
					} else {
						Toast.makeText(activity, "头像上传失败",
								Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;
		}
	}

}
