/*
 * Receives the result of the instance-id request started by FireBaseCore.init. On failure it sends
 * {"getInstanceId":false} to the delegate and logs the exception. On success it stores the token
 * in FireBaseCore and sends {"getInstanceId":true,"token":...}. The delegate is fetched once at
 * the start, and the token is stored even when no delegate is set.
 */
package org.cocos2dx.javascript.sdk.firebasePush.adapter;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;
import org.json.JSONObject;

public class GetInstanceIdAdapter implements OnCompleteListener<InstanceIdResult> {
    private static String TAG = GetInstanceIdAdapter.class.getName();

    @Override
    public void onComplete(@NonNull final Task<InstanceIdResult> task) {

        /////////////////////////////////////////////////////////////////////// 这里需要跨语言通知
        IFireBasePush iFireBasePush = FireBaseCore.getInstance().getiFireBasePush();
        // The failure branch returns early, so getResult is never called on a failed task.
        if (!task.isSuccessful()) {
            if (iFireBasePush != null) {
                JSONObject jsonObject = new JSONObject();

                try{
                    jsonObject.put("getInstanceId", false);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                iFireBasePush.getInstanceIdFail(jsonObject);
            }

            Log.d(TAG, " getInstanceId failed", task.getException());
            return;
        }
        ///////////////////////////////////////////////////////////////////////

        String token = task.getResult().getToken();
        // Stored before the delegate check, so getInstanceId works even without a listener.
        FireBaseCore.getInstance().setInstanceId(token);

        if (iFireBasePush != null) {
            JSONObject jsonObject = new JSONObject();

            try{
                jsonObject.put("getInstanceId", true);
                jsonObject.put("token", token);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            iFireBasePush.getInstanceIdSuccess(jsonObject);
        }
    }
}
