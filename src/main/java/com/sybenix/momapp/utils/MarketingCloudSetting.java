/*
 * Wraps the Marketing Cloud SDK for the app. init builds a config from the fixed flags below and
 * starts the SDK. The token, contact-key and push-message helpers each defer their work through
 * requestSdk until the SDK reports it is ready. The inbox helpers instead reach the SDK
 * synchronously through getInboxMessageManager, so they assume init has already run, and they
 * convert inbox messages into NOTIFICATION_DATA records. A single static field holds the inbox
 * response listener registered through this class, and registration and unregistration share it.
 */
package com.sybenix.momapp.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.RemoteMessage;
import com.sybenix.momapp.R;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.ui.common.MappLog;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class MarketingCloudSetting {
    private final static String TAG = "MarketingCloudSetting";

    /**
     * These flags are read only by init, where they decide whether analytics, PI analytics, the
     * inbox, the legacy PI identifier and delayed registration are turned on in the config.
     */
    private static final boolean pianalytics = true;
    private static final boolean etanalytics = true;
    private static final boolean inbox = true;
    private static final boolean uselegacypiidentifier = true;
    private static final boolean delayregistrationuntilcontactkeyisset = false;

    public static void init(@NonNull final Context context) {
        MappLog.d(TAG, "MarketingCloudSetting.init");

        // init must run before any inbox helper is called, since those use getInstance directly
        // rather than waiting through requestSdk.
        MarketingCloudConfig config = MarketingCloudConfig.builder()
                .setApplicationId("YOUR_APPLICATION_ID")
                .setAccessToken("YOUR_ACCESS_TOKEN")
                .setMarketingCloudServerUrl("https://consumer.exacttargetapis.com/")
                .setMid("YOUR_MID")
                .setAnalyticsEnabled(etanalytics)
                .setPiAnalyticsEnabled(pianalytics)
                .setInboxEnabled(inbox)
                .setUseLegacyPiIdentifier(uselegacypiidentifier)
                .setDelayRegistrationUntilContactKeyIsSet(delayregistrationuntilcontactkeyisset)
                .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(R.drawable.ic_notify))
                .build(context);
        // The completion status is not inspected here; readiness is observed only through the
        // requestSdk callbacks elsewhere in this class.
        MarketingCloudSdk.init(context, config, new MarketingCloudSdk.InitializationListener() {
            @Override public void complete(InitializationStatus status) {
            }
        }
        );
    }

    /**
     * 註冊Marketing Cloud Token
     */
    public static void updateToken(final String token) {
        MappLog.d(TAG, "updateToken token: " + token);
        // requestSdk defers setPushToken until the SDK is ready, so this may be called before init
        // has finished; the token is captured by the anonymous listener.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                MappLog.d(TAG, "updateToken setPushToken");
                sdk.getPushMessageManager().setPushToken(token);
            }
        });
    }

    /**
     * 註冊Marketing Cloud ContactKey
     */
    public static void updateContactKey(final String contactKey) {
        MappLog.d(TAG, "updateContactKey contactKey: " + contactKey);
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                MappLog.d(TAG, "updateContactKey setContactKey");
                 // Registration changes go through an editor and take effect only when commit is
                 // called; without the commit the contact key would not be stored.
                 sdk.getRegistrationManager().edit().setContactKey(contactKey).commit();
            }
        });
    }

    /**
     * Marketing Cloud Firebase推播訊息
     */
    public static void marketingCloudMessage(final RemoteMessage message) {
        MappLog.d(TAG, "marketingCloudMessage");
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(@NonNull MarketingCloudSdk sdk) {
                MappLog.d(TAG, "marketingCloudMessage ready");
                // The raw Firebase message goes to the SDK's push manager, which decides how to
                // handle it; like the other requestSdk callers, this may run after the method has
                // returned.
                sdk.getPushMessageManager().handleMessage(message);
            }
        });
    }

    /**
     * 取得UUID
     */
    public static String getUUID() {
        // A random UUID string is 36 characters including four hyphens, so removing them leaves 32
        // hex digits.
        String guid = UUID.randomUUID().toString();
        guid = guid.replace("-", "");
        MappLog.d(TAG, "getUUID : " + guid);
        return guid;
    }

    /**
     * Holds the one inbox response listener registered through this class so that
     * unregisterInboxResponseListener can remove it; it is null when none is registered.
     */
    private static InboxMessageManager.InboxResponseListener IRListener;

    /**
     * 註冊收件匣通知
     */
    public static boolean registerInboxResponseListener(InboxMessageManager.InboxResponseListener
                                                                listener) {
        // Removing any previous listener first keeps at most one registered through this class; a
        // null argument still clears the old listener and returns false.
        unregisterInboxResponseListener();

        boolean bReslut = false;

        if (listener != null) {
            IRListener = listener;
            getInboxMessageManager().registerInboxResponseListener(IRListener);
            bReslut = true;
        }

        MappLog.d(TAG, "registerInboxResponseListener: " + bReslut);

        return bReslut;
    }

    /**
     * 註銷收件匣通知
     */
    public static void unregisterInboxResponseListener() {
        boolean bResult = false;

        // The null check makes repeated calls harmless; only the listener stored here is removed,
        // not listeners registered directly on the manager.
        if (IRListener != null) {
            getInboxMessageManager().unregisterInboxResponseListener(IRListener);
            IRListener = null;
            bResult = true;
        }

        MappLog.d(TAG, "unregisterInboxResponseListener: " + bResult);
    }

    /**
     * 從遠端還原收件匣通知。
     */
    public static boolean registerInboxRefreshListener(InboxMessageManager.InboxRefreshListener listener) {
        boolean bReslut = false;

        if (listener != null) {
            // Despite the name, nothing stays registered: refreshInbox starts one refresh that
            // reports to this listener; a null listener triggers no refresh and the method returns
            // false.
            getInboxMessageManager().refreshInbox(listener);
            bReslut = true;
        }

        MappLog.d(TAG, "registerInboxRefreshListener: " + bReslut);

        return bReslut;
    }

    /**
     * 取所有收件匣通知
     */
    public static List<NOTIFICATION_DATA> getAllMessages() {
        // Reads the manager's current message list; deleted messages are skipped below, so the
        // result can be shorter than this list.
        List<InboxMessage> messages = getInboxMessageManager().getMessages();
        List<NOTIFICATION_DATA> datas = new ArrayList<NOTIFICATION_DATA>();
        NOTIFICATION_DATA data = null;
        // The formatter and Calendar both use the device's default time zone, so the UTC send date
        // appears in the same local time in DateTime, Date and Time.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        for (InboxMessage message : messages) {
            if (message.deleted() == true) {
                continue;
            }

            data = new NOTIFICATION_DATA();

            if (message.read() == true) {
                data.ReadFlag = 1;
            } else {
                data.ReadFlag = 0;
            }

            data.Title = message.title();
            data.MsgID = message.id();
            data.Message = message.alert();

            Date dateTime = message.sendDateUtc();
            // A message without a send date is stamped with the current time, so the date fields
            // below always have a value.
            if (dateTime == null) {
                Calendar cd = Calendar.getInstance();
                dateTime = cd.getTime();
            }

            data.DateTime = df.format(dateTime);

            Calendar cd = Calendar.getInstance();
            cd.setTime(dateTime);

            int year = cd.get(Calendar.YEAR);
            int month = cd.get(Calendar.MONTH) + 1;      // 注意: 0代表1月, 1代表2月...
            int date = cd.get(Calendar.DATE);
            int hour = cd.get(Calendar.HOUR_OF_DAY);      // 24小時制
            int minute = cd.get(Calendar.MINUTE);
            int second = cd.get(Calendar.SECOND);
            int milliSecond = cd.get(Calendar.MILLISECOND);

            // Packs the date and time into sortable integers: 14:05:09 becomes 14*10000 + 5*100 +
            // 9 = 140509, and the date likewise becomes the year followed by a two-digit month and
            // a two-digit day, so numeric order follows chronological order.
            data.Date = year * 10000 + month * 100 + date;
            data.Time = hour * 10000 + minute * 100 + second;
            data.MilliSec = milliSecond;

            // Flags each record built here as an inbox message.
            data.InBoxFlag = true;

            datas.add(data);
        }

        MappLog.d(TAG, "getAllMessages Count: " + datas.size());

        return datas;
    }

    /**
     * 標記收件匣通知的已讀狀態
     */
    public static void markMessageRead(List<String> messageID) {
        MappLog.d(TAG, "markMessageRead Count: " + messageID.size());

        // An empty list skips fetching the manager; each ID is then marked read one call at a
        // time.
        if (messageID.size() > 0) {
            InboxMessageManager Manager = getInboxMessageManager();

            for (String id : messageID) {
                Manager.setMessageRead(id);
            }
        }
    }

    /**
     * 標記收件匣通知的已讀狀態
     */
    public static void markAllMessagesRead() {
        MappLog.d(TAG, "markAllMessagesRead");
        // A single manager call covers every message, so no ID list is needed.
        getInboxMessageManager().markAllMessagesRead();
    }

    /**
     * 標記收件匣通知的刪除狀態
     */
    public static void markMessageDeleted(List<String> messageID) {
        MappLog.d(TAG, "markMessageDeleted Count: " + messageID.size());

        if (messageID.size() > 0) {
            InboxMessageManager Manager = getInboxMessageManager();

            for (String id : messageID) {
                // Deletion is per ID; deleted messages then drop out of getAllMessages, because it
                // skips anything reporting deleted().
                Manager.deleteMessage(id);
            }
        }
    }

    /**
     * 標記收件匣通知的刪除狀態
     */
    public static void markAllMessagesDeleted() {
        MappLog.d(TAG, "markAllMessagesDeleted");
        getInboxMessageManager().markAllMessagesDeleted();
    }

    /**
     * 取未讀的收件匣通知數
     */
    public static int getUnreadMessagesCount() {
        MappLog.d(TAG, "getUnreadMessagesCount");
        // The count comes from the manager directly rather than from getAllMessages, so it
        // reflects the manager's own read tracking.
        return getInboxMessageManager().getUnreadMessageCount();
    }

    private static InboxMessageManager getInboxMessageManager() {
        // Fetched through getInstance on every call rather than cached, so the SDK must already be
        // initialized whenever an inbox helper runs.
        return MarketingCloudSdk.getInstance().getInboxMessageManager();
    }
}
