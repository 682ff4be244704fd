package com.valmebex.roki.ui.page

import android.app.Activity
import android.content.Intent
import com.valmebex.roki.ui.activity3.recipedetail.PublishedWorksActivity

/** The user's own cooking works ("my creations"): the published-works list, fed by the user's albums. */
class RecipeCookMomentsActivity : PublishedWorksActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RecipeCookMomentsActivity::class.java))
        }
    }

    override val screenTitle get() = "我的创作"

    override fun load(page: Int) = publishApi.getMyAlbumList(page, page, PAGE_SIZE)
}
