/*
 * Loads the banner unit given by adId through LoadAdWorker, which receives the fixed platform
 * string and the "banner" type.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadBannerAdmobWorker extends LoadAdWorker {
    public LoadBannerAdmobWorker(Activity activity, String adId) {
        super(activity, "admob", "banner", adId);
    }
}
