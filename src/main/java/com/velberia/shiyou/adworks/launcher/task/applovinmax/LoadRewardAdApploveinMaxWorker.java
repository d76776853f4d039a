/*
 * Reward loader for this package's platform. The constructor supplies the platform and the
 * "reward" type to LoadAdWorker along with adId.
 */
package com.velberia.shiyou.adworks.launcher.task.applovinmax;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadRewardAdApploveinMaxWorker extends LoadAdWorker {
    public LoadRewardAdApploveinMaxWorker(Activity activity, String adId) {
        super(activity, "applovinmax", "reward", adId);
    }
}
