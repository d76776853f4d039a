/*
 * Writes a message to logcat at debug level under a fixed tag.
 */
package com.belvalin.lib.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "belvalin";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
