/*
 * Shows the theme list fragment from the layout and gives it the Bundle stored under the intent's
 * "bundle" extra as its arguments; the back image finishes the activity.
 */
package com.valmebex.roki.ui.activity3.temporary

import android.content.Context
import android.content.Intent
import android.widget.ImageView

import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

class ThemeListActivity : AppActivity() {

    override fun getLayoutId(): Int = R.layout.activity_theme_list

    override fun initData() {

    }

    companion object {
        /**
         * Launches without a "bundle" extra, so on this path getBundleExtra yields null and the
         * fragment's arguments are set to null.
         */
        fun start(context: Context) {
            val intent = Intent(context, ThemeListActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val iv_theme_recipe_back by lazy { findViewById<ImageView>(R.id.iv_theme_recipe_back) }

    override fun initView() {
        var recipe_detail_frg = supportFragmentManager.findFragmentById(R.id.theme_list_fragment)
        recipe_detail_frg?.let {
            it.arguments = intent.getBundleExtra("bundle")
        }
        iv_theme_recipe_back.setOnClickListener { finish() }

    }
}
