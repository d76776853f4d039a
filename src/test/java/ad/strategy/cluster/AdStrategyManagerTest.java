/*
 * Tests AdStrategyManager with a strategy read from a stub JSON file and AdClusterDelegate's show
 * limits with an inline strategy. Both are shared singletons, so the second test replaces whatever
 * strategy the first one loaded.
 */
package ad.strategy.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velberia.shiyou.adworks.proxy.AdClusterDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyManagerTest {
    @Test
    public void smallestPriorityPlatformGivesUnitsAndIntervalsInMs() throws Exception {
        AdStrategyManager manager = AdStrategyManager.getInstance();
        manager.convertToAdStrategy(new String(Files.readAllBytes(Paths.get("stubs/stubserver/strategy/bubbleking.json")), "UTF-8"));
        // The strategy is checked and its intervals are set up before any interval is read.
        manager.checkPolicyLegitimacy();
        manager.setUpRequestInterval();
        assertEquals("admob", manager.getAdStrategy().getAdPlatformList().get(0).getPlatformName());
        assertEquals(2, manager.getAdUnitsByType().get("interstitial").size());
        // The intervals are read back in milliseconds.
        assertEquals(30000, manager.getRequestInterval("reward"));
        assertEquals(4000, manager.getRequestInterval("splash"));
        // Text that is not JSON gives null.
        assertNull(manager.convertToAdStrategy("<html>"));
    }

    @Test
    public void showCapsCountAndInterval() {
        // Lenient JSON with unquoted keys and single quotes. Reward allows a count of 1.
        // Interstitial allows 5 shows with a time limit of 60.
        AdStrategyManager.getInstance().convertToAdStrategy("{adPlatformList:[{platformName:'admob',priority:1,adUnits:[],"
                + "strategy:{show:[{adType:'reward',count:1,timeLimit:0},{adType:'interstitial',count:5,timeLimit:60}]}}]}");
        AdClusterDelegate delegate = AdClusterDelegate.getInstance();
        assertTrue(delegate.canShow("reward") && delegate.canShow("interstitial"));
        delegate.addShowCount("reward");
        delegate.addShowCount("interstitial");
        delegate.addShowCount("banner");
        // After one show each, reward is blocked by its count of 1. Interstitial is still under
        // its count of 5 but is blocked by its time limit.
        assertFalse(delegate.canShow("reward") || delegate.canShow("interstitial"));
        // Banner has no show rule, so counting its shows never blocks it.
        assertTrue(delegate.canShow("banner"));
    }
}
