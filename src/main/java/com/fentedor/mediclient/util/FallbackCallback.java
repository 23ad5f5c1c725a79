/*
 * Passes the outcome of a GET sent by RequestManager.requestWithoutNetworkCheck to its
 * ResultListener: the body on success, the error message on failure. Then it drops that request's
 * client from the pending map.
 */
package com.fentedor.mediclient.util;

import com.loopj.android.http.AsyncHttpResponseHandler;

class FallbackCallback extends AsyncHttpResponseHandler {

	final RequestManager owner;
	
	private final ResultListener listener;
	
	private final int requestId;
	
	FallbackCallback(final RequestManager owner, 
			final ResultListener listener,
			final int requestId) {
		this.owner = owner;
		this.listener = listener;
		this.requestId = requestId;
	}
	
	@Override
	public void onSuccess(String result) {
		super.onSuccess(result);
		listener.onResult(result, true, requestId);
		owner.requests.remove(requestId);
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		listener.onResult(msg, false, requestId);
		owner.requests.remove(requestId);
	}
	
}
