/*
 * Stand-in for the Facebook SDK (a sign-in service): logging in starts the Facebook login screen for
 * a result (action com.facebook.LOGIN, the permissions asked in the "permissions" extra). Its
 * RESULT_OK answer, fed in through the CallbackManager, signs the user in with a token holding the
 * permissions asked and those already granted, valid for 60 days.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoginManager {
    private static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    // What the login screen now showing asks for.
    private Collection<String> asked = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, data -> {
            Set<String> granted = new HashSet<>(asked);
            AccessToken current = AccessToken.getCurrentAccessToken();
            if (current != null) {
                granted.addAll(current.getPermissions());
            }
            AccessToken.setCurrentAccessToken(new AccessToken(granted,
                    new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60))));
            return new LoginResult();
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        asked = permissions;
        Intent intent = new Intent("com.facebook.LOGIN");
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
