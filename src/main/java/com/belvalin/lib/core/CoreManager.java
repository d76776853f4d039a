package com.belvalin.lib.core;

import android.app.Activity;

/**
 * Holds the activity that ADManager and ToastUtil run their UI work on. The app sets it at start.
 */
public class CoreManager {
    private Activity activity = null;

    public static CoreManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static CoreManager instance = new CoreManager();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
