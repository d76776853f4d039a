/*
 * Stand-in for Firebase's app object: the link between the app and Firebase's servers. It starts
 * the default app once and logs it.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    public static final String TAG = "FirebaseApp";
    private static FirebaseApp defaultApp = null;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
            Log.i(TAG, "default app initialized for " + context.getPackageName());
        }
        return defaultApp;
    }
}
