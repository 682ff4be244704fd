/*
 * Builds QR code bitmaps with the HMS Scan Kit ScanUtil. Each method returns null instead of
 * throwing when building fails.
 */
package com.valmebex.roki.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

public class QrUtils {

    public static Bitmap buildBitmap(String qrBody) {
        // Makes a 400 by 400 pixel square. Null options leave colors and margin at the library
        // defaults.
        int qrSize = 400;
        int qrWith = HmsScan.QRCODE_SCAN_TYPE;
        Bitmap bitmap = null;
        try {
            bitmap = ScanUtil.buildBitmap(qrBody, qrWith, qrSize, qrSize, null);
        } catch (Exception e) {
        }
        return bitmap;
    }
    public static Bitmap buildBitmapBgWhite(String qrBody) {
        int qrSize = 400;
        int qrWith = HmsScan.QRCODE_SCAN_TYPE;
        Bitmap bitmap = null;
        try {
            // Same as the single-argument buildBitmap, except that the background is set to white.
            HmsBuildBitmapOption hmsBuildBitmapOption = new HmsBuildBitmapOption.Creator().setBitmapBackgroundColor(Color.WHITE).create();
            bitmap = ScanUtil.buildBitmap(qrBody, qrWith, qrSize, qrSize, hmsBuildBitmapOption);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * shortHeight is passed as the width and longHeight as the height. The modules are black on
     * white with zero margin.
     */
    public static Bitmap buildBitmap(String qrBody, int shortHeight, int longHeight) {
        int qrBgColor = Color.WHITE;
        int qrWith = HmsScan.QRCODE_SCAN_TYPE;
        Bitmap bitmap = null;
        try {
            HmsBuildBitmapOption.Creator creator = new HmsBuildBitmapOption.Creator();
            creator.setBitmapBackgroundColor(qrBgColor);
            creator.setBitmapColor(Color.BLACK);
            creator.setBitmapMargin(0);
            bitmap = ScanUtil.buildBitmap(qrBody, qrWith, shortHeight, longHeight, creator.create());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

}
