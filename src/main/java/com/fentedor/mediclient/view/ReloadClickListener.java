package com.fentedor.mediclient.view;

import android.view.View;

/**
 * The reload button of LoadingView: asks the screen's RetryCallback to load its data again.
 */
class ReloadClickListener implements View.OnClickListener {
	final LoadingView loadingView;

	ReloadClickListener(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public void onClick(View v) {
		// With no retry callback set, the click does nothing.
		if (loadingView.btnClickListener != null) {
			loadingView.btnClickListener.onRetry();
		}
	}
}
