/*
 * Maps image URLs to files in one cache directory, chosen at construction and created if missing.
 * The given path is used when external storage is mounted, and the app's internal cache directory
 * otherwise.
 */
package com.fentedor.mediclient.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {
	private File dir;

	public DiskCache(Context context, String cacheDir) {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(cacheDir);
		} else {
			dir = context.getCacheDir();
		}

		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public File getFile(String url) {
		// The name is the URL's String.hashCode in decimal, which can be negative, and URLs with
		// equal hashes share one file.
		String filename = String.valueOf(url.hashCode());
		File f = new File(dir, filename);
		return f;
	}

	public void clear() {
		// listFiles gives null when dir is not a directory; only files directly inside are
		// deleted.
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			f.delete();
		}
	}
}
