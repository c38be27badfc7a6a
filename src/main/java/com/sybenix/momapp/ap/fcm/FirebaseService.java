/*
 * Receives Firebase Cloud Messaging pushes and passes Marketing Cloud pushes to
 * MarketingCloudSetting. Data payloads whose "notice" field is "-1" become a NOTIFICATION_DATA
 * record. That record is stored through NotificationItem unless "lbsAndroid" is "-1". It is then
 * either handed to the registered main callback, when the app is in the foreground and no
 * MappImageDialog is showing, or saved to the "mom2_notification" preferences and posted as a
 * system notification that opens MainActivity. The static callbacks and background flag are
 * process-wide state set by other code, and loadNotification and clearNotificationData read back
 * and erase the single saved record.
 */
package com.sybenix.momapp.ap.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.data.database.NotificationItem;
import com.sybenix.momapp.data.model.NOTIFICATION_DATA;
import com.sybenix.momapp.ui.common.MappImageDialog;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.utils.MarketingCloudSetting;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseService extends FirebaseMessagingService {

    private final String TAG = "FCM";
    /**
     * MainCallback receives token renewals and foreground notices; MsgCallback is told of every
     * decoded notice whatever the foreground state. Both are static, so each holds one
     * registration per process.
     */
    private static OnNotificationCallback MainCallback = null, MsgCallback = null;
    /**
     * Set through setBackground; while true, notices skip the main callback and go to the system
     * tray instead.
     */
    private static  boolean BackgroundFlag = false;

    /**
     * Assigned in onCreate; sendNotification, getNotificationIntent and the preference save rely
     * on it, so they must run after the service is created.
     */
    private Context mContext = null;
    // notification
    public static final String FCM_CHANNEL_ID = "MOM_FCM_CHANNEL_ID";
    /**
     * User-visible name of the channel that sendNotification creates, shown in the system
     * notification settings.
     */
    public static final String FCM_CHANNEL_NAME = "通知訊息";

    /**
     * Replaces the main callback only when the caller passes null or the callback currently
     * registered, so a holder of an older callback cannot overwrite a newer one; passing the
     * current callback with a null action unregisters it.
     */
    public static void MessageMainCallback(OnNotificationCallback call, OnNotificationCallback action) {
        if (call == null || call == MainCallback)
            MainCallback = action;
    }

    /**
     * Replaces the message callback unconditionally; null stops the extra delivery at the end of
     * DecodeJSON.
     */
    public static void MessageCallback(OnNotificationCallback action) {
        MsgCallback = action;
    }

    public static void setBackground(boolean state) {
        BackgroundFlag = state;
    }

    public interface OnNotificationCallback {
        /**
         * Called when a notice notification is received.
         *
         * @param data The received notification data
         */
        void onNotification(NOTIFICATION_DATA data);
        /**
         * Called when the FCM service renews the token.
         *
         * @param token The new token
         */
        void onTokenRenew(String token);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        MappLog.d("MarketingCloudSetting", "FirebaseService.onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        MappLog.d("MarketingCloudSetting", "FirebaseService.onDestroy");
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        // Processing continues after forwarding, so a Marketing Cloud push's data map is decoded
        // below too; a non-empty "_sid" there is only logged.
        if (PushMessageManager.isMarketingCloudPush(message)) {
            MarketingCloudSetting.marketingCloudMessage(message);
        }

        //一般訊息會透過data區塊夾帶資料
        Map<String, String> params = message.getData();

        // A message with an empty data map is ignored here.
        if (!params.isEmpty()) {
            JSONObject messageJson = new JSONObject(params);
            MappLog.d(TAG, String.format(Locale.US, "Thread.id=%d, FCM JSON Data=%s", Thread.currentThread().getId(), messageJson));

            DecodeJSON(messageJson);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Reads the static once into a local so a concurrent change cannot null it between the
        // check and the call.
        OnNotificationCallback mainCallback = MainCallback;
        if (mainCallback != null)
            mainCallback.onTokenRenew(token);
    }

    /**
     * Only the first matching branch of the if-chain runs, and the first five fields default to ""
     * when absent or null. Only the notice branch builds a record, and any JSON or storage
     * exception is logged and the message dropped.
     */
    private void DecodeJSON(JSONObject jsonObject) {
        try {
            String  sid         = "",   // Marketing Cloud用的訊息識別碼
                    group       = "",   // MApp 2.0 群組通知(-1),
                    promotion   = "",   // MApp 2.0 推播通知
                    momentumLbs = "",   // MApp 2.0 LBS 的推播(-1)
                    notice      = "";   // MApp 2.0 公告(-1)

            if (!jsonObject.isNull("_sid"))
                sid         = jsonObject.getString("_sid");

            if (!jsonObject.isNull("group"))
                group       = jsonObject.getString("group");

            if (!jsonObject.isNull("promotion"))
                promotion   = jsonObject.getString("promotion");

            if (!jsonObject.isNull("momentumLbs"))
                momentumLbs = jsonObject.getString("momentumLbs");

            if (!jsonObject.isNull("notice"))
                notice      = jsonObject.getString("notice");

            // Branch order decides the type: a payload with group "-1" and notice "-1" is logged
            // as a group notification and never shown.
            if (!sid.isEmpty()) {
                // 目前尚無使用
                MappLog.d(TAG, "Marketing Cloud Message Notification:" + sid);
            } else if (group.equals("-1")) {
                MappLog.d(TAG, "MApp 2.0 Group Notification, do nothing");
            } else if (!promotion.isEmpty()) {
                MappLog.d(TAG, "MApp 2.0 Promotion Notification, do nothing");
            } else if (momentumLbs.equals("-1")) {
                MappLog.d(TAG, "LBS Notification, do nothing");
            } else if (notice.equals("-1")) {
                MappLog.d(TAG, "MApp 2.0 Notice Notification");

                boolean lbsFlag = false;
                // lbsFlag marks location-based notices, which skip both the database insert and
                // the preference save but are still delivered or posted.
                if (!jsonObject.isNull("lbsAndroid"))
                    if (jsonObject.getString("lbsAndroid").equals("-1"))
                        lbsFlag = true;

                SimpleDateFormat SDF1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                // MsgID is the receive time formatted down to the millisecond; DateTime below uses
                // the minute-level format.
                SimpleDateFormat SDF2 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINESE);
                Calendar calendar = Calendar.getInstance();
                int year =calendar.get(Calendar.YEAR);
                int month =calendar.get(Calendar.MONTH)+1;
                int day =calendar.get(Calendar.DAY_OF_MONTH);
                int hour =calendar.get(Calendar.HOUR_OF_DAY);
                int minute =calendar.get(Calendar.MINUTE);
                int second =calendar.get(Calendar.SECOND);
                int milli =calendar.get(Calendar.MILLISECOND);

                NOTIFICATION_DATA NData = new NOTIFICATION_DATA();
                NData.MsgID     = SDF2.format(calendar.getTime());
                // Date and Time pack calendar fields as decimal digits, e.g. 14:05:09 gives Time
                // 140509, and day 7 of month 3 adds 307 to year*10000; month is shifted by one
                // from Calendar's zero-based value.
                NData.Date      = year*10000 + month*100 + day;
                NData.Time      = hour*10000 + minute*100 + second;
                NData.MilliSec  = milli;

                // Missing title, body, questionnaire or url keys leave those NOTIFICATION_DATA
                // fields at their defaults.
                if(!jsonObject.isNull("title"))
                    NData.Title     = jsonObject.getString("title");
                if(!jsonObject.isNull("body"))
                    NData.Message   = jsonObject.getString("body");
                if(!jsonObject.isNull("questionnaire_android"))
                    NData.QUrl      = jsonObject.getString("questionnaire_android");
                if(!jsonObject.isNull("url_android"))
                    NData.Url       = jsonObject.getString("url_android");

                NData.DateTime = SDF1.format(calendar.getTime());

                if (!lbsFlag) {
                    // The database helper is opened for this single insert and closed right after
                    // it.
                    NotificationItem dataSource = new NotificationItem(this);
                    dataSource.InsertData(NData, false);
                    dataSource.close();
                }

                OnNotificationCallback mainCallback = MainCallback;
                // The callback path needs a registered listener, a foreground state and no open
                // image dialog; otherwise the notice is saved for loadNotification and posted to
                // the tray.
                if (mainCallback != null && !BackgroundFlag && !MappImageDialog.isShow())
                    mainCallback.onNotification(NData);
                else {
                    if (!lbsFlag)
                        saveNotificationData(mContext, NData);

                    sendNotification(NData);
                }

                // The message callback fires after either path, including for location-based
                // notices.
                OnNotificationCallback msgCallback = MsgCallback;
                if (msgCallback != null)
                    msgCallback.onNotification(NData);
            }
        }
        catch (Exception e){
            MappLog.debug(e);
        }
    }

    private PendingIntent getPendingIntent(Context context, int requestCode, Intent intent) {
        int flags;

        // API 31 and later require an explicit mutability flag; FLAG_UPDATE_CURRENT replaces the
        // extras of an existing PendingIntent with the same request code.
        if (Build.VERSION.SDK_INT >= 31) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
        }
        else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * 建立 notification 顯示通知訊息
     */
    private void sendNotification(NOTIFICATION_DATA data) {
        // The current time truncated to int serves as both notification id and PendingIntent
        // request code, so notices posted at different times normally neither replace each other
        // nor share extras.
        int id = (int) System.currentTimeMillis();
        NotificationManager notificationManager =
                (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Re-creating a channel with the same id on each notice is permitted by
        // NotificationManager and leaves a single channel.
        NotificationChannel channel =
                new NotificationChannel(FCM_CHANNEL_ID, FCM_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);

        Intent intent = getNotificationIntent(data);
        PendingIntent contentIntent = getPendingIntent(mContext, id, intent);
        Resources res = mContext.getResources();

        int icon_id = R.drawable.ic_notify;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, FCM_CHANNEL_ID)
                .setSmallIcon(icon_id)
                .setContentTitle(data.Title)
                .setContentText(data.Message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(Notification.DEFAULT_ALL) // lights, vibrate, sound
                .setStyle(new NotificationCompat.BigTextStyle()
                .bigText(data.Message));

        builder.setSmallIcon(icon_id);
        builder.setColor(res.getColor(R.color.transparent, null));

        try {
            // Posted under an empty tag with the time-based id; a failure to post is logged and
            // swallowed.
            notificationManager.notify("", id, builder.build());
        }
        catch (Exception e) {
            MappLog.debug(e);
        }
    }

    /**
     * The extras use the same keys that saveNotificationData writes, so both routes carry
     * identical field names.
     */
    private Intent getNotificationIntent(NOTIFICATION_DATA NotifyData) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK allows starting the activity from the service's non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Bundle bundle = new Bundle();
        bundle.putString("APName"   , "momentum");
        bundle.putString("MsgID"    , NotifyData.MsgID);
        bundle.putString("DateTime" , NotifyData.DateTime);
        bundle.putString("Title"    , NotifyData.Title);
        bundle.putString("Message"  , NotifyData.Message);
        bundle.putString("QUrl"     , NotifyData.QUrl);
        bundle.putString("Url"      , NotifyData.Url);

        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Keeps one record only: each save overwrites the previous notice's fields, and apply writes
     * asynchronously.
     */
    public static void saveNotificationData(Context context, NOTIFICATION_DATA NotifyData) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mom2_notification", 0).edit();

        editor.putString("APName"   , "momentum");
        editor.putString("MsgID"    , NotifyData.MsgID);
        editor.putString("DateTime" , NotifyData.DateTime);
        editor.putString("Title"    , NotifyData.Title);
        editor.putString("Message"  , NotifyData.Message);
        editor.putString("QUrl"     , NotifyData.QUrl);
        editor.putString("Url"      , NotifyData.Url);
        editor.apply();
    }

    /**
     * clear removes every key in the file, including APName.
     */
    public static void clearNotificationData(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("mom2_notification", 0).edit();

        editor.clear();
        editor.apply();
    }

    /**
     * Unsaved fields come back as ""; APName, Date, Time and MilliSec are not restored.
     */
    public static NOTIFICATION_DATA loadNotification(Context context) {
        NOTIFICATION_DATA NData = new NOTIFICATION_DATA();
        SharedPreferences preferences = context.getSharedPreferences("mom2_notification", 0);

        NData.MsgID     = preferences.getString("MsgID"     , "");
        NData.DateTime  = preferences.getString("DateTime"  , "");
        NData.Title     = preferences.getString("Title"     , "");
        NData.Message   = preferences.getString("Message"   , "");
        NData.QUrl      = preferences.getString("QUrl"      , "");
        NData.Url       = preferences.getString("Url"       , "");

        return NData;
    }

}
