/*
 * Handles the reply to a request that carries a fixed list of chat messages. On success the list
 * is added to the activity with the value 1, a broadcast goes out, and message 1 is queued for 10
 * seconds. On failure it is queued for 30 seconds.
 */
package com.fentedor.mediclient.activity;

import android.content.Intent;

import java.util.List;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ChatRetryCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final ChatingActivity activity;
    private final List retryMessages;

    ChatRetryCallback(ChatingActivity activity, List messages) {
    	this.activity = activity;
    	this.retryMessages = messages;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ClientUtils.noopStringPair("ChatingActivity", "newcontent=" + response);
        if(ResponseParser.isSuccess(response)) {
            // The list was fixed at construction, so a success adds exactly those messages
            // whatever the response body holds.
            activity.handler.sendEmptyMessageDelayed(1, 10000L);
            activity.addMessages(retryMessages, 1);
            // New messages are in: the screens that show unread counts fetch them again.
            activity.sendBroadcast(new Intent("com.fentedor.mediclient.msg"));
        } else {
            ClientUtils.showResponseMessages(activity, response);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
        super.onFailure(throwable, response);
        ClientUtils.noopStringPairInt("ChatingActivity", "content=" + response, 4);
        activity.handler.sendEmptyMessageDelayed(1, 30000L);
    }

}
