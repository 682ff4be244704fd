/*
 * Decodes a Base64 image string into a Bitmap through BitmapFactory, dropping any prefix that
 * comes before a comma, as in a data URI.
 */
package com.valmebex.roki.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtil {
    public static Bitmap base64ToBitmap(String base64) {
        String[] results = base64.contains(",") ? base64.split(",")
                : new String[]{"", base64};
        byte[] array = Base64.decode(results[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }
}
