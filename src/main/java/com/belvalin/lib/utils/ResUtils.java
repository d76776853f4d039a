/*
 * Loads an image bundled as a Java resource and decodes it to a Bitmap.
 */
package com.belvalin.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ResUtils {
    public static Bitmap getBitmapFromImg(Context context, String szImgName) {
        // Class.getResourceAsStream resolves a name without a leading slash relative to the
        // package of the context's runtime class.
        InputStream is = context.getClass().getResourceAsStream(szImgName);
        // A name not found gives null, as Android's decodeStream(null) does (Robolectric's throws).
        if (is == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        // A failed close is only printed, and the decoded bitmap is still returned.
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
