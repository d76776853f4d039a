/*
 * Stand-in for the Cocos2d-x script bridge: the game script's inbox. Each script handed to it is
 * logged under one tag and kept, in order, for whoever reads what the game was told.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "GameScript";
    public static final List<String> scripts = new CopyOnWriteArrayList<>();

    public static int evalString(String value) {
        Log.i(TAG, value);
        scripts.add(value);
        return 0;
    }
}
