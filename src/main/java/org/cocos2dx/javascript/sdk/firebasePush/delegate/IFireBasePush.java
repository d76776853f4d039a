/*
 * Callbacks through which push events reach the layer above: token fetch results, subscription
 * results, incoming messages as JSON, and refreshed tokens as plain strings.
 */
package org.cocos2dx.javascript.sdk.firebasePush.delegate;

import org.json.JSONObject;

public interface IFireBasePush {
    public void getInstanceIdFail(JSONObject notifyMessage);
    public void getInstanceIdSuccess(JSONObject notifyMessage);
    public void subscribeFail(JSONObject notifyMessage);
    public void subscribeSuccess(JSONObject notifyMessage);

    public void messageReceived(JSONObject notifyMessage);
    public void onNewToken(String token);
}
