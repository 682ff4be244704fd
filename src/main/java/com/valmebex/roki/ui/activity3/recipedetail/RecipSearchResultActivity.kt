/*
 * Shows recipe search results in a fragment declared in the layout and hands the caller's search
 * bundle to it. initView copies the "BOUNDLE" extra into that fragment's arguments and makes the
 * title's return button finish the activity. Activity results are reposted as events so that pages
 * inside this screen can react to them.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.elsaria.events.ActivityResultOnPageEvent
import com.elsaria.utils.EventUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.view.RecipeSearchTitleView

class RecipSearchResultActivity : AppActivity() {

    private val title_sear: RecipeSearchTitleView by lazy{findViewById<RecipeSearchTitleView>(R.id.title_sear)}
    override fun getLayoutId(): Int {
        return R.layout.activity_recip_search_result
    }

    override fun initData() {

    }

    override fun initView() {
        var intent=intent
        var bundle=intent.getBundleExtra("BOUNDLE")
        val fragment = supportFragmentManager.findFragmentById(R.id.recipe_search_result_frg)
        // A copy of the bundle is passed so the fragment's arguments are separate from the
        // intent's; with no extra, the arguments become null.
        fragment?.arguments = if (bundle != null) Bundle(bundle) else null
        title_sear!!.findViewById<TextView>(R.id.search_return).setOnClickListener {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        EventUtils.postEvent(
            ActivityResultOnPageEvent(
                requestCode,
                resultCode,
                data
            )
        )
    }
}
