/*
 * Sends each HTTP request through a new AsyncHttpClient with cookies persisted for the given
 * Context. Each request is tagged with an integer id that goes back to the caller and is echoed to
 * its ResultListener. Pending clients stay in requests by id until NetworkCallback or
 * FallbackCallback removes them. request checks connectivity first and, when offline, shows one
 * warning dialog instead of sending.
 */
package com.fentedor.mediclient.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.fentedor.mediorange.R;

/**
 * 请求
 */
public class RequestManager {

	private static RequestManager instance;
	
	/**
	 * Ids run from 0 to 65534. After 65534 is handed out the counter is 65535, and it resets to 0
	 * before the next request.
	 */
	private int nextRequestId = 0;

	SparseArray requests = new SparseArray();
	
	/**
	 * Non-null while the offline dialog is up, so repeated offline calls do not stack dialogs. It
	 * is cleared by the OK button or by cancelling.
	 */
	AlertDialog.Builder errorDialog = null;
	
	private RequestManager() {
		
	}
	
	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}
	
	public int request(Context context, 
			String url, 
			RequestParams params, 
			ResultListener listener) {
		// -1 is returned when nothing was sent.
		int requestId = -1;
		boolean netAvailable = NetworkUtils.isNetworkAvailable(context);
		if (netAvailable == true) {
			if (nextRequestId > 65534) {
				nextRequestId = 0;
			}
			requestId = nextRequestId++;
			
			AsyncHttpClient session = new AsyncHttpClient();
			requests.append(requestId, session);
			session.setCookieStore(new PersistentCookieStore(context));
			session.post(url, params, new NetworkCallback(this, listener, requestId));
		} else {
			if (errorDialog == null) {
				errorDialog = new AlertDialog.Builder(context);
				errorDialog.setTitle("提示")
				.setMessage(R.string.Linked_server_error)
				.setCancelable(true)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						errorDialog = null;
					}
				})
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogDismissListener(this))
				.show();
			}
		}
		return requestId;
	}

	public int requestWithoutNetworkCheck(Context context, String url, RequestParams params, ResultListener listener) {
		int requestId = -1;
		if (nextRequestId > 65534) {
			nextRequestId = 0;
		}
		requestId = nextRequestId++;
		
		AsyncHttpClient session = new AsyncHttpClient();
		requests.append(requestId, session);
		session.setCookieStore(new PersistentCookieStore(context));
		// Uses GET with FallbackCallback, while request uses POST with NetworkCallback.
		session.get(url, params, new FallbackCallback(this, listener, requestId));
		return requestId;
	}
}
