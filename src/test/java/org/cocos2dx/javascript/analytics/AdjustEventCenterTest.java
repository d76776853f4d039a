/*
 * Checks which Adjust event tokens the event center sends on the first day and on a later day,
 * counting them in the stub Adjust.events list after clearing what start-up sent.
 */
package org.cocos2dx.javascript.analytics;

import static org.junit.Assert.assertEquals;

import com.adjust.sdk.Adjust;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdjustEventCenterTest {
    private static long sent(String token) {
        return Adjust.events.stream().filter(e -> e.eventToken.equals(token)).count();
    }

    @Test
    public void firstDaySendsLevelVideoAndFirstPurchase() throws Exception {
        AppHost.start();
        Adjust.events.clear();
        AdjustEventCenter.userFirstPassLevel(15);
        AdjustEventCenter.watchVideoCount(5);
        AdjustEventCenter.userPurchase();
        AdjustEventCenter.userPurchase();
        // With level 15, 5 videos and two purchases, three tokens are sent once, two are sent
        // twice, matching the two userPurchase calls, and two are not sent.
        assertEquals(1, sent("hgskz6"));
        assertEquals(1, sent("4gbn55"));
        assertEquals(1, sent("tt81on"));
        assertEquals(2, sent("ctbeal"));
        assertEquals(2, sent("22x8gc"));
        assertEquals(0, sent("r6mvh8") + sent("afkpxq"));
    }

    @Test
    public void laterDaySendsOnlyStreakOncePerDay() throws Exception {
        AppHost.start();
        // dayPasses moves the login record a day back and initialises again, so the calls below
        // run as on a second day.
        FirebaseManagerTest.dayPasses();
        Adjust.events.clear();
        AdjustEventCenter.userFirstPassLevel(15);
        AdjustEventCenter.watchVideoCount(5);
        AdjustEventCenter.userStartGame();
        AdjustEventCenter.userStartGame();
        assertEquals(0, sent("hgskz6") + sent("4gbn55"));
        // Two userStartGame calls on the same day send this token once.
        assertEquals(1, sent("ui5pms"));
    }
}
