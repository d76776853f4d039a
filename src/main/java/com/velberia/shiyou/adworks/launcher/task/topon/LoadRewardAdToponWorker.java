/*
 * Reward loader for this package's platform: LoadAdWorker loads unit adId under the "reward" type.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadRewardAdToponWorker extends LoadAdWorker {
    public LoadRewardAdToponWorker(Activity activity, String adId) {
        super(activity, "topon", "reward", adId);
    }
}
