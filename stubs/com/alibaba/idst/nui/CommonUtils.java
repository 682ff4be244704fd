// Stand-in for Alibaba NUI's com.alibaba.idst.nui.CommonUtils (not served): the SDK's model folder and its asset copy.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {
    private static final String ASSET_DIR = "asr_my";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), ASSET_DIR).getAbsolutePath();
    }

    /** Copies the assets under asr_my/ into the model folder. */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        try {
            String[] names = context.getAssets().list(ASSET_DIR);
            if (!dir.isDirectory() && !dir.mkdirs()) return false;
            for (String name : names == null ? new String[0] : names) {
                try (InputStream in = context.getAssets().open(ASSET_DIR + "/" + name);
                     OutputStream out = new FileOutputStream(new File(dir, name))) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
