/*
 * Coordinates ad loading through one shared launcher. Init reads a strategy JSON from
 * StrategyCache, or requests one by app id, converts it, selects one platform and builds a
 * WorkerGroup with one load worker for each ad type that has an unused ad unit. Each worker class
 * is found by joining the platform name and the ad type and looking the result up in
 * workerClassMap. Three maps hold the shared state: requestTimeMap marks types with a request in
 * flight, preFetchTimeMap records when each type was last fetched, and unUsedUnitList holds ad
 * units not yet given to a worker. Later loads go through fetchAdType and removeAdRequest, which
 * pick the next uncached unit of a type and prefetch it in a single-worker group.
 */
package ads.launch;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.adworks.IAdworksInitializeCallback;
import com.velberia.shiyou.adworks.bean.AdPlatform;
import com.velberia.shiyou.adworks.bean.AdStrategy;
import com.velberia.shiyou.adworks.bean.AdUnits;
import com.velberia.shiyou.adworks.launcher.WorkerGroup;
import com.velberia.shiyou.adworks.launcher.task.Worker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadBannerAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadInterstitialAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadNativeAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.admob.LoadRewardAdAdmobWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadBannerAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadInterstitialAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadNativeAdApplovinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.applovinmax.LoadRewardAdApploveinMaxWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadBannerAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadInterstitialAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadNativeAdIronsourceWorker;
import com.velberia.shiyou.adworks.launcher.task.ironsource.LoadRewardAdIronSourceWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadBannerAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadInterstitialAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadNativeAdToponWorker;
import com.velberia.shiyou.adworks.launcher.task.topon.LoadRewardAdToponWorker;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.strategy.cluster.AdStrategyManager;
import ads.launch.callback.MonitorListener;
import ads.launch.callback.WorkerGroupListener;
import ad.sdk.core.internal.launch.callback.AdResponseListener;
import ads.launch.listener.DefaultTracker;
import ads.launch.listener.Tracker;
import ads.launch.thread.MainThreadHelper;
import ad.sdk.core.internal.log.ErrorReporter;
import ads.log.PreloadLogger;
import ads.log.WorkerLogger;
import ads.preload.PreloadLauncher;
import ads.preload.PreloadManager;
import ads.util.AdUnitsUtils;
import ads.util.StrategyCache;
import ads.cache.AdCacheManager;

public class AdLauncher {

    /**
     * Order in which init adds workers and fetchAdType(true) refills types: banner, native,
     * interstitial, reward.
     */
    public static List<String> adTypes = new ArrayList<>();
    /**
     * Keys are the platform name followed directly by the ad type with no separator; a pair with
     * no entry makes get return null, so the getSimpleName calls that use this map would throw.
     */
    public static Map<String, Class> workerClassMap = new HashMap<>();

    static {
        adTypes.add("banner");
        adTypes.add("native");
        adTypes.add("interstitial");
        adTypes.add("reward");
        workerClassMap.put("toponbanner", LoadBannerAdToponWorker.class);
        workerClassMap.put("toponreward", LoadRewardAdToponWorker.class);
        workerClassMap.put("toponinterstitial", LoadInterstitialAdToponWorker.class);
        workerClassMap.put("toponnative", LoadNativeAdToponWorker.class);

        workerClassMap.put("admobbanner", LoadBannerAdmobWorker.class);
        workerClassMap.put("admobreward", LoadRewardAdAdmobWorker.class);
        workerClassMap.put("admobinterstitial", LoadInterstitialAdAdmobWorker.class);
        workerClassMap.put("admobnative", LoadNativeAdAdmobWorker.class);

        workerClassMap.put("applovinmaxbanner", LoadBannerAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxreward", LoadRewardAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxinterstitial", LoadInterstitialAdApploveinMaxWorker.class);
        workerClassMap.put("applovinmaxnative", LoadNativeAdApplovinMaxWorker.class);

        workerClassMap.put("ironsourcebanner", LoadBannerAdIronSourceWorker.class);
        workerClassMap.put("ironsourcereward", LoadRewardAdIronSourceWorker.class);
        workerClassMap.put("ironsourceinterstitial", LoadInterstitialAdIronSourceWorker.class);
        workerClassMap.put("ironsourcenative", LoadNativeAdIronsourceWorker.class);
    }

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    public static AdLauncher instance;
    public Activity activity;
    /**
     * Given to every WorkerGroup builder this class creates.
     */
    public Tracker tracker = new DefaultTracker();
    /**
     * Presence of a key means a request for that ad type is in flight; only presence is checked,
     * and the millisecond value is just when it started.
     */
    public Map<String, Long> requestTimeMap = new ConcurrentHashMap<>();
    /**
     * Last time, in milliseconds, a fetch began per ad type; isConformTimeInterval compares it
     * with the strategy's request interval for that type.
     */
    public Map<String, Long> preFetchTimeMap = new ConcurrentHashMap<>();
    /**
     * Ad units per type not yet handed to a worker; the whole map is replaced with a fresh copy at
     * init and when the interval passes, and units are removed as they are used.
     */
    public Map<String, List<AdUnits>> unUsedUnitList = new ConcurrentHashMap<>();

