package org.cocos2dx.javascript;

import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * Hands each push notice to the game script as window['androidCallBack']({type, data}).
 */
class AppFireBasePush implements IFireBasePush {
    @Override
    public void getInstanceIdFail(JSONObject notifyMessage) {
        callGame("getInstanceIdFail", "data:" + notifyMessage);
    }

    @Override
    public void getInstanceIdSuccess(JSONObject notifyMessage) {
        callGame("getInstanceIdSuccess", "data:" + notifyMessage);
    }

    @Override
    public void subscribeFail(JSONObject notifyMessage) {
        callGame("subscribeFail", "data:" + notifyMessage);
    }

    @Override
    public void subscribeSuccess(JSONObject notifyMessage) {
        callGame("subscribeSuccess", "data:" + notifyMessage);
    }

    @Override
    public void messageReceived(JSONObject notifyMessage) {
        callGame("messageReceived", "data:" + notifyMessage);
    }

    @Override
    public void onNewToken(String token) {
        callGame("onNewToken", "token:" + JSONObject.quote(token));
    }

    private static void callGame(final String type, final String fields) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'" + type + "', " + fields + "})");
            }
        });
    }
}
