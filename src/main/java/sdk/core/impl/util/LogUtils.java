/*
 * Small logging helpers. log writes at debug level, and format always uses Locale.US, so numbers
 * in messages are written the same way on every device.
 */
package sdk.core.impl.util;

import android.util.Log;

import java.util.Locale;

public class LogUtils {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
