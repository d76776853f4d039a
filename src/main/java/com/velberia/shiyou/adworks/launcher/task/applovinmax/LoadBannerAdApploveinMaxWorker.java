/*
 * Banner loader for this package's platform: LoadAdWorker loads the unit adId under the "banner"
 * type.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadBannerAdApploveinMaxWorker extends LoadAdWorker {
    public LoadBannerAdApploveinMaxWorker(Activity activity, String adId) {
        super(activity, "applovinmax", "banner", adId);
    }
}
