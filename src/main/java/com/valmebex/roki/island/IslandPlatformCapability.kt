/*
 * Probes whether the device can show Xiaomi island and focus notifications, and builds a diagnosis
 * from the results. The probes read system properties through reflection, the
 * notification_focus_protocol system setting, a content-provider call for canShowFocus, and
 * manifest meta-data. On an exception, each of these falls back to false, 0 or an empty string.
 * shouldAttachFocusParam and diagnose combine the probes, and logDiagnosis writes diagnose's
 * result and tips to IslandLog.
 */
package com.valmebex.roki.island

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import com.valmebex.common.util.OSUtils
import com.valmebex.roki.MobApp
import com.valmebex.roki.utils.oaid.OaidUtils

/**
 * 小米超级岛平台能力检测。
 *
 * 前置条件：
 *  1. Manifest 须配置 com.xiaomi.xms.APP_ID
 *  2. 依赖 MiPush 取 regId
 *  3. 系统支持焦点通知（HyperOS OS2+）
 */
object IslandPlatformCapability {

    /**
     * Both keys are read through readMeta, so their values are stringified and trimmed.
     */
    private const val XMS_APP_ID_META = "com.xiaomi.xms.APP_ID"
    private const val XMS_BUILD_TYPE_META = "com.xiaomi.xms.BUILD_TYPE_DEBUG"

    /**
     * readyForLocalIsland is derived in diagnose. tips holds messages in the order their checks
     * run, and is empty when every check passes.
     */
    data class Diagnosis(
        val isMiui: Boolean,
        val supportIsland: Boolean,
        val focusProtocolVersion: Int,
        val hasFocusPermission: Boolean,
        val xmsAppId: String,
        val buildTypeDebug: Boolean,
        val miPushRegId: String,
        val readyForLocalIsland: Boolean,
        val tips: List<String>
    )

