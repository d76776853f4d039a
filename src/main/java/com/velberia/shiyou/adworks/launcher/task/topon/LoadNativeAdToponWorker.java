/*
 * Native loader: LoadAdWorker loads unit adId under the "native" type on this package's platform.
 */
package com.velberia.shiyou.adworks.launcher.task.topon;

import android.app.Activity;

import com.velberia.shiyou.adworks.launcher.task.LoadAdWorker;

public class LoadNativeAdToponWorker extends LoadAdWorker {
    public LoadNativeAdToponWorker(Activity activity, String adId) {
        super(activity, "topon", "native", adId);
    }
}
