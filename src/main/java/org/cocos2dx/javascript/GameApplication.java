/*
 * At process start, before any activity exists, hands the Application to IAPWrapper.initBISDK.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        IAPWrapper.getInstance().initBISDK(this);
    }
}
