/*
 * Holds the health-recipe screen's LiveData and fills it from HealthRecipeRepository through the
 * base class's launch, each loader writing one response into its field for observers. The plain
 * loaders replace a field's value, while the matching More loaders fetch the next page and put the
 * items already held in front, so the field carries the whole list with the newest page's
 * metadata. The recipe list and the automatic cookbook page both write healthRecipeList, so a More
 * call merges onto whichever of the two loaded last. Category tabs are built from the device
 * filter tree, and prefetchTasteExpandFlags sets expand flags on the given items in place.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.model

import androidx.lifecycle.MutableLiveData

import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.DeviceFilterClassifyGroup
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipePage
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipeCategoryItem
import com.valmebex.roki.jetpack.ui.device.healthrecipe.network.HealthRecipeRepository

class HealthRecipeModel : BaseViewModel() {
    /**
     * Created on first use and shared by every loader below.
     */
    private val healthRecipeModel by lazy { HealthRecipeRepository() }
    val healthRecipeList = MutableLiveData<BaseResponseBean<ArrayList<HealthRecipe>>>()

    /** 菜谱分类 Tab 数据：首项「全部」，其余为 getDeviceFilterClassifyList 二级 children 的 fieldValue */
    val categoryItems = MutableLiveData<List<HealthRecipeCategoryItem>>()
    val estimateRecipeList = MutableLiveData<BaseResponseBean<ArrayList<EstimateRecipe>>>()
    /**
     * The property already compiles to a JVM getter getEstimateRecipeList with no arguments;
     * JvmName gives this function a different JVM name so the two signatures do not clash, while
     * Kotlin callers still write getEstimateRecipeList().
     */
    @JvmName("estimateRecipeListOf") fun getEstimateRecipeList() = estimateRecipeList
    val estimateRecipeResultList = MutableLiveData<EstimateRecipePage>()

    fun getHealthRecipeList(map: HashMap<String, Any>, error: suspend (e: Exception) -> Unit) {
        launch({
            healthRecipeList.value = healthRecipeModel.getHealthRecipeList(map)
        }, false, error, true)
    }

    fun getHealthRecipeListMore(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            val data = healthRecipeModel.getHealthRecipeList(map)
            data.apiData()?.let {
                // Held items go in front of the new page: held [a, b] plus fetched [c] becomes [a,
                // b, c] inside the new response. A fetched page with null data leaves the field
                // unchanged.
                healthRecipeList.value?.apiData()?.let { it1 -> it.addAll(0, it1) }
                healthRecipeList.value = data
            }
        }, false, error, true)
    }

    /**
     * 健康菜谱页分页
     */
    fun getAutomaticCookbookPage(map: HashMap<String, Any>, error: suspend (e: Exception) -> Unit) {
        launch({
            healthRecipeList.value = healthRecipeModel.getAutomaticCookbookPage(map)
        }, false, error, true)
    }

    fun getAutomaticCookbookPageMore(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            val data = healthRecipeModel.getAutomaticCookbookPage(map)
            data.apiData()?.let {
                // Same merge as getHealthRecipeListMore, and it writes into the same
                // healthRecipeList.
                healthRecipeList.value?.apiData()?.let { it1 -> it.addAll(0, it1) }
                healthRecipeList.value = data
            }
        }, false, error, true)
    }

    /**
     * 分类 Tab；失败仍仅展示「全部」
     */
    fun loadFilterClassify(deviceType: String, error: suspend (e: Exception) -> Unit) {
        // Only the block and error are passed, so launch's other arguments keep their defaults;
        // the error path still publishes the single 全部 tab before forwarding the exception.
        launch(
            {
                val map = HashMap<String, Any>()
                map["deviceType"] = deviceType
                map["sceneType"] = "aiCookbook"
                val deviceFilterClassifyList = healthRecipeModel.getDeviceFilterClassifyList(map)
                // A response that fails the rc check is treated like no groups, so only the 全部 tab
                // is published.
                val groups = if (deviceFilterClassifyList.isRcEquals0()) {
                    deviceFilterClassifyList.data
                } else {
                    null
                }
                categoryItems.value = buildCategoryItems(groups)
            },
            error = { e ->
                categoryItems.value = buildCategoryItems(null)
                error(e)
            }
        )
    }

    /**
     * 标签：第一个是「全部」，其余展示二级 children 的 fieldValue；cid 使用 bizId。
     */
    private fun buildCategoryItems(groups: List<DeviceFilterClassifyGroup>?): List<HealthRecipeCategoryItem> {
        val list = mutableListOf<HealthRecipeCategoryItem>()
        // The 全部 tab is always first, with tagId 0, even when groups is null or empty.
        list.add(HealthRecipeCategoryItem(title = "全部", cookbookType = 13, tagId = 0L))
        groups.orEmpty().forEach { group ->
            group.children.orEmpty().forEach { child ->
                val label = child.fieldValue.orEmpty().trim()
                // Labels are trimmed first, so " Soup " becomes "Soup"; blank labels and a
                // repeated 全部 are skipped.
                if (label.isEmpty() || label == "全部") return@forEach
                // A child needs both bizId and id to become a tab, and its bizId becomes tagId, so
                // bizId 5 gives tagId 5.
                val bid = child.bizId ?: return@forEach
                if (child.id != null) {
                    list.add(HealthRecipeCategoryItem(title = label, cookbookType = 13, tagId = bid))
                }
            }
        }
        return list
    }

    /**
     * 获取健康菜谱重烹的烹饪结果列表
     */
    fun getEstimateRecipeList(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            estimateRecipeList.value = healthRecipeModel.getEstimateRecipeList(map)
        }, false, error, true)
    }

    /**
     * 获取健康菜谱重烹的烹饪结果列表
     */
    fun getEstimateRecipeListMore(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            val data = healthRecipeModel.getEstimateRecipeList(map)
            val records = data.apiData() ?: ArrayList()

            if (records.isEmpty()) {
                // 空页：页码回退到上一页
                val pi = (map["pageIndex"] as? Number)?.toInt() ?: 1
                val current = estimateRecipeList.value
                if (current != null) {
                    // 将 pageIndex 调整为上一页
                    estimateRecipeList.value = current.copy(pageIndex = (pi - 1).coerceAtLeast(1))
                } else {
                    // 尚无数据：pageIndex 置为 0
                    estimateRecipeList.value = data.copy(pageIndex = 0)
                }
                // Returning here skips the merge below, so an empty page never replaces the held
                // records.
                return@launch
            }

            // 追加到现有列表并更新页码
            data.apiData()?.let {
                // Same prepend as the other More loaders, keeping the new response's page fields.
                estimateRecipeList.value?.apiData()?.let { it1 -> it.addAll(0, it1) }
                estimateRecipeList.value = data
            }
        }, false, error, false)
    }

    /**
     * 健康菜谱-烹饪结果<-重烹-详情列表
     */
    fun getEstimateRecipeDetailList(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            estimateRecipeResultList.value = healthRecipeModel.getEstimateRecipeDetailList(map)
        }, false, error, true)
    }

    fun prefetchTasteExpandFlags(items: List<EstimateRecipe>, onDone: () -> Unit) {
        launch({
            items.forEach { item ->
                if (item.detailTotal > 0) {
                    // A detailTotal already above zero is reused without a request; an item can
                    // expand only with more than one detail.
                    item.canExpand = item.detailTotal > 1
                    return@forEach
                }
                val detailMap = HashMap<String, Any>()
                detailMap["pageIndex"] = 1
                // Only one record is requested because just the response's total is read.
                detailMap["pageSize"] = 1
                detailMap["cookProtoVal"] = item.cookProtoVal
                detailMap["deviceGuid"] = item.deviceGuid
                // Requests run one item at a time; a failure marks only that item as not
                // expandable and the loop continues.
                try {
                    val detailResp = healthRecipeModel.getEstimateRecipeDetailList(detailMap)
                    val total = detailResp.total
                    item.detailTotal = total
                    item.canExpand = total > 1
                } catch (e: Exception) {
                    item.canExpand = false
                }
            }
            // onDone runs once after all items, and the error handler calls it too, so the caller
            // is notified even when launch fails.
            onDone()
        }, cancelToast = false, showProgress = false, error = {
            onDone()
        })
    }

    /**
     * 健康菜谱-烹饪结果<-重烹-详情列表 - more
     */
    fun getEstimateRecipeDetailListMore(
        map: HashMap<String, Any>,
        error: suspend (e: Exception) -> Unit
    ) {
        launch({
            val data = healthRecipeModel.getEstimateRecipeDetailList(map)
            data.data?.let {
                // Reads data rather than apiData because this field holds an EstimateRecipePage;
                // held details are prepended as in the other More loaders.
                estimateRecipeResultList.value?.data?.let { it1 -> it.addAll(0, it1) }
                estimateRecipeResultList.value = data
            }
        }, false, error, true)
    }
}
