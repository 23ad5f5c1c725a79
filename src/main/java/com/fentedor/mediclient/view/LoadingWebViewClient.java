/*
 * WebView calls these hooks as pages load. The bar appears on each page start and is removed from
 * layout on finish, and links are loaded in this same WebView.
 */
package com.fentedor.mediclient.view;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the given progress bar while a page loads and keeps links inside the WebView.
 */
public class LoadingWebViewClient extends WebViewClient {
	private final ProgressBar progressBar;

	public LoadingWebViewClient(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading here and returning true keeps navigation inside the WebView rather than handing
		// the URL to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		progressBar.setVisibility(View.GONE);
	}
}
