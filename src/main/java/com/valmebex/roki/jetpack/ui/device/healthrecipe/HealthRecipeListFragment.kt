/*
 * Shows a paged grid of recipe cards for one device type, filtered by cookbook type and an
 * optional tag, and opens the recipe detail screen on tap. lazyLoadData copies the arguments into
 * fields, builds the grid and adapter, wires refresh and load-more, then fetches the first page.
 * loadNetData and loadMoreData send the same query to the view model, and observe pushes each
 * result list into the adapter. All of these share the page counter: refresh resets it to 1,
 * load-more raises it before fetching, and observe compares the list size with pageSize times
 * page.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.HealthRecipeListAdapter
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel
import com.valmebex.roki.ui.activity3.recipedetail.RecipeDetailActivity
import com.valmebex.roki.ui.adapter3.CustomLoadMoreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.HashMap

/**
 * 菜谱列表Tab页
 */
class HealthRecipeListFragment : BaseVmFragment<HealthRecipeModel>() {
    private var listAdapter: HealthRecipeListAdapter? = null
    private val ryView by lazy { requireView().findViewById<RecyclerView>(R.id.ryView) }
    private val sRefresh by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.sRefresh) }
    private var pageSize = 20
    private var page = 1
    private var guid = ""
    private var dt = ""
    private var cookbookType = 13 // 默认 13
    private var tagId = 0L

    companion object {
        const val ARG_COOKBOOK_TYPE = "cookbookType"
        const val ARG_TAG_ID = "tagId"
        /** @param tagId 目标标签ID，0 表示不按标签筛选（展示全部） */
        fun newInstance(guid: String, dt: String, cookbookType: Int, tagId: Long = 0L): HealthRecipeListFragment {
            val f = HealthRecipeListFragment()
            val b = Bundle()
            b.putString("guid", guid)
            b.putString("DeviceDt", dt)
            b.putInt(ARG_COOKBOOK_TYPE, cookbookType)
            b.putLong(ARG_TAG_ID, tagId)
            f.arguments = b
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.health_recipe_list_fragment

    /**
     * The arguments must be read before loadNetData runs, because an empty dt makes loadNetData
     * send nothing.
     */
    override fun lazyLoadData() {
        arguments?.let { arg ->
            guid = arg.getString("guid") ?: ""
            dt = arg.getString("DeviceDt") ?: ""
            // 优先使用调用方传入的 cookbookType，默认使用13
            cookbookType = arg.getInt(ARG_COOKBOOK_TYPE, 13)
            // tagId：0=展示全部，>0=只展示打了该标签的菜谱
            tagId = arg.getLong(ARG_TAG_ID, 0L)
        }
        val columnCount = GridColumnCalculator.calculateColumnCount(getMActivity(), 200, 2)
        ryView.itemAnimator = null
        ryView.layoutManager = GridLayoutManager(getMActivity(), columnCount)
        listAdapter = HealthRecipeListAdapter(R.layout.health_recipe_list_item_card, null)
        // listAdapter was assigned just above, so the non-null assertions here hold.
        listAdapter!!.setOnItemClickListener { _, _, position ->
            val intent = Intent(getMActivity(), RecipeDetailActivity::class.java)
            // 传递菜谱Id
            intent.putExtra("Id", listAdapter!!.getItem(position).id)
            // 传递设备guid（可选）
            intent.putExtra("guid", guid)
            // 标记为健康菜谱
            intent.putExtra("is_health_recipe", true)
            getMActivity().startActivity(intent)
        }
        listAdapter!!.loadMoreModule.loadMoreView = CustomLoadMoreView()
        listAdapter!!.loadMoreModule.setOnLoadMoreListener {
            // The counter is raised first so that loadMoreData asks for the next pageIndex.
            page++
            loadMoreData()
        }
        ryView.adapter = listAdapter
        sRefresh.setOnRefreshListener {
            page = 1
            loadNetData()
        }
        loadNetData()
    }

    override fun loadNetData() {
        // Without a device type no request is made.
        if (dt.isEmpty()) return
        val map = HashMap<String, Any>().apply {
            put("pageIndex", page)
            put("pageSize", pageSize)
            put("deviceType", dt)
            // The single cookbook type is sent wrapped in a one-element array.
            put("cookTypes", arrayOf(cookbookType))
            // tagId 传递目标标签ID（tagId=0 时不传）
            if (tagId > 0) put("tagId", tagId)
        }
        // The callback stops the pull-to-refresh indicator when the request ends.
        mViewModel.getAutomaticCookbookPage(map) {
            sRefresh.finishRefresh()
        }
    }

    private fun loadMoreData() {
        val map = HashMap<String, Any>().apply {
            put("pageIndex", page)
            put("pageSize", pageSize)
            put("deviceType", dt)
            put("cookTypes", arrayOf(cookbookType))
            if (tagId > 0) put("tagId", tagId)
        }
        mViewModel.getAutomaticCookbookPageMore(map) {
            sRefresh.finishRefresh()
        }
    }

    override fun observe() {
        mViewModel.healthRecipeList.observe(viewLifecycleOwner) { bean ->
            bean.apiData()?.let { list ->
                listAdapter?.setNewInstance(list)
                // A list no longer than one page can only come from the first page, so the refresh
                // indicator is finished here as well.
                if (list.size <= pageSize) {
                    sRefresh.finishRefresh()
                }
                // Example with pageSize 20 on page 2: a list of 40 items calls loadMoreComplete,
                // so more may follow. A list of 33 items calls loadMoreEnd and shows the end view.
                if (list.size != pageSize * page) {
                    listAdapter?.loadMoreModule?.loadMoreEnd(false)
                } else {
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Before the first lazy load the adapter and layout manager do not exist yet.
        if (!lazyLoaded) return
        val columnCount = GridColumnCalculator.calculateColumnCount(getMActivity(), 200, 2)
        // Decorations are removed from the last index down, so the remaining indices stay valid
        // while items are removed.
        for (i in ryView.itemDecorationCount - 1 downTo 0) {
            ryView.removeItemDecorationAt(i)
        }
        // The new layout manager picks up the column count for the new screen size; the list then
        // rebinds and returns to the top.
        ryView.layoutManager = GridLayoutManager(getMActivity(), columnCount)
        listAdapter?.notifyDataSetChanged()
        ryView.scrollToPosition(0)
    }
}
