/*
 * Checks that analytics reports made through FirebaseManager and KingSoftSDK reach the collector
 * that AppHost runs, except those made while AppActivity.DEBUG is true. The test sets a UID, sends
 * one report set with debug on and another with debug off, and waits for the video click report.
 * It then looks up single messages in the collected JSON batches with collected and checks their
 * fields.
 */
package org.cocos2dx.javascript.analytics;

import static org.junit.Assert.*;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KingSoftSDKTest {
    /** The first message the collector received whose key has the value, or null. */
    static JSONObject collected(String key, String value) {
        // Each batch the collector received is parsed as a JSON array and scanned in arrival
        // order. A batch that is not a JSON array fails the test with the batch text as the
        // message; it is not skipped.
        for (String batch : AppHost.server.batches) {
            try {
                JSONArray array = new JSONArray(batch);
                for (int i = 0; i < array.length(); i++) {
                    // optString yields "" for an absent key, so a message without the key never
                    // matches a non-empty value.
                    if (value.equals(array.getJSONObject(i).optString(key))) return array.getJSONObject(i);
                }
            } catch (JSONException e) {
                throw new AssertionError(batch, e);
            }
        }
        return null;
    }

    @Test
    public void reportsReachCollectorUnlessDebug() throws Exception {
        AppHost.start();
        FirebaseManager.instance.setUID("u7");
        // Reports made between here and the reset of DEBUG must not reach the collector, which the
        // final assertion checks.
        AppActivity.DEBUG = true;
        FirebaseManager.instance.logEvent("Level_Enter", "level,1001");
        KingSoftSDK.onPayFinish(9.99, "debugOrder");
        AppActivity.DEBUG = false;
        FirebaseManager.instance.logEvent("Level_Enter", "level,1002,cup,12,eventAdId,ad5");
        KingSoftSDK.onRoleLogin("u7");
        KingSoftSDK.onPayFinish(0.99, "order1");
        KingSoftSDK.rechargeLocalcurrency("EUR", "0.99", "order1");
        KingSoftSDK.onClickVideoEvent();
        // The click report is the last one made, and the test waits up to 15000 ms for it. The
        // lookups that follow read the other reports without waiting.
        assertTrue(AppHost.runUntil(() -> collected("eventId", "click_event") != null, 15000));
        // The expected "12" is the cup value of the Level_Enter event logged just before the role
        // login.
        assertEquals("12", collected("type", "role_login").getString("roleLevel"));
        assertEquals(0.99, collected("gameTradeNo", "order1").getDouble("money"), 0);
        assertEquals("EUR", collected("eventId", "recharge_localcurrency").getJSONObject("eventBody").getString("currency"));
        assertEquals("ad5", collected("eventId", "click_event").getJSONObject("eventBody").getString("eventAdId"));
        String all = String.join("", AppHost.server.batches);
        // Neither the debug order id nor level 1001 as a missionId may appear anywhere in the
        // collected text.
        assertFalse(all.contains("debugOrder") || all.contains("\"missionId\":\"1001\""));
    }
}
