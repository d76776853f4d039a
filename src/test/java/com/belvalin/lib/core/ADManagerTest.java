/*
 * Tests ADManager with a fake IAD whose state the manager changes. The reward test shows a polled
 * ad that loads without being asked, refuses to show until it is loaded, shows on the main thread
 * and reloads after it closes. The second test shows that a banner loads at once, that only a
 * banner is hidden, and that load or show failures return an ad to idle.
 */
package com.belvalin.lib.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Looper;

import com.belvalin.lib.core.ADManager.ADState;
import com.belvalin.lib.core.ADManager.ADType;

import org.cocos2dx.javascript.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /** The caller's ad: loadable when idle, showable when loaded. */
    static class Ad implements IAD {
        /**
         * Marked volatile because the manager may write these from its own threads while the test
         * thread polls them.
         */
        volatile ADState state = ADState.idle;
        volatile int loads;
        volatile Thread shownOn;
        boolean hidden;
        public void load() { loads++; }
        public void show() { shownOn = Thread.currentThread(); }
        public void hide() { hidden = true; }
        public boolean canLoad() { return state == ADState.idle; }
        public boolean canShow() { return state == ADState.loaded; }
        public String getDes() { return "test ad"; }
        public void setState(ADState s) { state = s; }
        public ADState getState() { return state; }
    }

    /**
     * A shared singleton, so both tests drive the same manager.
     */
    ADManager manager = ADManager.getInstance();

    @Before
    public void setUp() {
        // Each test gives the manager a fresh Activity before it runs.
        CoreManager.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void polledAdLoadsAndShowsOnUiThreadOnceLoaded() throws Exception {
        Ad ad = new Ad();
        manager.startToLoad();
        manager.setRewardVideo(ad, true);
        // With polling on, setting the ad does not load it right away.
        assertEquals(0, ad.loads);
        show(ADType.rewardVideo);
        assertNull(ad.shownOn);
        // Polling should start one load and mark the ad as loading within 6 s.
        assertTrue(AppHost.runUntil(() -> ad.loads == 1 && ad.state == ADState.loading, 6000));

        manager.onAdLoaded(ADType.rewardVideo);
        show(ADType.rewardVideo);
        // The state changes to playing right away, but show() itself runs later on the main
        // looper.
        assertEquals(ADState.playing, ad.state);
        assertTrue(AppHost.runUntil(() -> ad.shownOn != null, 1000));
        assertSame(Looper.getMainLooper().getThread(), ad.shownOn);

        manager.onAdClosed(ADType.rewardVideo);
        // Closing the ad makes polling load it again.
        assertTrue(AppHost.runUntil(() -> ad.loads == 2, 6000));
    }

    @Test
    public void bannerHidesAndCallbacksMoveState() {
        Ad banner = new Ad();
        Ad inter = new Ad();
        manager.setBanner(banner, false);
        manager.setIntertitial(inter, false);
        // Without polling the banner loads at once. The second load below is refused because the
        // banner is no longer idle.
        assertEquals(1, banner.loads);
        manager.load(banner);
        assertEquals(1, banner.loads);
        manager.hide(ADType.banner);
        manager.hide(ADType.intertitial);
        AppHost.run(100);
        assertTrue(banner.hidden);
        // Hiding the interstitial does not reach its hide().
        assertFalse(inter.hidden);

        manager.onAdLoadFailed(ADType.banner, 3, "no fill");
        assertEquals(ADState.idle, banner.state);
        manager.onAdLoaded(ADType.intertitial);
        assertEquals(ADState.loaded, inter.state);
        manager.show(ADType.intertitial);
        manager.onAdShowFailed(ADType.intertitial, "a", "b");
        assertEquals(ADState.idle, inter.state);
    }

    /** Shows from another thread, as the game script's calls come. */
    private void show(ADType type) throws InterruptedException {
        // The call is made from a separate thread, and join makes the test wait until the call has
        // returned.
        Thread t = new Thread(() -> manager.show(type));
        t.start();
        t.join();
    }
}
