/*
 * Checks FirebaseManager's login record, its events to the Firebase and Facebook stubs and to the
 * collector, and its HTTP helper, each after AppHost.start(). The login record is a
 * comma-separated string in FirebaseManager's storage. dayPasses shifts it a day back and calls
 * init again; the Adjust test uses the same helper. Event bundles are read from the stubs' static
 * lists with last().
 */
package org.cocos2dx.javascript.analytics;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagerTest {
    static Bundle last(List<Map.Entry<String, Bundle>> events, String name) {
        Bundle found = null;
        for (Map.Entry<String, Bundle> e : events) {
            // Keeps overwriting, so the latest matching entry wins; the result is null when the
            // name never occurs.
            if (e.getKey().equals(name)) found = e.getValue();
        }
        return found;
    }

    /** Moves the stored login record a day back, as a day passing would, then starts again. */
    static void dayPasses() {
        // Assumes at least five fields: the first three are shifted back by 86400000 ms, one day,
        // and the last two are kept as they are.
        String[] v = FirebaseManager.instance.getString("login", "").split(",");
        long day = 86400000L;
        FirebaseManager.instance.setString("login", (Long.parseLong(v[0]) - day) + "," + (Long.parseLong(v[1]) - day)
                + "," + (Long.parseLong(v[2]) - day) + "," + v[3] + "," + v[4]);
        FirebaseManager.instance.init(AppActivity.appActivity);
    }

    @Test
    public void loginRecordCountsEachDayOnce() throws Exception {
        AppHost.start();
        FirebaseManager fm = FirebaseManager.instance;
        String[] first = fm.getString("login", "").split(",");
        assertEquals("1", first[3]);
        // Day one: field 3 is 1 and field 4 is 1 << 29.
        assertEquals("" + (1 << 29), first[4]);
        int uid = fm.getInt("uid", 0);
        assertTrue(uid != 0 && uid == FirebaseManager.uid);
        dayPasses();
        String second = fm.getString("login", "");
        // After a day passes, getUserLoginData reports 2 and 3 << 28, which has bits 29 and 28 set
        // where the first day had only bit 29.
        assertEquals(Arrays.asList("2", "" + (3 << 28)), Arrays.asList(fm.getUserLoginData()).subList(2, 4));
        fm.init(AppActivity.appActivity);
        // A second init on the same day leaves both the record and the uid unchanged.
        assertEquals(second, fm.getString("login", ""));
        assertEquals(uid, FirebaseManager.uid);
    }

    @Test
    public void logEventReachesFirebaseFacebookAndCollector() throws Exception {
        AppHost.start();
        FirebaseManager.instance.setUID("u42");
        assertEquals("u42", FirebaseManager.instance.getUID());
        // The second argument is name,value pairs separated by commas; both stubs get those pairs
        // plus uid, VERSION, Days and Day30.
        FirebaseManager.instance.logEvent("Level_Win", "level,1015,teamId,7");
        for (List<Map.Entry<String, Bundle>> events : Arrays.asList(FirebaseAnalytics.events, AppEventsLogger.events)) {
            Bundle b = last(events, "Level_Win");
            assertEquals("1015", b.getString("level"));
            assertEquals("7", b.getString("teamId"));
            assertEquals("" + FirebaseManager.uid, b.getString("uid"));
            assertEquals("1.0", b.getString("VERSION"));
            assertEquals("1", b.getString("Days"));
            assertEquals("" + (1 << 29), b.getString("Day30"));
        }
        // The collector receives the event later, so this polls for up to 15 s; the level arrives
        // there as missionId, and the UID set above as accountId and roleId.
        assertTrue(AppHost.runUntil(() -> KingSoftSDKTest.collected("eventId", "Level_Win") != null, 15000));
        JSONObject body = KingSoftSDKTest.collected("eventId", "Level_Win").getJSONObject("eventBody");
        assertEquals("1015", body.getString("missionId"));
        assertEquals("u42", body.getString("accountId"));
        assertEquals("u42", body.getString("roleId"));
    }

    @Test
    public void logEventSpecialSendsJsonFieldsOnly() throws Exception {
        AppHost.start();
        // JSON fields become bundle entries, with the number 3 read back as the string "3"; text
        // that isn't JSON sends no event to either stub.
        FirebaseManager.instance.logEventSpecial("Shop_Open", "{\"shop\":\"gold\",\"count\":3}");
        FirebaseManager.instance.logEventSpecial("Shop_Bad", "shop,gold");
        for (List<Map.Entry<String, Bundle>> events : Arrays.asList(FirebaseAnalytics.events, AppEventsLogger.events)) {
            Bundle b = last(events, "Shop_Open");
            assertEquals("gold", b.getString("shop"));
            assertEquals("3", b.getString("count"));
            assertEquals("" + FirebaseManager.uid, b.getString("uid"));
            assertNull(last(events, "Shop_Bad"));
        }
    }

    @Test
    public void sendLogNamesResultWithLevelAndSeconds() throws Exception {
        AppHost.start();
        // Traced: level 1015 arrives as 15 and 1016 as 16, and 90500 and 1999 become keep 90 and
        // 1, whole seconds with the rest dropped. The first call is named LevelSuccess with moves
        // 20; the second is LevelLose with result hard and no moves.
        FirebaseManager.instance.sendLog(1015, 1, 0, 5L, 20, "T0", false, "", 90500);
        FirebaseManager.instance.sendLog(1016, 0, 1, 5L, 9, "", true, "hard", 1999);
        Bundle win = last(AppEventsLogger.events, "LevelSuccess");
        Bundle lose = last(FirebaseAnalytics.events, "LevelLose");
        assertEquals(15, win.getInt("level"));
        assertEquals(90, win.getLong("keep"));
        assertEquals(20, win.getInt("moves"));
        assertEquals(16, lose.getInt("level"));
        assertEquals(1, lose.getLong("keep"));
        assertEquals("hard", lose.getString("result"));
        assertFalse(lose.containsKey("moves"));
    }

    @Test
    public void httpRequestReturnsBodyOnlyOn200() throws Exception {
        AppHost.start();
        String verify = AppHost.server.url(StubServer.VERIFY_PATH);
        // The verification stub's JSON answer comes back as the body, and its last recorded form
        // shows the posted text kept its non-ASCII characters; an unknown strategy path gives
        // null.
        assertEquals("{\"code\":403,\"msg\":\"receipt refused\"}", FirebaseManager.instance.httpRequest(verify, "{\"name\":\"Zo\u00eb \u738b\"}"));
        assertEquals("{\"name\":\"Zo\u00eb \u738b\"}", AppHost.server.verifyForms.get(AppHost.server.verifyForms.size() - 1));
        assertNull(FirebaseManager.instance.httpRequest(AppHost.server.url(StubServer.STRATEGY_PATH + "none"), "{}"));
    }
}
