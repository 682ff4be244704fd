/*
 * Hosts the recipe detail fragment declared in the layout and copies the launching intent's extras
 * into a Bundle that becomes that fragment's arguments. initView builds and attaches the bundle,
 * wires the back image to finish, and re-shows the recipe float when EasyFloatHelp reports a float
 * window showing with a stored event. A FloatHelperEvent arriving on the event bus also shows the
 * float, and onPause posts AppVisibleEvent(false).
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.os.Bundle
import android.widget.ImageView

import com.google.common.eventbus.Subscribe
import com.elsaria.events.AppVisibleEvent
import com.elsaria.plat.events.FloatHelperEvent
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.helper3.EasyFloatHelp

class RecipeDetailActivity : AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_detail
    }

    override fun initData() {
    }
    private val imgreturn by lazy { findViewById<ImageView>(R.id.imgreturn) }

    /**
     * Runs for each FloatHelperEvent delivered on the Guava event bus and hands it to
     * EasyFloatHelp to show the recipe float over this activity.
     */
    @Subscribe
    fun onEvent(event: FloatHelperEvent) {
        EasyFloatHelp.showEasyFloatRecipe(activity, event)
    }

    override
    fun initView() {
        var bundle = Bundle()
        bundle.putInt("pageKey", 0) //数据来源为菜谱
        // The recipe id comes from the "Id" extra and falls back to 0 when the intent lacks it.
        bundle.putLong("BookId", intent.getLongExtra("Id", 0)) //菜谱Id
        // guid and hidhitguid are put only when present, whereas sourceType, sourceKey and similar
        // strings are always put, possibly as null.
        if (intent.hasExtra("guid")) bundle.putString("guid", intent.getStringExtra("guid"))
        if (intent.hasExtra("hidhitguid")) bundle.putString("hidhitguid", intent.getStringExtra("hidhitguid"))
        bundle.putString("sourceType", intent.getStringExtra("sourceType"))
        bundle.putBoolean("is_health_recipe", intent.getBooleanExtra("is_health_recipe", false))
        bundle.putString("sourceKey", intent.getStringExtra("sourceKey"))
        // isShow and requiresCooking are put only when the extra exists, so the fragment sees no
        // key at all rather than the default true.
        if (intent.hasExtra("isShow")) bundle.putBoolean("isShow", intent.getBooleanExtra("isShow", true))
        if (intent.hasExtra("requiresCooking")) bundle.putBoolean("requiresCooking", intent.getBooleanExtra("requiresCooking", true))
        bundle.putString("RecipeDataStatisticsType", intent.getStringExtra("RecipeDataStatisticsType"))
		bundle.putString("activityId", intent.getStringExtra("activityId"))
//      是否允许倒计时参数（默认不允许）
         bundle.putBoolean("isNeedCountDown", intent.getBooleanExtra("isNeedCountDown", false))
        bundle.putBoolean("is_from_batch_cooking", intent.getBooleanExtra("is_from_batch_cooking", false)) //是否从一键烹饪类点击进来的

        // The fragment is found by id in this layout; if it is absent, the bundle is dropped.
        var recipe_detail_frg = supportFragmentManager.findFragmentById(R.id.recipe_detail_frg)
        recipe_detail_frg?.let {
            it.arguments = bundle
        }
        imgreturn.setOnClickListener { finish() }

        if (EasyFloatHelp.isFloatWindowShowing && EasyFloatHelp.floatHelperEvent != null) {
            EasyFloatHelp.showEasyFloatRecipe(activity, EasyFloatHelp.floatHelperEvent)

        }
    }

    override fun onPause() {
        super.onPause()
        EventUtils.postEvent(AppVisibleEvent(false))
    }
}
