/*
 * Polls the device step count on a timer, shows it in an ongoing notification, and posts one-off
 * milestone alerts that are marked as sent for the current day. onStartCommand starts a Timer
 * whose task calls processStepCounter at once and then every GET_STEP_PERIOD. On each run, when
 * the user is logged in and MyHealthConnect reports permission, the count is requested through a
 * callback. A changed count refreshes the fixed-ID ongoing notification and may post a
 * NotifyDefine alert. Sent flags and the day they belong to are restored from and saved to a
 * SharedPreferences file named after TAG, and onDestroy stops the timer and saves them.
 */
package com.sybenix.momapp.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sybenix.momapp.MyHealthConnect;
import com.sybenix.momapp.R;
import com.sybenix.momapp.ap.main.MainActivity;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.itemgame.GameData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StepCounterService {
    private static final String TAG = "StepCounterService";
    public static final long GET_STEP_PERIOD = 10 * 60 * 1000L;  // 間隔(10分)
    /**
     * Static, so the last count seen is shared by every instance; a callback only acts when its
     * count differs from this value.
     */
    public static int mStepCounter = 0;
    public enum NotifyDefine{
        /**
         * Declaration order matters: processStepCounter walks values() from the first constant, so
         * 10000 is checked before 7000. The title doubles as the SharedPreferences key of that
         * milestone's sent flag.
         */
        StepCounter_10000(10000, "10000", "恭喜您今日已完成走路10,000步的任務，快來領取您的獎勵！"),
        StepCounter_7000(7000, "7000", "今日走路步數已達7,000步，再走3,000步即可領取今日萬步獎勵！")
        ;
        private final int mStepCounter;
        private final String mTitle;
        private final String mMessage;
        NotifyDefine(int stepCounter, String title, String message) {
            this.mStepCounter = stepCounter;
            this.mTitle = title;
            this.mMessage = message;
        }
        public int getStepCounter() {return mStepCounter;}

        public String getTitle() {return mTitle;}
        public String getMessage() {return mMessage;}
    }

    private final Context mContext;

    private TimerTask mReadStepsTask = null;
    private Timer mTimer = null;
    /**
     * True once the milestone's alert has been posted on the day held in mNotifyDate;
     * onStartCommand fills it with false for every constant.
     */
    private final Map<NotifyDefine, Boolean> NotifyStatusMap = new HashMap<>();
    /**
     * Day stamp from getCurrentDate that the flags in NotifyStatusMap belong to; it is 0 until
     * loadData runs.
     */
    private int mNotifyDate = 0;
    /**
     * A fixed ID, so each updateNotification call replaces the same ongoing notification instead
     * of adding one.
     */
    private final int NOTIFY_ID = 123;

    private PendingIntent getPendingIntent(Context context, int notifyId, Intent intent){
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // there. FLAG_UPDATE_CURRENT makes a matching request code and intent update the existing
        // PendingIntent.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        return PendingIntent.getActivity(context, notifyId, intent, flag);
    }
    public StepCounterService(Context context){
        // Keeps the application context, so the instance does not hold on to an Activity passed
        // in.
        mContext = context.getApplicationContext();
    }
    public void onStartCommand() {
        MappLog.i(TAG, "StepCounterService.onStartCommand()");
        startStepReads();
        // The map is filled before loadData because loadData only restores or resets keys already
        // present in it.
        NotifyStatusMap.clear();
        for(NotifyDefine item : NotifyDefine.values()) {
            NotifyStatusMap.put(item, false);
        }
        loadData();
    }

    public void onDestroy() {
        MappLog.i(TAG, "StepCounterService.onDestroy()");
        if (mReadStepsTask != null) {
            mReadStepsTask.cancel();
            mReadStepsTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Saving here lets a restart on the same day restore which alerts were already sent.
        saveData();
    }

    private void startStepReads() {
        MappLog.i(TAG, "StepCounterService.startStepReads()");
        // Cancelling any earlier task and timer keeps a second call from leaving two timers
        // polling.
        if (mReadStepsTask != null) {
            mReadStepsTask.cancel();
            mReadStepsTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mReadStepsTask = new TimerTask() {
            @Override
            public void run() {
                processStepCounter();
            }
        };
        mTimer = new Timer();
        // Delay 0 runs the first read at once. Timer.schedule is fixed-delay, so each later run
        // comes about GET_STEP_PERIOD after the previous one, on the Timer's own background
        // thread.
        mTimer.schedule(mReadStepsTask, 0, GET_STEP_PERIOD);
    }

    public void processStepCounter() {
        // Without a login nothing is read, and the timer tries again on its next run.
        if(!MainActivity.isLogin()) return;

        try {
            MyHealthConnect cMyHealthConnect = MyHealthConnect.getInstance();
            if(cMyHealthConnect.getPermissionGranted()) {
                cMyHealthConnect.getStepCount(StepCounter -> {
                    // A count of zero or less is ignored, leaving mStepCounter and the ongoing
                    // notification at the last positive value.
                    if (StepCounter <= 0) return;
                    // On a new day loadData finds a stored date that is not today's, clears every
                    // flag and saves the new date, so the milestones can fire again.
                    if (mNotifyDate != getCurrentDate()) {
                        loadData();
                    }
                    if (StepCounter != mStepCounter) {
                        MappLog.e(TAG, "update StepCounter:" + StepCounter);
                        mStepCounter = StepCounter;
                        updateNotification(StepCounter);
                        // When this returns true, the ongoing notification has already been
                        // updated and mStepCounter advanced, so no alert is posted for this count;
                        // one can only follow after the count changes again.
                        if(GameData.readWalkPoint(mContext)) return; //走路點數遊戲進行中
                        for (NotifyDefine item : NotifyDefine.values()) {
                            // Trace with both flags false: at 8000 steps the 10000 check fails and
                            // the 7000 alert fires; at 10500 the 10000 alert fires and the loop
                            // stops. Once the 10000 flag is true or missing, the loop breaks at
                            // the first constant, so 7000 is never sent after it. The test is
                            // strict, so exactly 10000 steps does not qualify.
                            if (!Boolean.FALSE.equals(NotifyStatusMap.get(item))) break;
                            if (StepCounter > item.getStepCounter()) {
                                boolean b = sendNotification(item.getMessage());
                                // If sendNotification returned false, the flag stays false and the
                                // same milestone is tried again on the next changed count.
                                if (b) {
                                    NotifyStatusMap.put(item, true);
                                }
                                break;
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            MappLog.debug(e);
        }
    }



    private boolean sendNotification(final String message) {
        // Returns false without posting when GameData.readNotifyStatus() is off.
        if(!GameData.readNotifyStatus()) return false;
        // Using the current time, truncated to int, as the ID gives each alert its own
        // notification and PendingIntent request code, so earlier alerts are not replaced.
        final int NOTIFICATION_ID = (int) System.currentTimeMillis();
        final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
        Context context = this.mContext;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelName = "警示訊息";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                channelName, importance);
        // Creating a channel whose ID already exists does not add another one, so this runs on
        // every alert.
        notificationManager.createNotificationChannel(notificationChannel);

        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER action with these flags makes tapping the alert behave like opening
        // the app from the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = getPendingIntent(context, NOTIFICATION_ID, intent);

        Resources resources = context.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notify)
                .setColor(0xFFED6C0E)
                .setAutoCancel(true)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent);
        builder.setDefaults(Notification.DEFAULT_ALL);
        MappLog.w(TAG, "sendNotification message: " + message);
        builder.setSmallIcon(R.drawable.ic_notify);
        // These calls run after the builder chain, so this colour replaces the 0xFFED6C0E set
        // above.
        builder.setColor(resources.getColor(R.color.transparent, null));
        // Posted with an empty tag; the tag and ID together identify the notification.
        notificationManager.notify("", NOTIFICATION_ID, builder.build());
        return true;
    }
    // ---------------------------------------------------------------------------------------------

    private void updateNotification(int step) {
        Notification cNotification = getNotification(step);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID, cNotification);
    }

    private void createNotificationChannel(String channelID) {
        // Vibration and lights are disabled on the ongoing step channel. Once the channel exists,
        // later calls cannot change these settings.
        NotificationChannel channel = new NotificationChannel(channelID, "Momentum Channel", NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(false);
        channel.enableLights(false);

        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }
    private Notification getNotification(int steps) {

        Context context = this.mContext;
        String channelID = "momentum_channel";  // 這裡可以自己定
        createNotificationChannel(channelID);

        Intent intent = new Intent(context, MainActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across all step
        // updates.
        PendingIntent pendingIntent = getPendingIntent(context, 0, intent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, channelID);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notify)
                .setColor(0xFFED6C0E)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentText("目前 "+steps+" 步 ");
        return builder.build();
    }
    //----------------------------------------
    private void loadData() {
        MappLog.w(TAG, "loadData");
        Context context = this.mContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // A missing date reads as 0, which never matches today, so the first run takes the reset
        // branch.
        mNotifyDate = sharedPreferences.getInt("NotifyDate", 0);
        int currentDate = getCurrentDate();
        if(mNotifyDate == currentDate) {
            boolean status;
            for( NotifyDefine item : NotifyStatusMap.keySet()) {
                // Each flag is stored under its milestone title, for example the key "10000"; a
                // missing key reads as false.
                status = sharedPreferences.getBoolean(item.mTitle, false);
                NotifyStatusMap.put(item, status);
                MappLog.w(TAG, "loadData StepCounter: " + item.getStepCounter()
                        +", stats: " + status );
            }
            MappLog.w(TAG, "loadData read sp date: " + mNotifyDate);
        }
        else {
            mNotifyDate = currentDate;
            // Only the values are reset; the keys come from onStartCommand.
            NotifyStatusMap.replaceAll((i,v) -> false);
            MappLog.w(TAG, "初始化資料 date: " + mNotifyDate);
            saveData();
        }
    }
    private void saveData(){
        Context context = this.mContext;
        SharedPreferences sharedPreferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("NotifyDate", mNotifyDate);
        for( NotifyDefine item : NotifyStatusMap.keySet()) {
            Boolean status = NotifyStatusMap.get(item);
            // A null entry is saved as false.
            editor.putBoolean(item.getTitle(), Boolean.TRUE.equals(status));
        }
        editor.apply();
    }
    private int getCurrentDate (){
        Calendar cCalendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The result packs year, month and day into
        // one int as yyyymmdd, so any change of day gives a different value.
        return  (cCalendar.get(Calendar.YEAR)) * 10000 +
                ((cCalendar.get(Calendar.MONTH) + 1 ) * 100 ) +
                (cCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
