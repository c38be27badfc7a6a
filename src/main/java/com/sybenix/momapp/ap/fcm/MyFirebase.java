/*
 * Wraps one shared FirebaseAnalytics and FirebaseMessaging pair behind a lazily created singleton.
 * Analytics events are dropped until SetReleaseMode is called, while topic and token calls go
 * straight to FirebaseMessaging.
 */
package com.sybenix.momapp.ap.fcm;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebase {
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final FirebaseMessaging mFirebaseMessaging;
    /**
     * Starts true, so logEvent sends nothing until SetReleaseMode clears it; nothing sets it back.
     */
    private boolean mDebugFlag = true;

    private final String GA_KEY_1 = FirebaseAnalytics.Param.ITEM_ID;

    private static MyFirebase myFirebase = null;

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static MyFirebase getInstance(Context context) {
        if (myFirebase == null)
            myFirebase = new MyFirebase(context);

        return myFirebase;
    }

    private MyFirebase(Context context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseMessaging = FirebaseMessaging.getInstance();
    }

    private void logEvent(String event, Bundle param) {
        if (!this.mDebugFlag)
            mFirebaseAnalytics.logEvent(event, param);
    }

    public void SetReleaseMode() {
        this.mDebugFlag = false;
    }

    public void GATracking(String event) {
        logEvent(event, null);
    }

    /**
     * An empty id logs the event with no parameters.
     */
    public void GATracking(String event, String id) {
        Bundle param = null;

        if (!id.isEmpty()) {
            param = new Bundle();
            param.putString(GA_KEY_1, id);
        }
        logEvent(event, param);
    }

    /**
     * userId is attached only alongside a non-empty id, e.g. id "" with userId "u1" logs no
     * parameters.
     */
    public void GATracking(String event, String id, String userId) {
        Bundle param = null;

        if (!id.isEmpty()) {
            param = new Bundle();
            param.putString(GA_KEY_1, id);

            if (!userId.isEmpty())
                param.putString("mmtUserId", userId);
        }
        logEvent(event, param);
    }

    public void subscribeToTopic(String name) {
        mFirebaseMessaging.subscribeToTopic(name);
    }

    public void unsubscribeFromTopic(String name) {
        mFirebaseMessaging.unsubscribeFromTopic(name);
    }

    /**
     * Each call starts a new token request and attaches the listener to that task.
     */
    public void addOnCompleteListener(OnCompleteListener<String> call) {
        mFirebaseMessaging.getToken().addOnCompleteListener(call);
    }

}
