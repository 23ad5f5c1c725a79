package com.fentedor.mediclient.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;

/**
 * SD卡与缓存目录
 */
public class CacheUtils {

	/**
	 * Whether the external storage is mounted and writable.
	 */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates the directory and its parents when they do not exist yet.
	 */
	public static void createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Creates an empty file at the path, or returns the existing one; null when it cannot be made.
	 */
	public static File createFile(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				// An existing file is returned as it is and is not emptied.
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file;
	}

	/**
	 * 计算目录大小，单位M；目录不存在时为0
	 */
	public static double getDirSizeInMb(String path) {
		// For example, 1572864 bytes / 1024 / 1024 gives 1.5.
		double size = getSize(new File(path)) / 1024.0 / 1024.0;
		// Rounds half-up to two decimals, so 3.14159 becomes 3.14.
		return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	private static long getSize(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles gives null for a directory that cannot be read, and such a directory counts as
		// 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				// Recurses through the whole tree, so nested directories are included.
				size += getSize(child);
			}
		}
		return size;
	}
}
