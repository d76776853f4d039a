/*
 * Stand-in for Adjust's start settings: the app token, the environment and the options set.
 */
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_SANDBOX = "sandbox";
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public final String appToken;
    public final String environment;
    public boolean sendInBackground = false;
    public LogLevel logLevel = null;

    /**
     * Unlike Adjust, which flags an invalid token or environment, this stub takes any values.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setSendInBackground(boolean sendInBackground) {
        this.sendInBackground = sendInBackground;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        return "app " + appToken + " in " + environment + ", send in background: " + sendInBackground
                + ", log level: " + logLevel;
    }
}
