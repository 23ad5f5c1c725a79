// Small replacement for xUtils' HttpHandler: the handle of a running HttpUtils request, to cancel it.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
