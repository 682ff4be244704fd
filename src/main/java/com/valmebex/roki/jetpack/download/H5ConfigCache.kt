package com.valmebex.roki.jetpack.download

import android.os.SystemClock
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.valmebex.roki.utils.ZipUtil
import java.io.File

/**
 * H5 离线包配置缓存：AI 管家（ai）、智能菜谱（cookbook）、美食（cook）三套 OSS 离线包的版本号与链接统一存入 SP，
 * 并结合 [IotH5DownloadMange] 解析可加载的本地 file:// 地址。
 * 依赖：`SPUtils`；H5 资源 [IotH5DownloadMange.getTargetDir]/[IotH5DownloadMange.getIndexHtmlPath]。
 *
 * 对外提供：
 * - 持久化：[saveAiConfig] / [saveCookbookConfig] / [saveCookConfig]；
 * - 可加载 URL：[getAiOssLoadUrl] / [getCookbookOssLoadUrl] / [getCookOssLoadUrl]，仅在 [IotH5DownloadMange.isH5Ready] 为 true 时返回 file:// 地址，否则返回 null；
 * - 离线入口合并：[mergeOfflineEntry]，把在线 URL 中 index.html 之后的部分拼到离线入口上。
 */
object H5ConfigCache {
    /**
     * Every key lives in the default SPUtils instance. A missing key reads back as the empty
     * string, and each getter and check below treats that as "not set".
     */
    private const val KEY_AI_VERSION = "ai_h5_version"
    private const val KEY_AI_LINK = "ai_h5_link"
    /** AI OSS 入口绑定的 App 版本；与当前 App 版本不一致则 OSS 离线入口失效 */
    private const val KEY_AI_BOUND_APP_VERSION = "ai_h5_bound_app_version"
    /** 最近一次启动时的 App 版本，用于检测升级 */
    private const val KEY_AI_LAST_APP_VERSION = "ai_h5_last_app_version"
    /**
     * Cookbook has only a version key and a link key, with no bound App version. So
     * getCookbookOssLoadUrl skips the binding check, and onAppStartVersionCheck leaves these keys
     * alone.
     */
    private const val KEY_COOKBOOK_VERSION = "cookbook_h5_version"
    private const val KEY_COOKBOOK_LINK = "cookbook_h5_link"
    private const val KEY_COOK_VERSION = "cook_h5_version"
    private const val KEY_COOK_LINK = "cook_h5_link"
    /**
     * There is no last-seen key for cook. onAppStartVersionCheck uses KEY_AI_LAST_APP_VERSION to
     * decide on clearing both ai and cook.
     */
    private const val KEY_COOK_BOUND_APP_VERSION = "cook_h5_bound_app_version"

    // ---------- AI 管家（type=ai） ----------

    fun saveAiConfig(version: String, link: String) {
        // The binding key is not touched here. A binding written earlier under the same App
        // version still counts for the newly saved version. Readiness is then decided only by
        // isH5Ready.
        SPUtils.getInstance().put(KEY_AI_VERSION, version)
        SPUtils.getInstance().put(KEY_AI_LINK, link)
        H5OfflineLog.d("saveAiConfig version=$version link=$link")
    }

    fun getAiVersion(): String {
        return SPUtils.getInstance().getString(KEY_AI_VERSION, "")
    }

    fun getAiLink(): String {
        return SPUtils.getInstance().getString(KEY_AI_LINK, "")
    }

    fun getAiBoundAppVersion(): String {
        return SPUtils.getInstance().getString(KEY_AI_BOUND_APP_VERSION, "")
    }

    /**
     * 标记 AI 的 OSS 入口绑定到当前 App 版本。
     * 升级 App 后绑定版本与当前不一致，[getAiOssLoadUrl] 将返回 null。
     */
    fun markAiOssBoundToCurrentApp() {
        // The binding is compared by exact string equality with versionName. For example, "5.1.0"
        // and "5.1.1" count as different, and the OSS entry is dropped.
        val appVersion = AppUtils.getAppVersionName()
        SPUtils.getInstance().put(KEY_AI_BOUND_APP_VERSION, appVersion)
        H5OfflineLog.d("markAiOssBoundToCurrentApp appVersion=$appVersion")
    }

