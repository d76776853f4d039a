/*
 * Stand-in for Facebook's app events: the app's analytics on Facebook's servers. It logs each
 * activation, user id and event it is given and keeps the events, in order, as the service would
 * record them.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppEventsLogger {
    public static final String TAG = "AppEventsLogger";
    /** The logged events, in order: name and a copy of the parameters. */
    public static final List<Map.Entry<String, Bundle>> events = new CopyOnWriteArrayList<>();
    public static String userID = null;

    public static void activateApp(Application application) {
        Log.i(TAG, "app activated: " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void setUserID(String id) {
        Log.i(TAG, "user id " + id);
        userID = id;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        Log.i(TAG, "event " + name + " " + copy);
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
    }
}
