/*
 * Decides whether the widget entry is offered; this holds exactly when isHuaweiDevice passes. That
 * check runs from the brand string, to loading a vendor system class, and finally to the ROM type
 * reported by OSUtils.
 */
package com.valmebex.roki.widget

import android.os.Build
import com.valmebex.common.util.OSUtils
import java.util.Locale

/**
 * HUAWEI / EMUI 设备判断。
 */
object WidgetPlatformHelper {

    @JvmStatic
    fun isWidgetEntrySupported(): Boolean = isHuaweiDevice()

    @JvmStatic
    fun isHuaweiDevice(): Boolean {
        // 1) Build.BRAND 大写 HUAWEI — 主判据
        val brand = Build.BRAND?.uppercase(Locale.US).orEmpty()
        if (brand == "HUAWEI") return true

        // 2) 存在华为系统类即视为华为设备，否则以 OSUtils 判断 EMUI 兜底
        return try {
            Class.forName("com.huawei.system.BuildConfig")
            true
        } catch (e: ClassNotFoundException) {
            OSUtils.getRomType() == OSUtils.ROM.EMUI
        }
    }
}
