/*
 * Search screen that passes the intent's "bundle" extra to the layout's search fragment. It also
 * makes the title view's return control close the activity.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import android.widget.TextView
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.view.RecipeSearchTitleView

/**
 * 搜索
 */
class RecipeSearch2Activity : AppActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_search2
    }

    override fun initData() {
    }

    /**
     * Resolved lazily on first access, so it must not be read before the content view is set.
     */
    private val title_sear by lazy { findViewById<RecipeSearchTitleView>(R.id.title_sear) }

    override fun initView() {
        val fragment = supportFragmentManager.findFragmentById(R.id.recipe_search_frg)
        fragment?.arguments = intent.getBundleExtra("bundle")

        title_sear.findViewById<TextView>(R.id.search_return).setOnClickListener {
            finish()
        }
    }
}
