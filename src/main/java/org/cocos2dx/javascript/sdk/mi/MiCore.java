/*
 * Singleton whose init does nothing; its static check asks MIUI, through reflection, whether a
 * package is a preinstalled PAI app.
 */
package org.cocos2dx.javascript.sdk.mi;

import android.util.Log;

import java.lang.reflect.Method;

public class MiCore {

    private static class SingletonHolder {
        public static MiCore instance = new MiCore();
    }


    public static MiCore getInstance() {
        return SingletonHolder.instance;
    }


    public void init() {

    }
    /**
     * Where the MIUI class or method is absent the lookup throws. That exception, and a null
     * result failing to unbox, are both caught and yield false.
     */
    public static boolean isPreinstallApp(String packageName) {
        try {
            Class<?> clazz = Class.forName("miui.os.MiuiInit");
            Method isPAIApp = clazz.getMethod("isPreinstalledPAIPackage", String.class);
            return (Boolean) isPAIApp.invoke(null, packageName);
        } catch (Exception e) {
            Log.e("CHECK_MI_PAI", "isPreinstalledPAIPackage failed:", e);
        }
        return false;
    }


}
