/*
 * Native loader for this package's platform. LoadAdWorker loads the unit adId and reports the
 * outcome to the "native" listener.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadNativeAdIronsourceWorker extends LoadAdWorker {
    public LoadNativeAdIronsourceWorker(Activity activity, String adId) {
        super(activity, "ironsource", "native", adId);
    }
}
