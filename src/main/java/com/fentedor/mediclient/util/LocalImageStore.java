/*
 * Reads and writes bitmaps in the Fentedor folder at the root of external storage. getSdCardRoot
 * returns null unless that storage is mounted. getAppImageDir builds the folder path from it and
 * creates the folder when it is missing. saveAsPng writes into that folder and tells the user with
 * a toast whether the save worked.
 */
package com.fentedor.mediclient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalImageStore {

	public static Bitmap loadFromSdCard(String imageFilename) {
		String root = getSdCardRoot();
		String path = root + "/Fentedor" + "/" + imageFilename;
		File imageFile = new File(path);
		// Returns null when the file does not exist.
		if (imageFile.exists()) {
			return BitmapFactory.decodeFile(path);
		}
		return null;
	}

	public static String getSdCardRoot() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}
	
	public static void saveAsPng(Bitmap bitmap, String photoFile, Context context) {
		String path = getAppImageDir();
		File file = new File(path, photoFile);
		FileOutputStream outputStream;
		try {
			outputStream = new FileOutputStream(file);
			if (outputStream != null) {
				// PNG is lossless, so the quality value 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				outputStream.flush();
				outputStream.close();
				Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "保存图片失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	public static String getAppImageDir() {
		String path = getSdCardRoot() + "/Fentedor";
		File d = new File(path);
		if (!d.exists()) {
			d.mkdirs();
		}
		return path;
	}
}
