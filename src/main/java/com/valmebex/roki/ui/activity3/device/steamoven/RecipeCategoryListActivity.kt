/*
 * Hosts a recipe category list fragment that is declared in the layout. It hands the launching
 * intent's "bundle" extra to that fragment as its arguments.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.valmebex.common.ui.IHighLevelAc
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.AppActivity

/**
 * 菜谱列表
 */
class RecipeCategoryListActivity : AppActivity(), IHighLevelAc {
    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_category_list
    }

    override fun initData() {

    }

    override fun initView() {
        //获取intent 携带的bundle
        val bundle = intent.getBundleExtra("bundle")
        // If the layout has no fragment with this id, the bundle is dropped without error.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_recipe_category_list)
        //传递bundle给fragment
        fragment?.arguments = bundle
    }
}
