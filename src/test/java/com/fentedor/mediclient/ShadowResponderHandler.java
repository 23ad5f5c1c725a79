package com.fentedor.mediclient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj 1.4.4 hands a reply to the main thread through a handler that holds the app's response
 * handler only weakly. On a phone the main thread takes the reply at once; under Robolectric the main
 * looper is paused, so a garbage collection in between would drop the reply. This keeps the response
 * handler for as long as its reply message can be queued.
 */
@Implements(className = "com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", isInAndroidSdk = false)
public class ShadowResponderHandler {

	@RealObject
	private Object real;

	/**
	 * Holds the response handler strongly for as long as this shadow lives, so it cannot be
	 * collected before its queued reply runs.
	 */
	@SuppressWarnings("unused")
	private AsyncHttpResponseHandler responder;

	@Implementation
	@SuppressWarnings("unchecked")
	protected void __constructor__(AsyncHttpResponseHandler responder) throws ClassNotFoundException {
		this.responder = responder;
		Class<Object> type = (Class<Object>) Class.forName("com.loopj.android.http.AsyncHttpResponseHandler$ResponderHandler", false,
				AsyncHttpResponseHandler.class.getClassLoader());
		// Runs the real constructor as well, so the handler still keeps its own weak reference and
		// handles messages as before.
		Shadow.invokeConstructor(type, real, ClassParameter.from(AsyncHttpResponseHandler.class, responder));
	}
}
