/*
 * Holds ad strategy data parsed from JSON in one shared instance and answers per-ad-type questions
 * about request intervals, show limits, cache counts and unit groupings. convertToAdStrategy must
 * succeed first: it parses the JSON, picks the platform with the lowest priority value through
 * selectPlatform, and stores both adStrategy and that platform's strategy, which the show, cache
 * and request methods read. setUpRequestInterval then fills intervalByType, and
 * checkPolicyLegitimacy groups the chosen platform's units into adUnitsByType. requestStrategy
 * fetches strategy data over HTTP, and two helpers map ad type names to codes and back.
 */
package ad.strategy.cluster;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;
import com.velberia.shiyou.adworks.bean.AdUnits;
import com.velberia.shiyou.adworks.bean.Cache;
import com.velberia.shiyou.adworks.bean.Request;
import com.velberia.shiyou.adworks.bean.Show;
import com.velberia.shiyou.adworks.bean.Strategy;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.sdk.core.internal.launch.callback.AdResponseListener;
import ad.sdk.core.internal.config.AdConfig;
import ad.sdk.core.internal.net.HttpClient;
import ad.sdk.core.internal.net.AdStrategyParser;
import ad.sdk.core.internal.log.AdLogger;
import ad.sdk.core.internal.log.ErrorReporter;

/**
 * AdStrategyManager定义了一些与获得广告策略数据相关的操作。
 */

