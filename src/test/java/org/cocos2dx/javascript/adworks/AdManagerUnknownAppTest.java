/*
 * Starts the app with the strategy URL pointing at an unknown app path and checks that ad
 * initialisation fails, that every show and ready call returns false, and that no load or close
 * script reaches the game.
 */
package org.cocos2dx.javascript.adworks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import ad.strategy.cluster.AdStrategyManager;

@RunWith(RobolectricTestRunner.class)
public class AdManagerUnknownAppTest {
    @Test
    public void unknownAppIdLeavesTheAdsOff() throws Exception {
        // AppHost.server() is evaluated before the assignment, so its first-call setup cannot
        // overwrite this path, and start()'s own call to it changes nothing once the server
        // exists; %1$s still takes the app id.
        AdStrategyManager.serverUrlFormat = AppHost.server().url("/adserver/app/v1/unknown-%1$s");
        AppHost.start();
        assertTrue(AppHost.runUntil(() -> ShadowLog.getLogsForTag("AdWorksLauncher").stream()
                .anyMatch(log -> log.msg.startsWith("init failed cause fetch strategy")), 3000));
        AdManager ads = AdManager.getInstance();
        assertFalse(ads.showIntertitial("win") || ads.showReward("shop") || ads.isRewardReady("shop"));
        AppHost.run(500);
        // Within a further 500 ms no Loaded or Close script reaches the game, not even a close for
        // the refused interstitial.
        assertFalse(Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains("Loaded") || s.contains("Close")));
    }
}
