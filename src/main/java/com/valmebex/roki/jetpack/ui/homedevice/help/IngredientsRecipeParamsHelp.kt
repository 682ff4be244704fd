/*
 * Provides the P-level humidity parameter request for a recipe, deduplicated per cache key, and
 * caches whether a ten-choose-one recipe (recipeType 4) needs water. Callers derive a key with
 * plevelParamsCacheKey and a request map with buildPlevelParamsMap, then go through
 * fetchPlevelParams. While a key is in flight in pendingPlevelKeys, later callers only queue their
 * callbacks in pendingPlevelCallbacks. When the response arrives, a successful type-4 result is
 * written to needWaterCache and the queued callbacks are drained, so later resolves can answer
 * from memory without a request.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.Callback
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 十选一食材 needWater 缓存（recipeType == 4），键由 [plevelParamsCacheKey] 生成。
 */
private val needWaterCache = ConcurrentHashMap<String, Boolean>()

/**
 * P 级别参数缓存键：
 * <ul>
 *   <li>云菜谱：{@code deviceGuid_cloud_cloudRecipeId}</li>
 *   <li>十选一（带食材规格 id）：{@code deviceGuid_recipe_recipeId_recipeType_spec_ingredientsRecipeSpecId}</li>
 *   <li>其它本地菜谱：{@code deviceGuid_recipe_recipeId_recipeType}</li>
 * </ul>
 */
fun plevelParamsCacheKey(
    deviceGuid: String,
    recipeId: Int,
    cloudRecipeId: Long,
    recipeType: Int,
    ingredientsRecipeSpecId: Int,
): String = when {
    // A positive cloud id wins over every other field, e.g. guid "g" with cloud id 77 gives
    // "g_cloud_77" whatever recipeId or recipeType are.
    cloudRecipeId > 0L -> "${deviceGuid}_cloud_$cloudRecipeId"
    // The spec id enters the key only for recipeType 4 with a positive spec id, so each spec of
    // one ten-choose-one recipe is cached separately.
    recipeType == 4 && ingredientsRecipeSpecId > 0 ->
        "${deviceGuid}_recipe_${recipeId}_${recipeType}_spec_$ingredientsRecipeSpecId"
    else -> "${deviceGuid}_recipe_${recipeId}_$recipeType"
}

/** {@link RokiRestHelper#getHumidityCookParamP} 入参 */
fun buildPlevelParamsMap(
    deviceGuid: String,
    recipeId: Int,
    cloudRecipeId: Long,
    recipeType: Int,
    ingredientsRecipeSpecId: Int,
): HashMap<String, Any> = HashMap<String, Any>().apply {
    put("deviceGuid", deviceGuid)
    // recipeType is sent only together with a positive recipeId; cookbookId and the spec id are
    // added independently, so one map can carry both recipeId and cookbookId.
    if (recipeId > 0) {
        put("recipeId", recipeId)
        put("recipeType", recipeType)
    }
    if (cloudRecipeId > 0L) {
        put("cookbookId", cloudRecipeId)
    }
    if (ingredientsRecipeSpecId > 0) {
        put("ingredientsRecipeSpecId", ingredientsRecipeSpecId)
    }
}

/**
 * Keys whose request is still in flight; used only to stop a second request for the same key.
 */
private val pendingPlevelKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
/**
 * Callbacks waiting on an in-flight key, drained once its request finishes.
 */
private val pendingPlevelCallbacks: ConcurrentMap<String, CopyOnWriteArrayList<(Reponses.HumidityResponse?) -> Unit>> =
    ConcurrentHashMap()

/**
 * Only a needWater value of exactly 1 counts as true; a null response, missing data or any other
 * value yields false.
 */
fun extractNeedWaterFromHumidityResponse(response: Reponses.HumidityResponse?): Boolean =
    response?.data?.ingredientsSpecDto?.needWater == 1

fun cacheNeedWaterFromHumidityResponse(
    key: String,
    recipeType: Int,
    response: Reponses.HumidityResponse?,
) {
    // Failed or non-zero rc responses are not cached, so a later call retries the request.
    if (recipeType != 4 || response == null || response.rc != 0) return
    needWaterCache[key] = extractNeedWaterFromHumidityResponse(response)
}

fun getCachedIngredientsNeedWater(key: String): Boolean? = needWaterCache[key]

/**
 * 十选一：异步预拉 P 级别参数并写入 [needWaterCache]，不触发 UI 回调。
 */
fun prefetchIngredientsNeedWater(
    deviceGuid: String,
    recipeId: Int,
    cloudRecipeId: Long,
    recipeType: Int,
    ingredientsRecipeSpecId: Int,
) {
    if (recipeType != 4 || recipeId == 0) return
    val key = plevelParamsCacheKey(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
    // A pending request for the same key is already deduplicated by fetchPlevelParams, so only a
    // cached answer is checked here.
    if (needWaterCache.containsKey(key)) return
    fetchPlevelParams(
        key,
        buildPlevelParamsMap(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId),
        recipeType,
        onComplete = null,
    )
}

fun resolveIngredientsNeedWater(
    deviceGuid: String,
    recipeId: Int,
    cloudRecipeId: Long,
    recipeType: Int,
    ingredientsRecipeSpecId: Int,
    callback: (Boolean) -> Unit,
) {
    if (recipeType != 4 || recipeId == 0) {
        callback(false)
        return
    }
    val key = plevelParamsCacheKey(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
    // A cache hit calls back synchronously, before this function returns.
    needWaterCache[key]?.let {
        callback(it)
        return
    }
    fetchPlevelParams(
        key,
        buildPlevelParamsMap(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId),
        recipeType,
    ) { response ->
        callback(needWaterCache[key] ?: extractNeedWaterFromHumidityResponse(response))
    }
}

/** 同一键只发一次请求，期间的回调排队，请求结束后统一回调 */
fun fetchPlevelParams(
    key: String,
    map: HashMap<String, Any>,
    recipeType: Int,
    onComplete: ((Reponses.HumidityResponse?) -> Unit)?,
) {
    // The callback is queued before the in-flight check, so a caller joining an existing request
    // still gets that request's result.
    onComplete?.let {
        pendingPlevelCallbacks.getOrPut(key) { CopyOnWriteArrayList() }.add(it)
    }
    // add returns false when the key is already pending, so only the first caller sends the
    // request.
    if (!pendingPlevelKeys.add(key)) return
    RokiRestHelper.getHumidityCookParamP(map, object : Callback<Reponses.HumidityResponse> {
        override fun onSuccess(response: Reponses.HumidityResponse?) {
            // The key is cleared before callbacks run, so a call made after this point starts a
            // new request.
            pendingPlevelKeys.remove(key)
            cacheNeedWaterFromHumidityResponse(key, recipeType, response)
            drainPlevelCallbacks(key, response)
        }

        override fun onFailure(t: Throwable?) {
            pendingPlevelKeys.remove(key)
            drainPlevelCallbacks(key, null)
        }
    })
}

/**
 * remove takes the list out of the map before iterating, so each queued callback is invoked once.
 */
private fun drainPlevelCallbacks(key: String, response: Reponses.HumidityResponse?) {
    pendingPlevelCallbacks.remove(key)?.forEach { it(response) }
}
