/*
 * Stand-in for the Facebook SDK's start-up switches: it logs and keeps what it is told.
 */
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    public static final String TAG = "FacebookSdk";
    public static boolean autoInitEnabled = false;
    public static boolean initialized = false;

    public static void setAutoInitEnabled(boolean enabled) {
        Log.i(TAG, "auto init enabled: " + enabled);
        autoInitEnabled = enabled;
    }

    public static void fullyInitialize() {
        Log.i(TAG, "fully initialized");
        initialized = true;
    }
}
