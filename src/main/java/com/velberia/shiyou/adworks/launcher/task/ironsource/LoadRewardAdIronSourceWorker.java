/*
 * Reward loader: the constructor hands this package's platform, the "reward" type and adId to
 * LoadAdWorker.
 */
package com.velberia.shiyou.adworks.launcher.task.ironsource;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadRewardAdIronSourceWorker extends LoadAdWorker {
    public LoadRewardAdIronSourceWorker(Activity activity, String adId) {
        super(activity, "ironsource", "reward", adId);
    }
}
