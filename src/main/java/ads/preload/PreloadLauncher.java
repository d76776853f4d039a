/*
 * Hooks into the application's activity lifecycle, so each activity resume asks AdLauncher to
 * fetch ads with true and "all". init registers the callbacks once per application object. The
 * other lifecycle callbacks do nothing.
 */
package ads.preload;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import ads.launch.AdLauncher;

/**
 * From init on, tops up every ad type each time an activity of the app resumes.
 */
public class PreloadLauncher implements Application.ActivityLifecycleCallbacks {
    public static PreloadLauncher instance;
    private Application application;

    public static PreloadLauncher getInstance() {
        if (instance == null) {
            synchronized (PreloadLauncher.class) {
                if (instance == null) {
                    instance = new PreloadLauncher();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Application application) {
        // The identity check keeps a repeated init with the same application from registering
        // twice, which would double every fetch.
        if (this.application == application) {
            return;
        }
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Runs on the main thread on each resume of any of the app's activities.
        AdLauncher.getInstance().fetchAdType(true, "all");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
