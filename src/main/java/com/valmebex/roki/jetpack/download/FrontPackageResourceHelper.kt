/*
 * Keeps one online H5 entry URL per project key in SPUtils storage and decides which URL each
 * entry page should load. fetchAsync sends the requested keys and the app version to the resource
 * endpoint. applyItems then stores only the returned URLs that pass its checks, and clears every
 * requested key that was not stored. Readers go through resolveOnlineUrl or getCachedOnlineUrl,
 * which check stored values again with urlBelongsToProject and fall back to defaultOnlineUrl. A
 * DebugH5OnlineOverride dev switch turns off both fetching and cache reads for its project, and
 * completion callbacks always reach the main thread through postMain.
 */
package com.valmebex.roki.jetpack.download

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.iot.FrontPackageResourceBean
import com.valmebex.common.iot.FrontPackageResourceItem
import com.valmebex.roki.ui.helper3.DebugH5OnlineOverride

/**
 * 本地存 {@code projectKey -> ossUrl} 键值对。
 *
 * <ol>
 *   <li>调用接口 → 若返回有效 {@code ossUrl}，则<b>覆盖</b> SP 中对应 {@code projectKey} 的值（仅对接口返回的 key）</li>
 *   <li>接口返回 {@code ossUrl}=null / 空，或某 projectKey 未出现在 {@code data} → 该 key <b>清除</b>本地旧缓存，后续走代码默认在线 URL</li>
 * </ol>
 * 这里统一管理4个 h5 项目入口的在线端 URL 请求、有效性校验和持久化缓存。
 *
 * - 空串表示没有可用的在线端 URL
 */
object FrontPackageResourceHelper {

    const val LOG_TAG = "FrontPackageUrl"

    /** 记录“当前页面实际 WebView.loadUrl 的最终地址”。 */
    @JvmStatic
    fun logActualLoadUrl(scene: String, loadUrl: String?) {
        // A null loadUrl is logged as an empty value instead of the text null.
        H5OfflineLog.i("$LOG_TAG $scene url=${loadUrl.orEmpty()}")
    }

    /**
     * These four keys are the only ones accepted by isKnownProjectKey, isDevOverride and
     * urlBelongsToProject, so a URL for any other key can never be stored.
     */
    const val KEY_ROKI_AGENT = "roki-agent"

    const val KEY_FOOD_CHANNEL = "food-channel"

    const val KEY_RECIPE_AGENT = "recipe-agent"

    const val KEY_FOOD_DIARY = "food-diary"

    /** 饮食日记默认在线路径，拼接在当前环境 h5Url 之后。 */
    private const val DEFAULT_DIARY_PATH = "/foodDiary/index.html#/home"

    private const val API_PATH = "/appclient/rest/ai/api/front-package/resource"
    /**
     * The stored preference key is this prefix plus the project key, for example
     * front_pkg_online_url_food-diary.
     */
    private const val SP_PREFIX = "front_pkg_online_url_"
    /**
     * This handler is bound to the main looper, and postMain uses it to move callbacks off worker
     * threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 读取指定 projectKey 的最新 ossUrl（经 [urlBelongsToProject] 校验）。
     *
     * @param projectKey [KEY_ROKI_AGENT] / [KEY_FOOD_CHANNEL] / [KEY_RECIPE_AGENT] / [KEY_FOOD_DIARY]
     * @return 合法的 ossUrl；未缓存或路径与 projectKey 不匹配时返回 null（不匹配的缓存会被清除）
     */
    @JvmStatic
    fun getCachedOnlineUrl(projectKey: String): String? {
        val raw = SPUtils.getInstance().getString(spKey(projectKey), "")
        if (raw.isNullOrBlank()) return null
        val url = raw.trim()
        // The stored value is checked again on every read, so a mismatched entry is removed and
        // later reads return null without logging it again.
        if (!urlBelongsToProject(projectKey, url)) {
            H5OfflineLog.w("$LOG_TAG 丢弃与 projectKey 不匹配的缓存 key=$projectKey url=$url")
            clearOnlineUrl(projectKey)
            return null
        }
        return url
    }

