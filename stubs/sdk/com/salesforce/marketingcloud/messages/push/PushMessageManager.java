// Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves. Written for this
// project from its callers (utils/MarketingCloudSetting.java, ap/fcm/FirebaseService.java), not the
// SDK: only what the app uses. A Marketing Cloud push is one whose data carries a non-empty "_sid"
// (the callers read "_sid" as Marketing Cloud's message id); handling one puts it in the inbox.
package com.salesforce.marketingcloud.messages.push;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;

import java.util.Date;
import java.util.Map;

public final class PushMessageManager {
    private static final String MARKER = "_sid";

    private final InboxMessageManager inbox;
    private String pushToken;

    public PushMessageManager(InboxMessageManager inbox) {
        this.inbox = inbox;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        if (message == null) return false;
        String sid = message.getData().get(MARKER);
        return sid != null && !sid.isEmpty();
    }

    /**
     * Puts a Marketing Cloud push in the inbox (id from "_sid", title from "title", text from
     * "alert" or else "body", sent now) and returns true; any other message is left alone.
     */
    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) return false;
        Map<String, String> data = message.getData();
        String alert = data.containsKey("alert") ? data.get("alert") : data.getOrDefault("body", "");
        inbox.add(new InboxMessage(data.get(MARKER), data.getOrDefault("title", ""), alert, new Date()));
        return true;
    }

    public synchronized void setPushToken(String token) {
        pushToken = token;
        Log.i("MarketingCloudSdk", "push token set: " + token);
    }
}
