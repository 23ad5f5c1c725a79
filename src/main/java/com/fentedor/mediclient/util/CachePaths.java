/*
 * Absolute path, ending in a separator, of the external-storage folder that ImageLoader uses as
 * its image disk cache.
 */
package com.fentedor.mediclient.util;

import android.os.Environment;

import java.io.File;

public class CachePaths {
	public static final String cacheDir =  Environment.getExternalStorageDirectory().toString() + File.separator + "NutriHub" + File.separator + "Medicahce" + File.separator;
}
