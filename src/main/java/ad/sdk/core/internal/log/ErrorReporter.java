package ad.sdk.core.internal.log;

import android.util.Log;

/**
 * Reports the SDK's errors: an illegal strategy, a type with no units left.
 */
public class ErrorReporter {
    private static final String TAG = "AdWorksError";
    private static final ErrorReporter instance = new ErrorReporter();

    public static ErrorReporter tracker() {
        return instance;
    }

    public void track(String error) {
        Log.e(TAG, error);
    }
}
