package com.velberia.shiyou.adworks.proxy;

import android.app.Activity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.strategy.cluster.AdStrategyManager;
import adnetwork.AdNetwork;

/**
 * Stands between AdWorks and the ad network: starts the network and keeps the show caps.
 */
public class AdClusterDelegate {
    public static AdClusterDelegate instance;
    private final Map<String, Integer> showCountByType = new ConcurrentHashMap<>();
    private final Map<String, Long> lastShowTimeByType = new ConcurrentHashMap<>();

    public static AdClusterDelegate getInstance() {
        if (instance == null) {
            synchronized (AdClusterDelegate.class) {
                if (instance == null) {
                    instance = new AdClusterDelegate();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity, String platformName, String platformKey) {
        AdNetwork.init(activity, platformName, platformKey);
    }

    /**
     * True while fewer ads of the type were shown than the strategy's show count, and the last
     * one was shown at least the strategy's time limit (seconds) ago.
     */
    public boolean canShow(String adType) {
        Integer count = showCountByType.get(adType);
        if (count != null && count >= AdStrategyManager.getInstance().getShowAdMaxNum(adType)) {
            return false;
        }
        Long lastShowTime = lastShowTimeByType.get(adType);
        return lastShowTime == null
                || System.currentTimeMillis() - lastShowTime >= AdStrategyManager.getInstance().getShowAdInterval(adType) * 1000;
    }

    public void addShowCount(String adType) {
        Integer count = showCountByType.get(adType);
        showCountByType.put(adType, count == null ? 1 : count + 1);
        lastShowTimeByType.put(adType, System.currentTimeMillis());
    }
}
