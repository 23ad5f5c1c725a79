/*
 * Handles the reply to a chat poll. Parsed messages go to the activity's online status check. When
 * nothing came, the activity handler is asked to send message 1 again after 10 seconds; when the
 * request fails, it is asked after 30 seconds.
 */
package com.fentedor.mediclient.activity;

import java.util.List;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ChatRefreshCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final ChatingActivity activity;

    ChatRefreshCallback(ChatingActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ClientUtils.noopStringPair("ChatingActivity", "newcontent=" + response);
        if(ResponseParser.isSuccess(response)) {
            List messages = ResponseParser.parseChatMessages(response, null, activity.chatId, ClientUtils.getClientJson(activity));
            if(messages.size() > 0)
                activity.checkOnlineStatus(messages);
            else
                activity.handler.sendEmptyMessageDelayed(1, 10000L);
        } else {
            // A reply that does not parse as success only shows its messages, and no delayed
            // message 1 is queued on this path.
            ClientUtils.showResponseMessages(activity, response);
        }
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
        activity.handler.sendEmptyMessageDelayed(1, 30000L);
        super.onFailure(throwable, response);
        ClientUtils.noopStringPairInt("ChatingActivity", "content=" + response, 4);
    }

}
