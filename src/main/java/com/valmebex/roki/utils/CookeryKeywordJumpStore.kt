/*
 * Keeps an in-memory table of keyword-to-H5-URL mappings for each scene. The table is fetched from
 * a remote config and used to open an in-app web page when a keyword matches exactly. ensureLoaded
 * starts at most one fetch at a time. Its callback either publishes a freshly built snapshot
 * through applyConfig or only clears the loading flag, so a failed fetch keeps the previous maps.
 * urlFor and openIfMatched read that snapshot under the same lock and give null or false until a
 * fetch has succeeded.
 */
package com.valmebex.roki.utils

import android.content.Context
import android.net.Uri
import android.util.Log
import com.elsaria.Callback
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.CookeryKeywordJumpBean
import java.util.Locale

/**
 * 关键词跳H5：本地配置缓存
 *
 * 调用 [ensureLoaded] 从线上拉取配置并写内存；
 * 匹配为同一 scene 内关键词全等；未命中时返回 null / false。
 */
object CookeryKeywordJumpStore {

    private const val TAG = "KeywordJump"

    /**
     * applyConfig keeps only these two scene names; any other scene in the response is dropped.
     */
    const val SCENE_FOOD_SEARCH = "FOOD_SEARCH"
    const val SCENE_COOKERY_DIALOG = "COOKERY_DIALOG"

    /** 缓存有效期：超过后下次 [ensureLoaded] 重新拉取 */
    private const val REFRESH_INTERVAL_MS = 5 * 60 * 1000L

    /**
     * Guards loaded, loading, lastFetchAtMs and maps; the network request itself runs outside the
     * lock.
     */
    private val lock = Any()
    private var loaded = false
    private var loading = false
    private var lastFetchAtMs = 0L
    private var maps: Map<String, Map<String, String>> = emptyMap()

    /**
     * 若未加载成功或缓存已过期，则拉取一次（同一时刻只保留一个请求）。
     */
    fun ensureLoaded() {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            // While a fetch is in flight, further calls return at once without queueing another
            // request.
            if (loading) return
            // Example: after a successful load at t=0, a call at 4 minutes returns here, while a
            // call at 5 minutes fetches again.
            if (loaded && now - lastFetchAtMs < REFRESH_INTERVAL_MS) return
            loading = true
        }
        RokiRestHelper.getCookeryKeywordJump(object : Callback<CookeryKeywordJumpBean?> {
            override fun onSuccess(result: CookeryKeywordJumpBean?) {
                applyConfig(result)
            }

            override fun onFailure(t: Throwable?) {
                Log.w(TAG, "配置请求失败，保留已有缓存 error=${t?.message}")
                synchronized(lock) {
                    loading = false
                }
            }
        })
    }

    private fun applyConfig(result: CookeryKeywordJumpBean?) {
        val scenes = result?.data?.scenes
        if (scenes == null) {
            Log.w(TAG, "配置响应缺少 data.scenes，忽略")
            synchronized(lock) { loading = false }
            return
        }
        // Both known scenes are seeded with empty maps, so a scene absent from the response is
        // cleared rather than keeping old entries. The containsKey check below also acts as the
        // scene filter.
        val newMaps = HashMap<String, Map<String, String>>()
        newMaps[SCENE_FOOD_SEARCH] = emptyMap()
        newMaps[SCENE_COOKERY_DIALOG] = emptyMap()
        for (block in scenes) {
            val scene = block.scene
            if (scene.isNullOrBlank() || !newMaps.containsKey(scene)) continue
            val inner = LinkedHashMap<String, String>()
            for (row in block.items.orEmpty()) {
                val kw = row.keyword?.trim()
                val url = row.h5Url
                if (kw.isNullOrEmpty()) continue
                if (url.isNullOrBlank()) continue
                if (!isValidH5Url(url)) {
                    Log.w(TAG, "跳过非法地址 scene=$scene keyword=$kw url=$url")
                    continue
                }
                // Keywords are stored trimmed, the same way lookups trim them; a repeated keyword
                // keeps the last URL.
                inner[kw] = url
            }
            newMaps[scene] = inner
        }
        // The map is copied into a read-only snapshot before publishing, so readers never see the
        // HashMap while it is being filled.
        val snapshot: Map<String, Map<String, String>> = newMaps.toMap()
        val now = System.currentTimeMillis()
        synchronized(lock) {
            maps = snapshot
            loaded = true
            loading = false
            lastFetchAtMs = now
        }
        Log.i(
            TAG,
            "缓存已更新 FOOD_SEARCH=${snapshot[SCENE_FOOD_SEARCH]?.size ?: 0} " +
                    "COOKERY_DIALOG=${snapshot[SCENE_COOKERY_DIALOG]?.size ?: 0}",
        )
    }

    /**
     * 同一 scene 下关键词全等匹配；缓存未就绪时返回 null（与「未配置」一致）。
     */
    fun urlFor(scene: String, keyword: String?): String? {
        // Trimming here matches how applyConfig stores keywords, so " pasta " finds "pasta".
        // Lookup is otherwise case-sensitive.
        val k = keyword?.trim().orEmpty()
        if (k.isEmpty()) return null
        val result = synchronized(lock) {
            maps[scene]?.get(k)
        }
        Log.i(
            TAG,
            "匹配 scene=$scene keyword=$k 缓存就绪=$loaded 结果=${if (result != null) "命中" else "未命中"}",
        )
        return result
    }

    /**
     * 命中则跳转内置 H5，并返回 true；打开失败或未命中返回 false。
     */
    fun openIfMatched(context: Context?, scene: String, keyword: String?): Boolean {
        val ctx = context ?: return false
        val url = urlFor(scene, keyword) ?: return false
        return try {
            ActivityWebViewLauncher.start(ctx, url)
            Log.i(TAG, "打开 H5 scene=$scene keyword=${keyword?.trim()} url=$url")
            true
        } catch (e: Exception) {
            Log.e(TAG, "打开 H5 失败 scene=$scene url=$url", e)
            false
        }
    }

    /**
     * Accepts only http or https URLs with a non-blank host, so a relative path or a host-less URL
     * is rejected.
     */
    private fun isValidH5Url(url: String): Boolean {
        val u = runCatching { Uri.parse(url) }.getOrNull() ?: return false
        val scheme = u.scheme?.lowercase(Locale.ROOT) ?: return false
        if (scheme != "http" && scheme != "https") return false
        return !u.host.isNullOrBlank()
    }
}
