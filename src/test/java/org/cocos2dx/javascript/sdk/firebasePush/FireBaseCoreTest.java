/*
 * Tests FireBaseCore push messaging on Robolectric. On start-up the install token is handed to the
 * game script, and topics can be subscribed and left. When the Google Play services package is
 * absent, its store page is opened. Messages and new tokens delivered to FireBaseMessageReceiver
 * reach the script. Script calls are read from Cocos2dxJavascriptJavaBridge.scripts, which setUp
 * clears before AppHost.start so each test sees only the calls made from its own start-up on.
 */
package org.cocos2dx.javascript.sdk.firebasePush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.firebase.messaging.FirebaseMessaging;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.javascript.sdk.firebasePush.adapter.FireBaseMessageReceiver;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FireBaseCoreTest {
    /**
     * The intent action under which the manifest's messaging service must be found.
     */
    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private AppActivity activity;

    /** The data the script was handed with the first call of this type ("" if none came). */
    private static String told(String type) {
        // Waits up to 3000 ms for a script containing the quoted type, but ignores whether it
        // came. The first matching script is then cut down to what follows "data:" or "token:"
        // before the closing "})". For the new-token call this yields "\"token-2\"". If no such
        // script exists the result is "", which makes the caller's parse or comparison fail.
        AppHost.scriptArrives("'" + type + "'", 3000);
        return Cocos2dxJavascriptJavaBridge.scripts.stream().filter(s -> s.contains("'" + type + "'"))
                .map(s -> s.replaceAll(".*?, (data|token):(.*)}\\)$", "$2")).findFirst().orElse("");
    }

    /** Delivers an intent as the system would, to the service the manifest names for the messaging action. */
    private void deliver(Intent intent) {
        // Resolving the action within this package must name FireBaseMessageReceiver, so the
        // manifest registration is tested along with the service.
        Intent find = new Intent(MESSAGING_EVENT).setPackage(activity.getPackageName());
        assertEquals(FireBaseMessageReceiver.class.getName(),
                activity.getPackageManager().resolveService(find, 0).serviceInfo.name);
        // Builds the service with the intent and runs create and then startCommand, with flags 0
        // and start id 1, as a system start would.
        Robolectric.buildService(FireBaseMessageReceiver.class, intent).create().startCommand(0, 1);
    }

    @Before
    public void setUp() throws Exception {
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // get() yields the activity that AppHost started.
        activity = AppHost.start().get();
    }

    @Test
    public void startUpHandsInstallTokenToScript() throws Exception {
        JSONObject data = new JSONObject(told("getInstanceIdSuccess"));
        String token = FireBaseCore.getInstance().getInstanceId();
        assertFalse(token.isEmpty());
        assertEquals(token, data.getString("token"));
    }

    @Test
    public void subscribeTopicEndsInSuccessAndEmptyTopicDoesNothing() throws Exception {
        // An empty topic must produce no subscribe call to the script within 300 ms.
        FireBaseCore.getInstance().addSubscribeTopic("");
        AppHost.run(300);
        assertFalse(Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains("subscribe")));
        FireBaseCore.getInstance().addSubscribeTopic(SubscribeTopic.TopicTest);
        assertTrue(new JSONObject(told("subscribeSuccess")).getBoolean("subscribe"));
        // FirebaseMessaging.topics records the subscribed topics, so the success call must match
        // an actual subscription.
        assertTrue(FirebaseMessaging.topics.contains(SubscribeTopic.TopicTest));
    }

    @Test
    public void unSubscribeTopicLeavesTopic() {
        FireBaseCore.getInstance().addSubscribeTopic(SubscribeTopic.TopicTest);
        // The unsubscribe follows the subscribe with no wait, and the topic must already be gone
        // when the assertion runs.
        FireBaseCore.getInstance().unSubscribeTopic(SubscribeTopic.TopicTest);
        assertFalse(FirebaseMessaging.topics.contains(SubscribeTopic.TopicTest));
    }

    @Test
    public void missingPlayServicesOfferTheirStorePage() {
        FireBaseCore.getInstance().checkDeviceGoogleServiceAvailable();
        Intent offered = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.gms", offered.getDataString());

        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(activity.getPackageManager()).installPackage(playServices);
        FireBaseCore.getInstance().checkDeviceGoogleServiceAvailable();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deliveredMessageReachesScript() throws Exception {
        // The extras stand for a received message: the sender, one data key and the notification
        // body. The script data must carry them as from, data.level and notifyBody.
        deliver(new Intent(MESSAGING_EVENT).putExtra("from", "/topics/TopicTest")
                .putExtra("level", "3").putExtra("gcm.notification.body", "Come back"));
        JSONObject data = new JSONObject(told("messageReceived"));
        assertEquals("/topics/TopicTest", data.getString("from"));
        assertEquals("3", data.getJSONObject("data").getString("level"));
        assertEquals("Come back", data.getString("notifyBody"));
    }

    @Test
    public void newTokenIsStoredAndPassedOn() {
        // The new token must become getInstanceId's value and must be passed to the script as a
        // quoted JSON string.
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2"));
        assertEquals("token-2", FireBaseCore.getInstance().getInstanceId());
        assertEquals("\"token-2\"", told("onNewToken"));
    }
}
