/*
 * Writes the ad SDK core's debug messages to logcat under one fixed tag.
 */
package ad.sdk.core.internal.log;

import android.util.Log;

public class AdLogger {
    private static final String TAG = "AdWorks";

    /**
     * Logs String.format(format, args).
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}
