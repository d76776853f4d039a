/*
 * Loads the "reward" unit named by adId. LoadAdWorker does the work; this class only fixes the
 * platform.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadRewardAdAdmobWorker extends LoadAdWorker {
    public LoadRewardAdAdmobWorker(Activity activity, String adId) {
        super(activity, "admob", "reward", adId);
    }
}
