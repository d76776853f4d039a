/*
 * Tests FBWrapper's login, logout, profile and friend permission flows. Facebook screens are
 * started for result and answered through answer. Outcomes reach the game script as calls whose
 * type and key the test matches with AppHost.scriptArrives. start clears the current AccessToken
 * before start-up and clears recorded scripts after it. Each test therefore begins signed out, and
 * the list holds only calls it caused.
 */
package org.cocos2dx.javascript.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppHost;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FBWrapperTest {
    private AppActivity activity;
    private final FBWrapper fb = FBWrapper.getInstance();

    @Before
    public void start() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        activity = AppHost.start().get();
        Cocos2dxJavascriptJavaBridge.scripts.clear();
    }

    /** Answers the started Facebook screen as the system would; returns what started it. */
    private Intent answer(int resultCode) {
        // Takes the next screen started for result and returns the given result code with empty
        // data.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, resultCode, new Intent());
        return started;
    }

    private static AccessToken token(long msFromNow, String... permissions) {
        // Builds a token with the given permissions that expires msFromNow ms from now. A negative
        // value gives a token that has already expired.
        return new AccessToken(Arrays.asList(permissions), new Date(System.currentTimeMillis() + msFromNow));
    }

    @Test
    public void loginOkSignsInCancelSendsFalseLogoutSignsOut() {
        assertFalse(fb.isLogin());
        fb.login();
        Intent started = answer(Activity.RESULT_OK);
        // Login asks for exactly these three permissions. An OK answer sends fbLogin true and
        // leaves the wrapper signed in.
        assertEquals(Arrays.asList("gaming_profile", "gaming_user_picture", "email"),
                started.getStringArrayListExtra("permissions"));
        assertTrue(AppHost.scriptArrives("type:'fbLogin', key:'true'", 2000));
        assertTrue(fb.isLogin());

        fb.login();
        // A cancelled login sends fbLogin false.
        answer(Activity.RESULT_CANCELED);
        assertTrue(AppHost.scriptArrives("type:'fbLogin', key:'false'", 2000));

        fb.logout();
        // Logout sends LogOutFb false and leaves isLogin false.
        assertTrue(AppHost.scriptArrives("type:'LogOutFb', key:'false'", 2000));
        assertFalse(fb.isLogin());
    }

    @Test
    public void personalInfoEmptyWithoutDataThenSentAndCached() throws Exception {
        AccessToken.setCurrentAccessToken(token(60000, "email"));
        // With no user data available, the profile request sends selfFBinfo with an empty key.
        GraphRequest.setCurrentUser(null);
        fb.getPersonalInfo();
        assertTrue(AppHost.scriptArrives("type:'selfFBinfo', key:''", 2000));

        // The user's locale is empty, and the sent info must still show "en-US", so an empty
        // locale is replaced.
        GraphRequest.setCurrentUser(new JSONObject("{id:'7', name:'Ann', locale:'',"
                + " picture:{data:{url:'http://p.test/7.jpg'}}}"));
        fb.getPersonalInfo();
        assertTrue(AppHost.scriptArrives("fbid", 2000));
        // The user data is cleared again, yet a third call must equal the second, so the profile
        // is served from the earlier result.
        GraphRequest.setCurrentUser(null);
        fb.getPersonalInfo();
        // Three scripts are expected: the empty one, the full profile and the repeated profile.
        assertTrue(AppHost.runUntil(() -> Cocos2dxJavascriptJavaBridge.scripts.size() == 3, 2000));
        List<String> scripts = Cocos2dxJavascriptJavaBridge.scripts;
        assertEquals(scripts.get(1), scripts.get(2));
        // Cuts out the single-quoted key and turns \" into " and \\ into \ before parsing it as
        // JSON. For example, key:'{\"fbid\":\"7\"}' becomes {"fbid":"7"}.
        JSONObject info = new JSONObject(scripts.get(1).replaceAll(".*key:'(.*)'}\\)", "$1").replace("\\\"", "\"").replace("\\\\", "\\"));
        assertEquals("7", info.getString("fbid"));
        assertEquals("Ann", info.getString("name"));
        assertEquals("http://p.test/7.jpg", info.getString("photo"));
        assertEquals("en-US", info.getString("locale"));
    }

    @Test
    public void friendsInfoIsEmptyInDevMode() {
        fb.getFriendsInfo();
        // With the state start sets up, friends info arrives as an empty JSON array.
        assertTrue(AppHost.scriptArrives("type:'FriendsFBinfo', key:'[]'", 2000));
    }

    @Test
    public void userFriendsAskedOnlyWhenSignedInWithoutIt() {
        AccessToken.setCurrentAccessToken(token(60000, "email"));
        fb.checkUserFriendsPermission();
        // Signed in with only email, the check asks for user_friends alone. An OK answer adds it
        // to the current token next to email.
        assertEquals(Arrays.asList("user_friends"), answer(Activity.RESULT_OK).getStringArrayListExtra("permissions"));
        assertTrue(AccessToken.getCurrentAccessToken().getPermissions().containsAll(Arrays.asList("email", "user_friends")));

        // Now that user_friends is granted, this check must start no screen.
        fb.checkUserFriendsPermission();
        AccessToken.setCurrentAccessToken(token(-1000, "email"));
        // The token expired a second ago, so the check treats the user as signed out and starts
        // nothing.
        fb.checkUserFriendsPermission();
        assertFalse(fb.isLogin());
        // The screen from the first check was already taken, so null here means neither later
        // check started one.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }
}
