/*
 * Shows the user's collected topics as a paged grid and opens a topic's detail screen on tap.
 * lazyLoadData builds the grid, adapter and refresh/load-more hooks once, then requests the first
 * page. loadNetData sends currentPage and a page size of 10 to the view model, and the
 * postTopicList observer replaces the list on page 1 and appends on later pages. A bus event
 * forces a reload from page 1. On configuration change the grid is rebuilt with a freshly computed
 * column count, but only after lazy loading has set it up.
 */
package com.valmebex.roki.ui.page.friend.post.collect

import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.elsaria.utils.EventUtils
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.valmebex.common.events.HomeRecipeViewEvent
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicListAdapter
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CollectTopicListFragment : BaseVmFragment<PostViewModel>() {

    /**
     * Starts with no data; the same lazy instance is shared by the click handler, the observer and
     * the resize rebuild.
     */
    val mAdapter by lazy { PostTopicListAdapter(R.layout.item_post_topic, null) }

    override fun getLayoutId() = R.layout.post_topic_collect_list_fragment

    override fun lazyLoadData() {
        with(requireView().findViewById<RecyclerView>(R.id.recyclerView)) {
            // updateUIByScreenSize calls this with the same arguments, so the initial and rebuilt
            // grids agree on columns.
            val spanCount = GridColumnCalculator.calculateColumnCount(mActivity, 350, 1)
            layoutManager = GridLayoutManager(mActivity, spanCount)
            // With no item animator, replacing or appending data shows no change animations.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null

            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                XGridBuilder(context)
                    .setVLineSpacing(16f)
                    .setHLineSpacing(16f)
                    .build()
            )
            mAdapter.apply {
                setEmptyView(createEmptyViewImg(this@with, R.mipmap.empty_3, "还没有收藏呢"))
                setOnItemClickListener { _, _, pos ->

                    Bundle().apply {
                        // pos indexes the adapter's current data; the topic id travels in this
                        // Bundle under "topicId", and the Bundle itself is the extras handed to
                        // startActivity.
                        putString("topicId", mAdapter.data[pos].id)
                        ActivityUtils.startActivity(
                            this,
                            PostTopicDetailActivity::class.java,
                        )
                    }
                }
            }
            adapter = mAdapter
        }

        // The value 1 is also given to finishRefreshAndLoadMoreNoMoreData in observe, so the two
        // calls should stay in step.
        setOnRefreshLoadMore(
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout),
            1
        )
        loadNetData()
    }

    override fun loadNetData() {
        // Example: with currentPage 3 and pageSize 10 this asks for the third page of ten topics.
        mViewModel.getTopicCollectList(hashMapOf<String, Any>().apply {
            set("pageIndex", currentPage)
            set("pageSize", 10)
        })
    }

    override fun observe() {
        // Resets to page 1 so the observer replaces the list rather than appending, then also
        // posts HomeRecipeViewEvent(1).
        Bus.observe<String>("bus_12", this@CollectTopicListFragment) {
            currentPage = 1
            loadNetData()
            EventUtils.postEvent(HomeRecipeViewEvent(1))
        }

        mViewModel.postTopicList.observe(this) {
            // A null result or null totalPage passes 0 as the total page count.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefreshAndLoadMoreNoMoreData(
                currentPage,
                it?.totalPage ?: 0,
                1
            )
            // Page 1 replaces everything, even with null data; later pages append, and a null data
            // list is skipped.
            if (currentPage == 1) {
                mAdapter.setNewInstance(it?.data?.toMutableList())
            } else {
                it?.data?.let {
                    mAdapter.addData(it)
                }
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    private fun updateUIByScreenSize() {
        // Before lazyLoadData runs, the grid has no layout manager or decoration to rebuild.
        if (!lazyLoaded) return

        // 重新计算列数
        val columnCount = GridColumnCalculator.calculateColumnCount(mActivity, 350, 1)

        // 清除现有的 ItemDecoration
        for (i in requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount
            .minus(1) downTo 0) {
            // Walking indexes from last to first keeps removals from shifting ones not yet
            // visited; with two decorations, index 1 goes, then 0.
            val decoration =
                requireView().findViewById<RecyclerView>(R.id.recyclerView).getItemDecorationAt(i)
            requireView().findViewById<RecyclerView>(R.id.recyclerView)
                .removeItemDecoration(decoration)
        }

        // 重新设置 LayoutManager
        val layoutManager = GridLayoutManager(mActivity, columnCount)
        // A new GridLayoutManager is needed because the column count is fixed when it is created.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager

        // 重新添加 ItemDecoration
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            XGridBuilder(context)
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build()
        )

        // 通知适配器数据改变
        mAdapter.notifyDataSetChanged()
        // 滚动到顶部
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)

    }


}
