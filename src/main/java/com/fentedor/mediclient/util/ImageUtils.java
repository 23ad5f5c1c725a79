/*
 * Helpers for picking, capturing, decoding, rotating, scaling, size-checking and saving images.
 * loadScaledBitmap chains decodeFile, getExifRotation and rotateAndScale. Camera shots and saved
 * JPEGs go into a Fentedor/Images folder on external storage under random UUID names. The gallery,
 * camera and crop launchers start activities for result with codes 0, 1 and 2, so the calling
 * activity's onActivityResult must route on those codes. captureFromCamera also returns its
 * planned file path, which lets the caller locate the photo later.
 */
package com.fentedor.mediclient.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.fentedor.mediclient.imagefactory.ImageFactoryActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("NewApi")
public class ImageUtils {

	/**
	 * Resolved once, when the class loads, from the external storage root at that time. It ends
	 * with a separator so file names can be appended directly.
	 */
	private static final String imageDir = Environment
			.getExternalStorageDirectory().toString() + File.separator
			+ "Fentedor" + File.separator + "Images" + File.separator;

	public static Bitmap loadScaledBitmap(final float width, final float height, String path, int screenWidth) {
		Bitmap bitmap = decodeFile(path);
		
		int angle = getExifRotation(path);
		return rotateAndScale(angle, bitmap, width, height);
	}

	public static Bitmap rotateAndScale(int angle, Bitmap bitmap, float width,
			float height) {
		// bitmap must be non-null. The matrix rotates by angle and then scales both axes by height
		// / bitmap height, which keeps the aspect ratio. Example: a 1000x500 bitmap with height
		// 250 gives scale 0.5, so angle 0 yields 500x250 and angle 90 yields 250x500.
		float scaleWidth = (float) width / (float) bitmap.getWidth();
		float scaleHeight = (float) height / (float) bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		matrix.postScale(scaleHeight, scaleHeight);
		System.out.println("angle2=" + angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeFile(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		return bitmap;
	}

	public static Bitmap decodeSampled(String path, int width, int height) {
		Bitmap bitmap = null;
		try {
			int targetWidth = 0;
			int targetHeight = 0;
			double sampleRatio = 0;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			int originWidth = options.outWidth;
			int originHeight = options.outHeight;
			// If the image is smaller than the target in either dimension, sampleRatio stays 0 and
			// the image is decoded at full size. Otherwise the ratio comes from the longer side.
			if (originWidth < width || originHeight < height) {
				targetWidth = originWidth;
				targetHeight = originHeight;
			} else {
				if (originWidth > originHeight) {
					sampleRatio = originWidth / (double) width;
					targetWidth = width;
					targetHeight = (int) (originHeight / sampleRatio);
				} else {
					sampleRatio = originHeight / (double) height;
					targetHeight = height;
					targetWidth = (int) (originWidth / sampleRatio);
				}
			}
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			// Example: a 4000x3000 file with width 800 gives sampleRatio 5.0 and inSampleSize 6. A
			// small image gives inSampleSize 1.
			options2.inSampleSize = (int) sampleRatio + 1;
			options2.inJustDecodeBounds = false;
			options2.outHeight = targetHeight;
			options2.outWidth = targetWidth;
			bitmap = BitmapFactory.decodeFile(path, options2);
		} catch (Exception e) {
			bitmap = null;
		}
		return bitmap;
	}

	// 从assets中获取图片
	public static Bitmap decodeAsset(String assetName, Context context) {
		// Returns null when the asset cannot be opened or read; the IOException is only printed.
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = am.open(assetName);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bundle getSizeBundle(Bitmap bitmap) {
		// Returns null for a null bitmap, which isLargeEnough treats as too small.
		Bundle size = null;
		if (bitmap != null) {
			size = new Bundle();
			size.putInt("width", bitmap.getWidth());
			size.putInt("height", bitmap.getHeight());
		}
		return size;
	}

	/**
	 * 从相册中选取
	 * 
	 * @param activity
	 */
	public static void pickFromGallery(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		// request code 0: gallery pick
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 开始进行图片裁剪
	 * 
	 * @param context
	 * @param activity
	 * @param path
	 */
	public static void startCrop(Context context, Activity activity, String path) {
		Intent intent = new Intent(context, ImageFactoryActivity.class);
		// Without a path, the crop activity starts with no path extra.
		if (path != null) {
			intent.putExtra("path", path);
		}
		// request code 2: crop
		activity.startActivityForResult(intent, 2);

	}

	/**
	 * 获取旋转角度
	 * 
	 * @param path
	 * @return
	 */
	public static int getExifRotation(String path) {
		// Starts at normal orientation, so a file whose EXIF cannot be read yields 0 degrees.
		int orientation = 1;
		int rotation = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only the listed orientations set an angle. Mirrored and transposed values leave rotation
		// at 0.
		switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				rotation = 0;
				break;
			case ExifInterface.ORIENTATION_UNDEFINED:
				rotation = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
		}
		return rotation;
	}

	/**
	 * 启动相机拍摄
	 * 
	 * @param activity
	 */
	public static String captureFromCamera(Activity activity) {
		CacheUtils.createDir(imageDir);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String name = imageDir + UUID.randomUUID().toString() + ".jpg";
		File file = CacheUtils.createFile(name);
		// If the empty file cannot be created, the camera starts without an output Uri, and the
		// path is still returned.
		if (file != null) {
			intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(file));
		}
		// request code 1: camera capture
		activity.startActivityForResult(intent, 1);
		return name;
	}

	/**
	 * 检测当前图片是否过小
	 * 
	 * @param bitmap
	 * @return
	 */
	public static boolean isLargeEnough(Bitmap bitmap) {
		Bundle size = getSizeBundle(bitmap);
		if (size != null) {
			int width = size.getInt("width");
			int height = size.getInt("height");
			// Both sides must exceed 60 pixels: 61x61 passes and 60x500 fails.
			if (width > 60 && height > 60) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 文件大小（字节），文件不存在时为0
	 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	/**
	 * 检测图片文件是否超过大小上限（5M）
	 */
	public static boolean isSizeAllowed(long size) {
		// 5 * 1024 * 1024 is 5,242,880 bytes, and a file of exactly that size is allowed.
		return size <= 5 * 1024 * 1024;
	}

	/**
	 * 将图片直接保存至SD卡Image目录
	 * 
	 * @param bitmap
	 */
	public static String saveJpeg(Bitmap bitmap) {
		// Returns null when the card is unavailable, the file cannot be created, or opening or
		// closing the stream fails. Otherwise it returns the full path of the new JPEG, written at
		// quality 100.
		if (CacheUtils.isSdCardAvailable()) {
			CacheUtils.createDir(imageDir);
			String name = UUID.randomUUID().toString() + ".jpg";
			String path = imageDir + name;
			File file = CacheUtils.createFile(path);
			if (file != null) {
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					return null;
				} finally {
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						return null;
					}
				}
				return path;
			}
		}
		return null;
	}
}