    /**
     * 冷启动时调用：若 App 已升级，清除 AI / 美食 OSS 配置与版本绑定（不删磁盘文件）。
     */
    @JvmStatic
    fun onAppStartVersionCheck() {
        val currentAppVersion = AppUtils.getAppVersionName()
        // lastSeen is empty the first time this runs after install, or after the key is removed.
        // Nothing is cleared then; the current version is only recorded.
        val lastSeen = SPUtils.getInstance().getString(KEY_AI_LAST_APP_VERSION, "")
        // Example: lastSeen "5.1.0" and current "5.2.0" clears the ai and cook version, link and
        // binding keys, while cookbook keys stay. Equal versions clear nothing.
        if (lastSeen.isNotEmpty() && lastSeen != currentAppVersion) {
            clearAiOssBinding()
            clearCookOssBinding()
            H5OfflineLog.i("onAppStartVersionCheck App 升级 $lastSeen -> $currentAppVersion，AI/美食 OSS 绑定与配置已失效")
        }
        // This is written on every call, after any clearing, so the next cold start compares
        // against this run's version.
        SPUtils.getInstance().put(KEY_AI_LAST_APP_VERSION, currentAppVersion)
    }

    /** 清除 AI 的 OSS 绑定与版本链接，不删磁盘离线包 */
    private fun clearAiOssBinding() {
        // The version is removed together with the binding. The next getAiOssLoadUrl then stops at
        // the "no cached version" check instead of entering the legacy-binding branch with an old
        // version.
        SPUtils.getInstance().remove(KEY_AI_BOUND_APP_VERSION)
        SPUtils.getInstance().remove(KEY_AI_VERSION)
        SPUtils.getInstance().remove(KEY_AI_LINK)
    }

    /** 清除美食的 OSS 绑定与版本链接，不删磁盘离线包 */
    private fun clearCookOssBinding() {
        SPUtils.getInstance().remove(KEY_COOK_BOUND_APP_VERSION)
        SPUtils.getInstance().remove(KEY_COOK_VERSION)
        SPUtils.getInstance().remove(KEY_COOK_LINK)
    }

    /**
     * AI 管家的离线入口 URL（仅 file:// 本地包）。
     * 需同时满足：已缓存版本、OSS 绑定 App 版本与当前一致、[IotH5DownloadMange.isH5Ready] 为 true。
     */
    fun getAiOssLoadUrl(): String? {
        val t0 = SystemClock.elapsedRealtime()
        // Checks run in a fixed order: cached version, then App binding, then package readiness.
        // The first one that fails decides the reported reason.
        val version = getAiVersion()
        if (version.isEmpty()) {
            H5OfflineLog.perf("Config", "getAiOssLoadUrl=null 未缓存 version", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.AI, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI, "OSS离线包地址不可用"), "READY", mapOf("reason" to "no_cached_version"))
            return null
        }
        val currentAppVersion = AppUtils.getAppVersionName()
        var boundAppVersion = getAiBoundAppVersion()

        // 老用户兼容：有磁盘上的可用版本但 boundAppVersion 为空
        // → 静默补写为当前 App 版本（等同于调用 markAiOssBoundToCurrentApp）
        if (boundAppVersion.isEmpty() &&
            IotH5DownloadMange.isH5Ready("ai", version)) {
            markAiOssBoundToCurrentApp()
            // The local variable is updated so that the comparison below passes without reading
            // SPUtils again.
            boundAppVersion = currentAppVersion
            H5OfflineLog.i("getAiOssLoadUrl 老用户迁移：补写 OSS 绑定 appVersion=$currentAppVersion version=$version")
        }

