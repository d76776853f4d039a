/*
 * In onCreate, the engine activity shows a splash and then starts the analytics, remote config,
 * push, social, billing and ad SDKs in order. It then asks the splash to hide. Life-cycle calls
 * are passed on to AdManager. onPause and onResume time the stay in the background to decide on an
 * interstitial. Static helpers let other code reach the last created activity and send results
 * into the game script through callGame.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belvalin.lib.core.CoreManager;
import com.belvalin.lib.utils.AppUtils;
import com.facebook.appevents.AppEventsLogger;

import org.cocos2dx.javascript.GoogleIAP.IAPWrapper;
import org.cocos2dx.javascript.adworks.AdManager;
import org.cocos2dx.javascript.analytics.AdjustManager;
import org.cocos2dx.javascript.analytics.FirebaseManager;
import org.cocos2dx.javascript.sdk.firebasePush.FireBaseCore;
import org.cocos2dx.javascript.sdk.remoteConfig.RemoteConfigManager;
import org.cocos2dx.javascript.service.FBWrapper;
import org.cocos2dx.javascript.util.LogUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * The game's activity: starts the SDKs under a splash, forwards the activity's life to them and
 * hands their results to the game script.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate and read by getVersion and fbLogEvent. It is null before the first onCreate.
     */
    public static AppActivity appActivity = null;
    /**
     * Passed to AdjustManager's init.
     */
    public static boolean DEBUG = false;
    public static String goodsID = "";
    // Seconds in the background after which coming back shows an interstitial.
    public static long playAdFromBackGroundTime = 30;

    /**
     * Set to null once the splash has been hidden and destroyed.
     */
    private SplashLayout splashLayout = null;
    // When the app went to the background, 0 while it is in front.
    private long backgroundTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appActivity = this;
        CoreManager.getInstance().setActivity(this);

        splashLayout = new SplashLayout(this);
        // Added to mFrameLayout after the views already there, so it is drawn on top of them.
        mFrameLayout.addView(splashLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashLayout.showSplash(this);
        LogUtils.Log("splash shown");

        FirebaseManager.instance.init(this);
        // AdjustManager.init returns the lifecycle callbacks that are then registered on the
        // application.
        getApplication().registerActivityLifecycleCallbacks(AdjustManager.instance.init(this, DEBUG));
        RemoteConfigManager.getInstance().init();
        RemoteConfigManager.getInstance().requireData();
        FireBaseCore.getInstance().init(this, new AppFireBasePush());
        FBWrapper.getInstance().init(this);
        IAPWrapper.getInstance().init(this);
        AdManager.getInstance().init(this, mFrameLayout);

        // Hiding is requested right after the SDK inits. The runnable then frees the splash and
        // drops the reference to it.
        splashLayout.hideSplash(new Runnable() {
            @Override
            public void run() {
                splashLayout.destroy();
                splashLayout = null;
                LogUtils.Log("splash hidden");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume(this);
        // backgroundTime 0 means no pause has been recorded, as on the first start.
        if (backgroundTime > 0) {
            // elapsedRealtime includes deep sleep, so time with the screen locked counts. Example:
            // paused at 100000 ms and resumed at 145500 ms gives 45 s ≥ 30, so an interstitial is
            // shown. Resumed at 129900 ms gives 29 s, so none is shown.
            long seconds = (SystemClock.elapsedRealtime() - backgroundTime) / 1000;
            // Cleared before the check, so each pause leads to at most one interstitial attempt.
            backgroundTime = 0;
            if (seconds >= playAdFromBackGroundTime) {
                LogUtils.Log("back after " + seconds + "s in the background, show interstitial");
                AdManager.getInstance().showIntertitial("resumeFromBackground");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause(this);
        // onPause also runs when another activity comes in front of this one, so that time counts
        // too.
        backgroundTime = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onDestroy() {
        // AdManager is told before the engine's own teardown in super.onDestroy.
        AdManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also reaches FBWrapper, after the engine has handled it.
        FBWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static String getVersion() {
        return AppUtils.getAppVersionName(appActivity);
    }

    public static void payResult(final String result) {
        // payResult("abc") evaluates window['androidCallBack']({type:'payResult', key:'abc'}).
        // payFail differs only in its type.
        callGame("payResult", "key:'" + result + "'");
    }

    public static void payFail(final String result) {
        callGame("payFail", "key:'" + result + "'");
    }

    public static void fbLogEvent(String name, String value) {
        Bundle params = new Bundle();
        params.putString("value", value);
        // Uses appActivity as the context, so an activity must have been created first.
        AppEventsLogger.newLogger(appActivity).logEvent(name, params);
    }

    /**
     * Hands window['androidCallBack']({type, fields}) to the game script on the engine thread.
     */
    static void callGame(final String type, final String fields) {
        // Evaluation is queued to the GL thread, so callGame returns before the script sees the
        // call.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("window['androidCallBack']({type:'" + type + "', " + fields + "})");
            }
        });
    }
}
