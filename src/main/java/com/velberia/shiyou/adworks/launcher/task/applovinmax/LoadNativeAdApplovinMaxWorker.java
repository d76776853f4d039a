/*
 * Loads the native unit adId for this package's platform by passing the "native" type up to
 * LoadAdWorker.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadNativeAdApplovinMaxWorker extends LoadAdWorker {
    public LoadNativeAdApplovinMaxWorker(Activity activity, String adId) {
        super(activity, "applovinmax", "native", adId);
    }
}
