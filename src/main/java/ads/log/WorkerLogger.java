/*
 * Formats the launcher's messages and writes them to logcat under one tag, at debug level for
 * progress and error level for failures.
 */
package ads.log;

import android.util.Log;

public class WorkerLogger {
    private static final String TAG = "AdWorksLauncher";

    /**
     * Logs String.format(format, args).
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
