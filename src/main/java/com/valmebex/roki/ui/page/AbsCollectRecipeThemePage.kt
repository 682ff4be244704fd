/*
 * Same paged collection list as the recipe page, but it requests collected themes and wraps each
 * one as an item of type 6, with paging and display left to the parent's show.
 */
package com.valmebex.roki.ui.page

import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.model.bean.ThemeRecipeMultipleItem

/**
 * 我的收藏 - 美食专题：收藏的菜谱专题分页列表
 */
class AbsCollectRecipeThemePage : AbsCollectRecipePage() {

    override fun loadNetData() {
        val map = hashMapOf<String, Any>("pageIndex" to currentPage, "pageSize" to 10)
        mViewModel.launch({
            show(RetrofitManager.apiService.getCollectThemeList(map).apiDataAll()) { ThemeRecipeMultipleItem(6, it) }
        }, false)
    }
}
