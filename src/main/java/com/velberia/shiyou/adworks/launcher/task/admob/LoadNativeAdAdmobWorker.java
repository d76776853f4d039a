/*
 * Native-ad variant of LoadAdWorker: the constructor fixes the platform and the "native" type, and
 * adId picks the unit.
 */
package com.velberia.shiyou.adworks.launcher.task.admob;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadNativeAdAdmobWorker extends LoadAdWorker {
    public LoadNativeAdAdmobWorker(Activity activity, String adId) {
        super(activity, "admob", "native", adId);
    }
}
