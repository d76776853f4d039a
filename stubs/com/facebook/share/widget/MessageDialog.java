/*
 * Stand-in for the Facebook SDK (a sign-in service): sharing through Messenger (action
 * com.facebook.MESSAGE). It can show a link only where Messenger is installed: not on this device
 * until a test's own call installs it.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class MessageDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
    private static boolean messengerInstalled = false;

    public MessageDialog(Activity activity) {
        super(activity, "com.facebook.MESSAGE", 64208);
    }

    public static void setMessengerInstalled(boolean installed) {
        messengerInstalled = installed;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return messengerInstalled && ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public static void show(Activity activity, ShareContent content) {
        new MessageDialog(activity).show(content);
    }

    @Override
    protected Sharer.Result result(Intent data) {
        return new Sharer.Result();
    }
}
