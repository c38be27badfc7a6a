/*
 * Keeps a debug flag in a public static field and persists it under the key "DEBUG" in the private
 * "mom2_debug" preferences file; loading defaults to false.
 */
package com.sybenix.momapp.project;

import android.content.Context;
import android.content.SharedPreferences;

public class ProjectDefine {
    public static boolean mDebugMode;

    public static void saveDebugMode(Context context, boolean flag){
        mDebugMode = flag;
        SharedPreferences sp = context.getSharedPreferences("mom2_debug", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("DEBUG", mDebugMode);
        // apply() writes in the background, but mDebugMode is already set, so this process sees
        // the new value at once.
        editor.apply();
    }

    public static boolean loadDebugMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mom2_debug", Context.MODE_PRIVATE);
        mDebugMode = sp.getBoolean("DEBUG", false);
        return mDebugMode;
    }
}
