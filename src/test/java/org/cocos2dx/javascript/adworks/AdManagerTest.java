/*
 * Runs AdManager against the ad SDK stubs and the stub strategy server. freshSdk clears the SDK
 * singletons and the script list before each test, so every start fetches and loads anew, and
 * startLoaded starts the app and waits for both the reward and the interstitial load scripts. The
 * tests then show or hide ads and follow the results through the scripts sent to the game. These
 * cover close and complete callbacks with their keys, reloads after a show, failing loads, and a
 * second start served from the cached strategy.
 */
package org.cocos2dx.javascript.adworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.kingone.puzzle.bubbleking.R;
import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ad.strategy.cluster.AdStrategyManager;
import adnetwork.AdNetwork;
import ads.cache.AdCacheManager;
import ads.launch.AdLauncher;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager ads = AdManager.getInstance();

    @Before
    public void freshSdk() {
        AdLauncher.instance = null;
        AdStrategyManager.instance = null;
        AdCacheManager.instance = null;
        AdClusterDelegate.instance = null;
        Cocos2dxJavascriptJavaBridge.scripts.clear();
    }

    private static long count(String text) {
        // Counts scripts rather than checking presence, so a reload after a show shows up as a
        // second Loaded script.
        return Cocos2dxJavascriptJavaBridge.scripts.stream().filter(s -> s.contains(text)).count();
    }

    private static ActivityController<AppActivity> startLoaded() throws Exception {
        ActivityController<AppActivity> app = AppHost.start();
        assertTrue(AppHost.scriptArrives("rewardLoaded", 5000) && AppHost.scriptArrives("intertitialLoaded", 5000));
        return app;
    }

    @Test
    public void startUpLoadsRewardAndInterstitialFromTheSmallestPriority() throws Exception {
        startLoaded();
        // Only the reward entry admob-reward-1 is checked in the cache; both formats must also
        // report ready for the position main.
        assertTrue(AdCacheManager.getInstance().isCached("reward", "admob-reward-1"));
        assertTrue(ads.isRewardReady("main") && ads.isIntertitialReady("main"));
    }

    @Test
    public void bannerShowsInItsContainerAndHides() throws Exception {
        ViewGroup container = startLoaded().get().findViewById(R.id.bannerContainer);
        // The banner can finish loading after the reward and interstitial, so its cache is polled
        // for up to 3 s before showing.
        assertTrue(AppHost.runUntil(() -> AdCacheManager.getInstance().hasAd("banner"), 3000));
        ads.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        ads.hideBanner();
        assertEquals(View.GONE, container.getVisibility());
        ads.showBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Showing again after hiding makes the container visible with still one child, so the
        // banner view is not added twice.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialClosesWithItsKeyAndTheNextLoads() throws Exception {
        startLoaded();
        assertTrue(ads.showIntertitial("win"));
        assertTrue(AppHost.scriptArrives("type:'InterstitialClose', key:'win'", 3000));
        // A second intertitialLoaded script shows that closing leads to the next load.
        assertTrue(AppHost.runUntil(() -> count("intertitialLoaded") == 2, 3000));
    }

    @Test
    public void interstitialNotReadyReturnsFalseAndStillCloses() throws Exception {
        // Every load fails with no fill; the static setting is reset in finally for later tests.
        AdNetwork.setLoadError("no fill");
        try {
            AppHost.start();
            assertFalse(ads.showIntertitial("x"));
            // Even when nothing is ready, the close script with the given key is sent, and no
            // Loaded script appears at all.
            assertTrue(AppHost.scriptArrives("type:'InterstitialClose', key:'x'", 3000));
            assertEquals(0, count("Loaded"));
        } finally {
            AdNetwork.setLoadError(null);
        }
    }

    @Test
    public void rewardEndsCompleteAndItsShowIntervalHoldsTheNext() throws Exception {
        startLoaded();
        assertTrue(ads.showReward("shop"));
        assertTrue(AppHost.scriptArrives("type:'rewardComplete', key:'shop',isEnd:true", 3000));
        // Completion is reported with the key and isEnd:true, and a second reward load follows.
        assertTrue(AppHost.runUntil(() -> count("rewardLoaded") == 2, 3000));
        // loaded, but the strategy's 10 s between two reward shows has not passed
        assertFalse(ads.isRewardReady("shop"));
    }

    @Test
    public void secondStartLaunchesFromTheCachedStrategy() throws Exception {
        startLoaded();
        String serverUrl = AdStrategyManager.serverUrlFormat;
        // The strategy URL now points at an unknown path, so the second start can load ads only
        // from the strategy cached by the first; the singletons are not reset in between.
        AdStrategyManager.serverUrlFormat = AppHost.server.url("/adserver/app/v1/unknown");
        try {
            Cocos2dxJavascriptJavaBridge.scripts.clear();
            startLoaded();
        } finally {
            AdStrategyManager.serverUrlFormat = serverUrl;
        }
    }
}
