package com.fentedor.mediclient.view;

/**
 * Called by LoadingView's reload button: the implementor loads its data again.
 */
public interface RetryCallback {

	/**
	 * Runs on the reload button's click, on the UI thread.
	 */
	void onRetry();

}