    /**
     * 覆盖存储（完整 URL，含查询参数）。
     *
     * @param projectKey 为空时不做任何处理
     * @param ossUrl 非空且属于该 projectKey 才写入；否则保持原缓存不变
     */
    @JvmStatic
    fun saveOnlineUrl(projectKey: String, ossUrl: String?) {
        if (projectKey.isBlank()) return
        val url = ossUrl?.trim().orEmpty()
        // A null or blank ossUrl returns here and keeps the old cache; only applyItems clears keys
        // that were not returned.
        if (url.isBlank()) return
        if (!urlBelongsToProject(projectKey, url)) {
            H5OfflineLog.w("$LOG_TAG 拒绝缓存：ossUrl 不属于 projectKey=$projectKey url=$url")
            return
        }
        SPUtils.getInstance().put(spKey(projectKey), url)
        H5OfflineLog.i("$LOG_TAG 已缓存 projectKey=$projectKey url=$url")
    }

    /** 删除指定 projectKey 的本地在线端 URL 缓存 */
    @JvmStatic
    fun clearOnlineUrl(projectKey: String) {
        if (projectKey.isBlank()) return
        SPUtils.getInstance().remove(spKey(projectKey))
    }

    /** 清空全部 projectKey 的在线端 URL 缓存（如切换环境） */
    @JvmStatic
    fun clearAllOnlineUrls() {
        // Only the four known keys are removed; any other preference under the same prefix stays.
        clearOnlineUrl(KEY_ROKI_AGENT)
        clearOnlineUrl(KEY_FOOD_CHANNEL)
        clearOnlineUrl(KEY_RECIPE_AGENT)
        clearOnlineUrl(KEY_FOOD_DIARY)
        H5OfflineLog.i("$LOG_TAG 已清空全部在线 URL 缓存（环境切换）")
    }

    /**
     * 当前 h5Url 下的饮食日记默认在线地址。
     *
     * 注意：只有 food-diary 有默认入口，其余项目返回空串。
     */
    @JvmStatic
    fun defaultOnlineUrl(projectKey: String): String =
        when (projectKey) {
            // The result is h5Url followed by DEFAULT_DIARY_PATH; if h5Host gives an empty string,
            // the result is the bare path, which is still not blank.
            KEY_FOOD_DIARY -> "${h5Host()}$DEFAULT_DIARY_PATH"
            else -> ""
        }

    /**
     * Both a null serverOpt and any exception while reading it give an empty host.
     */
    private fun h5Host(): String = try {
        Plat.serverOpt?.h5Url.orEmpty()
    } catch (e: Exception) {
        ""
    }

    /**
     * SP 缓存 ?: 对应项目的默认在线地址。
     *
     * 该项目处于开发站切换时直接返回 [devFallback]，不读缓存。
     */
    @JvmStatic
    @JvmOverloads
    fun resolveOnlineUrl(projectKey: String, devFallback: String = defaultOnlineUrl(projectKey)): String {
        // When the dev switch is on, the result is devFallback, which by default equals
        // defaultOnlineUrl and so is empty for every key except food-diary.
        if (isDevOverride(projectKey)) return devFallback
        val cached = getCachedOnlineUrl(projectKey)
        return if (!cached.isNullOrBlank()) {
            cached
        } else {
            // For roki-agent, food-channel and recipe-agent with nothing cached, the result is an
            // empty string, meaning no online URL is available.
            defaultOnlineUrl(projectKey)
        }
    }

