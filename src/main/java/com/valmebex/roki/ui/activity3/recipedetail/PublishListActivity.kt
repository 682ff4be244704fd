package com.valmebex.roki.ui.activity3.recipedetail

/** "More works" of a recipe: the same published-works list, titled with the recipe's name (RECIPENAME, RECIPEID). */
class PublishListActivity : PublishedWorksActivity() {

    companion object {
        val RECIPENAME = "RECIPENAME"
        val RECIPEID = "RECIPEID"
    }

    override val recipeId get() = intent.getLongExtra(RECIPEID, 0)
    override val screenTitle get() = intent.getStringExtra(RECIPENAME) ?: super.screenTitle
}
