/*
 * Stand-in for Firebase Analytics: the app's analytics on Firebase's servers. It logs each user
 * property and event it is given and keeps them, in order, as the service would record them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";
    /** The logged events, in order: name and a copy of the parameters. */
    public static final List<Map.Entry<String, Bundle>> events = new CopyOnWriteArrayList<>();
    public static final Map<String, String> userProperties = Collections.synchronizedMap(new HashMap<String, String>());
    public static boolean collectionEnabled = false;
    private static FirebaseAnalytics instance = null;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "collection enabled: " + enabled);
        collectionEnabled = enabled;
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "user property " + name + " = " + value);
        userProperties.put(name, value);
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        Log.i(TAG, "event " + name + " " + copy);
        events.add(new AbstractMap.SimpleImmutableEntry<>(name, copy));
    }
}
