/*
 * Handles the reply to sending one chat message, whose id is removed from the activity's sentIds
 * in both outcomes. The message status is set with true on a successful reply and with false on a
 * network failure. A reply that is not success shows its messages and leaves the status as it was.
 */
package com.fentedor.mediclient.activity;

import com.fentedor.mediclient.util.ClientUtils;
import com.fentedor.mediclient.util.ResponseParser;

class ChatSendCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    final ChatingActivity activity;
    private final int messageId;

    ChatSendCallback(ChatingActivity activity, int messageId) {
    	this.activity = activity;
    	this.messageId = messageId;
    }

    @Override
    public void onSuccess(String response) {
        super.onSuccess(response);
        ClientUtils.noopStringPair("ChatingActivity", "addsuccess=" + response);
        // Ids are compared as int values through intValue rather than as Integer objects.
        for(int i = 0; i < activity.sentIds.size(); i++) {
            if(((Integer)activity.sentIds.get(i)).intValue() == messageId) {
                activity.sentIds.remove(i);
            }
        }

        if(ResponseParser.isSuccess(response))
            activity.setMessageStatus(messageId, 0, true);
        else
            ClientUtils.showResponseMessages(activity, response);
    }

    @Override
    public void onFailure(Throwable throwable, String response) {
        activity.setMessageStatus(messageId, 0, false);
        super.onFailure(throwable, response);
        ClientUtils.noopStringPairInt("ChatingActivity", "addfailed=" + response, 4);
        for(int i = 0; i < activity.sentIds.size(); i++) {
            if(((Integer)activity.sentIds.get(i)).intValue() == messageId) {
                activity.sentIds.remove(i);
            }
        }
    }

}
