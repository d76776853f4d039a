/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package org.cocos2dx.javascript.util;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "cocos2dx";

    public static void Log(String msg) {
        Log.d(TAG, msg);
    }
}
