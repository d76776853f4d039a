/*
 * Tests AdLauncher's pool of unused ad units once the app has started and a reward ad has loaded,
 * and tests init with a cached strategy that cannot be converted.
 */
package ads.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.strategy.cluster.AdStrategyManager;
import ads.cache.AdCacheManager;
import ads.util.StrategyCache;

@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {
    @Test
    public void unitPoolRefillsOnlyAfterTheRequestInterval() throws Exception {
        AppHost.start();
        // Waits up to 5000 ms for the game script to get the rewardLoaded call.
        assertTrue(AppHost.scriptArrives("rewardLoaded", 5000));
        AdLauncher launcher = AdLauncher.getInstance();
        // admob has two reward units: the first is cached, and the cache of one keeps the second pooled
        assertFalse(AdCacheManager.getInstance().canCache("reward"));
        assertEquals(1, launcher.unUsedUnitList.get("reward").size());
        // With the pool emptied, a fetch inside the reward interval leaves it empty, which shows
        // that refills depend on the time in preFetchTimeMap.
        launcher.unUsedUnitList.get("reward").clear();
        launcher.fetchAdType(false, "reward");
        assertTrue(launcher.unUsedUnitList.get("reward").isEmpty());
        // 30 s (the strategy's reward interval) later the pool is whole again, and so is the strategy's list
        launcher.preFetchTimeMap.put("reward", System.currentTimeMillis() - 30000);
        launcher.fetchAdType(false, "reward");
        assertEquals(2, launcher.unUsedUnitList.get("reward").size());
        // Clearing the launcher's pool leaves the strategy's own reward list of 2 as it was, so
        // the two are separate lists.
        launcher.unUsedUnitList.get("reward").clear();
        assertEquals(2, AdStrategyManager.getInstance().getAdUnitsByType().get("reward").size());
        // fetching all types notes each type's fetch time
        launcher.preFetchTimeMap.put("banner", 0L);
        launcher.fetchAdType(true, "all");
        assertTrue(launcher.preFetchTimeMap.get("banner") > 0);
    }

    @Test
    public void cachedStrategyThatDoesNotConvertReportsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdLauncher.getInstance().activity = activity;
        // A cached strategy that is not valid JSON for a strategy.
        StrategyCache.getInstance().saveStrategyJson("not a strategy");
        List<Boolean> results = new ArrayList<>();
        AdLauncher.getInstance().init(activity, "app", results::add);
        AppHost.run(100);
        // The callback must run exactly once, with false.
        assertEquals(Arrays.asList(false), results);
    }
}
