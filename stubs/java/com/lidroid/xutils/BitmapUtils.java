// Small replacement for xUtils' BitmapUtils: downloads an image over HttpURLConnection into a disk cache, decodes it with BitmapFactory, keeps it in a memory cache and hands it to the callback on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BitmapUtils {

	private static final ExecutorService loader = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "BitmapUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final Context context;
	private final File diskCacheDir;
	private final BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
	// The last uri asked for each view: a view reused for another image ignores the older result.
	private final Map<View, String> requested = new WeakHashMap<View, String>();

	public BitmapUtils(Context context) {
		this(context, null);
	}

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context;
		this.diskCacheDir = diskCachePath != null ? new File(diskCachePath) : new File(context.getCacheDir(), "xBitmapCache");
	}

	public void configDefaultLoadingImage(int resId) {
		displayConfig.loadingImage = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		displayConfig.loadFailedImage = resId;
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		displayConfig.bitmapConfig = config;
	}

	/**
	 * Unlike xUtils, nothing here ever calls callBack.onLoading, so no download progress reaches
	 * the callback; it only ever gets onLoadCompleted or onLoadFailed.
	 */
	public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
		requested.put(container, uri);
		Bitmap cached = uri == null ? null : memoryCache.get(uri);
		if (cached != null) {
			callBack.onLoadCompleted(container, uri, cached, displayConfig, BitmapLoadFrom.MEMORY_CACHE);
			return;
		}
		if (container instanceof ImageView && displayConfig.loadingImage != 0)
			((ImageView) container).setImageResource(displayConfig.loadingImage);
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		loader.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
				try {
					File file = getBitmapFileFromDiskCache(uri);
					if (file == null && uri != null && uri.startsWith("/"))
						file = new File(uri);
					if (file == null) {
						file = download(uri);
						from = BitmapLoadFrom.URI;
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = displayConfig.bitmapConfig;
					// The image is decoded at full size, with only the preferred config applied,
					// whereas xUtils samples it down to the display config's maximum size, which
					// defaults to the screen size.
					bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				} catch (IOException e) {
					// Reported below as a failed load.
				}
				final Bitmap result = bitmap;
				final BitmapLoadFrom loadFrom = from;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (uri == null || !uri.equals(requested.get(container)))
							return;
						requested.remove(container);
						if (result != null) {
							memoryCache.put(uri, result);
							callBack.onLoadCompleted(container, uri, result, displayConfig, loadFrom);
						} else {
							Drawable failed = displayConfig.loadFailedImage == 0 ? null
									: context.getResources().getDrawable(displayConfig.loadFailedImage, null);
							callBack.onLoadFailed(container, uri, failed);
						}
					}
				});
			}
		});
	}

	private File download(String uri) throws IOException {
		if (uri == null || !uri.startsWith("http"))
			throw new IOException("not a web address: " + uri);
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
			diskCacheDir.mkdirs();
			File part = new File(diskCacheDir, cacheName(uri) + ".tmp");
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			}
			File file = new File(diskCacheDir, cacheName(uri));
			if (!part.renameTo(file))
				throw new IOException("cannot write " + file);
			return file;
		} finally {
			connection.disconnect();
		}
	}

	private static String cacheName(String uri) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			return Integer.toHexString(uri.hashCode());
		}
	}

	public File getBitmapFileFromDiskCache(String uri) {
		if (uri == null)
			return null;
		File file = new File(diskCacheDir, cacheName(uri));
		return file.isFile() ? file : null;
	}

	/**
	 * The files are deleted on the calling thread, whereas xUtils clears its disk cache on a
	 * background task.
	 */
	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null)
			for (File file : files)
				file.delete();
	}
}
