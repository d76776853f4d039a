/*
 * Tests remote config start-up. Fetched values are handed to the script as one JSON string under
 * doRemotConfig. resumeFromBackground from intertitial_play_config becomes
 * AppActivity.playAdFromBackGroundTime, the fetch intervals are applied, and a RemoteConfigLoaded
 * analytics event is logged. Without that config the time falls back to 30 and no script is sent.
 * A failed fetch logs "Fetch fail" and changes nothing. setUp clears recorded scripts and
 * intervals and sets the time to 10, so any change is visible.
 */
package org.cocos2dx.javascript.sdk.remoteConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {
    private static boolean toldScript() {
        return Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains("doRemotConfig"));
    }

    /** The script's value as the game reads its single-quoted string literal; the literal must end the call. */
    private static String literal(String script) {
        // Reading starts right after "value:'", which is 7 characters, and runs to the first
        // unescaped single quote. Backslash-n becomes a newline, and any other backslash pair
        // yields its second character, so \" gives " and \\ gives \.
        int i = script.indexOf("value:'") + 7;
        StringBuilder value = new StringBuilder();
        for (char c; (c = script.charAt(i++)) != '\''; ) {
            if (c == '\\') {
                c = script.charAt(i++);
                c = c == 'n' ? '\n' : c;
            }
            value.append(c);
        }
        // Only "})" may follow the closing quote, so the value must be the call's last argument.
        assertEquals("})", script.substring(i));
        return value.toString();
    }

    @Before
    public void setUp() {
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        FirebaseRemoteConfig.fetchIntervals.clear();
        AppActivity.playAdFromBackGroundTime = 10;
    }

    @Test
    public void startUpFetchesValuesAndHandsThemToScript() throws Exception {
        Map<String, String> values = new HashMap<>();
        values.put("intertitial_play_config", "{\"resumeFromBackground\":45}");
        values.put("fetch_interval_time", "3600");
        // The value holds an apostrophe, double quotes, a literal backslash-n and a real newline.
        // The script's escaping must let each of them survive literal and then JSON parsing
        // unchanged.
        values.put("greeting", "It's \"new\"\\ntoday\n");
        FirebaseRemoteConfig.setRemoteValues(values);
        AppHost.start();
        assertTrue(AppHost.scriptArrives("doRemotConfig", 3000));
        String script = Cocos2dxJavascriptJavaBridge.scripts.stream().filter(s -> s.contains("doRemotConfig")).findFirst().get();
        JSONObject remote = new JSONObject(literal(script));
        assertEquals("{\"resumeFromBackground\":45}", remote.getString("intertitial_play_config"));
        assertEquals("3600", remote.getString("fetch_interval_time"));
        assertEquals("It's \"new\"\\ntoday\n", remote.getString("greeting"));
        // 45 is the resumeFromBackground value inside the fetched intertitial_play_config.
        assertEquals(45, AppActivity.playAdFromBackGroundTime);
        // 1800 is applied first, then 3600, the fetched fetch_interval_time.
        assertEquals(Arrays.asList(1800L, 3600L), FirebaseRemoteConfig.fetchIntervals);
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.getKey().equals("RemoteConfigLoaded")));
    }

    @Test
    public void valuesWithoutPlayConfigSetFallbackSilently() throws Exception {
        Map<String, String> values = new HashMap<>();
        values.put("other", "1");
        FirebaseRemoteConfig.setRemoteValues(values);
        AppHost.start();
        // Without intertitial_play_config the time settles at 30, not the 10 set in setUp.
        assertTrue(AppHost.runUntil(() -> AppActivity.playAdFromBackGroundTime == 30, 3000));
        assertFalse(toldScript());
    }

    @Test
    public void failedFetchChangesNothing() throws Exception {
        // A null value map makes the fetch fail.
        FirebaseRemoteConfig.setRemoteValues(null);
        AppHost.start();
        // The log is checked right after start with no wait, so the failure must already be logged
        // when start returns.
        assertTrue(ShadowLog.getLogsForTag("belvalin").stream().anyMatch(l -> l.msg.equals("Fetch fail")));
        assertEquals(10, AppActivity.playAdFromBackGroundTime);
        assertFalse(toldScript());
    }
}
