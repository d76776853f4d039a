/*
 * Exercises the feedback screen as a host would start it: start() has a plain activity call
 * FeedbackActivity.startActivity, takes the intent that call started for result and builds the
 * screen from it. The tests check the intro and character counter, and that the submit button
 * follows the text. They also check two failure paths: a post to an unreachable endpoint and an
 * empty suggestion. Each ends in the network-error toast with the button clickable again. Logs and
 * toasts are read through Robolectric's shadows.
 */
package com.xiaomi.ggsdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.cocos2dx.javascript.AppHost;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** Starts the feedback screen as a host would. */
    FeedbackActivity start() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.startActivity(host, 7);
        // Building the screen from the intent actually started keeps whatever extras startActivity
        // put there for the 7, without the test building them itself.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    boolean failedWithToast(FeedbackActivity activity) {
        // Waits up to 10 s for any toast, then requires it to be the network-error text and the
        // submit button to be clickable again; all three must hold.
        return AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000)
                && activity.getString(com.xiaomi.ggsdk.R.string.mi_gg_network_error).equals(ShadowToast.getTextOfLatestToast())
                && activity.mSubmitBtn.isClickable();
    }

    boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void showsIntroWithEmptyCount() {
        FeedbackActivity activity = start();
        // The counter is the intro text followed by the length over the 200 limit, so an empty
        // field gives (0/200).
        assertEquals(activity.getString(com.xiaomi.ggsdk.R.string.mi_gg_feedback_intro) + "(0/200)",
                activity.mTextCountTv.getText().toString());
    }

    @Test
    public void typingCountsAndTogglesSubmit() {
        FeedbackActivity activity = start();
        activity.mSuggestionEt.setText("hello");
        assertTrue(activity.mTextCountTv.getText().toString().endsWith("(5/200)"));
        // Submit is enabled only while the text is non-empty: 5 characters enable it, and clearing
        // the field disables it again.
        assertTrue(activity.mSubmitBtn.isEnabled());
        activity.mSuggestionEt.setText("");
        assertTrue(activity.mTextCountTv.getText().toString().endsWith("(0/200)"));
        assertFalse(activity.mSubmitBtn.isEnabled());
    }

    @Test
    public void submitPostsToFeedbackEndpointAndFailureReenables() throws Exception {
        // Binding to port 0 and closing at once leaves a loopback port that nothing listens on, so
        // the post fails quickly with a refused connection.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        FeedbackActivity.feedbackEndpoint = "http://127.0.0.1:" + closed.getLocalPort() + "/feedback";
        FeedbackActivity activity = start();
        activity.mSuggestionEt.setText("too many ads");
        activity.mSubmitBtn.performClick();
        // Right after the click, and before the post has failed, the button is no longer
        // clickable.
        assertFalse(activity.mSubmitBtn.isClickable());
        assertTrue(failedWithToast(activity));
        assertTrue(logged("post " + FeedbackActivity.feedbackEndpoint + " failed"));
        assertFalse(activity.isFinishing());

        // An empty email is left out of the map entirely, so equality with the two-entry Map.of
        // holds; a non-empty email is added under "email".
        Map<String, String> params = FeedbackActivity.createRequestParams("pkg", "too many ads", "");
        assertEquals(Map.of("packageName", "pkg", "content", "too many ads"), params);
        params = FeedbackActivity.createRequestParams("pkg", "too many ads", "me@mail.example");
        assertEquals("me@mail.example", params.get("email"));
    }

    @Test
    public void emptyFeedbackPostsNothingAndFails() {
        FeedbackActivity activity = start();
        activity.mSubmitBtn.performClick();
        assertTrue(failedWithToast(activity));
        // No text means no request: the missing-data line is logged and nothing appears under the
        // ggsdk-http tag.
        assertTrue(logged("package or feedback is missing!"));
        assertTrue(ShadowLog.getLogsForTag("ggsdk-http").isEmpty());
    }
}
