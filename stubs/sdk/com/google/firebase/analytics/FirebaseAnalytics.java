// Stand-in for the Firebase Analytics SDK, which no registry serves here. Written for this project
// from its callers (ap/fcm/MyFirebase.java), not the SDK: only the members the app calls. Events are
// logged locally and never sent anywhere.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Parameter keys the app puts in an event's Bundle. */
    public static final class Param {
        public static final String ITEM_ID = "item_id";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    /** One instance per process; the context is not needed by the stand-in. */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null)
            instance = new FirebaseAnalytics();
        return instance;
    }

    /** Logs the event and its parameters (params may be null). */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        if (params != null)
            for (String key : params.keySet())
                text.append(' ').append(key).append('=').append(params.get(key));
        Log.i(TAG, "logEvent " + text);
    }
}
