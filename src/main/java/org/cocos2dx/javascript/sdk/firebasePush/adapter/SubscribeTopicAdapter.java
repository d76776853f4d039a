/*
 * Reports the outcome of a topic subscription started by FireBaseCore.addSubscribeTopic to the
 * current delegate, as {"subscribe":false} or {"subscribe":true}. The payload does not name the
 * topic, so the receiver cannot tell overlapping subscriptions apart.
 */
package org.cocos2dx.javascript.sdk.firebasePush.adapter;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

public class SubscribeTopicAdapter implements OnCompleteListener<Void> {
    @Override
    public void onComplete(@NonNull Task<Void> task) {
        /////////////////////////////////////////////////////////////////////// 这里需要跨语言通知
        IFireBasePush iFireBasePush = FireBaseCore.getInstance().getiFireBasePush();

        // Without a delegate, both outcomes are dropped silently; the task's exception is not
        // read.
        if (!task.isSuccessful()) {
            if (iFireBasePush != null) {
                JSONObject jsonObject = new JSONObject();

                try{
                    jsonObject.put("subscribe", false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                iFireBasePush.subscribeFail(jsonObject);
            }
        }
        else if (iFireBasePush != null) {
            JSONObject jsonObject = new JSONObject();

            try{
                jsonObject.put("subscribe", true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            iFireBasePush.subscribeSuccess(jsonObject);
        }
    }
}
