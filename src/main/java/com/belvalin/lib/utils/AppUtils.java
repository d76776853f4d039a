/*
 * Reads this app's version code and version name from the PackageManager, and falls back to
 * defaults when the package lookup fails.
 */
package com.belvalin.lib.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class AppUtils {

    public static long getAppVersionCode(Context cx) {
        // Returned as 0 when the package lookup throws.
        long versionCode = 0;
        try {
            PackageInfo packageInfo = cx.getApplicationContext().getPackageManager().getPackageInfo(cx.getPackageName(), 0);
            // From API 28 on, the long version code is read, which also carries the major version;
            // older releases only have the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionCode;
    }

    public static String getAppVersionName(Context cx) {
        // Returned unchanged if the package lookup throws.
        String versionName = "1.0.0";
        try {
            PackageInfo packageInfo = cx.getApplicationContext().getPackageManager().getPackageInfo(cx.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }
        return versionName;
    }
}