        // This branch is reached by a binding left from another App version, and also by an empty
        // binding whose package was not ready. In the second case the reason says
        // app_version_mismatch, e.g. "" vs "5.2.0".
        if (boundAppVersion != currentAppVersion) {
            H5OfflineLog.perf("Config", "getAiOssLoadUrl=null OSS 未绑定当前 App version=$version boundApp=$boundAppVersion currentApp=$currentAppVersion", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.AI, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI, "OSS离线包未绑定当前App版本"), "READY", mapOf("cachedVersion" to version, "reason" to "app_version_mismatch", "boundAppVersion" to boundAppVersion, "currentAppVersion" to currentAppVersion))
            return null
        }
        // readyCost times only the isH5Ready call. The perf log separately measures the whole
        // method from t0.
        val tReady = SystemClock.elapsedRealtime()
        val ready = IotH5DownloadMange.isH5Ready("ai", version)
        val readyCost = SystemClock.elapsedRealtime() - tReady
        if (!ready) {
            H5OfflineLog.perf("Config", "getAiOssLoadUrl=null OSS 包未就绪 version=$version isH5Ready=${readyCost}ms", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.AI, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.AI, "OSS离线包地址不可用"), "READY", mapOf("cachedVersion" to version, "reason" to "isH5Ready=false"))
            return null
        }

        val url = buildOssLoadUrl("ai", version)
        H5OfflineLog.perf("Config", "getAiOssLoadUrl=$url version=$version isH5Ready=${readyCost}ms", t0)
        return url
    }

    /** 拼出 targetDir 下入口页面的 file:// 绝对路径 */
    fun buildOssLoadUrl(productId: String, version: String): String {
        val targetDir = IotH5DownloadMange.getTargetDir(productId, version)
        val indexHtmlPath: String = IotH5DownloadMange.getIndexHtmlPath(productId)
        return "file://" + File(targetDir, indexHtmlPath).getAbsolutePath()
    }

    // ---------- 智能菜谱（type=cookbook） ----------

    fun saveCookbookConfig(version: String, link: String) {
        // As with AI, only the version and link are written; cookbook has no binding to update.
        SPUtils.getInstance().put(KEY_COOKBOOK_VERSION, version)
        SPUtils.getInstance().put(KEY_COOKBOOK_LINK, link)
        H5OfflineLog.d("saveCookbookConfig version=$version link=$link")
    }

    fun getCookbookVersion(): String {
        return SPUtils.getInstance().getString(KEY_COOKBOOK_VERSION, "")
    }

    fun getCookbookLink(): String {
        return SPUtils.getInstance().getString(KEY_COOKBOOK_LINK, "")
    }

    /** 同 [getAiOssLoadUrl]，针对 cookbook（不校验 App 版本绑定）：未缓存或本地未就绪返回 null。 */
    fun getCookbookOssLoadUrl(): String? {
        val t0 = SystemClock.elapsedRealtime()
        // There are only two gates here, cached version and isH5Ready. An App upgrade alone does
        // not make this return null.
        val version = getCookbookVersion()
        if (version.isEmpty()) {
            H5OfflineLog.perf("Config", "getCookbookOssLoadUrl=null 未缓存 version", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.COOKBOOK, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOKBOOK, "OSS离线包地址不可用，将降级在线H5"), "READY", mapOf("reason" to "no_cached_version"))
            return null
        }
        val tReady = SystemClock.elapsedRealtime()
        val ready = IotH5DownloadMange.isH5Ready("cookbook", version)
        val readyCost = SystemClock.elapsedRealtime() - tReady
        if (!ready) {
            H5OfflineLog.perf("Config", "getCookbookOssLoadUrl=null OSS 包未就绪 version=$version isH5Ready=${readyCost}ms", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.COOKBOOK, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOKBOOK, "OSS离线包地址不可用，将降级在线H5"), "READY", mapOf("cachedVersion" to version, "reason" to "isH5Ready=false"))
            return null
        }
        val url = buildOssLoadUrl("cookbook", version)
        H5OfflineLog.perf("Config", "getCookbookOssLoadUrl=$url version=$version isH5Ready=${readyCost}ms", t0)
        return url
    }

    /**
     * 把在线链接中 `index.html` 之后的部分（查询参数、hash 等）拼接到离线入口 [offlineBase] 后；
     * 在线链接不含 `index.html` 时直接返回 [offlineBase]。
     *
     * 例：
     *
     *   onlineUrl = `https://cdn.example/cookbook/v3/index.html?id=42`
     *   offlineBase = `file:///.../index.html`
     *   返回 = `file:///.../index.html?id=42`
     */
    @JvmStatic
    fun mergeOfflineEntry(offlineBase: String, onlineUrl: String): String {
        // indexOf finds the first, case-sensitive occurrence. For an online URL ending in
        // ".../v3/index.html#/detail?id=7", the suffix "#/detail?id=7" is appended to offlineBase
        // unchanged. The suffix is added even if offlineBase does not end in index.html.
        val idx = onlineUrl.indexOf("index.html")
        // When the online URL has no "index.html", its query and hash are dropped and the bare
        // offline entry is used.
        if (idx < 0) return offlineBase
        return offlineBase + onlineUrl.substring(idx + "index.html".length)
    }

    // ---------- 美食（type=cook） ----------

    fun saveCookConfig(version: String, link: String) {
        // As with AI, the binding is left as is; markCookOssBoundToCurrentApp must be called
        // separately to bind a fresh package.
        SPUtils.getInstance().put(KEY_COOK_VERSION, version)
        SPUtils.getInstance().put(KEY_COOK_LINK, link)
        H5OfflineLog.d("saveCookConfig version=$version link=$link")
    }

    fun getCookVersion(): String {
        return SPUtils.getInstance().getString(KEY_COOK_VERSION, "")
    }

    fun getCookLink(): String {
        return SPUtils.getInstance().getString(KEY_COOK_LINK, "")
    }

    fun getCookBoundAppVersion(): String {
        return SPUtils.getInstance().getString(KEY_COOK_BOUND_APP_VERSION, "")
    }

    /**
     * 标记美食的 OSS 入口绑定到当前 App 版本。
     * 升级 App 后绑定版本与当前不一致，[getCookOssLoadUrl] 将返回 null。
     */
    fun markCookOssBoundToCurrentApp() {
        val appVersion = AppUtils.getAppVersionName()
        SPUtils.getInstance().put(KEY_COOK_BOUND_APP_VERSION, appVersion)
        H5OfflineLog.d("markCookOssBoundToCurrentApp appVersion=$appVersion")
    }

    /**
     * 美食的离线入口 URL（仅 file:// 本地包）。
     * 需同时满足：已缓存版本、OSS 绑定 App 版本与当前一致、[IotH5DownloadMange.isH5Ready] 为 true。
     */
    fun getCookOssLoadUrl(): String? {
        val t0 = SystemClock.elapsedRealtime()
        // This follows the same three-step sequence as getAiOssLoadUrl, with product id "cook" and
        // Scene.COOK, including the legacy binding migration.
        val version = getCookVersion()
        if (version.isEmpty()) {
            H5OfflineLog.perf("Config", "getCookOssLoadUrl=null 未缓存 version", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.COOK, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "OSS离线包地址不可用"), "READY", mapOf("reason" to "no_cached_version"))
            return null
        }
        val currentAppVersion = AppUtils.getAppVersionName()
        var boundAppVersion = getCookBoundAppVersion()

        // 老用户兼容：有磁盘上的可用版本但 boundAppVersion 为空
        // → 静默补写为当前 App 版本（等同于调用 markCookOssBoundToCurrentApp）
        if (boundAppVersion.isEmpty() &&
            IotH5DownloadMange.isH5Ready("cook", version)) {
            markCookOssBoundToCurrentApp()
            boundAppVersion = currentAppVersion
            H5OfflineLog.i("getCookOssLoadUrl 老用户迁移：补写 OSS 绑定 appVersion=$currentAppVersion version=$version")
        }

        // An empty binding with an unready package, or a binding from another App version, ends
        // here with reason app_version_mismatch.
        if (boundAppVersion != currentAppVersion) {
            H5OfflineLog.perf("Config", "getCookOssLoadUrl=null OSS 未绑定当前 App version=$version boundApp=$boundAppVersion currentApp=$currentAppVersion", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.COOK, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "OSS离线包未绑定当前App版本"), "READY", mapOf("cachedVersion" to version, "reason" to "app_version_mismatch", "boundAppVersion" to boundAppVersion, "currentAppVersion" to currentAppVersion))
            return null
        }
        val tReady = SystemClock.elapsedRealtime()
        val ready = IotH5DownloadMange.isH5Ready("cook", version)
        val readyCost = SystemClock.elapsedRealtime() - tReady
        if (!ready) {
            H5OfflineLog.perf("Config", "getCookOssLoadUrl=null OSS 包未就绪 version=$version isH5Ready=${readyCost}ms", t0)
            H5OfflineReporter.reportForScene(H5OfflineReporter.Scene.COOK, "H5Offline.Ready", "READY_OSS_URL_NULL", "WARN", 1104, H5OfflineReporter.buildDesc(H5OfflineReporter.Scene.COOK, "OSS离线包地址不可用"), "READY", mapOf("cachedVersion" to version, "reason" to "isH5Ready=false"))
            return null
        }

        val url = buildOssLoadUrl("cook", version)
        H5OfflineLog.perf("Config", "getCookOssLoadUrl=$url version=$version isH5Ready=${readyCost}ms", t0)
        return url
    }

    @JvmStatic
    fun clearVersionBindings() {
        clearAiOssBinding()
        clearCookOssBinding()
        SPUtils.getInstance().remove(KEY_COOKBOOK_VERSION)
        SPUtils.getInstance().remove(KEY_COOKBOOK_LINK)
        H5OfflineLog.i("clearVersionBindings 已清除 AI/菜谱/美食 OSS 版本与链接")
    }

    @JvmStatic
    fun clearAllOfflineForDebug() {
        // Directories are deleted before clearVersionBindings because deleteProductDir needs the
        // stored version to locate them. In the reverse order every version would read as empty
        // and nothing would be deleted.
        deleteProductDir("ai", getAiVersion())
        deleteProductDir("cookbook", getCookbookVersion())
        deleteProductDir("cook", getCookVersion())
        clearVersionBindings()
        H5OfflineLog.i("clearAllOfflineForDebug 已清除 AI/菜谱/美食 OSS 配置与目录")
    }

    private fun deleteProductDir(productId: String, version: String) {
        // An empty version means there is no stored package for the product, so no directory is
        // computed or deleted.
        if (version.isEmpty()) return
        val dir: File = IotH5DownloadMange.getTargetDir(productId, version)
        // Only the directory for the currently stored version is targeted.
        ZipUtil.deleteDirQuietly(dir)
    }
}
