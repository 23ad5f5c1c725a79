// Small replacement for xUtils' BitmapDisplayConfig: how BitmapUtils shows an image (bitmap config, loading and failed images).
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

public class BitmapDisplayConfig {

	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	public int loadingImage;
	public int loadFailedImage;
}
