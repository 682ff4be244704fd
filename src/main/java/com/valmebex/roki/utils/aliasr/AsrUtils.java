package com.valmebex.roki.utils.aliasr;

import java.io.File;

/**
 * Helpers of AliAsrHelper: the SDK's work directory and readable texts for its result codes.
 */
public class AsrUtils {

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** "step 错误码: code 错误信息: text" for a result code of the SDK step (init, start, ...). */
    public static String getMsgWithErrorCode(int code, String step) {
        return step + " 错误码: " + code + " 错误信息: " + (code == 0 ? "成功" : "失败");
    }
}
