/*
 * Fetches Firebase Remote Config values and forwards them to the game's JavaScript. requireData
 * fetches and activates, then copies every value as a string into the values map. pushOverCallGame
 * then applies the interval and interstitial ad settings and sends the whole map as escaped JSON
 * through the JS bridge on the GL thread. A successful fetch also logs a "RemoteConfigLoaded"
 * analytics event.
 */
package org.cocos2dx.javascript.sdk.remoteConfig;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.belvalin.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class RemoteConfigManager {
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Map<String,String> values = new HashMap<>();
    /**
     * Minimum seconds between fetches; 1800 is thirty minutes, and remote config can change it
     * through fetch_interval_time.
     */
    private long intervalTime = 1800;

    public static RemoteConfigManager getInstance(){
        if (instance == null){
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    private RemoteConfigManager(){
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public void init(){
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(intervalTime)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
    }

    public void requireData(){
        // The listener is scoped to AppActivity.appActivity, so the Tasks API drops it if that
        // activity stops before the fetch finishes.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(AppActivity.appActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            LogUtils.Log("Fetch success");
                            // Cleared first so that keys removed from the remote template do not
                            // linger from an earlier fetch.
                            RemoteConfigManager.getInstance().clear();
                            Map<String,FirebaseRemoteConfigValue> allValue = mFirebaseRemoteConfig.getAll();
                            if (allValue != null){
                                Iterator iterator = allValue.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = (String) iterator.next();
                                    FirebaseRemoteConfigValue value = allValue.get(key);
                                    // Every value is kept as a string; numbers and JSON blobs are
                                    // parsed later in pushOverCallGame.
                                    RemoteConfigManager.getInstance().pushValue(key,value.asString());
                                }

                                LogUtils.Log(allValue.toString());
                            }
                            // Runs even when getAll returns null, pushing whatever the cleared map
                            // holds.
                            RemoteConfigManager.getInstance().pushOverCallGame();

                            FirebaseManager.instance.logEvent("RemoteConfigLoaded","");
                        }else{
                            LogUtils.Log("Fetch fail");

                        }

                    }
                });
    }

    public void setTime(long time){
        LogUtils.Log("setTime time=" + time);

        // Re-initialises only on a real change; for example, a remote 3600 against the stored 1800
        // applies a new one-hour interval.
        if (time != intervalTime){
            intervalTime = time;
            init();
        }

    }

    public void clear(){
        values.clear();
    }

    public void pushValue( String key,String value){
        values.put(key,value);
    }

    public void pushOverCallGame(){
        try{
            JSONObject jsonObject = new JSONObject(values);
            if (jsonObject.has("fetch_interval_time")) {
                // The stored value is a string, and getLong parses it, so "3600" becomes 3600.
                setTime(jsonObject.getLong("fetch_interval_time"));
            }

            // If this key, or its resumeFromBackground field, is missing or malformed, the
            // exception skips the JS call below and the catch falls back to 30.
            String playAdString = jsonObject.getString("intertitial_play_config");
            JSONObject playAdJson = new JSONObject(playAdString);
            AppActivity.playAdFromBackGroundTime = playAdJson.getLong("resumeFromBackground");
            LogUtils.Log("AppActivity.playAdFromBackGroundTime = " + AppActivity.playAdFromBackGroundTime);
            String remote = jsonObject.toString();
            // escape backslashes, double quotes and apostrophes so the JSON reads back whole from
            // the JS string literal
            remote = remote.replace("\\", "\\\\");
            // Backslashes are doubled first so the ones added here for quotes are not doubled
            // again; for example, {"k":"a'b"} becomes {\"k\":\"a\'b\"}.
            remote = remote.replaceAll("\"", "\\\\\"");
            remote = remote.replace("'", "\\'");
            LogUtils.Log("remote =" + remote);
            final String finalRemote = remote;
            // evalString is posted to the GL thread instead of running on the task callback's
            // thread.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge
                            .evalString("window['androidCallBack']({type:'doRemotConfig', value:'"+finalRemote+"'})");
                }
            });

        }catch (Exception e){
            // Also reached when fetch_interval_time is not a number, in which case the interval
            // stays unchanged.
            AppActivity.playAdFromBackGroundTime = 30;
        }

    }



}
