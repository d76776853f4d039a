/*
 * Receives the results of the game-request dialog that FBInvite registers it on. On success it
 * shows a toast on the UI thread through AppActivity.appActivity and logs each recipient id.
 * Cancel and error do nothing.
 */
package org.cocos2dx.javascript.service;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.widget.GameRequestDialog;
import com.belvalin.lib.utils.LogUtils;
import com.belvalin.lib.utils.ToastUtil;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;

public class InviteListener implements FacebookCallback<GameRequestDialog.Result> {

    @Override
    public void onSuccess(GameRequestDialog.Result result) {
        AppActivity activity = AppActivity.appActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("invite onSuccess");
            }
        });
        // Recipient ids are logged one per line, in the order the result lists them.
        List<String> ids = result.getRequestRecipients();
        for (int i = 0; i < ids.size(); i++) {
            LogUtils.Log("Invite fb id:" + ids.get(i));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {

    }
}
