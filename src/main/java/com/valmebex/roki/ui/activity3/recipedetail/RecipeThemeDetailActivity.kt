/*
 * Hosts the same recipe_detail_frg fragment in theme mode, passing ThemeType 1 and the RecipeTheme
 * from the intent as its arguments, and finishes when the back image is tapped.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.os.Bundle
import android.widget.ImageView

import com.valmebex.common.pojos.RecipeTheme
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class RecipeThemeDetailActivity : AppActivity() {
    private val tv_select_theme_back by  lazy { findViewById<ImageView>(R.id.tv_select_theme_back)  }



    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_theme_detail
    }

    override fun initData() {
    }
    override
    fun initView() {
        var bundle = Bundle()
        bundle.putInt("ThemeType",1)
        // The intent must carry a RecipeTheme under "Theme"; a missing or differently typed extra
        // makes this cast throw.
        bundle.putSerializable("Theme",intent.getSerializableExtra("Theme") as RecipeTheme)
        var recipe_detail_frg = supportFragmentManager.findFragmentById(R.id.recipe_detail_frg)
        if (null !=recipe_detail_frg ) {
            recipe_detail_frg!!.arguments = bundle
        }
        tv_select_theme_back.setOnClickListener{finish()}
    }
}
