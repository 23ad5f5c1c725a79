/*
 * Receives the reply to MyDoctorFragment's doctor-list request and updates the fragment's shared
 * state directly. That state is the loaded flag, the list visibility, the loading view and the
 * doctors list.
 */
package com.fentedor.mediclient.fragment;

import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class DoctorRequestCallback extends AsyncHttpResponseHandler {

    final MyDoctorFragment owner;

    DoctorRequestCallback(MyDoctorFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        ClientUtils.noopStringPair("", "adcontent=" + content);
        // Any HTTP success counts as loaded, even when the server reports an error below;
        // initViews later uses this flag to restore visibility.
        owner.loaded = true;
        owner.listView.setVisibility(View.VISIBLE);
        owner.loadingView.showLoadError(owner.loaded);
        if (ResponseParser.isSuccess(content)) {
            owner.doctors.clear();
            owner.doctors = ResponseParser.parseDoctors(content, owner.doctors);
            // An empty parsed list switches the loading view to its no-data display while the list
            // itself stays visible.
            if (owner.doctors.size() <= 0) {
                owner.loadingView.showNoDataOrError(true, true);
            }
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // Failure leaves doctors untouched; the loading view's retry button reaches
        // LoadingRetryHandler to send the request again.
        owner.loaded = false;
        owner.loadingView.showLoadError(owner.loaded);
        ClientUtils.noopStringPairInt("MyDoctorFragment", "content=" + content, 4);
    }
}
