/*
 * Shows a doctor's score list, fetching pages from a remote endpoint into a list shared with the
 * adapter. onCreate registers a broadcast receiver and hands that list to the adapter before
 * onCreateView builds the views, so initView can attach the adapter. loadPage sends the page
 * number and doctor id through the shared request manager, and replies go to a callback holding
 * this fragment.
 */
package com.fentedor.mediclient.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentedor.mediclient.activity.DoctorPageActivity;
import com.fentedor.mediclient.adapter.JudgeAdapter;
import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.RequestManager;
import com.fentedor.mediclient.util.ResultListener;
import com.fentedor.mediclient.view.LoadingView;
import com.fentedor.mediclient.view.MediListView;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class JudgeFragment extends BaseFragment {
    ListView listView;
    JudgeAdapter adapter;
    LoadingView loadingView;
    View footerView;
    /**
     * Sent as the "page" parameter; loadPage(1) resets it to 1.
     */
    int page = 1;
    ArrayList judgeList = new ArrayList();
    boolean firstPage = true;
    boolean canLoadMore = true;
    private RequestManager httpManager = RequestManager.getInstance();
    private ResultListener responseCallback = new JudgeDataCallback(this);

    private JudgeReceiver receiver;
    private View rootView;

    @Override
    public void onResult(String content, boolean success, int requestId) {
    }

    private void initView() {
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.setBtnClickListener(new JudgeRetryListener(this));
        footerView = View.inflate(getActivity(), R.layout.footer, null);

        listView = (ListView) rootView.findViewById(R.id.listView_content);
        loadingView.setVisibleView(listView);
        // Adding the footer before setAdapter and then removing it lets a footer be added back
        // later, since older Android versions accept addFooterView only before setAdapter.
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        listView.removeFooterView(footerView);
        MediListView.setListViewHeightBasedOnChildren(listView);
    }

    final void loadPage(int action) {
        // Action 1 is a fresh load: page returns to 1 and the list handed to the adapter in
        // onCreate is emptied before the request.
        if (action == 1) {
            page = 1;
            judgeList.clear();
        }
        com.loopj.android.http.AsyncHttpClient httpSession = new com.loopj.android.http.AsyncHttpClient();
        StringBuilder url = new StringBuilder("http://m.clinicapp.example")
                .append("/mobile/v2/public_member/doctor_info/score_list");
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("page", "" + page);
        // The fragment must be attached here, because the doctor id is read from the host
        // activity's intent extra "id".
        params.put(
                "doctorId",
                getActivity().getIntent().getStringExtra(
                        "id"));
        params.put("v2", ClientUtils.getClientJson(getActivity()));

        httpSession.setCookieStore(new com.loopj.android.http.PersistentCookieStore(getActivity()));
        // Replies go to responseCallback, not to this fragment's onResult.
        httpManager.request(getActivity(), url.toString(), params, responseCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiver = new JudgeReceiver(this);
        // Must stay paired with the unregister in onDestroy, since unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        getActivity()
                .registerReceiver(receiver,
                        new IntentFilter("com.fentedor.mediclient.judge"));

        firstPage = true;
        adapter = new JudgeAdapter(getActivity());
        adapter.setJudges(judgeList);
        ((DoctorPageActivity) getActivity())
                .setSignCallback(new JudgeTabListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_pagejudge, container,
                false);
        initView();

        // When firstPage is false, no request is made and the loading view shows its error state.
        if (firstPage) {
            loadingView.setMessage("加载中...");
            loadingView.startLoading();
            loadPage(1);
        } else {
            loadingView.showLoadError(true);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Must use the same page name as onPause so start and end pair up.
        MobclickAgent.onPageStart("PageJudgeFragment"); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PageJudgeFragment");
    }
}
