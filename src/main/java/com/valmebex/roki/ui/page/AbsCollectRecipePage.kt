/*
 * Shows the user's collected recipes in two columns, ten per page, with refresh and load-more.
 * lazyLoadData sets up the list, empty view and refresh layout, then loads the current page.
 * loadNetData runs each request in the view model and passes the result to show. show ends the
 * refresh or load-more state, then replaces or extends the adapter's items. The subclass changes
 * only the request and the item type.
 */
package com.valmebex.roki.ui.page

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.model.bean.ThemeRecipeMultipleItem
import com.valmebex.roki.ui.adapter3.HomeRecipeAdapter

/**
 * 我的收藏 - 菜谱：收藏的菜谱分页列表（HomeRecipeAdapter 的 collect 页，已下架的点击可移除收藏）
 */
open class AbsCollectRecipePage : BaseVmFragment<BaseViewModel>() {

    /**
     * Created on first use, and marked with the collect page name when created.
     */
    val mAdapter by lazy { HomeRecipeAdapter().apply { pageName = HomeRecipeAdapter.collect } }

    override fun getLayoutId() = R.layout.post_topic_collect_list_fragment

    // 子类（专题页）的父类不带泛型参数，BaseVmFragment 不会替它建 ViewModel，这里先建好
    override fun initView() {
        // NewInstanceFactory builds a plain BaseViewModel scoped to this fragment.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[BaseViewModel::class.java]
    }

    override fun lazyLoadData() {
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            layoutManager = GridLayoutManager(mActivity, 2)
            mAdapter.setEmptyView(createEmptyViewImg(this, R.mipmap.empty_3, "还没有收藏呢"))
            adapter = mAdapter
        }
        setOnRefreshLoadMore(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout), 1)
        loadNetData()
    }

    override fun loadNetData() {
        // currentPage chooses which page is requested, and each request asks for 10 entries.
        val map = hashMapOf<String, Any>("pageIndex" to currentPage, "pageSize" to 10)
        mViewModel.launch({
            // Each recipe is wrapped as an item of type 5, while the theme page uses 6.
            show(RetrofitManager.apiService.getCollectCookbookList(map).apiDataAll()) { ThemeRecipeMultipleItem(5, it) }
        }, false)
    }

    protected fun <T> show(page: BaseResponseBean<List<T>>, item: (T) -> ThemeRecipeMultipleItem) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
            .finishRefreshAndLoadMoreNoMoreData(currentPage, page.totalPage, 1)
        // A page with no data gives null items: on page 1 setNewInstance receives null, and on
        // later pages nothing is added.
        val items = page.data?.map(item)?.toMutableList()
        // Page 1 replaces the whole list, and any later page is appended.
        if (currentPage == 1) mAdapter.setNewInstance(items) else items?.let { mAdapter.addData(it) }
    }

    /**
     * Nothing is observed here, because results arrive through show.
     */
    override fun observe() {
    }
}
