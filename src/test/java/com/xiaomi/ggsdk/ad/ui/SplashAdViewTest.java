/*
 * Drives the splash ad view through a host-like start: show() builds a SplashAd in a fresh
 * container on a Robolectric activity, records the listener's click and dismiss calls in events,
 * and returns the view the ad placed as the container's first child. The tests then advance time
 * with AppHost, which steps the main looper in 50 ms slices. They check the switch from logo to
 * image, the layout of the controls in both text directions, the countdown labels, that dismissal
 * happens once, and that a click opens the link and posts tracking to a local HTTP server.
 */
package com.xiaomi.ggsdk.ad.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.*;

import sdk.core.impl.ad.SplashAd;
import sdk.core.impl.stats.AdTracker;

@RunWith(RobolectricTestRunner.class)
public class SplashAdViewTest {
    /**
     * Shared by the listener and the assertions; each test gets a fresh instance, so the list
     * starts empty.
     */
    final List<String> events = new ArrayList<>();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Starts a splash ad in a container as a host would; its image URL leads nowhere. */
    SplashAdView show() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new SplashAd(activity, "pos1", "content1", "http://127.0.0.1:9/ad.png", "https://shop.example/item",
                new SplashAd.Listener() {
                    public void onAdClick() { events.add("click"); }
                    public void onAdDismiss() { events.add("dismiss"); }
                }).show(container);
        // Assumes show() adds the ad view as the container's first child; the cast fails
        // otherwise.
        return (SplashAdView) container.getChildAt(0);
    }

    @Test
    public void showsLogoThenImageWithControls() {
        SplashAdView view = show();
        assertEquals(View.VISIBLE, view.logoView.getVisibility());
        // The background view is child 0, so anything added to the ad view after it draws above
        // it.
        assertSame(view.backgroundView, view.getChildAt(0));
        AppHost.run(400);
        assertEquals(View.GONE, view.logoView.getVisibility());
        assertSame(view, view.closeButton.getParent());
        assertSame(view, view.countDownView.getParent());
        // In left-to-right layout the close button sits left of the countdown; the next test
        // expects the reverse under a right-to-left locale.
        assertTrue(view.closeButton.getLeft() < view.countDownView.getLeft());
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void rightToLeftSwapsCloseAndCountDown() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView view = show();
        AppHost.run(100);
        assertTrue(view.closeButton.getLeft() > view.countDownView.getLeft());
    }

    @Test
    public void countDownShowsFiveToOneThenDismissesOnce() {
        SplashAdView view = show();
        Set<String> seen = new LinkedHashSet<>();
        // Samples the label at every 50 ms step until the first listener event, for up to 7 s. The
        // LinkedHashSet drops repeats and keeps first-seen order, so a label shown for many steps
        // counts once, and the list proves the order 5, 4, 3, 2, 1 with no other text.
        assertTrue(AppHost.runUntil(() -> {
            seen.add(view.countDownView.timeText.getText().toString());
            return !events.isEmpty();
        }, 7000));
        // Extra time after the first dismiss, so a second dismiss when the countdown ends would be
        // caught.
        AppHost.run(1500);
        assertEquals(Arrays.asList("5", "4", "3", "2", "1"), new ArrayList<>(seen));
        assertEquals(Arrays.asList("dismiss"), events);
    }

    @Test
    public void closeButtonDismissesOnceAndCountDownAddsNone() {
        // The click dismisses at once; 5600 ms then outlasts the five countdown labels, which must
        // add no second dismiss.
        show().closeButton.performClick();
        assertEquals(Arrays.asList("dismiss"), events);
        AppHost.run(5600);
        assertEquals(Arrays.asList("dismiss"), events);
    }

    @Test
    public void imageClickOpensLinkTracksAndDismisses() throws Exception {
        List<String> tracked = Collections.synchronizedList(new ArrayList<>());
        // Port 0 lets the system pick a free port. The handler records each request body and
        // answers 200 with no body; the list is synchronized because the handler runs on the
        // server's own thread.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            tracked.add(new String(exchange.getRequestBody().readAllBytes()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        AdTracker.clickUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/track/click";
        try {
            show().backgroundView.performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://shop.example/item", opened.getDataString());
            // Click and dismiss are recorded synchronously, in that order, before any looper step,
            // while the tracking post arrives later, hence the wait below.
            assertEquals(Arrays.asList("click", "dismiss"), events);
            assertTrue(AppHost.runUntil(() -> tracked.size() == 1, 5000));
            assertTrue(tracked.get(0).contains("positionId=pos1"));
            assertTrue(tracked.get(0).contains("contentId=content1"));

            // Once the activity is finishing the link stays closed; the click is still tracked.
            SplashAdView second = show();
            activity.finish();
            second.backgroundView.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertTrue(AppHost.runUntil(() -> tracked.size() == 2, 5000));
            // the countdowns of both clicked ads end without dismissing them again
            AppHost.run(5600);
            assertEquals(Arrays.asList("click", "dismiss", "click", "dismiss"), events);
        } finally {
            // Stops the server with no delay even when an assertion fails, so its thread and port
            // don't outlive the test.
            server.stop(0);
        }
    }
}
