/*
 * Passes this package's platform and the "banner" type to LoadAdWorker, which then loads the unit
 * adId.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadBannerAdIronSourceWorker extends LoadAdWorker {
    public LoadBannerAdIronSourceWorker(Activity activity, String adId) {
        super(activity, "ironsource", "banner", adId);
    }
}
