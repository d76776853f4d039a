/*
 * Tests FBInvite on Robolectric. An invite starts a Facebook game-request screen for result. A
 * successful result with recipient ids then shows an "invite onSuccess" toast and logs each id
 * under the "belvalin" tag. Messenger invites start the message dialog when MessageDialog reports
 * Messenger installed, and fall back to a game request otherwise.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.widget.MessageDialog;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FBInviteTest {
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        activity = AppHost.start().get();
    }

    private Intent started() {
        // Returns the intent of the next activity started for result. If none was started,
        // Robolectric returns null and this fails with a NullPointerException.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void inviteToFacebookShowsSuccessAndLogsRecipients() {
        FBInvite.getInstance().inviteFriendsToFB();
        Intent started = started();
        assertEquals("com.facebook.GAME_REQUEST", started.getAction());
        assertEquals("Come play the game with me", started.getStringExtra("message"));
        // Answers the game-request screen with RESULT_OK and a "to" list of two recipient ids, as
        // the dialog would on success.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("to", new ArrayList<>(Arrays.asList("11", "22"))));
        assertTrue(AppHost.runUntil(() -> "invite onSuccess".equals(ShadowToast.getTextOfLatestToast()), 2000));
        // One log line per recipient is expected, in the order the ids were given in "to".
        assertEquals(Arrays.asList("Invite fb id:11", "Invite fb id:22"), ShadowLog.getLogsForTag("belvalin").stream()
                .map(l -> l.msg).filter(m -> m.startsWith("Invite fb id:")).toList());
    }

    @Test
    public void inviteToMessengerUsesItWhenItCanShowElseGameRequest() {
        // With Messenger reported absent, the Messenger invite must fall back to a game request.
        MessageDialog.setMessengerInstalled(false);
        FBInvite.getInstance().inviteFriendsToMessenger("https://play.test/game");
        assertEquals("com.facebook.GAME_REQUEST", started().getAction());

        MessageDialog.setMessengerInstalled(true);
        FBInvite.getInstance().inviteFriendsToMessenger("https://play.test/game");
        Intent started = started();
        assertEquals("com.facebook.MESSAGE", started.getAction());
        // The message dialog must carry the link it was asked to share.
        assertTrue(started.hasExtra("link"));
    }
}
