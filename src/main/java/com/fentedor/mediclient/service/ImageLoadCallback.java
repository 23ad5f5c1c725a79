/*
 * Bridges image loading to upload. When BitmapUtils finishes loading the head image, this callback
 * takes the cached file for the URL given at construction and hands it to an UploadTask on a new
 * thread. That thread uploads through the owning LoginService. A failed load does nothing.
 */
package com.fentedor.mediclient.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;

class ImageLoadCallback extends BitmapLoadCallBack {
	final LoginService service;
	private final String imageUrl;

	ImageLoadCallback(LoginService service, String imageUrl) {
		this.service = service;
		this.imageUrl = imageUrl;
	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		// 这里进行文件上传
		File file = service.bitmapHelper.getBitmapUtils()
				.getBitmapFileFromDiskCache(imageUrl);
		// The network upload runs on its own thread rather than inside the callback.
		new Thread(new UploadTask(this, file)).start();

	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {
	}
}
