/*
 * Singleton image loader. display shows a bitmap from the memory cache at once; otherwise it sets
 * a placeholder and submits a LoadTask to a five-thread pool. The task reads the disk-cached file
 * or downloads it there, decodes it scaled near the requested size, stores it in MemoryCache and
 * posts it to mainHandler, which sets it on the view. imageViews records the latest URL asked for
 * each view, and isRequestStale checks against it so that results for a reassigned view are
 * dropped.
 */
package com.fentedor.mediclient.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("HandlerLeak")
public class ImageLoader {
	private static final String TAG = ImageLoader.class.getSimpleName();

	private Context context;
	private ImageOptions options;

	/**
	 * Weak keys let collected views drop out, and a missing entry makes isRequestStale return
	 * true.
	 */
	private Map imageViews = Collections.synchronizedMap(new WeakHashMap());
	/**
	 * Made with Handler's no-argument constructor, so it delivers on the looper of the thread that
	 * calls init.
	 */
	Handler mainHandler = new ImageLoaderHandler(this);
	MemoryCache memoryCache;
	DiskCache diskCache;

	ExecutorService executor = Executors.newFixedThreadPool(5);
	private static ImageLoader instance;

	private ImageLoader() {

	}

	/**
	 * Decodes in two passes, bounds only and then with inSampleSize doubled while both halved
	 * dimensions still exceed size. With size 70 and a 400x300 file the dimensions go 200x150,
	 * 100x75, 50x37, giving scale 8. A missing file gives null.
	 */
	private Bitmap decodeFile(File f, int size) {
		try {
			{
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				FileInputStream boundsStream = new FileInputStream(f);
				BitmapFactory.decodeStream(boundsStream, null, o);
				boundsStream.close();

				int widthTmp = o.outWidth;
				int heightTmp = o.outHeight;
				int scale = 1;
				while (true) {
					if (widthTmp > size && heightTmp > size) {
						widthTmp /= 2;
						heightTmp /= 2;
						scale *= 2;
					} else {
						break;
					}
				}

				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				o2.inPreferredConfig = options.getConfig();
				FileInputStream decodeStream = new FileInputStream(f);
				Bitmap result = BitmapFactory.decodeStream(decodeStream, null, o2);
				decodeStream.close();
				return result;
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return null;
	}

	/**
	 * 下载图片
	 */
	Bitmap downloadBitmap(String url, int size, int flags, LoadRequest request) {
		File file = diskCache.getFile(url);
		Bitmap bitmap = decodeFile(file, size);
		if (bitmap != null)
			return bitmap;
		
		bitmap = null;
		/**
		 * 如果图片未被缓存则, 将图片下载至本地再读取图片文件
		 */
		
		try {
			URL url1 = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(file);
			
			// getContentLength is -1 when the server sends no length, and that -1 is what
			// onProgress receives as the total.
			int totalBytes = conn.getContentLength();
			request.totalBytes = totalBytes;
			
			int loadedBytes = 0;
			byte[] buffer = new byte[1024];
			while (true) {
				int readl = is.read(buffer, 0, 1024);
				if (readl == -1) {
					is.close();
					os.close();
					return decodeFile(file, size);
				} else {
					os.write(buffer, 0, readl);
				}
				// Progress messages with arg1 1 go out after each read of up to 1024 bytes, and
				// only when a listener exists, so the handler's progress case needs no null check.
				if(request.listener != null) {
					Message msg = mainHandler.obtainMessage();
					loadedBytes += readl;
					request.loadedBytes = loadedBytes;
					msg.arg1 = 1;
					msg.arg2 = flags;
					msg.obj = request;
					mainHandler.sendMessage(msg);
				}
			}
		} catch (Exception ex) {
			// The partial file is deleted so the next call downloads again instead of decoding a
			// truncated file; null is returned.
			Log.e(TAG, "download failed: " + url, ex);
			file.delete();
		}
		return bitmap;
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			Log.e(TAG, "imageLoader had not be initialized");
		}
		return instance;
	}

	public static void init(Context context, ImageOptions options) {
		// Each call replaces the singleton with a fresh loader and empty caches. The memory limit
		// comes from getDiskCacheSize, and a null cacheDir means <external
		// storage>/Android/data/<package>/cache.
		instance = new ImageLoader();
		instance.context = context;
		instance.options = options == null ? new ImageOptions() : options;
		instance.memoryCache = new MemoryCache(instance.options.getDiskCacheSize());
		instance.diskCache = new DiskCache(instance.context,
				instance.options.getCacheDir() == null ? Environment.getExternalStorageDirectory().toString()
						+ "/Android/data/" + context.getPackageName() + "/cache" : instance.options.getCacheDir());
	}

	private void submitLoad(String url, ImageView view, int size, int defaultSrc, ImageLoadListener listener) {
		LoadRequest request = new LoadRequest(this, url, view, listener);
		executor.submit(new LoadTask(this, request, size, defaultSrc));
	}

	public void display(String url, ImageView view, int size) {
		// null cannot be an int, so this resolves to the listener overload, which uses the
		// placeholder from options.
		display(url, view, size, null);
	}
	
	public void display(String url, ImageView view, int size, int defaultSrc) {
		display(url, view, size, defaultSrc, null);
	}

	public void display(String url, ImageView view, int size, int defaultSrc, ImageLoadListener listener) {
		// This overwrites the shared placeholder in options, so later calls without defaultSrc use
		// this resource as well.
		this.options.setPlaceholderRes(defaultSrc);
		imageViews.put(view, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);

			if (listener != null) {
				listener.onComplete(view, bitmap);
			}

		} else {
			view.setImageResource(defaultSrc);
			submitLoad(url, view, size, defaultSrc, listener);
		}
	}
	
	public void display(String url, ImageView view, int size, ImageLoadListener listener) {
		imageViews.put(view, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);

			if (listener != null) {
				listener.onComplete(view, bitmap);
			}

		} else {
			view.setImageResource(options.getPlaceholderRes());
			submitLoad(url, view, size, options.getPlaceholderRes(), listener);
		}
	}
	
	public void display(String url, ImageView view, ImageLoadListener listener) {
		display(url, view, options.getMaxSize(), listener);
	}

	boolean isRequestStale(LoadRequest request) {
		// The view's latest requested URL must equal this request's URL; otherwise the view was
		// reassigned or collected.
		String tag = (String) imageViews.get(request.view);
		if (tag == null || !tag.equals(request.url)) {
			return true;
		}

		return false;
	}

	public void clearCache() {
		memoryCache.clear();
		diskCache.clear();
	}
}
