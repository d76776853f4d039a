/*
 * Reports ad clicks to the URL in clickUrl as a form post sent on a shared background thread pool.
 */
package sdk.core.impl.stats;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import sdk.core.impl.util.HttpUtils;
import sdk.core.impl.util.LogUtils;

/**
 * 广告事件上报。
 */
public class AdTracker {
    private static final String TAG = "ggsdk-tracker";
    /**
     * Public, static and not final, so it can be replaced, and each report reads it once.
     */
    public static String clickUrl = "https://api.example/track/click";

    /** Reports the click off the UI thread; a failed report is only logged. */
    public static void trackClick(String positionId, String contentId) {
        final Map<String, String> params = new HashMap<>();
        params.put("positionId", positionId);
        params.put("contentId", contentId);
        // Read before the task is queued, so a report that is already waiting keeps its URL if
        // clickUrl changes later.
        final String url = clickUrl;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            boolean success = HttpUtils.post(url, params).isSuccess();
            LogUtils.log(TAG, LogUtils.format("track click %s/%s: %b", positionId, contentId, success));
        });
    }
}
