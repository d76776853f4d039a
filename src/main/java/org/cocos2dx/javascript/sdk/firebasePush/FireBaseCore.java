/*
 * Holds the shared push state: the registered IFireBasePush delegate, the activity and the latest
 * instance token. init stores the activity and delegate, then starts an asynchronous token request
 * whose result GetInstanceIdAdapter writes back through setInstanceId. FireBaseMessageReceiver
 * also stores refreshed tokens here. The adapters and receiver read the delegate through
 * getiFireBasePush, so events are forwarded only once a delegate is set.
 */
package org.cocos2dx.javascript.sdk.firebasePush;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belvalin.lib.utils.LogUtils;

import org.cocos2dx.javascript.sdk.firebasePush.adapter.GetInstanceIdAdapter;
import org.cocos2dx.javascript.sdk.firebasePush.adapter.SubscribeTopicAdapter;
import org.cocos2dx.javascript.sdk.firebasePush.delegate.IFireBasePush;

public class FireBaseCore {
    /**
     * Empty until a token arrives from the instance-id request or a token refresh.
     */
    private String instanceId = "";
    private Activity activity = null;
    private static String TAG = FireBaseCore.class.getName();
    private static boolean enablePush = true;
    private IFireBasePush iFireBasePush = null;

    // 1.FireBaseCore offer public static method to getInstance
    public static FireBaseCore getInstance() {
        return FireBaseCore.SingletonHolder.instance;
    }

    // 2.define an inner class to instance Singleton
    private static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, that is on the first getInstance call.
         */
        public static FireBaseCore instance = new FireBaseCore();
    }

    // 3.Constructor function make no sense, but it will be more readable for understanding
    private FireBaseCore() {

    }

    /**
     * Call this before checkDeviceGoogleServiceAvailable, which passes the activity stored here to
     * Play services; the token result arrives later on GetInstanceIdAdapter.
     */
    public void init(Activity activity, IFireBasePush iFireBasePush) {
        LogUtils.Log("FireBaseCore init");

        this.activity = activity;
        this.iFireBasePush = iFireBasePush;

        FirebaseInstanceId
                .getInstance()
                .getInstanceId()
                .addOnCompleteListener(new GetInstanceIdAdapter());
    }

    /**
     * Replaces any delegate set by init; callbacks that run later read whichever delegate is
     * current at that moment.
     */
    public void registeFireBasePush(IFireBasePush iFireBasePush) {
        this.iFireBasePush = iFireBasePush;
    }

    public IFireBasePush getiFireBasePush() {
        return iFireBasePush;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public void setInstanceId(String instanceId) {
        Log.d(TAG, "FireBasePush setInstanceId success instanceId = " + instanceId);
        this.instanceId = instanceId;
    }

    public void addSubscribeTopic(String Topic) {
        // Empty topic names are ignored and produce no callback.
        if (Topic.compareTo("") == 0) {
            return;
        }

        FirebaseMessaging
                .getInstance()
                .subscribeToTopic(Topic)
                .addOnCompleteListener(new SubscribeTopicAdapter());
    }

    public void unSubscribeTopic(String Topic) {
        if (Topic.compareTo("") == 0) {
            return;
        }

        // No completion listener is attached, so unsubscribing never reaches the delegate.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(Topic);
    }

    public void checkDeviceGoogleServiceAvailable() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();

        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result == ConnectionResult.SUCCESS) {
            Log.d(TAG, "FireBasePush This phone has available google service inside");
        } else {
            Log.e(TAG, "FireBasePush This phone don't have available google service inside");
            // Lets Play services show its own prompt on this activity to install, update or enable
            // itself.
            googleAPI.makeGooglePlayServicesAvailable(activity);
        }
    }
}
