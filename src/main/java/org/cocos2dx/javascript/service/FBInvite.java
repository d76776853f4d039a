/*
 * Opens the Facebook game-request dialog to invite friends, with a message-dialog link share as a
 * second path. One instance is reached through getInstance. init must run first, because
 * requestDialog stays null until then and both invite methods call show on it. Results go to an
 * InviteListener registered on the CallbackManager passed to init, so that manager must also
 * receive the activity's results.
 */
package org.cocos2dx.javascript.service;

import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;

import org.cocos2dx.javascript.AppActivity;

public class FBInvite {
    GameRequestDialog requestDialog = null;
    private InviteListener inviteListener = null;
    //分享的默认内容
    private String defautlContent = "Come play the game with me";
    private String pageId = "";

    private FBInvite() {

    }

    /**
     * Holder idiom: the JVM creates the instance once, when SingletonHolder is first loaded by
     * this call.
     */
    public static FBInvite getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static FBInvite instance = new FBInvite();
    }


    public void init(CallbackManager callbackManager) {
        AppActivity activity = AppActivity.appActivity;
        requestDialog = new GameRequestDialog(activity);
        inviteListener = new InviteListener();
        requestDialog.registerCallback(callbackManager, inviteListener);
    }

    public void inviteFriendsToFB() {
        GameRequestContent content = new GameRequestContent.Builder().setMessage(defautlContent).build();
        requestDialog.show(content);
    }

    /**
     * Shares a fixed store link through the message dialog when it can show link content;
     * otherwise it falls back to the same game request that inviteFriendsToFB sends.
     */
    public void inviteFriendsToMessenger(String url) {
        AppActivity activity = AppActivity.appActivity;

        //app商店地址
        String shareURL = "https://play.google.com/store/apps/details?id=com.example.bubbleshooter";
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareURL))
                .build();
        if (MessageDialog.canShow(content.getClass())) {
            MessageDialog.show(activity, content);
        } else {
            GameRequestContent requestContent = new GameRequestContent.Builder().setMessage(defautlContent).build();
            requestDialog.show(requestContent);
        }

    }


}
