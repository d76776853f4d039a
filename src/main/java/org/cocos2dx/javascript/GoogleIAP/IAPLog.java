/*
 * Logging helpers over android.util.Log for the billing code, with one method for debug messages
 * that carry extra values and one for errors.
 */
package org.cocos2dx.javascript.GoogleIAP;

import android.util.Log;

public class IAPLog
{
    /**
     * Logs message, followed by the extra values separated by ", ".
     */
    public static void d(String tag, String message, Object... extra)
    {
        StringBuilder text = new StringBuilder(message);
        for (int i = 0; i < extra.length; i++)
        {
            // For example, d(tag, "Setup:", 0, "x") logs "Setup: 0, x": a space comes before the
            // first value and a comma before each later one.
            text.append(i == 0 ? " " : ", ").append(extra[i]);
        }
        Log.d(tag, text.toString());
    }

    public static void e(String tag, String message)
    {
        Log.e(tag, message);
    }
}
