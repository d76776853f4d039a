/*
 * Interstitial loader: LoadAdWorker fetches unit adId from this package's platform and caches a
 * loaded ad under "interstitial".
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadInterstitialAdIronSourceWorker extends LoadAdWorker {
    public LoadInterstitialAdIronSourceWorker(Activity activity, String adId) {
        super(activity, "ironsource", "interstitial", adId);
    }
}
