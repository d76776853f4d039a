/*
 * Stand-in for the Adjust SDK (ad attribution): it logs the start, the sessions and each tracked
 * event it is given and keeps the events, in order, as the service would record them.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {
    public static final String TAG = "Adjust";
    public static final List<AdjustEvent> events = new CopyOnWriteArrayList<>();
    public static AdjustConfig config = null;
    /** Whether a session is open (between onResume and onPause). */
    public static boolean resumed = false;

    public static void onCreate(AdjustConfig adjustConfig) {
        Log.i(TAG, "start " + adjustConfig);
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(TAG, "event " + event);
        events.add(event);
    }

    public static void onResume() {
        Log.i(TAG, "session resumed");
        resumed = true;
    }

    public static void onPause() {
        Log.i(TAG, "session paused");
        resumed = false;
    }
}
