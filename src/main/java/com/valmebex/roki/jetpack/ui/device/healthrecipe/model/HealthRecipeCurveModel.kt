/*
 * Holds LiveData state for a health-recipe curve screen and fills it from three asynchronous
 * callback-based fetches. Each fetch either writes a result LiveData (healthRecipeShutInfo or
 * entryListLiveData) or, on failure or empty data, increments a counter (recipeShortQueryCount or
 * queryCount) that observers can react to. Two methods write healthRecipeShutInfo, so whichever
 * callback finishes last wins. Results are assigned through value, and LiveData.setValue requires
 * the main thread, so the callbacks must arrive there.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.model

import androidx.lifecycle.MutableLiveData
import com.github.mikephil.charting.data.Entry
import com.elsaria.Callback
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.ui.helper3.RecipeHelper
import com.valmebex.roki.utils.chart.ChartDataReviseUtil

class HealthRecipeCurveModel : BaseViewModel() {
    /**
     * Counts failed or empty curve fetches from getHumidityCure; it starts at 0 and is only ever
     * incremented here.
     */
    var queryCount: MutableLiveData<Int> = MutableLiveData(0)
    /**
     * Counts failed or incomplete ingredient-image fetches from getPrepareFamilyImg.
     */
    var recipeShortQueryCount: MutableLiveData<Int> = MutableLiveData(0)
    var comment: MutableLiveData<Int> = MutableLiveData(0)
    var healthRecipeShutInfo: MutableLiveData<Reponses.HealthRecipeShutInfo> = MutableLiveData(null)
    var recipeId: MutableLiveData<Long> = MutableLiveData()
    var entryListLiveData: MutableLiveData<ArrayList<Entry>> = MutableLiveData()
    var hasScreen: MutableLiveData<Boolean> = MutableLiveData(false)
    var cancelTiming: MutableLiveData<Int> = MutableLiveData(0)
    var addTime: MutableLiveData<Int> = MutableLiveData(0)

    /**
     * 获取食材覆盖图
     *
     * @param guid
     */
    fun getPrepareFamilyImg(guid: String) {
        RokiRestHelper.getPrepareFamilyImg(guid, object : Callback<Reponses.HealthRecipeShutInfoResult?> {
            override fun onSuccess(t: Reponses.HealthRecipeShutInfoResult?) {
                // Success needs a non-null result, an rc of 0 and a non-null info object; anything
                // else counts as a miss.
                if (null != t && t.rc == 0 && null != t.healthRecipeShutInfo) {
                    healthRecipeShutInfo.value = t.healthRecipeShutInfo
                } else {
                    recipeShortQueryCount.value = recipeShortQueryCount.value?.plus(1)
                }
            }

            override fun onFailure(t: Throwable?) {
                recipeShortQueryCount.value = recipeShortQueryCount.value?.plus(1)
            }
        })
    }

    /**
     * 获取加湿功能曲线
     *
     * @param  guid 设备guid
     */
    fun getHumidityCure(guid: String) {
        RokiRestHelper.getHumidityCure(guid, object : Callback<Reponses.HumidityCureResult?> {
            override fun onSuccess(t: Reponses.HumidityCureResult?) {
                if (t != null && t.isSuccess) {
                    t.curve?.let { it2 ->
                        it2.ripenessCurveParams?.let {
                            // Drops the first character and everything from the first "}" on; a
                            // string with no "}" after its first character counts as a miss.
                            val end = it.indexOf("}")
                            // The return is non-local because let is inline: it leaves onSuccess,
                            // so the size check below does not count this miss a second time.
                            if (end < 1) {
                                queryCount.value = queryCount.value?.plus(1)
                                return
                            }
                            // For "{a,b}", end is 4 and curve is "a,b".
                            val curve = it.substring(1, end)
                            val entries = ChartDataReviseUtil.steamOvenCurveDataToLine2(curve)
                            val curveData = ArrayList<Entry>()
                            // Copies each parsed point into a new chart Entry with the same x and
                            // y.
                            run {
                                var i = 0
                                val len = entries.size
                                while (i < len) {
                                    curveData.add(Entry(entries[i].xValue, entries[i].yValue))
                                    i++
                                }
                            }
                            // An empty parse still publishes one point at (0, 0), so a published
                            // list is never empty.
                            if (curveData.size == 0) {
                                curveData.add(Entry(0f, 0f))
                            }
                            entryListLiveData.value = curveData
                        }
                    }
                    // Reads the LiveData's current value, so a list left by an earlier call also
                    // prevents the increment when this response carried no curve.
                    if ((entryListLiveData.value?.size ?: 0) == 0) {
                        queryCount.value = queryCount.value?.plus(1)
                    }
                } else {
                    queryCount.value = queryCount.value?.plus(1)
                }

            }

            override fun onFailure(t: Throwable?) {
                queryCount.value = queryCount.value?.plus(1)
            }
        })
    }

    /**
     * 根据菜谱获取食材覆盖图
     */
    fun getPrepareFamilyImgFormDetail(recipeId: Long) {
        RecipeHelper.getCookbookById(recipeId, "", "", "", object : Callback<Recipe?> {
            override fun onSuccess(t: Recipe?) {
                t?.let {
                    val info = Reponses.HealthRecipeShutInfo()
                    // Concatenation yields a non-null String; a null field becomes the text
                    // "null".
                    info.imagePrepareFamily = "" + it.imagePrepareFamily
                    info.cookbookName = "" + it.name
                    healthRecipeShutInfo.value = info
                }
            }

            override fun onFailure(t: Throwable) {

            }
        })
    }
}