    /**
     * 预热：拉取所有未处于开发站的项目的在线端 URL。
     */
    @JvmStatic
    fun warmUpAsync() {
        val keys = buildList {
            // These flags use the same key-to-switch mapping as isDevOverride.
            if (!DebugH5OnlineOverride.isAiDev()) add(KEY_ROKI_AGENT)
            if (!DebugH5OnlineOverride.isFoodDev()) add(KEY_FOOD_CHANNEL)
            if (!DebugH5OnlineOverride.isRecipeDev()) add(KEY_RECIPE_AGENT)
            if (!DebugH5OnlineOverride.isDiaryDev()) add(KEY_FOOD_DIARY)
        }
        if (keys.isEmpty()) {
            H5OfflineLog.d("$LOG_TAG warmUp 跳过：各端均处于开发站")
            return
        }
        // Warm-up passes no completion callback, so it only fills the cache for later reads.
        fetchAsync(keys, null)
    }

    /** 后台刷新指定项目的在线端 URL，不阻塞主线程 */
    @JvmStatic
    fun refreshAsync(vararg projectKeys: String) {
        // Blank keys, keys under a dev switch and duplicate keys are removed here; fetchAsync
        // filters them again.
        val keys = projectKeys.filterNot { it.isBlank() || isDevOverride(it) }.distinct()
        if (keys.isEmpty()) return
        fetchAsync(keys, null)
    }

    /**
     * 已有缓存则立即 [onReady]，并后台刷新；无缓存则先拉接口再 [onReady]。
     * [onReady] 在主线程执行。
     */
    @JvmStatic
    fun fetchThen(projectKey: String, onReady: Runnable) {
        // Under a dev switch, onReady runs without any request being made.
        if (isDevOverride(projectKey)) {
            postMain(onReady)
            return
        }
        val cached = getCachedOnlineUrl(projectKey)
        if (!cached.isNullOrBlank()) {
            // postMain runs onReady inline when called on the main thread, so the caller proceeds
            // with the old cache before the refresh starts. The refreshed value only affects later
            // reads.
            postMain(onReady)
            refreshAsync(projectKey)
            return
        }
        // onReady waits for the request. On failure nothing is stored, so a later resolveOnlineUrl
        // falls back to the default.
        fetchAsync(listOf(projectKey), onReady)
    }

    /**
     * POST 获取在线端链接并写入 SP。
     *
     * <p>body 示例：{@code {"projectKeys":["roki-agent"],"clientVersion":"2.2.1"}}</p>
     *
     * @param projectKeys 需合并进 SP 的范围（未在返回 data 里的 key 会被清缓存）
     * @param onFinished 必调（成功/失败），主线程；可为 null
     */
    @JvmStatic
    fun fetchAsync(projectKeys: List<String>, onFinished: Runnable?) {
        val keys = projectKeys.filter { it.isNotBlank() && !isDevOverride(it) }.distinct()
        // onFinished is still invoked when no keys remain, so callers waiting on it always
        // continue.
        if (keys.isEmpty()) {
            postMain(onFinished)
            return
        }
        // A null version name becomes an empty string in the request.
        val clientVersion = AppUtils.getAppVersionName() ?: ""
        val requestUrl = buildRequestUrl()
        // bodyPreview is built only for the log lines; the request call receives keys and
        // clientVersion separately.
        val bodyPreview = """{"projectKeys":${keys.joinToString(", ", "[", "]") { "\"$it\"" }},"clientVersion":"$clientVersion"}"""
        H5OfflineLog.i("$LOG_TAG 网络请求POST url=$requestUrl body=$bodyPreview")
        RokiRestHelper.getFrontPackageResource(
            keys,
            clientVersion,
            object : Callback<FrontPackageResourceBean> {
                override fun onSuccess(result: FrontPackageResourceBean?) {
                    // applyItems runs on whatever thread invokes the callback, and onFinished is
                    // then moved to the main thread.
                    applyItems(result?.data, keys)
                    postMain(onFinished)
                }

                override fun onFailure(t: Throwable?) {
                    H5OfflineLog.w("$LOG_TAG $requestUrl body=$bodyPreview err=${t?.message ?: "unknown"}")
                    // Failure calls neither applyItems nor clearOnlineUrl, so existing cached URLs
                    // stay in place.
                    postMain(onFinished)
                }
            },
        )
    }