    /**
     * True when no request time is recorded for adType, so a new load of that type may start.
     */
    private boolean isNotLoading(String adType) {
        return !requestTimeMap.containsKey(adType);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static AdLauncher getInstance() {
        if (instance == null) {
            synchronized (AdLauncher.class) {
                if (instance == null) {
                    instance = new AdLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * The activity is kept because cyclicLoadingAdByAdType later passes it to preFetch. A cached
     * strategy is launched directly, and a network request is made only when none is stored.
     */
    public void init(Activity activity, String appId, IAdworksInitializeCallback callback) {
        this.activity = activity;
        String adStrategyInJson = StrategyCache.getInstance().getStrategyJson();
        WorkerLogger.log("launcher->adStrategyInJson [%s] ", adStrategyInJson);
        // TextUtils.isEmpty treats null and an empty string alike, so either one takes the request
        // path.
        if (TextUtils.isEmpty(adStrategyInJson)) {
            getAdStrategyByAppId(activity, appId, callback);
        } else {
            launchByStrategy(activity, adStrategyInJson, callback);
        }
    }

    private void launchByStrategy(Activity activity, String strategyStr, IAdworksInitializeCallback callback) {
        WorkerLogger.log("launchAdByStrategy->%s", strategyStr);
        AdStrategy strategy = AdStrategyManager.getInstance().convertToAdStrategy(strategyStr);
        // A null conversion skips the checks, and initLauncher reports it to the callback.
        if (strategy != null) {
            AdStrategyManager.getInstance().checkPolicyLegitimacy();
            AdStrategyManager.getInstance().setUpRequestInterval();
        }
        initLauncher(activity, strategy, callback);
    }

    /**
     * 请求广告
     */
    private void addAdRequest(String adType) {
        WorkerLogger.log("addAdRequest-> %s", adType);
        // The time is recorded before scheduling so cyclicLoadingAdByAdType sees the type as
        // loading and will not start a second load until removeAdRequest clears the mark.
        requestTimeMap.put(adType, System.currentTimeMillis());
        requestAd(adType);
    }

    /**
     * 请求广告
     */
    private void requestAd(String adType) {
        // The delay comes from the strategy's refresh interval, not the per-type request interval.
        MainThreadHelper.scheduleAdRequest(adType, AdStrategyManager.getInstance().getRefreshInterval());
    }

    /**
     * 移除广告请求
     */
    public void removeAdRequest(String adType) {
        // The mark must be cleared first; otherwise the following call would find the type still
        // loading and start nothing.
        if (requestTimeMap.containsKey(adType)) {
            WorkerLogger.log("removeAdRequest-> %s", adType);
            requestTimeMap.remove(adType);
        }
        addAdRequestByType(adType);
    }


    /**
     * Hands the remaining unused units of adType to cyclicLoadingAdByAdType. An absent or empty
     * list is logged and reported through ErrorReporter, and nothing loads.
     */
    public void addAdRequestByType(String adType) {
        if (unUsedUnitList == null) {
            WorkerLogger.log("addWorkerByAdType unUsedUnitList list can't be empty");
            return;
        }
        List<AdUnits> unusedUnit = unUsedUnitList.get(adType);
        if (CollectionUtils.isEmpty(unusedUnit)) {
            WorkerLogger.log("addWorkerByAdType adUnit list can't be empty");
            ErrorReporter.tracker().track("addWorkerByAdType adUnit list can't be empty" + adType);
            return;
        }
        cyclicLoadingAdByAdType(unusedUnit, adType);
    }

    /**
     * Builds a group with a single worker for adId on a platform selected from the current
     * strategy. It returns early when the cache for the type is full; with preloading off the
     * builder is dropped and no loading mark is set.
     */
    public void preFetch(Activity activity, String adType, String adId) {
        if (!AdCacheManager.getInstance().canCache(adType)) {
            WorkerLogger.log("[preFetchByAdType->%s->cache size  max->return->%s", adType, adId);
            return;
        }
        WorkerLogger.log("preFetchByAdId [%s] start", adType);

        WorkerGroup.Builder builder = new WorkerGroup.Builder().setTracker(tracker);
        addWorkerByAdType(adType, builder, activity, adId);

        if (PreloadManager.getInstance().isPreloadEnabled(activity)) {
            PreloadLogger.log(adType, true);
            // Marks the type as loading before the group runs, so overlapping calls for the same
            // type stop at the loading check.
            addAdRequest(adType);
            // Passing a null platform means this group's onStart neither initializes an SDK nor
            // reports init, and onFinish does not start PreloadLauncher.
            runWorkerGroup(activity, null, builder, String.format("preload adType [%s ] as task", adType), null);
        } else {
            PreloadLogger.log(adType, false);
        }
    }

    /**
     * On success the JSON is saved to StrategyCache so a later init can skip this request. On
     * failure, a non-null callback receives false on the main thread.
     */
    private void getAdStrategyByAppId(Activity activity, String appId, IAdworksInitializeCallback callback) {
        WorkerLogger.log("getAdStrategyByAppId [%s] start ", appId);

        AdStrategyManager.getInstance().requestStrategy(appId, new AdResponseListener() {
            @Override
            public void onSuccess(String strategyResult) {
                StrategyCache.getInstance().saveStrategyJson(strategyResult);
                // The static launch helper is used because inside the anonymous listener "this" is
                // the listener, not the launcher.
                launch(AdLauncher.this, activity, strategyResult, callback);
                WorkerLogger.log("getAdStrategyByAppId [%s] result ", strategyResult);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (callback != null) {
                    WorkerLogger.error("init failed cause fetch strategy: %s", errorMsg);
                    MainThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInitializeCallback(false);
                        }
                    });
                }
            }
        });
    }

    private void initLauncher(Activity activity, AdStrategy strategy, IAdworksInitializeCallback callback) {
        WorkerLogger.log("initLauncher->%s", strategy);
        // A null strategy or an empty platform list ends init here, and a non-null callback
        // receives false on the main thread.
        if (strategy == null || CollectionUtils.isEmpty(strategy.getAdPlatformList())) {
            WorkerLogger.log("initLauncher->no strategy or platform list");
            if (callback != null) {
                MainThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onInitializeCallback(false);
                    }
                });
            }
            return;
        }
        // One platform is chosen for the whole group, and every worker class key below is built
        // from its name.
        AdPlatform platform = AdStrategyManager.getInstance().selectPlatform(strategy.getAdPlatformList());
        WorkerGroup.Builder builder = new WorkerGroup.Builder().setTracker(tracker);

