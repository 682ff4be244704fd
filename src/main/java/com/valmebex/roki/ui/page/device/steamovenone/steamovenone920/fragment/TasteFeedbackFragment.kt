/*
 * Shows one device's recipe taste-feedback cards in a paged, pull-to-refresh list, and lets each
 * card expand to show its detail records and open a rating dialog. List requests go through
 * HealthRecipeModel. Its estimateRecipeList observer fills the adapter and decides whether another
 * page can load. Expanding a card calls loadDetail, and the estimateRecipeResultList observer
 * writes the answer into whichever card pendingDetailRecipe points at. That field is the shared
 * state that allows only one detail load at a time: it is set before the request and cleared when
 * results arrive or finishDetailLoading runs. Ratings, whether from the dialog or from
 * handleEstimateResult, are written both to the card and to its first detail record.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.invisible
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.EstimateRecipeListAdapter
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateHelper
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateListener
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel
import com.valmebex.roki.ui.adapter3.CustomLoadMoreView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class TasteFeedbackFragment : Fragment() {

    private lateinit var viewModel: HealthRecipeModel
    /**
     * Read from the arguments in onCreate. It is sent as deviceGuid with every list request (as an
     * empty string when null) and is used to look up the device before rating.
     */
    private var guid: String? = null
    /**
     * These lazy views call requireView, so they may only be read after onViewCreated has started.
     */
    private val ll_empty_view: LinearLayout by lazy { requireView().findViewById(R.id.ll_empty_view) }
    private val ryView: RecyclerView by lazy { requireView().findViewById(R.id.ryView) }
    private val sRefresh: SmartRefreshLayout by lazy { requireView().findViewById(R.id.sRefresh) }
    var listAdapter: EstimateRecipeListAdapter? = null
    private var pageSize = 20
    /**
     * 1-based index of the last requested list page. Load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private var page = 1
    private var emptyView: ViewGroup? = null
    /** 记录哪个父卡片正在加载详情 */
    var pendingDetailRecipe: EstimateRecipe? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            guid = it.getString(ARG_GUID)
        }
        // Scoped to this fragment, so the LiveData observed below lives as long as the fragment
        // does.
        viewModel = ViewModelProvider(this).get(HealthRecipeModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_taste_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        emptyView = ll_empty_view

        ryView.layoutManager = LinearLayoutManager(requireContext())
        val adapter = EstimateRecipeListAdapter(R.layout.estimate_recipe_list_item_card, null)
        adapter.loadMoreModule.loadMoreView = CustomLoadMoreView()
        // The page is advanced first so that loadMoreData sends the next index.
        adapter.loadMoreModule.setOnLoadMoreListener {
            page += 1
            loadMoreData()
        }
        adapter.setEstimateClickListener(object : EstimateRecipeListAdapter.EstimateClickListener {
            override fun click(childItem: EstimateRecipe) {
                // 菜谱口味反馈未评价时，可点击评价入口
                if ((childItem.feedbackDetailDto?.feedbackResult ?: 0) == 0) {
                    showEstimateDialog(childItem)
                }
            }
        })
        adapter.expandClickListener = (object : EstimateRecipeListAdapter.ExpandClickListener {
            override fun click(item: EstimateRecipe, loadRemaining: Boolean) {
                // Collapsing needs no data; the card is only redrawn.
                if (!item.isExpanded) {
                    adapter.notifyItemChanged(adapter.getItemPosition(item))
                    return
                }

                val existingRecords = item.ensureDetailRecords()
                // A plain expand reuses records already fetched; only a "load remaining" tap or an
                // empty cache goes to the network.
                if (!loadRemaining && existingRecords.isNotEmpty()) {
                    adapter.notifyItemChanged(adapter.getItemPosition(item))
                    return
                }

                // This card already has a request in flight.
                if (item.isLoadMore) return
                // Only one card loads details at a time; another card opened meanwhile loads
                // nothing (and closes if it has no records) until that load ends.
                val pending = pendingDetailRecipe
                if (pending != null && pending !== item) {
                    if (existingRecords.isEmpty()) {
                        item.isExpanded = false
                    }
                    adapter.notifyItemChanged(adapter.getItemPosition(item))
                    return
                }

                pendingDetailRecipe = item
                item.isLoadMore = true
                adapter.notifyItemChanged(adapter.getItemPosition(item))
                // "Remaining" asks for every record in one page of at least 20. A detailTotal of 7
                // requests 20, and 35 requests 35. A first expand asks for a 4-record preview.
                val size = if (loadRemaining) {
                    item.detailTotal.coerceAtLeast(20)
                } else {
                    4
                }
                // The page is always 1, so the observer replaces the card's records rather than
                // appending to them.
                loadDetail(item, 1, size, loadRemaining)
            }
        })
        listAdapter = adapter
        ryView.adapter = adapter

        sRefresh.setOnRefreshListener {
            page = 1
            loadNetData()
        }

        // 监听菜谱反馈列表
        viewModel.estimateRecipeList.observe(viewLifecycleOwner) { bean ->
            val list = bean.apiData() ?: return@observe
            // setList receives the whole accumulated list from the model, not just the newest
            // page.
            listAdapter?.setList(list)
            listAdapter?.notifyDataSetChanged()

            if (list.isEmpty()) {
                emptyView?.let { it.visible() }
            } else {
                emptyView?.let { it.invisible() }
                // The prefetch callback only redraws, so cards whose expand flags arrive late
                // update in place.
                viewModel.prefetchTasteExpandFlags(list) {
                    listAdapter?.notifyDataSetChanged()
                }
            }

            if (list.size <= pageSize) {
                sRefresh.finishRefresh()
            }

            val totalPage = bean.totalPage
            // When the server gives totalPage, being on page 2 of 3 means more. Without it, a full
            // multiple of pageSize is treated as possibly more: 40 items gives true, 35 gives
            // false.
            val hasMore = if (totalPage > 0) {
                page < totalPage
            } else {
                list.isNotEmpty() && list.size % pageSize == 0
            }

            if (hasMore) {
                listAdapter?.loadMoreModule?.loadMoreComplete()
            } else {
                if (totalPage > 0) {
                    // Keeps the page from passing the server's last page, e.g. 4 becomes 3.
                    page = page.coerceAtMost(totalPage)
                }
                listAdapter?.loadMoreModule?.loadMoreEnd()
            }
        }

        // 监听菜谱反馈详情列表
        viewModel.estimateRecipeResultList.observe(viewLifecycleOwner) { bean ->
            val recipe = pendingDetailRecipe ?: return@observe
            val records = recipe.ensureDetailRecords()
            bean.data?.let {
                // Detail requests always ask for page 1, so the page is fixed here.
                val pageNum = 1

                records.clear()
                records.addAll(it)
                recipe.detailPage = pageNum
                recipe.detailTotal = bean.total
                // The card counts as fully loaded once the records reach the total or the response
                // is empty.
                recipe.detailLoadedAll = records.size >= recipe.detailTotal || it.isEmpty()
                // Only a card with more than one record can expand, so a card with a single record
                // ends up collapsed after loading.
                recipe.canExpand = bean.total > 1
                recipe.isExpanded = recipe.canExpand

                recipe.isLoadMore = false
                pendingDetailRecipe = null

                val position = listAdapter?.getItemPosition(recipe) ?: -1
                if (position >= 0) {
                    listAdapter?.notifyItemChanged(position)
                }
            } ?: finishDetailLoading(recipe, true)
        }

        // 加载首页数据
        loadNetData()
    }

    /**
     * Applies a rating returned through an Intent. A Flag of 0 or a missing Recipe extra means
     * nothing to apply. The card is found by id in the adapter's own list, so the change lands on
     * the instance being shown.
     */
    fun handleEstimateResult(data: Intent?) {
        if (data == null) return

        val resultFlag = data.getIntExtra("Flag", 0)
        val recipe = data.getSerializableExtra("Recipe") as? EstimateRecipe

        if (resultFlag == 0 || recipe == null) return

        val adapter = listAdapter ?: return
        val list = adapter.data ?: return
        val targetRecipe = list.firstOrNull { it.id == recipe.id } ?: return
        val position = adapter.getItemPosition(targetRecipe)

        if (position >= 0) {
            val item = adapter.getItem(position)
            item?.let {
                // If feedbackDetailDto is null, the result is kept only in the first detail
                // record.
                it.feedbackDetailDto?.feedbackResult = resultFlag
                // 同步更新详情列表
                val detailRecords = it.ensureDetailRecords()
                if (detailRecords.isNotEmpty()) {
                    detailRecords[0].feedbackResult = resultFlag
                }
            }
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Requests page `page` as a replacement. The callback passed to the model stops the refresh
     * indicator.
     */
    private fun loadNetData() {
        val params = HashMap<String, Any>()
        params["pageIndex"] = page
        params["pageSize"] = pageSize
        params["deviceGuid"] = guid ?: ""
        viewModel.getEstimateRecipeList(params) {
            sRefresh.finishRefresh()
        }
    }

    private fun loadMoreData() {
        val params = HashMap<String, Any>()
        params["pageIndex"] = page
        params["pageSize"] = pageSize
        params["deviceGuid"] = guid ?: ""

        viewModel.getEstimateRecipeListMore(params) {
            // Undoes the increment made by the load-more listener, never going below 1, so a retry
            // asks for the same page again.
            page = (page - 1).coerceAtLeast(1)
            listAdapter?.loadMoreModule?.loadMoreFail()
        }
    }

    /**
     * A non-append load clears the paging state before the request. The error callback acts only
     * while this card is still the pending one. Only a non-append (preview) failure collapses the
     * card, so a failed "load remaining" leaves the preview open.
     */
    fun loadDetail(item: EstimateRecipe, detailPage: Int, detailPageSize: Int, append: Boolean) {
        val params = HashMap<String, Any>()
        params["pageIndex"] = detailPage
        params["pageSize"] = detailPageSize
        params["cookProtoVal"] = item.cookProtoVal
        params["deviceGuid"] = item.deviceGuid
        if (!append) {
            item.detailPage = 0
            item.detailLoadedAll = false
        }
        viewModel.getEstimateRecipeDetailList(params) {
            if (pendingDetailRecipe === item) {
                finishDetailLoading(item, !append)
            }
        }
    }

    /**
     * Clears the card's loading flag and may collapse it. It releases the pending slot only if
     * this card holds it, so a late error for another card cannot free it.
     */
    private fun finishDetailLoading(item: EstimateRecipe, collapseOnError: Boolean) {
        item.isLoadMore = false
        if (collapseOnError) {
            item.isExpanded = false
        }
        if (pendingDetailRecipe === item) {
            pendingDetailRecipe = null
        }
        val position = listAdapter?.getItemPosition(item) ?: -1
        if (position >= 0) {
            listAdapter?.notifyItemChanged(position)
        }
    }

    private fun showEstimateDialog(item: EstimateRecipe) {
        val guid = this.guid
        val iDevice = Plat.deviceService.lookupChild<IDevice>(guid)
        // Only AbsSteameOvenOneNew devices get a dialog; any other device type, or a failed
        // lookup, does nothing.
        when (iDevice) {
            is AbsSteameOvenOneNew -> {
                if (item.cookbookId == 0L) {
                    ToastUtils.show("缺少菜谱信息，无法评价")
                    return
                }

                // Without a guid no helper is made, so no dialog opens.
                val eh = if (guid != null) EstimateHelper(guid) else null

                eh?.showEstimateDialog(
                    requireActivity(),
                    item.cookbookName,
                    item.cookbookId,
                    item.cookProtoVal.toLong(),
                    object : EstimateListener {
                        override fun estimateSuccessful(value: Int) {
                            // The same two-place update as handleEstimateResult, so the card and
                            // its first detail record agree.
                            item.feedbackDetailDto?.feedbackResult = value
                            // 同步更新详情列表
                            val detailRecords = item.ensureDetailRecords()
                            if (detailRecords.isNotEmpty()) {
                                detailRecords[0].feedbackResult = value
                            }
                            listAdapter?.notifyItemChanged(listAdapter?.getItemPosition(item) ?: 0)
                        }

                        // Cancelling leaves the card unchanged.
                        override fun estimateCancel() {
                        }
                    },
                    item.useType, false)
            }
        }
    }

    companion object {
        private const val ARG_GUID = "guid"

        @JvmStatic
        fun newInstance(guid: String): TasteFeedbackFragment {
            return TasteFeedbackFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GUID, guid)
                }
            }
        }
    }
}
