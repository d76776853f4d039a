/*
 * Wraps the Adjust SDK as a shared singleton. init must run once before any event call, because it
 * builds the config and starts the SDK. The two event overloads send a plain event or a revenue
 * event. Activity resume and pause are forwarded to Adjust, while the other lifecycle callbacks do
 * nothing.
 */
package org.cocos2dx.javascript.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.kingone.puzzle.bubbleking.R;

public class AdjustManager implements Application.ActivityLifecycleCallbacks {
    public static AdjustManager instance = new AdjustManager();

    /**
     * Event tokens for ad impressions and taps, and below for purchases, handed to event by
     * callers.
     */
    public static String banner_show = "ht9a0l";
    public static String banner_tap = "ctqpm8";
    public static String interstitial_show = "p8ss0j";
    public static String interstitial_tap = "61cyjn";
    public static String video_show = "aqwj9f";
    public static String video_tap = "779l4a";

    public static String iap_success = "7mxtau";
    public static String sub_success = "lvjicv";
    public static String mi_pai_token = "jb7feya";

    /**
     * DEBUG selects the sandbox environment and verbose logging, otherwise production; the app key
     * comes from the adjustKey string resource.
     */
    public AdjustManager init(Activity client, boolean DEBUG) {
        String environment;
        if (DEBUG)
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        else
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(client, client.getString(R.string.adjustKey), environment);
        config.setSendInBackground(true);
        if (DEBUG)
            config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        return this;
    }

    public void event(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }


    /**
     * Revenue variant: the order id is set on the event and also sent as the trans_id callback
     * parameter.
     */
    public void event(String eventToken, String orderID, double money, String currency) {
        AdjustEvent event = new AdjustEvent(eventToken);
        event.setRevenue(money, currency);
        event.setOrderId(orderID);
        event.addCallbackParameter("trans_id", orderID);
        Adjust.trackEvent(event);
    }

    /**
     * Resume and pause only reach Adjust if this object is registered as the application's
     * activity lifecycle callbacks.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Adjust.onPause();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

}
