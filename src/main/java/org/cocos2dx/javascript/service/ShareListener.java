/*
 * Turns share outcomes into short toasts on the UI thread: success, cancel or error. It is
 * registered on FBShare's dialog, and FBShare also calls onError directly with null when content
 * cannot be shown. onError never reads its argument, so those null calls show the same error
 * toast.
 */
package org.cocos2dx.javascript.service;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.belvalin.lib.utils.ToastUtil;

import org.cocos2dx.javascript.AppActivity;

public class ShareListener implements FacebookCallback {

    @Override
    public void onSuccess(Object result) {
        AppActivity activity = AppActivity.appActivity;
        // runOnUiThread lets a callback from any thread post the toast; AppActivity.appActivity
        // must already be set when a callback arrives.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("share success");
            }
        });
    }

    @Override
    public void onCancel() {
        AppActivity activity = AppActivity.appActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("share cancle");
            }
        });
    }

    @Override
    public void onError(FacebookException error) {
        AppActivity activity = AppActivity.appActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show("share error");
            }
        });
    }
}
