/*
 * Shows a paged grid of recipe items for one device, optionally filtered by tag, and opens the
 * recipe detail page when an item is tapped. The arguments set in newInstance are read in
 * lazyLoadData, which also builds the grid, sets up refresh and load-more, and requests the first
 * page. loadNetData builds each request from the current page and the stored filters. observe
 * replaces the list on page 1, appends later pages, and attaches the empty view once loading ends.
 * After a configuration change the grid and dividers are rebuilt, but only once the lazy load has
 * run.
 */
package com.valmebex.roki.ui.page.food

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PFoodListFragment : BaseVmFragment<FoodViewModel>() {

    companion object {
        const val TAG_ID_ALL = "all"
        /**
         * Each argument is stored under a string key that lazyLoadData reads back. Passing
         * TAG_ID_ALL as tagId removes the tag filter from every request.
         */
        fun newInstance(deviceId:String,deviceType: String,tagId: String): PFoodListFragment {
            val args = Bundle()
            args.putString("deviceId", deviceId)
            args.putString("deviceType", deviceType)
            args.putString("tagId", tagId)
            val fragment = PFoodListFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Looked up on first use, so it must not be read before the view exists, because requireView
     * throws in that case.
     */
    private val recyclerView: RecyclerView by lazy { requireView().findViewById(R.id.recyclerView) }
    private val refreshLayout: SmartRefreshLayout by lazy { requireView().findViewById(R.id.refresh_layout) }

    private var deviceId :String = ""
    private var deviceType: String = ""
    private var tagId: String = ""

    /**
     * Starts with no data. Its items come only from setNewInstance and addData in observe.
     */
    public val mAdapter: PFoodListAdapter by lazy { PFoodListAdapter(R.layout.item_pfood, null) }

    override fun getLayoutId() = R.layout.post_topic_collect_list_fragment

    /**
     * The arguments are copied here, so deviceId, deviceType and tagId stay empty until the first
     * lazy load. loadNetData and the click handler depend on them.
     */
    override fun lazyLoadData() {
        arguments?.let {
            deviceId = it.getString("deviceId","")
            deviceType = it.getString("deviceType", "")
            tagId = it.getString("tagId", "")
        }

        // RecyclerView 布局
        recyclerView.apply {
            // updateUIByScreenSize makes the same call, so both paths give the same column count
            // for a given screen.
            val columnCount = GridColumnCalculator.calculateColumnCount(mActivity, 200, 2)
            layoutManager = GridLayoutManager(mActivity, columnCount)
            // 去掉动画
            itemAnimator = null
            // 添加分割线
            val decoration = XGridBuilder(context)
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build()
            this.addItemDecoration(decoration)

            // 添加列表项点击事件
            mAdapter.setOnItemClickListener { _, _, position ->
                val item = mAdapter.data[position]
                // 跳转详情页
                RecipeDetailPage.show(item.id, 0, false, true, deviceId)
            }
            // RecyclerView 绑定 Adapter
            adapter = mAdapter
        }

        // 刷新，加载更多
        setOnRefreshLoadMore(refreshLayout, 1)

        loadNetData()
    }

    override fun loadNetData() {
        val params = HashMap<String, Any>()
        // Each refresh or load-more changes the page. The observer compares against page 1, so
        // this value decides whether results replace the list or are appended to it.
        params["pageIndex"] = getCurrentPage()
        params["pageSize"] = 10
        params["deviceType"] = deviceType
        // 判断是否是全部
        if (tagId.isNotEmpty() && tagId != TAG_ID_ALL) {
            params["tagId"] = tagId
        }
        params["cookTypes"] = listOf("12")
        mViewModel.getPFoodList(params)
    }

    override fun observe() {
        mViewModel.apply {

            pFoodList.observe(this@PFoodListFragment) {
                // 刷新框，加载更多结束
                finishRefreshAndLoadMoreNoMoreData(
                    refreshLayout,
                    getCurrentPage(),
                    it?.totalPage ?: 0,
                    1
                )
                // 更新数据
                if (getCurrentPage() == 1) {
                    // 首页的时候，使用setNewInstance
                    mAdapter.setNewInstance(it?.data?.toMutableList())
                } else {
                    // 之后的页面就是添加
                    it?.data?.let { list -> mAdapter.addData(list) }
                }
            }
            // Only an explicit false attaches the empty view. A null or true value does nothing.
            isShowLoading().observe(this@PFoodListFragment) {
                if(it == false){
                    // 结束加载
                    attachEmptyView()
                }
            }
        }
    }

    private val emptyView : View by lazy { recyclerView.createEmptyViewImg(R.mipmap.empty_3,"还没有数据呢") }

    // 添加空页面
    private var emptyViewAttached = false
    /**
     * The flag makes sure the view is set on the adapter only once, even though loading ends after
     * every page.
     */
    private fun attachEmptyView() {
        if (emptyViewAttached) {
            return
        }
        emptyViewAttached = true
        mAdapter.setEmptyView(emptyView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    /**
     * 切换尺寸之后改变布局和分割线
     */
    private fun updateUIByScreenSize() {
        // Before the lazy load, the grid has no layout manager or adapter yet, so there is nothing
        // to rebuild.
        if (!lazyLoaded) return

        // 重新计算列数
        val columnCount = GridColumnCalculator.calculateColumnCount(mActivity, 200, 2)

        // 清除所有分割线
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            val decoration = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(decoration)
        }

        // 设置新的布局管理器
        recyclerView.layoutManager = GridLayoutManager(mActivity, columnCount)

        // 添加新的分割线
        val newDecoration = XGridBuilder(context)
            .setVLineSpacing(16f)
            .setHLineSpacing(16f)
            .build()
        recyclerView.addItemDecoration(newDecoration)

        // 刷新适配器并滚动到顶部
        mAdapter.notifyDataSetChanged()
        // The new column count changes where items sit in the grid, so the list returns to the
        // top.
        recyclerView.scrollToPosition(0)
    }
}
