/*
 * Shows hospital details from the host activity's mapdata extra in a transparent WebView,
 * rendering the string returned by getPhone as HTML.
 */
package com.fentedor.mediclient.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fentedor.mediclient.data.NearHospitalData;
import com.fentedor.mediorange.R;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("SetJavaScriptEnabled")
public class HospitalInfoFragment extends BaseFragment {

	private View rootView;
	private WebView webView;
	private NearHospitalData hospitalData = new NearHospitalData();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Replaces the default object. If the extra is missing, hospitalData becomes null and
		// initWebView throws.
		hospitalData = getActivity().getIntent().getParcelableExtra("mapdata");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_hospitalinfo, container, false);
		initWebView();
		return rootView;
	}

	private void initWebView() {
		webView = (WebView) rootView.findViewById(R.id.webView_hospatial);
		// JavaScript is enabled for the loaded HTML, and the class-level SuppressLint silences the
		// lint warning about it.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.setBackgroundColor(Color.TRANSPARENT);//背景色透明
		// Clearing both the color and the background drawable's alpha lets the fragment's own
		// background show through.
		webView.getBackground().setAlpha(0);//背景图形透明
		webView.setWebChromeClient(new WebChromeClient());
		// With no base URL, the string is loaded directly as HTML decoded as UTF-8, so relative
		// links in it have nothing to resolve against.
		webView.loadDataWithBaseURL(null, hospitalData.getPhone(), "text/html", "utf-8", null);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HospitalInfoFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HospitalInfoFragment");
	}

	@Override
	public void onResult(String json, boolean success, int requestId) {
		
	}

}
