/*
 * A relay page with no layout. It loads the user's multi-step recipes for the device's type, finds
 * the one whose id matches the ID extra, converts its steps, and opens the program preview on
 * them. It finishes after the cloud answers in either case, so it never stays on screen itself.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.hjq.toast.ToastUtils
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.roki.net.request.bean.MultiStepDto

/**
 * Opens the saved multi-step recipe ID (extras ID, GUIDDEVICE, ISCUSTOMRECIPE) in the program
 * preview; the result tells the caller to reload its list.
 */
class RecipePreviewActivity : AppCompatActivity() {
    companion object {
        @JvmStatic val ID = "id"
        @JvmStatic val ISCUSTOMRECIPE = "isCustomRecipe"
        @JvmStatic val GUIDDEVICE = "guidDevice"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ID arrives as an Int extra and is widened to Long to compare with recipe ids.
        val id = intent.getIntExtra(ID, 0).toLong()
        val guid = intent.getStringExtra(GUIDDEVICE) ?: ""
        // An unknown guid gives a null device type for the query.
        val dt = Plat.deviceService.queryById(guid)?.dt
        RokiRestHelper.getMultiRecipe(Plat.accountService.currentUserId, 0, 100, dt, object : Callback<Reponses.MultiRecipeResponse> {
            override fun onSuccess(res: Reponses.MultiRecipeResponse?) {
                val recipe = res?.datas?.firstOrNull { it.id == id }
                if (recipe == null) ToastUtils.show("菜谱不存在") else open(recipe, guid)
                // RESULT_OK is set even when the recipe is missing, so the caller reloads either
                // way; a failed load finishes without a result.
                setResult(RESULT_OK)
                finish()
            }

            override fun onFailure(t: Throwable?) {
                ToastUtils.show("加载失败")
                finish()
            }
        })
    }

    private fun open(recipe: Reponses.multiRecipeList, guid: String) {
        // Saved steps keep minutes, microwave steps seconds; the preview takes seconds.
        val steps = ArrayList((recipe.multiStepDtoList ?: emptyList()).mapIndexed { i, s ->
            MultiStepDto().apply {
                no = (i + 1).toString()
                modelCode = s.modelCode
                modelName = s.modelName
                temperature = s.temperature
                downTemperature = s.downTemperature
                steamQuantity = s.steamQuantity
                // A step with power 0 is stored in minutes, so a 20-minute bake becomes 1200 s. A
                // step with a power set keeps its stored seconds.
                time = if (s.power != 0) s.getTime() else s.getTime() * 60
                power = s.power
            }
        })
        val preview = Intent(this, CustomizeRecipeOrPreviewActivity::class.java)
            .putExtra("guid", guid)
            .putExtra(CustomizeRecipeOrPreviewActivity.RECIPEBEAN, steps)
        // A custom recipe is saved already, so the preview offers no saving.
        if (intent.getBooleanExtra(ISCUSTOMRECIPE, true)) preview.putExtra(CustomizeRecipeOrPreviewActivity.RECIPENAME, recipe.name)
        startActivity(preview)
    }
}