        addWorkerByAdTypeAndAdPlatform(platform, builder, activity);

        // With preloading off, the built group never runs and the callback is not invoked on this
        // path.
        if (PreloadManager.getInstance().isPreloadEnabled(activity)) {
            PreloadLogger.log("all", true);
            runWorkerGroup(activity, platform, builder, "preload as task", callback);
        } else {
            PreloadLogger.log("all", false);
        }
    }

    public static void launch(AdLauncher launcher, Activity activity, String strategyResult, IAdworksInitializeCallback callback) {
        launcher.launchByStrategy(activity, strategyResult, callback);
    }

    /**
     * Wires group and monitor listeners into the builder, builds the group and hands it to
     * LauncherHelper to start. The method is synchronized so two callers cannot configure and add
     * groups on this launcher at the same time.
     */
    private synchronized void runWorkerGroup(final Activity activity, final AdPlatform platform, WorkerGroup.Builder builder, String groupName, final IAdworksInitializeCallback callback) {
        builder.setName(groupName);
        builder.setWorkerGroupListener(new WorkerGroupListener() {
            @Override
            public void onStart() {
                // Only the group from initLauncher carries a platform; the single-ad groups from
                // preFetch pass null, so the SDK is initialized and init success is reported once,
                // when the init group starts.
                if (platform != null) {
                    // 初始化三方SDK
                    AdClusterDelegate.getInstance().init(activity, platform.getPlatformName(), platform.getPlatformKey());
                    if (callback != null) {
                        MainThreadHelper.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onInitializeCallback(true);
                            }
                        });
                    }
                }
                WorkerLogger.log("WorkerGroup [%s] start", groupName);
            }

            @Override
            public void onFinish() {
                WorkerLogger.log("WorkerGroup [%s] finish.", groupName);
                if (platform != null) {
                    // PreloadLauncher gets the Application rather than the activity, and only
                    // after the init group has finished.
                    PreloadLauncher.getInstance().init(activity.getApplication());
                }
            }

            @Override
            public void onTaskFinish(String msg) {
                WorkerLogger.log("WorkerGroup task finish: %s", msg);
            }
        });
        builder.setMonitorListener(new MonitorListener() {

            @Override
            public void onMonitorResult(Map<String, Long> costRecordMap) {
                WorkerLogger.log("monitor result: %s", costRecordMap);
            }

            @Override
            public void onMonitorTime(long costTime) {
                WorkerLogger.log("monitor time: %s", costTime);
            }
        });
        // Group and monitor listeners must be on the builder before build; the Worker.Listener
        // added afterwards is attached to the built group itself.
        WorkerGroup workerGroup = builder.build();
        workerGroup.addListener(new Worker.Listener() {
            @Override
            public void onFinish(String name) {
                WorkerLogger.log("task group finish");
            }
        });
        builder.setMonitorListener(new MonitorListener() {

            @Override
            public void onMonitorResult(Map<String, Long> costRecordMap) {
                WorkerLogger.log("monitor result: %s", costRecordMap);
            }

            @Override
            public void onMonitorTime(long costTime) {
                WorkerLogger.log("monitor time: %s", costTime);
            }
        });
        LauncherHelper.get(activity).addGroup(workerGroup);
        LauncherHelper.get(activity).start();
    }

    /**
     * Looks up the current strategy and selects a platform again on each call. For example,
     * platform name "p" with adType "banner" gives key "pbanner"; the worker is added by that
     * class's simple name, not by the class object.
     */
    private void addWorkerByAdType(String adType, WorkerGroup.Builder builder, Activity activity, String adId) {
        AdStrategy strategy = AdStrategyManager.getInstance().getAdStrategy();
        AdPlatform platform = AdStrategyManager.getInstance().selectPlatform(strategy.getAdPlatformList());
        builder.addWorker(activity, workerClassMap.get(platform.getPlatformName() + adType).getSimpleName(), adId);
        WorkerLogger.log("[%s addWorkerByAdType->%s", adType, adId);
    }

    /**
     * Replaces unUsedUnitList with the copy from AdUnitsUtils.copyUnits, so later removals act on
     * that map. A null copy means no workers are added and the group starts empty.
     */
    private void addWorkerByAdTypeAndAdPlatform(AdPlatform platform, WorkerGroup.Builder builder, Activity activity) {
        WorkerLogger.log("addWorkerByAdTypeAndAdPlatform");
        unUsedUnitList = AdUnitsUtils.copyUnits(AdStrategyManager.getInstance().getAdUnitsByType());
        if (unUsedUnitList == null) {
            return;
        }
        for (String adType : adTypes) {
            addWorkerByInit(adType, platform, builder, activity);
        }
    }


    /**
     * For a type with at least one unused unit, marks it loading, records its fetch time and adds
     * a worker for the first unit. For example, a banner list [A, B] gives a worker for A and
     * leaves [B] for the next cyclic load.
     */
    private void addWorkerByInit(String adType, AdPlatform platform, WorkerGroup.Builder builder, Activity activity) {
        if (unUsedUnitList == null) {
            WorkerLogger.log("addWorkerByInit->no unUsed Unit list");
        }
        List<AdUnits> unusedUnit = unUsedUnitList.get(adType);
        if (CollectionUtils.isEmpty(unusedUnit)) {
            WorkerLogger.log("addWorkerByInit->no unUsed Unit list is empty");
            return;
        }
        // The request is scheduled whether or not preloading turns out to be enabled in
        // initLauncher.
        addAdRequest(adType);
        preFetchTimeMap.put(adType, System.currentTimeMillis());
        builder.addWorker(activity, workerClassMap.get(platform.getPlatformName() + adType).getSimpleName(), unusedUnit.get(0).getAdId());
        unusedUnit.remove(0);
        // Puts the same list object back under its key, keeping the map entry after the removal.
        unUsedUnitList.put(adType, unusedUnit);
    }

    /**
     * 按广告类型补充加载请求，超过请求间隔时重新复制可用广告位
     */
    public void fetchAdType(boolean isAll, String adType) {
        // The interval is checked for adType even when isAll is true. For example, with an
        // interval of 30000 ms and the last fetch at 100000, a call at 125000 keeps the current
        // lists and a call at 130000 copies them again.
        if (isConformTimeInterval(adType)) {
            unUsedUnitList = AdUnitsUtils.copyUnits(AdStrategyManager.getInstance().getAdUnitsByType());
        }
        // With isAll, every type in adTypes order gets a load attempt and a new fetch time;
        // otherwise only adType does.
        if (isAll) {
            if (unUsedUnitList == null) {
                return;
            }
            for (String type : adTypes) {
                addAdRequestByType(type);
                preFetchTimeMap.put(type, System.currentTimeMillis());
            }
        } else {
            addAdRequestByType(adType);
            preFetchTimeMap.put(adType, System.currentTimeMillis());
        }
    }

    /**
     * A type never fetched counts as due. Otherwise it is due once the elapsed milliseconds reach
     * the strategy's request interval for that type; an equal value also counts.
     */
    private boolean isConformTimeInterval(String adType) {
        if (preFetchTimeMap.get(adType) == null) {
            return true;
        }
        long lastTime = preFetchTimeMap.get(adType);
        long currentTime = System.currentTimeMillis();
        long requestInterval = AdStrategyManager.getInstance().getRequestInterval(adType);
        WorkerLogger.log("[request ad->isConformTimeInterval->currentTime = %s ->lastTime = %s", currentTime + "", lastTime + "");
        return (currentTime - lastTime >= requestInterval);
    }

    /**
     * Walks the unused units in order, skipping units of another type or already cached, and
     * prefetches the first one left. A full cache or an in-flight load of the type ends the walk
     * with no load.
     */
    private void cyclicLoadingAdByAdType(List<AdUnits> unusedUnit, String adType) {
        if (unUsedUnitList == null) {
            WorkerLogger.log("cyclicLoadingAdByAdType unUsedUnitList list can't be empty");
        }
        for (AdUnits adUnit : unusedUnit) {
            if (!adUnit.getAdType().equals(adType)) {
                continue;
            }
            if (!AdCacheManager.getInstance().canCache(adType)) {
                WorkerLogger.log("cyclicLoadingAdByAdType->%s cache size  max", adType);
                break;
            }
            if (AdCacheManager.getInstance().isCached(adType, adUnit.getAdId())) {
                WorkerLogger.log("cyclicLoadingAdByAdType->%s-> %s -> already cached", adType, adUnit.getAdId());
                continue;
            }
            if (!isNotLoading(adType)) {
                WorkerLogger.log("cyclicLoadingAdByAdType-> had a %s ad already is loading", adType);
                break;
            }
            if (!AdClusterDelegate.getInstance().canShow(adType)) {
                WorkerLogger.log("cyclicLoadingAdByAdType-> %s ad have show max num ", adType);
            }
            // preFetch can still return without loading, for example when the cache fills or
            // preloading is off, yet the unit is removed below either way.
            preFetch(activity, adType, adUnit.getAdId());
            List<AdUnits> units = unUsedUnitList.get(adUnit.getAdType());
            // Removal is followed by break, so the for-each loop ends before the changed list is
            // iterated again.
            units.remove(adUnit);
            unUsedUnitList.put(adUnit.getAdType(), units);
            break;
        }
    }
}
