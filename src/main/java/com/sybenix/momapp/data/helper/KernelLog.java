/*
 * Static wrappers that send messages under the "MappKernel" tag only while debug logging is on.
 * Each of d, i, w and e asks getLogConfig, which caches its check in mbLog, and returns the
 * platform call's result, or 0 when logging is off.
 */
package com.sybenix.momapp.data.helper;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class KernelLog {
    private static final String TAG = "MappKernel";
    /**
     * -1 means not yet checked, then 1 for on or 0 for off, so the file lookup runs only until a
     * result is cached.
     */
    private static byte mbLog = -1;

    // Logging is enabled only when a marker file exists in the Downloads folder; checked once.
    private static byte getLogConfig(){
        if(mbLog < 0){
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(path + "/momentum.debug");
            if(file.exists()) mbLog = 1;
            else mbLog = 0;
        }
        return mbLog;
    }


    public static int d(String msg) {
        // A marker file created after the first check has no effect, because the cached value is
        // reused.
        if(getLogConfig() > 0) return Log.d(TAG, msg);
        else return 0;
    }

    public static int i(String msg) {
        if(getLogConfig() > 0) return Log.i(TAG, msg);
        else return 0;
    }

    public static int w(String msg) {
        if(getLogConfig() > 0) return Log.w(TAG, msg);
        else return 0;
    }

    public static int e(String msg) {
        if(getLogConfig() > 0) return Log.e(TAG, msg);
        else return 0;
    }

}
