/*
 * Logs at debug level whether preloading is enabled for an ad type.
 */
package ads.log;

import android.util.Log;

public class PreloadLogger {
    private static final String TAG = "AdWorksPreload";

    public static void log(String adType, boolean enabled) {
        Log.d(TAG, String.format("preload [%s] %s", adType, enabled ? "enabled" : "disabled"));
    }
}
