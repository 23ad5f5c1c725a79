/*
 * Mirrors a web view's loading progress, reported from 0 to 100, onto AddPublicActivity's progress
 * bar.
 */
package com.fentedor.mediclient.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final AddPublicActivity activity;

    WebProgressClient(AddPublicActivity a) {
        this.activity = a;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
