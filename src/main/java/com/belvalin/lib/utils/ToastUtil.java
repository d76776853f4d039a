package com.belvalin.lib.utils;

import android.app.Activity;
import android.widget.Toast;

import com.belvalin.lib.core.CoreManager;

public class ToastUtil {
    /**
     * Shows the text as a short toast on the activity CoreManager holds, on its UI thread.
     */
    public static void show(final String msg) {
        final Activity activity = CoreManager.getInstance().getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
