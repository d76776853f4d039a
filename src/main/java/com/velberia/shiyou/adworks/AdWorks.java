/*
 * Front door for the app. It sends initialization to AdLauncher and keeps one listener per ad
 * type. Show calls take the oldest ad from AdCacheManager and hand it to AdNetwork. They then
 * count the show with AdClusterDelegate and ask AdLauncher to refill that type. The banner on
 * screen is kept in a field, so it can be replaced, paused, resumed and destroyed with the
 * activity.
 */
package com.velberia.shiyou.adworks;

import android.app.Activity;
import android.view.ViewGroup;

import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adnetwork.AdNetwork;
import ads.cache.AdCacheManager;
import ads.launch.AdLauncher;
import ads.log.WorkerLogger;

/**
 * The SDK's entry: starts the launcher, keeps one listener per ad type and shows the cached ads.
 */
public class AdWorks {
    /**
     * A listener must be registered for a type before its show methods run, because they call it
     * without a null check.
     */
    private final Map<String, IAdLoadListener> listenerByType = new ConcurrentHashMap<>();
    /**
     * Holds the banner on screen, or null. Showing a banner removes it from the cache, so this
     * field is the only record that one is up.
     */
    private AdNetwork.Ad shownBanner = null;

    public static AdWorks getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static AdWorks instance = new AdWorks();
    }

    public void initAdWorks(Activity activity, String appId, String channel, IAdworksInitializeCallback callback) {
        AdLauncher.getInstance().init(activity, appId, callback);
    }

    /**
     * One listener per ad type; the placement is only a label.
     */
    public void registerListenerByAdType(String adType, IAdLoadListener listener, String placement) {
        listenerByType.put(adType, listener);
    }

    public IAdLoadListener getListener(String adType) {
        return listenerByType.get(adType);
    }

    public boolean isAdReady(Activity activity, String adType, String placement) {
        // A banner once shown stays in its container, so it can always be shown again.
        if ("banner".equals(adType) && shownBanner != null) {
            return true;
        }
        // Needs both a cached ad of the type and AdClusterDelegate allowing a show of that type.
        return AdCacheManager.getInstance().hasAd(adType) && AdClusterDelegate.getInstance().canShow(adType);
    }

    /**
     * Shows the oldest cached banner in the container at the gravity, in place of the one shown
     * before; with none cached, the one shown before stays and a newer one is asked for.
     */
    public void showBannerAd(Activity activity, int gravity, ViewGroup container, String placement) {
        AdNetwork.Ad ad = AdCacheManager.getInstance().take("banner");
        // For example, with nothing cached but a banner on screen, that banner stays up and only a
        // refill is requested; the listener hears nothing.
        if (ad == null && shownBanner != null) {
            AdLauncher.getInstance().fetchAdType(false, "banner");
            return;
        }
        if (ad == null) {
            listenerByType.get("banner").onAdFailedToShow("no banner ad cached");
            return;
        }
        if (shownBanner != null) {
            // Destroys the old banner before its reference is overwritten, so it is not left alive
            // in the container.
            AdNetwork.destroy(shownBanner);
        }
        shownBanner = ad;
        WorkerLogger.log("show banner ad [%s]", ad.adId);
        AdNetwork.showBanner(ad, container, gravity);
        // The show is counted and a refill requested only after a banner has been handed to
        // AdNetwork.
        AdClusterDelegate.getInstance().addShowCount("banner");
        AdLauncher.getInstance().fetchAdType(false, "banner");
    }

    public void showInterstitialAd(Activity activity, String placement) {
        showFullScreenAd(activity, "interstitial");
    }

    public void showRewardAd(Activity activity, String placement) {
        showFullScreenAd(activity, "reward");
    }

    private void showFullScreenAd(Activity activity, final String adType) {
        final IAdLoadListener listener = listenerByType.get(adType);
        AdNetwork.Ad ad = AdCacheManager.getInstance().take(adType);
        if (ad == null) {
            // With an empty cache the failure is reported at once, with no show counted and no
            // refill requested.
            listener.onAdFailedToShow("no " + adType + " ad cached");
            return;
        }
        WorkerLogger.log("show %s ad [%s]", adType, ad.adId);
        // Each AdNetwork callback goes straight to the type's listener, which was looked up before
        // the show.
        AdNetwork.show(activity, ad, new AdNetwork.ShowCallback() {
            @Override
            public void onOpened() {
                listener.onAdOpened();
            }

            @Override
            public void onImpression() {
                listener.onAdImpression();
            }

            @Override
            public void onRewarded() {
                listener.onUserEarnedReward();
            }

            @Override
            public void onClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onFailedToShow(String error) {
                listener.onAdFailedToShow(error);
            }
        });
        // Counting and refilling happen as soon as show is called, without waiting for the ad to
        // close.
        AdClusterDelegate.getInstance().addShowCount(adType);
        AdLauncher.getInstance().fetchAdType(false, adType);
    }

    public void onResume(Activity activity) {
        if (shownBanner != null) {
            AdNetwork.resume(shownBanner);
        }
    }

    public void onPause(Activity activity) {
        if (shownBanner != null) {
            AdNetwork.pause(shownBanner);
        }
    }

    public void onDestroy(Activity activity) {
        if (shownBanner != null) {
            AdNetwork.destroy(shownBanner);
            // Clearing the field makes isAdReady depend on the cache alone. The next showBannerAd
            // then reports a failure when nothing is cached.
            shownBanner = null;
        }
    }
}
