/*
 * Opens a link with an ACTION_VIEW intent. When no app can handle the link, it logs the link
 * instead of throwing.
 */
package sdk.core.impl.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkUtils {
    private static final String TAG = "ggsdk-link";

    /** Opens the link in whatever app views it (usually the browser). */
    public static void openLink(Context context, String link) {
        try {
            // Uri.parse does not check the link, so a bad link only shows up as no app being found
            // for it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            LogUtils.log(TAG, LogUtils.format("no app opens %s", link));
        }
    }
}
