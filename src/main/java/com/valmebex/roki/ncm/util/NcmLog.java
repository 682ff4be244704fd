/*
 * Thin static wrappers that send debug, info and error messages to LogUtils under one fixed tag,
 * so the module's logs share a filter.
 */
package com.valmebex.roki.ncm.util;

import com.elsaria.utils.LogUtils;

/**
 * ncm 模块统一日志工具，统一使用 {@link #TAG}。
 */
public final class NcmLog {

    public static final String TAG = "NcmAuth";

    private NcmLog() {
    }

    public static void d(String msg) {
        LogUtils.d(TAG, msg);
    }

    public static void i(String msg) {
        LogUtils.i(TAG, msg);
    }

    public static void e(String msg) {
        LogUtils.e(TAG, msg);
    }
}
