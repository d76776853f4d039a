package ads.launch.thread;

import android.os.Handler;
import android.os.Looper;

import ads.launch.AdLauncher;

public class MainThreadHelper {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * After the interval (ms), clears the type if the request marked now is still the one in
     * flight, so a load that never answers does not block the type.
     */
    public static void scheduleAdRequest(final String adType, long interval) {
        final Long requestTime = AdLauncher.getInstance().requestTimeMap.get(adType);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (requestTime != null && requestTime.equals(AdLauncher.getInstance().requestTimeMap.get(adType))) {
                    AdLauncher.getInstance().removeAdRequest(adType);
                }
            }
        }, interval);
    }
}
