package ads.preload;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether ads are loaded ahead of their show: on, unless the app's manifest turns it off with the
 * meta-data "adworks.preload" set to false.
 */
public class PreloadManager {
    public static final String PRELOAD_KEY = "adworks.preload";
    public static PreloadManager instance;

    public static PreloadManager getInstance() {
        if (instance == null) {
            synchronized (PreloadManager.class) {
                if (instance == null) {
                    instance = new PreloadManager();
                }
            }
        }
        return instance;
    }

    public boolean isPreloadEnabled(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null || info.metaData.getBoolean(PRELOAD_KEY, true);
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }
}
