/*
 * Resolves the text shown as a recipe's work-mode name in list items. A local recipe name is
 * looked up first; otherwise a name fetched through the shared P-level request and kept in
 * recipeNameCache is used, under the same key plevelParamsCacheKey builds. Binding shows the
 * current name at once, starts a fetch when it is empty, and writes the fetched name only if the
 * TextView's tag still holds the request key. For ten-choose-one recipes it also prefetches the
 * needWater flag.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.roki.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Filled only from successful P-level responses in fetchRecipeNameIfNeeded; entries are never
 * removed.
 */
private val recipeNameCache: ConcurrentHashMap<String, String> = ConcurrentHashMap()

fun extractRecipeNameFromResponse(response: Reponses.HumidityResponse?): String? {
    val name = response?.data?.cookbookName
    // A blank name is treated as absent so the caller falls back or fetches.
    return name?.takeIf { it.isNotBlank() }
}

/**
 * 显示名优先本地 [getRecipeValueByNumber]（非云菜谱且非十选一），
 * 其次内存缓存（键与 [plevelParamsCacheKey] 同源）。
 */
fun getRecipeDisplayName(
    functionParams: String?,
    recipeId: Int,
    cloudRecipeId: Long,
    deviceGuid: String,
    recipeType: Int,
    ingredientsRecipeSpecId: Int = 0,
): String {
    // Cloud recipes and ten-choose-one recipes (type 4) never use the local lookup.
    val isLocalRecipe = cloudRecipeId <= 0L && recipeId != 0 && recipeType != 4
    var recipeName = if (isLocalRecipe) {
        getRecipeValueByNumber(functionParams, recipeId)?.replace("\n", "")
    } else {
        null
    }

    // An empty local name also falls back to the cache.
    if (recipeName.isNullOrEmpty()) {
        val cacheKey = plevelParamsCacheKey(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
        recipeName = recipeNameCache[cacheKey]
    }

    // Empty string when neither source has a name; fetchRecipeNameIfNeeded relies on this to
    // decide whether to fetch.
    return recipeName ?: ""
}

fun fetchRecipeNameIfNeeded(
    holder: BaseViewHolder,
    textViewId: Int,
    functionParams: String?,
    recipeId: Int,
    cloudRecipeId: Long,
    deviceGuid: String,
    recipeType: Int,
    ingredientsRecipeSpecId: Int = 0,
) {
    // A reused view drops the previous record's tag before any early return.
    holder.getView<TextView>(textViewId).tag = null
    // With no recipe id and no cloud id there is nothing to request.
    if (recipeId == 0 && cloudRecipeId <= 0L) return

    val name = getRecipeDisplayName(functionParams, recipeId, cloudRecipeId, deviceGuid, recipeType, ingredientsRecipeSpecId)
    if (name.isNotEmpty()) return

    val cacheKey = plevelParamsCacheKey(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
    val map = buildPlevelParamsMap(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
    val tv = holder.getView<TextView>(textViewId)
    // The tag records which record this view is waiting for.
    tv.tag = cacheKey
    fetchPlevelParams(cacheKey, map, recipeType) { response: Reponses.HumidityResponse? ->
        if (response?.rc != 0) return@fetchPlevelParams
        val resolved = extractRecipeNameFromResponse(response) ?: return@fetchPlevelParams
        // The name is cached even if the view was rebound, so the next bind finds it.
        recipeNameCache[cacheKey] = resolved
        // 视图可能已被复用，仅在 tag 未变时更新
        if (tv.tag == cacheKey) {
            tv.text = resolved
        }
    }
}

/**
 * 列表绑定模式名（需传入记录级用于 P 级别请求的云菜谱 id / spec id）。
 * 顺带预拉十选一 needWater。
 */
fun bindRecipeWorkModeName(
    holder: BaseViewHolder,
    functionParams: String?,
    recipeId: Int,
    cloudRecipeId: Long,
    deviceGuid: String,
    recipeType: Int,
    ingredientsRecipeSpecId: Int = 0,
    textViewId: Int = R.id.workMode,
) {
    // Shows the local or cached name immediately, possibly empty, before any fetch completes.
    holder.setText(
        textViewId,
        getRecipeDisplayName(functionParams, recipeId, cloudRecipeId, deviceGuid, recipeType, ingredientsRecipeSpecId),
    )
    fetchRecipeNameIfNeeded(holder, textViewId, functionParams, recipeId, cloudRecipeId, deviceGuid, recipeType, ingredientsRecipeSpecId)
    if (recipeType == 4 && recipeId != 0) {
        prefetchIngredientsNeedWater(deviceGuid, recipeId, cloudRecipeId, recipeType, ingredientsRecipeSpecId)
    }
}
