/*
 * Static log helpers that write under one fixed tag and ignore the TAG argument they are given. d,
 * i, e and w check the DEBUG constant, which is false, so they log nothing; d, i and e always
 * return 0. The debug() overloads log unconditionally and add the caller's class, method and line
 * number.
 */
package com.sybenix.momapp.ui.common;

import android.util.Log;

public class MappLog {
    private static final String DEBUG_TAG = "DingSyntax";

    private static final boolean DEBUG = false;

    /**
     * The TAG parameter is unused; output would go under DEBUG_TAG.
     */
    public static int d(String TAG, String string) {
        if (DEBUG) {
            logWithCaller(string);
        }
        return 0;
    }

    public static int i(String TAG, String string) {
        if (DEBUG) {
            logWithCaller(string);
        }
        return 0;
    }

    public static int e(String TAG, String string) {
        if (DEBUG) {
            logWithCaller(string);
        }
        return 0;
    }

    public static void w(String TAG, String string) {
        if (DEBUG) {
            Log.w(DEBUG_TAG, string);
        }
    }

    public static void w(String TAG, String string, Throwable ex) {
        if (DEBUG) {
            Log.w(DEBUG_TAG, string, ex);
        }
    }

    public static void debug(String string) {
        logWithCaller(string);
    }

    /**
     * Logs the throwable's text with its caller prefix, then its top stack frame as a separate
     * warning line starting with "\tat ".
     */
    public static void debug(Throwable throwable) {
        logWithCaller(throwable.toString());

        StackTraceElement[] elements = throwable.getStackTrace();
        if (elements.length > 0) {
            String here = elements[0].toString();
            Log.w(DEBUG_TAG, "\tat " + here);
        }
    }

    private static void logWithCaller(String string) {
        boolean nextIsMine = false;
        int count = 2;
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            final String methodName = element.getMethodName();
            if (nextIsMine) {
                count--;
                if (count <= 0) {
                    StringBuffer buff = new StringBuffer();
                    buff.append("@");
                    buff.append(element.getClassName());
                    buff.append(":");
                    buff.append(methodName);
                    buff.append("#");
                    buff.append(element.getLineNumber());
                    buff.append("->");
                    buff.append(string);
                    Log.d(DEBUG_TAG, buff.toString());
                    break;
                }
            } else if (methodName.equals("logWithCaller")) {
                nextIsMine = true;
            }
        }
    }

}
