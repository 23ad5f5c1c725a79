package com.fentedor.mediclient.util;

import com.a.a.a.f;

class FallbackCallback extends f {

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
	public void a(String result) {
		super.a(result);
		listener.onResult(result, true, requestId);
		owner.requests.remove(requestId);
	}

	@Override
	public void a(Throwable error, String msg) {
		super.a(error, msg);
		listener.onResult(msg, false, requestId);
		owner.requests.remove(requestId);
	}
	
}
