/*
 * Base class for the per-platform load workers. start() logs the request and asks AdNetwork to
 * load the unit, and the callback decides the rest. Either outcome tells the type's
 * IAdLoadListener from AdWorks, if one is registered, and calls AdLauncher.removeAdRequest for the
 * type. It then calls finish(), which releases whatever waits on this worker.
 */
package com.velberia.shiyou.adworks.launcher.task;

import android.app.Activity;

import com.velberia.shiyou.adworks.AdWorks;
import com.velberia.shiyou.adworks.IAdLoadListener;

import adnetwork.AdNetwork;
import ads.cache.AdCacheManager;
import ads.launch.AdLauncher;
import ads.log.WorkerLogger;

/**
 * Loads one unit of one ad type from one platform: a loaded ad goes into the cache and the type's
 * listener hears onAdLoaded (or onAdFailedToLoad); then the next unit of the type may load.
 */
public abstract class LoadAdWorker extends Worker {
    private final Activity activity;
    private final String platformName;
    private final String adType;
    private final String adId;

    protected LoadAdWorker(Activity activity, String platformName, String adType, String adId) {
        this.activity = activity;
        this.platformName = platformName;
        this.adType = adType;
        this.adId = adId;
        // getClass() gives the runtime subclass, so a LoadBannerAdToponWorker for unit u1 is named
        // "LoadBannerAdToponWorker[u1]". WorkerGroup keys its costs by this name.
        this.name = getClass().getSimpleName() + "[" + adId + "]";
    }

    @Override
    public void start() {
        WorkerLogger.log("load %s %s ad [%s]", platformName, adType, adId);
        AdNetwork.load(activity, platformName, adType, adId, new AdNetwork.LoadCallback() {
            @Override
            public void onLoaded(AdNetwork.Ad ad) {
                WorkerLogger.log("%s %s ad [%s] loaded", platformName, adType, adId);
                // The ad goes into the cache before the listener hears onAdLoaded.
                AdCacheManager.getInstance().put(adType, ad);
                IAdLoadListener listener = AdWorks.getInstance().getListener(adType);
                if (listener != null) {
                    listener.onAdLoaded();
                }
                AdLauncher.getInstance().removeAdRequest(adType);
                finish();
            }

            @Override
            public void onFailed(String error) {
                WorkerLogger.error("%s %s ad [%s] failed to load: %s", platformName, adType, adId, error);
                IAdLoadListener listener = AdWorks.getInstance().getListener(adType);
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
                AdLauncher.getInstance().removeAdRequest(adType);
                finish();
            }
        });
    }
}
