/*
 * Checks AppActivity's start-up under Robolectric. It covers the splash layout that covers the
 * game frame until resume removes it, and that each SDK starts once, judged by its log lines. It
 * also covers the forwarding of purchase results to the game script, and the interstitial shown on
 * return from a long enough stay in the background. Most tests use AppHost.start(), which points
 * the app's settings at the stub server and steps the main looper for a second. Script checks read
 * Cocos2dxJavascriptJavaBridge.scripts.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static SplashLayout splashOf(AppActivity activity) {
        // The content view's first child is the frame the activity laid out; the splash, when
        // present, is one of its direct children, and null means it has been removed.
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof SplashLayout) {
                return (SplashLayout) frame.getChildAt(i);
            }
        }
        return null;
    }

    private static boolean takesTouch(SplashLayout splash) {
        // A single ACTION_DOWN at (10, 10); the result is whether the splash consumed it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        return splash.dispatchTouchEvent(down);
    }

    private static long logged(String text) {
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }

    @Test
    public void startShowsTheSplashThenRemovesIt() throws Exception {
        // Starts the stub server and points the settings at it before create(), work that
        // AppHost.start() would otherwise do, since this test drives the lifecycle step by step.
        AppHost.server();
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).create();
        AppActivity activity = app.get();
        SplashLayout splash = splashOf(activity);
        assertNotNull(splash);
        // After create() alone the splash is attached and consumes touches.
        assertTrue(takesTouch(splash));

        app.start().resume().visible();
        AppHost.run(1000);
        assertNull(splashOf(activity));
        // The detached splash no longer consumes the touch either.
        assertFalse(takesTouch(splash));
    }

    @Test
    public void startInitialisesEachSdkOnce() throws Exception {
        AppHost.start();
        assertTrue(AppHost.scriptArrives("rewardLoaded", 10000));
        // Each start-up line is counted rather than just found, so a second initialisation of any
        // SDK fails the test.
        assertEquals(1, logged("fully initialized"));
        assertEquals(1, logged("start app bubblekingadjust"));
        assertEquals(1, logged("FireBaseCore init"));
        assertEquals(1, logged("FBWrapper init"));
        assertEquals(1, logged("Billing setup finished"));
        assertEquals(1, logged("getAdStrategyByAppId [bubbleking] start"));
    }

    @Test
    public void purchaseResultAndFailureReachTheScript() throws Exception {
        AppHost.start();
        AppActivity.payResult("A1#ok#receipt");
        AppActivity.payFail("A2#1#");
        // payResult was called first, so once the payFail script has arrived the list is checked
        // directly for the exact payResult call.
        assertTrue(AppHost.scriptArrives("{type:'payFail', key:'A2#1#'}", 2000));
        assertTrue(Cocos2dxJavascriptJavaBridge.scripts.contains("window['androidCallBack']({type:'payResult', key:'A1#ok#receipt'})"));
    }

    @Test
    public void comingBackAfterTheBackgroundTimeShowsAnInterstitial() throws Exception {
        ActivityController<AppActivity> app = AppHost.start();
        assertTrue(AppHost.scriptArrives("intertitialLoaded", 10000));
        String closed = "InterstitialClose', key:'resumeFromBackground'";

        app.pause();
        // idleFor advances the main looper's clock by whole seconds; 5 s short of
        // playAdFromBackGroundTime, resuming must not bring the interstitial's close script within
        // a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppActivity.playAdFromBackGroundTime - 5));
        app.resume();
        assertFalse(AppHost.scriptArrives(closed, 1000));

        app.pause();
        // One second past the limit, resuming shows an interstitial, seen through its close script
        // with the key resumeFromBackground.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppActivity.playAdFromBackGroundTime + 1));
        app.resume();
        assertTrue(AppHost.scriptArrives(closed, 5000));
    }
}
