// Small replacement for xUtils' ResponseInfo: the result of a finished HttpUtils request (for a download, the file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
