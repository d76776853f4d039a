/*
 * Bridges push-service events to the game script. Each IFireBasePush callback calls
 * AppActivity.callGame with the method's own name as the type, so the script can tell the events
 * apart.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

/**
 * Hands each push notice to the game script as window['androidCallBack']({type, data}).
 */
class AppFireBasePush implements IFireBasePush {
    @Override
    public void getInstanceIdFail(JSONObject notifyMessage) {
        // A JSONObject's text form is a JSON object, which is also a valid script literal, e.g.
        // data:{"id":1}.
        AppActivity.callGame("getInstanceIdFail", "data:" + notifyMessage);
    }

    @Override
    public void getInstanceIdSuccess(JSONObject notifyMessage) {
        AppActivity.callGame("getInstanceIdSuccess", "data:" + notifyMessage);
    }

    @Override
    public void subscribeFail(JSONObject notifyMessage) {
        AppActivity.callGame("subscribeFail", "data:" + notifyMessage);
    }

    @Override
    public void subscribeSuccess(JSONObject notifyMessage) {
        AppActivity.callGame("subscribeSuccess", "data:" + notifyMessage);
    }

    @Override
    public void messageReceived(JSONObject notifyMessage) {
        AppActivity.callGame("messageReceived", "data:" + notifyMessage);
    }

    @Override
    public void onNewToken(String token) {
        // A bare string would break the script, so quote wraps and escapes it: ab"c becomes
        // "ab\"c".
        AppActivity.callGame("onNewToken", "token:" + JSONObject.quote(token));
    }
}