public class AdStrategyManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public static volatile AdStrategyManager instance;
    /**
     * The %1$s slot takes the ad type name in requestStrategy, so "banner" gives a URL ending in
     * /v1/banner.
     */
    public static String serverUrlFormat = "https://ads.example/adserver/app/v1/%1$s";
    /**
     * Cleared and rebuilt on each checkPolicyLegitimacy call; the map is concurrent but the lists
     * inside it are plain ArrayLists.
     */
    public Map<String, List<AdUnits>> adUnitsByType = new ConcurrentHashMap<>();
    /**
     * Set by convertToAdStrategy, which puts in an empty Strategy if the platform has none, so
     * after a successful conversion it is not null.
     */
    public Strategy strategy;
    // 每种广告类型的请求间隔（毫秒）
    public Map<String, Long> intervalByType = new ConcurrentHashMap<>();
    /**
     * Keeps the last parse result, which is null when parsing failed.
     */
    public AdStrategy adStrategy;
    public long defaultShowInterval = 0;
    /**
     * Four seconds in milliseconds, used for any type with no entry in intervalByType.
     */
    public long defaultRequestInterval = 4 * 1000;
    public long refreshInterval = 90 * 1000;
    /**
     * Returned by getShowAdMaxNum when no show entry matches the type.
     */
    public int defaultShowCount = 999;

    /**
     * Double-checked locking: the outer check avoids locking once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static AdStrategyManager getInstance() {
        if (instance == null) {
            synchronized (AdClusterDelegate.class) {
                if (instance == null) {
                    instance = new AdStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Overwrites the count of every cache entry of this type with AdConfig.cacheCount; an empty
     * cache list is reported and nothing changes.
     */
    private void setUpCacheNum(String adType) {
        List<Cache> list = strategy.getCache();
        if (CollectionUtils.isEmpty(list)) {
            AdLogger.log("cache list can't be empty");
            ErrorReporter.tracker().track("setUpCacheNumByIllegalStrategy cache list can't be empty" + strategy);
            return;
        }

        if (!CollectionUtils.isEmpty(list)) {
            for (Cache cache : list) {
                if (cache.getAdType().equals(adType)) {
                    cache.setCount(AdConfig.cacheCount);
                }
            }
        }
    }

    public boolean isBanner(String adType) {
        return adType.equals("banner");
    }

    public Map<String, List<AdUnits>> getAdUnitsByType() {
        return adUnitsByType;
    }

    /**
     * Builds the type-specific URL and hands it and the listener to HttpClient, which delivers the
     * response.
     */
    public void requestStrategy(String adType, AdResponseListener adResponseListener) {
        String url = String.format(serverUrlFormat, adType);
        HttpClient.get(url, adResponseListener);
    }

    public long getRefreshInterval() {
        return refreshInterval;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    /**
     * Switching on a null string throws NullPointerException, which is caught, so both null and
     * unknown names map to 9; for example "native" gives 3.
     */
    public static int toAdTypeCode(String adTypeName) {
        try {
            switch (adTypeName) {
                case "banner":
                    return 0;
                case "reward":
                    return 1;
                case "interstitial":
                    return 2;
                case "native":
                    return 3;
                default:
                    return 9;
            }
        } catch (NullPointerException e) {
            return 9;
        }
    }

    //将同一type的广告放在一个list里做处理
    public void checkPolicyLegitimacy() {
        // Clearing first stops a repeat call from appending the same units to the lists built last
        // time.
        adUnitsByType.clear();
        // Reads the adStrategy field, so a failed conversion that left it null makes this call
        // throw.
        AdPlatform adPlatform = AdStrategyManager.getInstance().selectPlatform(adStrategy.getAdPlatformList());
        List<AdUnits> adUnits = adPlatform.getAdUnits();
        if (CollectionUtils.isEmpty(adUnits)) {
            AdLogger.log("policyLegitimacyCheck adUnit list can't be empty");
            ErrorReporter.tracker().track("policyLegitimacyCheck adUnit list can't be empty" + adPlatform);
            return;
        }
        // Groups units by type; units of types banner, banner, reward give a banner list of two
        // and a reward list of one.
        for (AdUnits adUnit : adUnits) {
            if (adUnitsByType.get(adUnit.getAdType()) == null) {
                List<AdUnits> list = new ArrayList<>();
                list.add(adUnit);
                adUnitsByType.put(adUnit.getAdType(), list);
            } else {
                adUnitsByType.get(adUnit.getAdType()).add(adUnit);
            }
        }

        // If there are no banner units, or their number differs from the configured count (say 2
        // against 3), banner cache counts are forced to AdConfig.cacheCount.
        if (adUnitsByType.get("banner") == null || adUnitsByType.get("banner").size() != AdConfig.getAdStrategy().getAdUnitCount("banner")) {
            AdLogger.log("[AdWorks->policyLegitimacyCheck->banner Illegal strategy");
            setUpCacheNum("banner");
        }

        if (adUnitsByType.get("interstitial") == null || adUnitsByType.get("interstitial").size() != AdConfig.getAdStrategy().getAdUnitCount("interstitial")) {
            AdLogger.log("[AdWorks->policyLegitimacyCheck->interstitial Illegal strategy");
            setUpCacheNum("interstitial");
        }

        if (adUnitsByType.get("native") == null || adUnitsByType.get("native").size() != AdConfig.getAdStrategy().getAdUnitCount("native")) {
            AdLogger.log("[AdWorks->policyLegitimacyCheck->native Illegal strategy");
            setUpCacheNum("native");
        }

        if (adUnitsByType.get("reward") == null || adUnitsByType.get("reward").size() != AdConfig.getAdStrategy().getAdUnitCount("reward")) {
            AdLogger.log("[AdWorks->policyLegitimacyCheck->reward Illegal strategy");
            setUpCacheNum("reward");
        }
    }

    /**
     * Returns the count of the first show entry for the type, or defaultShowCount when the list is
     * empty or nothing matches.
     */
    public int getShowAdMaxNum(String adType) {
        List<Show> list = strategy.getShow();

        if (CollectionUtils.isEmpty(list)) {
            AdLogger.log("show list can't be empty");
            ErrorReporter.tracker().track("getShowAdMaxMumByAdType show list can't be empty" + strategy);
            return defaultShowCount;
        }

        for (Show show : list) {
            if (show.getAdType().equals(adType)) {
                return show.getCount();
            }
        }
        return defaultShowCount;
    }
    /**
     * Works like getShowAdMaxNum but returns the entry's time limit, falling back to
     * defaultShowInterval of 0.
     */
    public long getShowAdInterval(String adType) {
        List<Show> list = strategy.getShow();

        if (CollectionUtils.isEmpty(list)) {
            AdLogger.log("show list can't be empty");
            ErrorReporter.tracker().track("getShowAdIntervalByAdType show list can't be empty" + strategy);
            return defaultShowInterval;
        }

        for (Show show : list) {
            if (show.getAdType().equals(adType)) {
                return show.getTimeLimit();
            }
        }
        return defaultShowInterval;
    }

    public AdStrategy getAdStrategy() {
        return adStrategy;
    }

    public AdStrategy convertToAdStrategy(String adStrategyInJson) {
        AdLogger.log("convert2NewAdStrategy->adStrategyInJson [%s] ", adStrategyInJson);
        // The field is assigned before the null check, so a failed parse also replaces any earlier
        // strategy with null.
        adStrategy = AdStrategyParser.parse(adStrategyInJson);
        AdLogger.log("convert2NewAdStrategy->after adStrategy object [%s] ", adStrategy);

        if (adStrategy == null) {
            ErrorReporter.tracker().track("mAdStrategy is null [" + adStrategyInJson);
            return null;
        }

        // selectPlatform sorts the parsed platform list in place before taking its first element.
        AdPlatform adPlatform = getInstance().selectPlatform(adStrategy.getAdPlatformList());
        strategy = adPlatform.getStrategy();
        if (strategy == null) {
            strategy = new Strategy();
            ErrorReporter.tracker().track("illegal strategy, should not reacher here [ " + adStrategyInJson);
        }
        return adStrategy;
    }

    public long getRequestInterval(String adType) {
        if (intervalByType.containsKey(adType)) {
            return intervalByType.get(adType);
        }
        return defaultRequestInterval;
    }

    /**
     * Entries are stored per type and the map is never cleared, so types missing from the list
     * keep earlier values, and a later entry for the same type overwrites an earlier one.
     */
    public void setUpRequestInterval() {
        List<Request> list = strategy.getRequest();

        if (CollectionUtils.isEmpty(list)) {
            AdLogger.log("request list can't be empty");
            ErrorReporter.tracker().track("setUpRequestInterval request list can't be empty" + strategy);
            return;
        }

        for (Request req : list) {
            // Converts seconds to milliseconds: an interval of 30 is stored as 30000.
            long interval = req.getInterval() * 1000;
            intervalByType.put(req.getAdType(), interval);
        }
    }

    /**
     * Sorts the list in place by ascending priority while holding its lock and returns the first
     * element; priorities 2, 1, 5 pick the platform with 1, and an empty list throws
     * IndexOutOfBoundsException.
     */
    public AdPlatform selectPlatform(List<AdPlatform> platformList) {
        synchronized (platformList) {
            Collections.sort(platformList, new Comparator<AdPlatform>() {
                @Override
                public int compare(AdPlatform o1, AdPlatform o2) {
                    return o1.getPriority() - o2.getPriority();
                }
            });
        }

        return platformList.get(0);
    }

    /**
     * Reverses toAdTypeCode for codes 0 to 3; any other code, including 9, gives an empty string.
     */
    public String toAdTypeName(int adType) {
        switch (adType) {
            case 0:
                return "banner";
            case 1:
                return "reward";
            case 2:
                return "interstitial";
            case 3:
                return "native";
            default:
                return "";
        }
    }

}
