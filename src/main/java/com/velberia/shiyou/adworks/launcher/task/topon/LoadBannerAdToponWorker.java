/*
 * Banner loader for this package's platform, with all the loading of adId done by LoadAdWorker.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadBannerAdToponWorker extends LoadAdWorker {
    public LoadBannerAdToponWorker(Activity activity, String adId) {
        super(activity, "topon", "banner", adId);
    }
}
