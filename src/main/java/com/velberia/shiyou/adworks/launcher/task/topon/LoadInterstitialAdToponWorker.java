/*
 * Loads interstitial unit adId from this package's platform. LoadAdWorker caches a loaded ad and
 * tells the listener the outcome.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadInterstitialAdToponWorker extends LoadAdWorker {
    public LoadInterstitialAdToponWorker(Activity activity, String adId) {
        super(activity, "topon", "interstitial", adId);
    }
}
