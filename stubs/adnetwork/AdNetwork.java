/*
 * Stand-in for the ad networks' SDKs that AdWorks' workers load from and show through (AdMob,
 * AppLovin MAX, ironSource, TopOn), one plain network for all of them: it initialises a network by
 * name, loads a unit asynchronously and answers on the main looper with a loaded ad for the unit id
 * it is given, shows a banner as a plain view in the container at the gravity, shows an
 * interstitial or reward as a user watching it to the end (opened, impression, reward earned,
 * closed, on the main looper), and takes a banner's pause, resume and destroy.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AdNetwork {
    /** How long a load takes, and how long the user watches a full-screen ad, in ms. */
    public static final long LOAD_MS = 200;
    public static final long WATCH_MS = 500;

    private static final Set<String> initialized = new CopyOnWriteArraySet<>();
    private static volatile String loadError = null;

    public interface LoadCallback {
        void onLoaded(Ad ad);

        void onFailed(String error);
    }

    public interface ShowCallback {
        void onOpened();

        void onImpression();

        void onRewarded();

        void onClosed();

        void onFailedToShow(String error);
    }

    /** A loaded ad of one unit. */
    public static class Ad {
        public final String platformName;
        public final String adType;
        public final String adId;
        public View view;
        public boolean shown;
        public boolean paused;

        Ad(String platformName, String adType, String adId) {
            this.platformName = platformName;
            this.adType = adType;
            this.adId = adId;
        }
    }

    /** Tests only: from now on every load fails with this error (null: loads succeed again). */
    public static void setLoadError(String error) {
        loadError = error;
    }

    public static void init(Context context, String platformName, String platformKey) {
        initialized.add(platformName);
    }

    public static void load(Context context, final String platformName, final String adType, final String adId, final LoadCallback callback) {
        final String error = !initialized.contains(platformName) ? platformName + " is not initialized" : loadError;
        new Handler(context.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailed(error);
                } else {
                    callback.onLoaded(new Ad(platformName, adType, adId));
                }
            }
        }, LOAD_MS);
    }

    public static void showBanner(Ad ad, ViewGroup container, int gravity) {
        ad.shown = true;
        ad.view = new View(container.getContext());
        container.addView(ad.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    public static void show(Activity activity, final Ad ad, final ShowCallback callback) {
        Handler handler = new Handler(activity.getMainLooper());
        if (ad.shown) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailedToShow("ad " + ad.adId + " was already shown");
                }
            });
            return;
        }
        ad.shown = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onOpened();
                callback.onImpression();
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ("reward".equals(ad.adType)) {
                    callback.onRewarded();
                }
                callback.onClosed();
            }
        }, WATCH_MS);
    }

    public static void pause(Ad ad) {
        ad.paused = true;
    }

    public static void resume(Ad ad) {
        ad.paused = false;
    }

    public static void destroy(Ad ad) {
        if (ad.view != null && ad.view.getParent() != null) {
            ((ViewGroup) ad.view.getParent()).removeView(ad.view);
        }
        ad.view = null;
    }
}
