/*
 * Builds share links for recipe and nutrition pages, either through the remote short-link service
 * or as a raw long URL. The two async methods first check the recipe. They then build a request
 * body holding bizType, a targetUrl under Plat.serverOpt.h5Url, the scene and a params map, and
 * call createShareLink on the IO dispatcher. The outcome is handed back to the Callback on the
 * Main dispatcher. The nutrition short link and the fallback URL carry the same query values:
 * cookbookId, share=true, an optional perPiece tab and the current user's avatar and name.
 */
package com.valmebex.roki.utils

import com.elsaria.plat.Plat
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.model.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分享短链工具类
 * 调用短链服务生成短链，并可构建营养页原始长链
 */
object ShareLinkHelper {

    /**
     * Validation failures and an existing pageUrl invoke this synchronously on the caller's
     * thread; network outcomes arrive later on the main dispatcher.
     */
    interface Callback {
        fun onSuccess(shareUrl: String)
        fun onFailure(msg: String?)
    }

    /**
     * 菜谱分享短链
     * @param recipe 菜谱数据
     * @param scene 场景标识
     * @param callback 回调
     */
    @JvmStatic
    fun createRecipeShareLink(recipe: Recipe?, scene: String, callback: Callback) {
        if (recipe == null) {
            callback.onFailure("菜谱数据无效")
            return
        }

        // 已有页面链接，直接返回
        if (!recipe.pageUrl.isNullOrEmpty()) {
            // Returns the stored page URL without any network call.
            callback.onSuccess(recipe.pageUrl)
            return
        }

        val params = HashMap<String, Any>()
        val bizType: String
        // A positive numeric id takes priority; for example, id 0 with a non-empty aigcCookbookId
        // falls through to the AIGC_COOKBOOK branch.
        if (recipe.id > 0) {
            params["cookbookId"] = recipe.id.toString()
            bizType = "COOKBOOK"
        } else if (!recipe.aigcCookbookId.isNullOrEmpty()) {
            params["aigcCookbookId"] = recipe.aigcCookbookId
            bizType = "AIGC_COOKBOOK"
        } else {
            callback.onFailure("菜谱ID无效")
            return
        }

        val requestBody = HashMap<String, Any>()
        requestBody["bizType"] = bizType
        requestBody["targetUrl"] = Plat.serverOpt.h5Url + "/recipe-agent/index.html#/recipe-sdk"
        requestBody["scene"] = scene
        requestBody["params"] = params

        // The request runs off the caller's thread, and each outcome is re-posted to Main so that
        // callback code can touch the UI.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitManager.getApiService().createShareLink(requestBody)
                val shareUrl = result.shareUrl()
                CoroutineScope(Dispatchers.Main).launch {
                    // Success needs both the service flag and a non-empty URL; anything else
                    // reports errorMessage(), which may be null.
                    if (result.isSuccess() && !shareUrl.isNullOrEmpty()) {
                        callback.onSuccess(shareUrl)
                    } else {
                        callback.onFailure(result.errorMessage())
                    }
                }
            } catch (e: Exception) {
                // Failures in the request or in reading the result end here, and e.message can be
                // null.
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(e.message)
                }
            }
        }
    }

    /**
     * 营养页分享短链
     * @param recipe 菜谱数据
     * @param perPieceTab 是否打开按件标签页
     * @param scene 场景标识
     * @param callback 回调
     */
    @JvmStatic
    fun createNutritionShareLink(recipe: Recipe?, perPieceTab: Boolean, scene: String, callback: Callback) {
        // Only numeric cookbook ids are accepted, so recipes identified only by aigcCookbookId
        // fail here.
        if (recipe == null || recipe.id <= 0) {
            callback.onFailure("菜谱数据无效")
            return
        }

        val params = HashMap<String, Any>()
        params["cookbookId"] = recipe.id.toString()
        params["share"] = "true"
        if (perPieceTab) {
            params["tab"] = "perPiece"
        }

        // 附带分享者信息
        val user = Plat.accountService.currentUser
        // Sharer fields are sent only when present and non-empty; with no logged-in user, the link
        // carries no sharer info.
        if (user != null) {
            if (!user.figureUrl.isNullOrEmpty()) {
                params["avatar"] = user.figureUrl
            }
            if (!user.name.isNullOrEmpty()) {
                params["name"] = user.name
            }
        }

        val requestBody = HashMap<String, Any>()
        requestBody["bizType"] = "NUTRITION"
        requestBody["targetUrl"] = Plat.serverOpt.h5Url + "/distkitch/index.html#/nutritionDetail"
        requestBody["scene"] = scene
        requestBody["params"] = params

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val result = RetrofitManager.getApiService().createShareLink(requestBody)
                val shareUrl = result.shareUrl()
                CoroutineScope(Dispatchers.Main).launch {
                    if (result.isSuccess() && !shareUrl.isNullOrEmpty()) {
                        callback.onSuccess(shareUrl)
                    } else {
                        callback.onFailure(result.errorMessage())
                    }
                }
            } catch (e: Exception) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onFailure(e.message)
                }
            }
        }
    }

    /**
     * 构建营养页原始长链（用于短链失败时 fallback）
     */
    @JvmStatic
    fun buildNutritionFallbackUrl(recipe: Recipe?, perPieceTab: Boolean): String {
        // An empty string marks an invalid recipe, so callers must check it before using the
        // result.
        if (recipe == null || recipe.id <= 0) return ""
        val sb = StringBuilder(Plat.serverOpt.h5Url)
        // The query sits after the hash fragment and mirrors the params sent by
        // createNutritionShareLink.
        sb.append("/distkitch/index.html#/nutritionDetail?cookbookId=")
        sb.append(recipe.id)
        sb.append("&share=true")
        if (perPieceTab) {
            sb.append("&tab=perPiece")
        }
        val user = Plat.accountService.currentUser
        if (user != null) {
            if (!user.figureUrl.isNullOrEmpty()) {
                // User-supplied values are form-encoded because they are appended directly to the
                // query; for example, the name "A B" becomes "A+B".
                sb.append("&avatar=").append(java.net.URLEncoder.encode(user.figureUrl, "UTF-8"))
            }
            if (!user.name.isNullOrEmpty()) {
                sb.append("&name=").append(java.net.URLEncoder.encode(user.name, "UTF-8"))
            }
        }
        return sb.toString()
    }
}
