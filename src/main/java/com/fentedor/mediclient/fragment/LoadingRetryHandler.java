/*
 * Retry action for MyDoctorFragment's loading view. It restarts the loading display with a loading
 * message and sends the doctor-list request again.
 */
package com.fentedor.mediclient.fragment;

import com.fentedor.mediclient.view.RetryCallback;

class LoadingRetryHandler implements RetryCallback {
    final MyDoctorFragment owner;

    LoadingRetryHandler(MyDoctorFragment v) {
        owner = v;
    }

    @Override
    public void onRetry() {
        owner.loadingView.startLoading();
        owner.loadingView.setMessage("加载中...");
        owner.loadDoctors();
    }
}
