/*
 * Thin suspend wrappers that forward each query map unchanged to the Retrofit API service from
 * RetrofitManager and return its parsed response. They must be called from a coroutine, and any
 * network or parse error propagates to the caller as an exception. Most calls return a
 * BaseResponseBean wrapping a list, so callers inspect that envelope before using the data.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.network

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.DeviceFilterClassifyGroup
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipePage
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipe

class HealthRecipeRepository {

    /**
     * 获取烹饪菜单列表
     */
    suspend fun getHealthRecipeList(map: HashMap<String, Any>): BaseResponseBean<ArrayList<HealthRecipe>> =
        RetrofitManager.getApiService().getHealthRecipeList(map)

    /**
     * 获取设备筛选分类列表
     */
    suspend fun getDeviceFilterClassifyList(map: HashMap<String, Any>): BaseResponseBean<ArrayList<DeviceFilterClassifyGroup>>
            = RetrofitManager.getApiService().getDeviceFilterClassifyList(map)

    /**
     * 自动菜谱分页
     */
    suspend fun getAutomaticCookbookPage(map: HashMap<String, Any>): BaseResponseBean<ArrayList<HealthRecipe>> =
        RetrofitManager.getApiService().getAutomaticCookbookPage(map)

    suspend fun getEstimateRecipeList(map: HashMap<String, Any>): BaseResponseBean<ArrayList<EstimateRecipe>> =
        RetrofitManager.getApiService().getEstimateRecipeList(map)

    /**
     * Unlike the other calls, this one returns EstimateRecipePage directly rather than inside a
     * BaseResponseBean.
     */
    suspend fun getEstimateRecipeDetailList(map: HashMap<String, Any>): EstimateRecipePage =
        RetrofitManager.getApiService().getEstimateRecipeDetailList(map)

}
