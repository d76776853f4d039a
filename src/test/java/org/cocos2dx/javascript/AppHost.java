package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import ad.strategy.cluster.AdStrategyManager;

import com.fenredor.data.client.message.sender.HttpMessageSender;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Does the host's part for the launcher and the tests: starts the stub server, points the app's
 * settings at it, starts AppActivity under Robolectric and runs its main looper.
 */
public final class AppHost {
    public static StubServer server;

    /** The stub server, started once, with the app's settings pointed at it. */
    public static StubServer server() throws IOException {
        if (server == null) {
            server = StubServer.start();
            AdStrategyManager.serverUrlFormat = server.url(StubServer.STRATEGY_PATH + "%1$s");
            IAPWrapper.setBillingInfo(IAPWrapper.getAppId(), server.url(StubServer.VERIFY_PATH));
            HttpMessageSender.serverUrl = server.url(StubServer.COLLECT_PATH);
        }
        return server;
    }

    /** Starts AppActivity as the launcher would and lets its start-up run for a second. */
    public static ActivityController<AppActivity> start() throws IOException {
        server();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        run(1000);
        return controller;
    }

    /** Runs the main looper (and the time the background threads need) for about ms milliseconds. */
    public static void run(long ms) {
        for (long spent = 0; spent < ms; spent += 50) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, for ms milliseconds at most; returns it. */
    public static boolean runUntil(BooleanSupplier condition, long ms) {
        for (long spent = 0; spent < ms; spent += 50) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /** Runs the main looper until the game script has been handed a script containing text. */
    public static boolean scriptArrives(String text, long ms) {
        return runUntil(() -> Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains(text)), ms);
    }

    private static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
