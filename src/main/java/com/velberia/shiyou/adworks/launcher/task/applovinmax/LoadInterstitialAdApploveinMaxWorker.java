/*
 * Interstitial loader for this package's platform. LoadAdWorker loads adId, caches a loaded ad and
 * notifies the "interstitial" listener.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadInterstitialAdApploveinMaxWorker extends LoadAdWorker {
    public LoadInterstitialAdApploveinMaxWorker(Activity activity, String adId) {
        super(activity, "applovinmax", "interstitial", adId);
    }
}
