/*
 * Reads and writes one string under a fixed key in a private SharedPreferences file. The file is
 * opened through the activity that AdLauncher holds, so that activity must be set before either
 * call.
 */
package ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import ads.launch.AdLauncher;

/**
 * The last strategy JSON a fetch returned, kept in the app's SharedPreferences so the next init
 * launches from it.
 */
public class StrategyCache {
    private static final String PREFS = "adworks_strategy";
    private static final String KEY = "strategy_json";
    public static StrategyCache instance;

    public static StrategyCache getInstance() {
        if (instance == null) {
            synchronized (StrategyCache.class) {
                if (instance == null) {
                    instance = new StrategyCache();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AdLauncher.getInstance().activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getStrategyJson() {
        // Null when nothing has been saved yet.
        return prefs().getString(KEY, null);
    }

    public void saveStrategyJson(String json) {
        // apply writes to disk in the background; a later read in this process already sees the
        // new value.
        prefs().edit().putString(KEY, json).apply();
    }
}
