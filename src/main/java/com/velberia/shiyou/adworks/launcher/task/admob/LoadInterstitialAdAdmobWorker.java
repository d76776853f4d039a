/*
 * Fixes the platform and the "interstitial" type for LoadAdWorker, which loads the unit given by
 * adId and caches a loaded ad.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadInterstitialAdAdmobWorker extends LoadAdWorker {
    public LoadInterstitialAdAdmobWorker(Activity activity, String adId) {
        super(activity, "admob", "interstitial", adId);
    }
}