    /**
     * 系统属性 persist.sys.feature.island。
     */
    @JvmStatic
    fun isSupportIsland(): Boolean {
        /**
         * Calls the hidden SystemProperties.getBoolean with a default of false. A non-Boolean
         * result or any reflection failure also yields false.
         */
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
            val v = method.invoke(null, "persist.sys.feature.island", false) as? Boolean ?: false
            IslandLog.i("isSupportIsland persist.sys.feature.island=$v")
            v
        } catch (e: Exception) {
            IslandLog.e("isSupportIsland 反射失败", e)
            false
        }
    }

    /**
     * Settings.System.notification_focus_protocol（焦点通知协议版本）。
     */
    @JvmStatic
    fun focusProtocolVersion(context: Context): Int {
        return try {
            // A missing setting returns 0. Callers treat anything below 2 as no focus-protocol
            // support.
            Settings.System.getInt(
                context.contentResolver,
                "notification_focus_protocol",
                0
            )
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 运行时探测：canShowFocus（「焦点通知」开关）。
     */
    @JvmStatic
    fun hasFocusPermission(context: Context): Boolean {
        // 仅小米系机型（小米/红米/POCO）查询 canShowFocus
        if (!isXiaomiFamily()) {
            IslandLog.i(
                "hasFocusPermission skip: non-Xiaomi brand=${Build.BRAND}"
            )
            return false
        }
        // Asks the statusbar provider whether this package may show focus notifications. A null
        // result bundle or a missing key gives false, and exceptions such as a missing provider
        // also give false.
        return try {
            val uri = Uri.parse("content://miui.statusbar.notification.public")
            val extras = Bundle().apply {
                putString("package", context.packageName)
            }
            val result = context.contentResolver.call(uri, "canShowFocus", null, extras)
            val allowed = result?.getBoolean("canShowFocus", false) ?: false
            IslandLog.i(
                "hasFocusPermission canShowFocus=$allowed pkg=${context.packageName} " +
                    "bundleNull=${result == null}"
            )
            allowed
        } catch (e: Exception) {
            IslandLog.w("hasFocusPermission 查询失败: ${e.message}")
            false
        }
    }

    /** 从清单 meta-data 读取 com.xiaomi.xms.APP_ID。 */
    @JvmStatic
    fun readXmsAppId(context: Context): String = readMeta(context, XMS_APP_ID_META)

    /**
     * Only the text "true", in any case, counts. For example, "TRUE" gives true, while "1" or an
     * absent key gives false.
     */
    @JvmStatic
    fun isBuildTypeDebugMeta(context: Context): Boolean =
        readMeta(context, XMS_BUILD_TYPE_META).equals("true", ignoreCase = true)

    /**
     * 是否小米系机型（MIUI/HyperOS）。
     * 判定：OSUtils.ROM.MIUI、小米/红米/POCO、MIUI/HyperOS 版本号属性。
     */
    @JvmStatic
    fun isXiaomiFamily(): Boolean {
        // Checks run in order and the first match returns: ROM type, then brand or manufacturer
        // substrings, then the MIUI or HyperOS version properties. For example, BRAND "Redmi"
        // matches "redmi" ignoring case.
        if (OSUtils.getRomType() == OSUtils.ROM.MIUI) return true
        val brand = Build.BRAND.orEmpty()
        val manufacturer = Build.MANUFACTURER.orEmpty()
        val byBrand = listOf(brand, manufacturer).any { value ->
            value.contains("xiaomi", ignoreCase = true) ||
                value.contains("redmi", ignoreCase = true) ||
                value.contains("poco", ignoreCase = true)
        }
        if (byBrand) return true
        return getSystemProperty("ro.miui.ui.version.name").isNotEmpty() ||
            getSystemProperty("ro.mi.os.version.name").isNotEmpty()
    }

    /**
     * 是否向通知附加 extras（miui.focus.param 等）。
     * 条件满足其一即可：
     *  - [isSupportIsland]（persist.sys.feature.island）
     *  - [focusProtocolVersion] >= 2
     */
    @JvmStatic
    fun shouldAttachFocusParam(context: Context): Boolean {
        // rom and xiaomi are computed only for the log, so the decision ignores the brand. For
        // example, island=false with focusVer=2 attaches, while focusVer=1 attaches only if island
        // is true.
        val osUtils = OSUtils.getRomType()
        val xiaomi = isXiaomiFamily()
        val island = isSupportIsland()
        val focusVer = focusProtocolVersion(context)
        val attach = island || focusVer >= 2
        IslandLog.i(
            "shouldAttachFocusParam rom=$osUtils xiaomi=$xiaomi brand=${Build.BRAND} " +
                "manufacturer=${Build.MANUFACTURER} island=$island focusVer=$focusVer attach=$attach"
        )
        return attach
    }

    @JvmStatic
    fun logDiagnosis(context: Context = MobApp.getInstance()) {
        val d = diagnose(context)
        IslandLog.i(
            "diagnosis miui=${d.isMiui} island=${d.supportIsland} focusVer=${d.focusProtocolVersion} " +
                "focusPerm=${d.hasFocusPermission} appId=${d.xmsAppId} appIdEmpty=${d.xmsAppId.isEmpty()} " +
                "debugMeta=${d.buildTypeDebug} regIdEmpty=${d.miPushRegId.isEmpty()} " +
                "ready=${d.readyForLocalIsland} delivery=${IslandDeliveryMode.current(context).prefValue}"
        )
        d.tips.forEach { IslandLog.w("tip: $it") }
        OaidUtils.getGlobalOAID(context) { oaid, _ ->
            IslandLog.i("whitelist OAID=$oaid （小米开放平台「设备白名单管理」添加此 OAID）")
        }
    }

    @JvmStatic
    fun diagnose(context: Context): Diagnosis {
        val isMiui = isXiaomiFamily()
        val supportIsland = isSupportIsland()
        val focusVer = focusProtocolVersion(context)
        val hasFocus = hasFocusPermission(context)
        val xmsAppId = readXmsAppId(context)
        val buildTypeDebug = isBuildTypeDebugMeta(context)
        val miPushRegId = MiPushIslandBridge.getCachedRegId(context)

        val tips = mutableListOf<String>()
        IslandLog.i(
            "xiaomiFamily=$isMiui osUtils=${OSUtils.getRomType()} brand=${Build.BRAND} " +
                "manufacturer=${Build.MANUFACTURER} miuiName=${getSystemProperty("ro.miui.ui.version.name")} " +
                "hyperOs=${getSystemProperty("ro.mi.os.version.name")}"
        )
        // A non-Xiaomi device that lacks island and protocol 2 gets this tip and the next one,
        // because the next check repeats the support test.
        if (!isMiui && !supportIsland && focusVer < 2) {
            tips += "非 MIUI/HyperOS：超级岛不可用，将降级 Ongoing 通知"
        }
        if (!supportIsland && focusVer < 2) {
            tips += "系统不支持岛/焦点通知（需 HyperOS OS2+）"
        }
        // This tip is limited to Xiaomi devices because hasFocusPermission returns false elsewhere
        // without asking the provider.
        if (isMiui && !hasFocus) {
            tips += "焦点通知权限未开：设置 → 通知管理 → ROKI → 焦点通知"
        }
        if (xmsAppId.isEmpty()) {
            tips += "Manifest 未配置 ${XMS_APP_ID_META}（开放平台开通服务后填入）"
        }
        if (miPushRegId.isEmpty()) {
            tips += "MiPush regId 为空：确认小米通道已注册（友盟 Accs MiPushRegistar）"
        }

        // Readiness ignores the focus permission and the regId. For example, focusVer=2 with an
        // app id set but the permission off gives ready=true alongside the permission tip.
        val ready = (supportIsland || focusVer >= 2) && xmsAppId.isNotEmpty()
        return Diagnosis(
            isMiui = isMiui,
            supportIsland = supportIsland,
            focusProtocolVersion = focusVer,
            hasFocusPermission = hasFocus,
            xmsAppId = xmsAppId,
            buildTypeDebug = buildTypeDebug,
            miPushRegId = miPushRegId,
            readyForLocalIsland = ready,
            tips = tips
        )
    }

    /**
     * Calls the reflective SystemProperties.get with an empty default, and any failure also
     * returns "". Callers therefore test for emptiness.
     */
    private fun getSystemProperty(key: String): String {
        return try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method = clazz.getDeclaredMethod("get", String::class.java, String::class.java)
            method.invoke(null, key, "") as? String ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Any meta-data type is converted with toString and trimmed. A missing metaData bundle or key
     * gives "", and a failed package lookup is logged before returning "".
     */
    private fun readMeta(context: Context, key: String): String {
        return try {
            val ai: ApplicationInfo = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            ai.metaData?.get(key)?.toString()?.trim() ?: ""
        } catch (e: Exception) {
            IslandLog.e("readMeta fail key=$key", e)
            ""
        }
    }
}
