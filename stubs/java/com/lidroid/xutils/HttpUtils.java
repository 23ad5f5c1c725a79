// Small replacement for xUtils' HttpUtils: downloads a URL to a file over HttpURLConnection on a worker thread, reporting progress and the outcome to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	// autoResume: a file already at the target counts as done and is reported as a failure with the
	// message below. autoRename (take the server's file name) is not done: the file keeps the target name.
	public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callback) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		final Handler main = new Handler(Looper.getMainLooper());
		final File file = new File(target);
		if (autoResume && file.length() > 0) {
			main.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(new HttpException(416, "file exists"), "maybe the file has downloaded completely");
				}
			});
			return handler;
		}
		// The callback's onStart is never called here, unlike in xUtils.
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(15000);
					connection.setReadTimeout(15000);
					final int status = connection.getResponseCode();
					if (status != HttpURLConnection.HTTP_OK)
						throw new HttpException(status, "HTTP " + status);
					final long total = connection.getContentLengthLong();
					long current = 0;
					file.getParentFile().mkdirs();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) != -1 && !handler.isCancelled();) {
							out.write(buffer, 0, n);
							current += n;
							final long loaded = current;
							main.post(new Runnable() {
								@Override
								public void run() {
									if (!handler.isCancelled())
										callback.onLoading(total > 0 ? total : loaded, loaded, false);
								}
							});
						}
					} finally {
						connection.disconnect();
					}
					// A cancelled download deletes the file and reports nothing, whereas xUtils
					// would call onCancelled.
					if (handler.isCancelled()) {
						file.delete();
						return;
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							if (!handler.isCancelled())
								callback.onSuccess(new ResponseInfo<File>(status, file));
						}
					});
				} catch (final IOException | HttpException e) {
					file.delete();
					main.post(new Runnable() {
						@Override
						public void run() {
							if (!handler.isCancelled())
								callback.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils");
		worker.setDaemon(true);
		worker.start();
		return handler;
	}
}
