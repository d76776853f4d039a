/*
 * Stand-in for the Facebook SDK (a sign-in service): showing a dialog starts its Facebook screen for
 * a result (the dialog's action; the content's params as extras, "content" names its class). The
 * answer comes back through the CallbackManager the dialog's callback was registered with.
 */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareModel;

public abstract class FacebookDialogBase<CONTENT extends ShareModel, RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    protected FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        callbackManager.registerCallback(requestCode, callback, this::result);
    }

    public void show(CONTENT content) {
        Intent intent = new Intent(action);
        intent.putExtra("content", content.getClass().getSimpleName());
        intent.putExtras(content.getParams());
        activity.startActivityForResult(intent, requestCode);
    }

    /** The success result made from the screen's RESULT_OK answer. */
    protected abstract RESULT result(Intent data);
}