    private fun buildRequestUrl(): String {
        val base = try {
            Plat.serverOpt?.restfulBaseUrl.orEmpty()
        } catch (e: Exception) {
            ""
        }
        return "$base$API_PATH"
    }

    private fun postMain(action: Runnable?) {
        if (action == null) return
        // Running inline on the main thread makes the action finish before postMain returns; from
        // any other thread it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * 按 data 更新 SP；[requestedKeys] 中未出现在 data 的项清缓存，后续走默认在线 URL。
     */
    private fun applyItems(items: List<FrontPackageResourceItem>?, requestedKeys: List<String>) {
        // returnedKeys holds only the keys whose URL passed every check below, not every key
        // present in data.
        val returnedKeys = mutableSetOf<String>()
        val list = items
        // With null or empty data the loop is skipped, so the final loop clears every requested
        // key.
        if (list.isNullOrEmpty()) {
            H5OfflineLog.w("$LOG_TAG 接口 data 为空 requested=$requestedKeys")
        } else {
            for (item in list) {
                val key = item.projectKey?.trim().orEmpty()
                val ossUrl = item.ossUrl
                // Items with a blank key or URL are skipped; the key is trimmed, but the URL is
                // checked as received.
                if (key.isBlank() || ossUrl.isNullOrBlank()) continue
                if (!isKnownProjectKey(key)) {
                    H5OfflineLog.w("$LOG_TAG 忽略未知 projectKey=$key url=$ossUrl")
                    continue
                }
                if (requestedKeys.isNotEmpty() && key !in requestedKeys) {
                    H5OfflineLog.w("$LOG_TAG 忽略非本次请求的 projectKey=$key$requestedKeys")
                    continue
                }
                if (!ossUrl.startsWith("http://") && !ossUrl.startsWith("https://")) {
                    H5OfflineLog.w("$LOG_TAG 忽略非 http(s) ossUrl key=$key url=$ossUrl")
                    continue
                }
                if (!urlBelongsToProject(key, ossUrl)) {
                    H5OfflineLog.w("$key url=$ossUrl")
                    continue
                }
                // If data holds the same key twice, the later valid item overwrites the earlier
                // one, because saveOnlineUrl replaces the stored value.
                returnedKeys.add(key)
                saveOnlineUrl(key, ossUrl)
                H5OfflineLog.i("$LOG_TAG 接口返回ossUrl projectKey=$key version=${item.version.orEmpty()} url=$ossUrl")
            }
        }
        // Example: a request for roki-agent and food-diary where only roki-agent comes back valid
        // clears food-diary, so it then resolves to the default diary URL.
        for (key in requestedKeys) {
            if (key !in returnedKeys) {
                clearOnlineUrl(key)
                H5OfflineLog.i("""$LOG_TAG $key，已清除本地缓存""")
            }
        }
    }

    private fun isKnownProjectKey(key: String): Boolean =
        key == KEY_ROKI_AGENT ||
            key == KEY_FOOD_CHANNEL ||
            key == KEY_RECIPE_AGENT ||
            key == KEY_FOOD_DIARY

    /**
     * 在线端 URL 与 projectKey 的路径段对应（防串 key 写入 SP）：
     *
     * - [KEY_ROKI_AGENT]：roki-agent
     * - [KEY_FOOD_CHANNEL]：food-channel、foodChannel
     * - [KEY_FOOD_DIARY]：food-diary、foodDiary、foodDiaryDev
     * - [KEY_RECIPE_AGENT]：recipe-agent
     */
    @JvmStatic
    fun urlBelongsToProject(projectKey: String, url: String): Boolean {
        // Blank input and unknown keys return false, which makes saveOnlineUrl refuse to store the
        // URL.
        if (projectKey.isBlank() || url.isBlank()) return false
        return when (projectKey) {
            KEY_ROKI_AGENT -> urlContainsPathSegment(url, "roki-agent")
            KEY_FOOD_CHANNEL ->
                urlContainsPathSegment(url, "food-channel") ||
                    urlContainsPathSegment(url, "foodChannel")
            KEY_RECIPE_AGENT -> urlContainsPathSegment(url, "recipe-agent")
            KEY_FOOD_DIARY ->
                urlContainsPathSegment(url, "food-diary") ||
                    urlContainsPathSegment(url, "foodDiary") ||
                    urlContainsPathSegment(url, "foodDiaryDev")
            else -> false
        }
    }

    /**
     * The segment must sit between a slash and a slash, question mark, hash or the end of the
     * string. For example, /foodDiary/index.html matches foodDiary, but /foodDiary2/ does not.
     */
    private fun urlContainsPathSegment(ossUrl: String, segment: String): Boolean =
        ossUrl.contains("/$segment/") ||
            ossUrl.contains("/$segment?") ||
            ossUrl.contains("/$segment#") ||
            ossUrl.endsWith("/$segment")

    private fun spKey(projectKey: String) = SP_PREFIX + projectKey

    /**
     * 把在线页地址与当前合法包 entry 拼成 loadUrl（保留 #/packages/... 等路由）。
     *
     * @param cachedBase 当前已下发包内 entry
     * @param onlineUrl 接口或 [resolveOnlineUrl] 返回，可为 null
     */
    @JvmStatic
    fun mergeEntryUrl(cachedBase: String, onlineUrl: String?): String {
        // With no online URL, the package entry is returned unchanged.
        if (onlineUrl.isNullOrBlank()) return cachedBase
        // An online recipe-sdk URL combined with an entry that is not recipe-agent returns the
        // online URL as is instead of merging them.
        if (onlineUrl.contains("recipe-sdk") &&
            !urlBelongsToProject(KEY_RECIPE_AGENT, cachedBase)
        ) {
            H5OfflineLog.w("$LOG_TAG merge 拒绝：缓存不属于 recipe-agent cached=$cachedBase online=$onlineUrl")
            return onlineUrl
        }
        if ((onlineUrl.contains("/foodChannel") || onlineUrl.contains("/food-channel")) &&
            !urlBelongsToProject(KEY_FOOD_CHANNEL, cachedBase)
        ) {
            H5OfflineLog.w("$LOG_TAG merge 拒绝：缓存不属于 food-channel cached=$cachedBase online=$onlineUrl")
            return onlineUrl
        }
        // The query and fragment are stripped from the entry before merging, so a.html?v=1#/home
        // becomes a.html.
        return H5ConfigCache.mergeOfflineEntry(
            cachedBase.substringBefore('#').substringBefore('?'),
            onlineUrl,
        )
    }

    /**
     * 对应入口是否被 [DebugH5OnlineOverride] 切到开发站；是则不请求接口、不读 SP 缓存。
     */
    private fun isDevOverride(projectKey: String): Boolean = when (projectKey) {
        // Keys outside the four known ones never count as overridden.
        KEY_ROKI_AGENT -> DebugH5OnlineOverride.isAiDev()
        KEY_FOOD_DIARY -> DebugH5OnlineOverride.isDiaryDev()
        KEY_FOOD_CHANNEL -> DebugH5OnlineOverride.isFoodDev()
        KEY_RECIPE_AGENT -> DebugH5OnlineOverride.isRecipeDev()
        else -> false
    }

    /** 是否已有该项目的本地在线端 URL */
    @JvmStatic
    fun hasCachedUrl(projectKey: String): Boolean =
        getCachedOnlineUrl(projectKey).isNullOrEmpty().not()
}
