package ads.cache;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.bean.Cache;
import com.velberia.shiyou.adworks.bean.Strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.sdk.core.internal.config.AdConfig;
import ad.strategy.cluster.AdStrategyManager;
import adnetwork.AdNetwork;

/**
 * The loaded ads waiting to be shown, per ad type, oldest first.
 */
public class AdCacheManager {
    public static AdCacheManager instance;
    private final Map<String, List<AdNetwork.Ad>> adsByType = new ConcurrentHashMap<>();

    public static AdCacheManager getInstance() {
        if (instance == null) {
            synchronized (AdCacheManager.class) {
                if (instance == null) {
                    instance = new AdCacheManager();
                }
            }
        }
        return instance;
    }

    private synchronized List<AdNetwork.Ad> ads(String adType) {
        List<AdNetwork.Ad> ads = adsByType.get(adType);
        if (ads == null) {
            ads = new ArrayList<>();
            adsByType.put(adType, ads);
        }
        return ads;
    }

    /**
     * True while the type holds fewer ads than the Cache count of the strategy in force, or than
     * AdConfig.cacheCount when the strategy has none for it.
     */
    public synchronized boolean canCache(String adType) {
        return ads(adType).size() < getCacheCount(adType);
    }

    private int getCacheCount(String adType) {
        Strategy strategy = AdStrategyManager.getInstance().getStrategy();
        if (strategy != null && !CollectionUtils.isEmpty(strategy.getCache())) {
            for (Cache cache : strategy.getCache()) {
                if (cache.getAdType().equals(adType)) {
                    return cache.getCount();
                }
            }
        }
        return AdConfig.cacheCount;
    }

    public synchronized boolean isCached(String adType, String adId) {
        for (AdNetwork.Ad ad : ads(adType)) {
            if (ad.adId.equals(adId)) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasAd(String adType) {
        return !ads(adType).isEmpty();
    }

    public synchronized void put(String adType, AdNetwork.Ad ad) {
        ads(adType).add(ad);
    }

    /**
     * Takes the oldest ad of the type out of the cache; null when there is none.
     */
    public synchronized AdNetwork.Ad take(String adType) {
        List<AdNetwork.Ad> ads = ads(adType);
        return ads.isEmpty() ? null : ads.remove(0);
    }
}
