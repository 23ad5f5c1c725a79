/*
 * Copies the web page's loading progress, from 0 to 100, straight onto the activity's progress
 * bar.
 */
package com.fentedor.mediclient.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ServiceTermsChromeClient extends WebChromeClient {
    final ServiceTremsActivity activity;

    ServiceTermsChromeClient(ServiceTremsActivity activity) {
    	this.activity = activity;
    }

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
	}
	
}
