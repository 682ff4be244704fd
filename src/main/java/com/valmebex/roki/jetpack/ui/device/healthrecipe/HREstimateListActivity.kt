/*
 * Shows a paged list of recipes with their taste ratings for the device whose guid arrives in the
 * intent, and lets the user rate items that have no rating yet. initData wires the adapter, the
 * load-more listener and pull-to-refresh. loadNetData and loadMoreData send page requests to the
 * view model, and observe renders each result, toggles the empty view and decides whether more
 * pages remain. The page counter is shared: refresh resets it to 1, and load-more raises it before
 * requesting and lowers it again on failure. A new rating, from the dialog or from a result with
 * request code 100, is written into the item and its row is redrawn.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.invisible
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.EstimateRecipeListAdapter
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateHelper
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateListener
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel
import com.valmebex.roki.ui.adapter3.CustomLoadMoreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * @ClassName HREstimateListActivity
 * @Description 健康食谱-口感评价
 */
class HREstimateListActivity : BaseVmActivity<HealthRecipeModel>(),View.OnClickListener {

    private val ryView: RecyclerView by lazy { findViewById<RecyclerView>(R.id.ryView) }
    private val sRefresh: SmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.sRefresh) }

    private var listAdapter : EstimateRecipeListAdapter? = null
    private var guid: String? = null

    private var emptyView: ViewGroup? = null
    private var pageSize = 20
    /**
     * One-based page index that is sent as pageIndex; pageSize sets how many items each request
     * asks for.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.health_recipe_list_activity

    override fun loadNetData() {
        val pageParam = HashMap<String, Any>()
        pageParam["pageIndex"] = page
        pageParam["pageSize"] = pageSize
        pageParam["deviceGuid"] = guid.orEmpty()
        mViewModel.getEstimateRecipeList(pageParam) {
            // The lambda handed to the view model stops the pull-to-refresh indicator.
            sRefresh.finishRefresh()
        }

    }

    private fun loadMoreData() {
        val pageParam = HashMap<String, Any>()
        pageParam["pageIndex"] = page
        pageParam["pageSize"] = pageSize
        pageParam["deviceGuid"] = guid.orEmpty()
        mViewModel.getEstimateRecipeListMore(pageParam) {
            // Undoes the increment made by the load-more listener, never going below 1, so a retry
            // asks for the same page; for example, a failed page 3 drops back to 2 and the next
            // load-more requests 3 again.
            page = (page - 1).coerceAtLeast(1)
            listAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    override fun observe() {
        mViewModel.getEstimateRecipeList().observe(this) {
            val data = it.apiData()
            if (data != null) {
                // setNewInstance replaces the whole list with each emission, so the result is
                // expected to hold every item loaded so far.
                listAdapter?.setNewInstance(data)
                listAdapter?.notifyDataSetChanged()
                if (data.isEmpty()) {
                    emptyView?.visible()
                } else {
                    emptyView?.invisible()
                }
                if (data.size <= pageSize) {
                    sRefresh.finishRefresh()
                }

                val totalPage = it.totalPage
                // With a positive totalPage the end is reached once page meets it; without one, an
                // empty or short page (fewer items in total than page * pageSize, e.g. 15 of 20) is
                // taken as the last.
                val noMore = if (totalPage > 0) {
                    page >= totalPage
                } else {
                    data.isEmpty() || data.size < page * pageSize
                }
                // This is Unit, or null when the adapter or its loadMoreModule is missing; the
                // null case falls through and shows the empty view.
                val loadMoreUpdated = if (!noMore) {
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }else{
                    // Clamps page to the server total, so a later refresh or retry does not start
                    // past the last page.
                    if (totalPage > 0) page = page.coerceAtMost(totalPage)
                    listAdapter?.loadMoreModule?.loadMoreEnd(false)
                }
                if (loadMoreUpdated != null) return@observe
            }
            // Reached when the response carries no data, or when the load-more state could not be
            // updated.
            emptyView?.visible()
        }
    }

    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        val pojo = event.pojo ?: return
        if (pojo is AbsSteameOvenOneNew) {
            // The screen closes only for this device, and only when its work state is neither 0
            // nor 6.
            if (pojo.getGuid().getGuid() == guid && (
                        pojo.workState.toInt() != 0 && pojo.workState.toInt() != 6)) {
                finish()
            }
        }
    }

    override fun initData() {
        setTitleText("口感评价")
        guid = intent.getStringExtra("guid")
        emptyView = findViewById(R.id.ll_empty_view)
        val layoutManager = LinearLayoutManager(this)
        ryView.layoutManager = layoutManager
        // The adapter starts without data; observe fills it once the first page arrives.
        listAdapter = EstimateRecipeListAdapter(R.layout.estimate_recipe_list_item_card, null)
        listAdapter?.loadMoreModule?.loadMoreView = CustomLoadMoreView()
        listAdapter?.loadMoreModule?.setOnLoadMoreListener {
            // The page is raised before the request; loadMoreData lowers it again if that request
            // fails.
            page++
            loadMoreData()
        }
        listAdapter?.setEstimateClickListener(object : EstimateRecipeListAdapter.EstimateClickListener {
            override fun click(childItem: EstimateRecipe) {
                // A missing feedback detail counts as 0, and only items with result 0 open the
                // rating dialog, so rated items ignore clicks.
                val feedbackResult = childItem.feedbackDetailDto?.feedbackResult ?: 0
                if (feedbackResult == 0) {
                    showEstimateDialog(childItem)
                }
            }

        })
        ryView.adapter = listAdapter
        sRefresh.setOnRefreshListener {
            // Resetting to 1 before loading makes the next load-more ask for page 2.
            page = 1
            loadNetData()
        }
    }

    /**
     * 口感评价
     */
    private fun showEstimateDialog(item: EstimateRecipe) {
        // The dialog is offered only when the guid resolves to an AbsSteameOvenOneNew child
        // device; otherwise the click does nothing.
        val device = Plat.deviceService.lookupChild<IDevice?>(guid)
        if (device != null && device is AbsSteameOvenOneNew) {
            // A cookbookId of 0 means no recipe is attached, so the user gets a message and no
            // dialog.
            if (item.cookbookId == 0L) {
                ToastUtils.show("缺少菜谱信息，无法评价")
                return
            }
            guid?.let { EstimateHelper(it) }?.showEstimateDialog(
                this,
                item.cookbookName,
                item.cookbookId,
                item.cookProtoVal.toLong(),
                object : EstimateListener {
                    override fun estimateSuccessful(feedbackResult: Int) {
                        // Both the feedback detail and the first detail record receive the result,
                        // so the row shows the new rating without a reload; the position falls
                        // back to 0 if the adapter is missing.
                        item.feedbackDetailDto?.feedbackResult = feedbackResult
                        val firstResult = item.ensureDetailRecords().firstOrNull()
                        firstResult?.feedbackResult = feedbackResult
                        listAdapter?.notifyItemChanged(listAdapter?.getItemPosition(item) ?: 0)
                    }

                    override fun estimateCancel() {

                    }
                },
                item.useType,
                false
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) return
            val data1 = data ?: return
            // A Flag of 0, or a missing one, means no rating to apply.
            val type = data1.getIntExtra("Flag", 0)
            val srcRecipe = data1.getSerializableExtra("Recipe") as? EstimateRecipe ?: return
            if (type == 0) return

            val adapterData = listAdapter?.data ?: return
            // The returned recipe is matched to the list by id, not by reference, and is ignored
            // if it is no longer listed.
            val item = adapterData.firstOrNull { it.id == srcRecipe.id } ?: return
            val position = listAdapter?.getItemPosition(item) ?: -1
            if (position < 0) return

            listAdapter?.getItem(position)?.let { holder ->
                holder.feedbackDetailDto?.feedbackResult = type
                holder.ensureDetailRecords().firstOrNull()?.feedbackResult = type
            }
            listAdapter?.notifyItemChanged(position)
        }
    }

    override fun onClick(v: View) {

    }

}
