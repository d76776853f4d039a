/*
 * Turns each incoming FCM message into one JSONObject and hands it to the delegate registered on
 * FireBaseCore, and records refreshed tokens there too. The object carries "from", gains a nested
 * "data" object only when the data payload is non-empty, and gains "notifyBody" only when a
 * notification payload is present. With no delegate set, messages are logged and dropped, while
 * tokens are still stored.
 */
package org.cocos2dx.javascript.sdk.firebasePush.adapter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belvalin.lib.utils.LogUtils;

import java.util.Map;

import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

public class FireBaseMessageReceiver extends FirebaseMessagingService {
    private static String TAG = FireBaseMessageReceiver.class.getName();

    // 接到消息时，这个函数会被回调
    // 在前台时，会回调这个函数
    // 在后台时，消息会被托管到Notification里面，只有前台的时候才会回调这个函数
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtils.Log( "FireBaseMessageReceiver onMessageReceived From: " + remoteMessage.getFrom());
        JSONObject jsonObject = new JSONObject();
        try {
            // Each put is wrapped on its own, so one failed field does not stop the other fields
            // or the delivery.
            jsonObject.put("from", remoteMessage.getFrom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> messageData = remoteMessage.getData();
            LogUtils.Log( "FireBasePush Message data payload: " + messageData);
            try {
                // Nested JSON, so a payload a=1, b=2 arrives as {"a":"1","b":"2"}.
                jsonObject.put("data", new JSONObject(messageData));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Only the body is forwarded; the notification title is not copied.
            String MessageBody = remoteMessage.getNotification().getBody();

            LogUtils.Log( "FireBasePush Message Notification Body: " +  MessageBody);

            try {
                jsonObject.put("notifyBody", MessageBody);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The delegate is read at delivery time, since it can be replaced through
        // registeFireBasePush.
        IFireBasePush iFireBasePush = FireBaseCore.getInstance().getiFireBasePush();
        if (iFireBasePush != null) {
            //提供上一层处理
            iFireBasePush.messageReceived(jsonObject);
        }
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.Log( "FireBaseMessageReceiver onNewToken token: " + token);
        // The token is stored before notifying, so getInstanceId already returns it inside the
        // delegate's onNewToken.
        FireBaseCore.getInstance().setInstanceId(token);

        IFireBasePush iFireBasePush = FireBaseCore.getInstance().getiFireBasePush();
        if (iFireBasePush != null) {
            //提供上一层处理
            iFireBasePush.onNewToken(token);
        }
    }
}
