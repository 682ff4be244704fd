/*
 * Shows past recipe packages as a flat list of header rows, each followed by one row per recipe,
 * and lets the user return a whole package to the calling screen or delete it. loadNetData asks
 * the view model for the packages, and observe rebuilds the shared historys list from each
 * emission and refreshes the adapter. A delete goes through the view model; rows are removed only
 * when deletePackageId later emits that package's id.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.utils.RBToast
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.adapter.HistoryRecipeAdapter
import com.valmebex.roki.jetpack.ui.batchcooking.bean.HistorySectionEntity
import com.valmebex.roki.jetpack.ui.batchcooking.bean.PageQueryReq
import com.valmebex.roki.ui.view.ImaginaryLineView

class HistoryRecipeActivity: BaseVmActivity<BatchCookingViewModel>() {

    private val rv_history by lazy { findViewById<RecyclerView>(R.id.rv_history) }
    private val tv_to_select by lazy { findViewById<TextView>(R.id.tv_to_select) }
    private val fl_content by lazy { findViewById<FrameLayout>(R.id.fl_content) }
    private val ll_no_history by lazy { findViewById<LinearLayout>(R.id.ll_no_history) }
    private val v_line by lazy { findViewById<ImaginaryLineView>(R.id.v_line) }
    private val iv_return_top by lazy { findViewById<ImageView>(R.id.iv_return_top) }
    /**
     * Backing list shared with the adapter; every row carries its packageId, so package membership
     * is found by matching packageId rather than by position.
     */
    private val historys = mutableListOf<HistorySectionEntity>()

    private val layoutManager by lazy { LinearLayoutManager(this) }
    private val adapter by lazy {
        HistoryRecipeAdapter(this, historys,
            object :HistoryRecipeAdapter.OnMenuClickListener{
                override fun add(entity: HistorySectionEntity) {
                    // 多个菜谱 idAndGuids列表 ["2@##@guid",""]用@##@拼接起来
                    val recipeIdAndGuids : MutableList<String> = mutableListOf()
                    // Collects every recipe row of the tapped package, skipping headers; a package
                    // with two recipes yields two "id@##@guid" strings.
                    historys.filter { !it.isHeader && entity.packageId == it.packageId }.forEach {
                        recipeIdAndGuids.add(it.todayRecipeBean?.id.toString() + "@##@"+it.todayRecipeBean?.deviceGuid)
                    }
                    val intent = Intent()
                    intent.putStringArrayListExtra("recipeIdAndGuids",ArrayList(recipeIdAndGuids))
                    // Returns the collected list under the "recipeIdAndGuids" extra with result
                    // code 200.
                    setResult(SELECTED_RECIPE, intent)
                    finish()
                }

                override fun delete(entity: HistorySectionEntity) {
                    // A null packageId is sent as 0.
                    mViewModel.deletePackage(entity.packageId ?: 0)
                }
            })
    }
    /**
     * Result codes tell the caller apart: 100 means the user chose to pick recipes, 200 means a
     * package was chosen.
     */
    private val SELECT_RECIPE = 100
    private val SELECTED_RECIPE = 200
    override fun initData() {
        setTitleText("历史菜单")
        rv_history.layoutManager = layoutManager
        rv_history.adapter = adapter
        v_line.setLineAttribute(0x3D000000, 1f, DisplayUtils.dip2px(this,4f).toFloat(), DisplayUtils.dip2px(this,2f).toFloat())
        tv_to_select.setOnClickListener {
            // Returns with no intent data, only the result code.
            setResult(SELECT_RECIPE)
            finish()
        }

        iv_return_top.setOnClickListener {
            // Hides the button at once instead of waiting for the scroll listener to settle.
            layoutManager.scrollToPosition(0)
            iv_return_top.visibility = View.INVISIBLE
        }

        rv_history.addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Visibility is only re-evaluated once scrolling stops; first > 0 means the top
                // row is scrolled out of view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /// Stopped
                    val first = layoutManager.findFirstVisibleItemPosition()
                    if (first > 0) iv_return_top.visibility = View.VISIBLE
                    else iv_return_top.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * The request is built with no arguments, so its field defaults decide which page is fetched.
     */
    override fun loadNetData() {
        mViewModel.pagePackage(
            PageQueryReq(
            )
        )
    }

    override fun observe() {
        mViewModel.historyData.observe(this, Observer { response ->
            if(response.isNullOrEmpty()){
                ll_no_history.visibility = View.VISIBLE
                fl_content.visibility = View.GONE
                return@Observer
            }
            fl_content.visibility = View.VISIBLE
            ll_no_history.visibility = View.GONE
            // Cleared first so each emission replaces the rows instead of appending to them.
            historys.clear()
            response.forEach {
                // One header row per package, holding its creation time and family id.
                HistorySectionEntity(true, it.packageId).apply {
                    createDatetime = it.createDatetime?.toLong()
                    familyId = it.familyId
                }.let { historys.add(it) }

                // A null cookbookList adds no rows, leaving the header on its own.
                historys.addAll(
                    it.cookbookList?.map {todayRecipeDetailBean ->
                        HistorySectionEntity(false, it.packageId, todayRecipeDetailBean)
                    }?.toMutableList() ?: mutableListOf()
                )
            }
            adapter.notifyDataSetChanged()
        })
        mViewModel.deletePackageId.observe(this, Observer { packageId ->
            if(packageId != null){
                // Removes the package's header and all its recipe rows in one pass.
                historys.removeAll { it.packageId == packageId }
                adapter.notifyDataSetChanged()
                RBToast.show("已删除")
                // The empty state appears only after the last package is removed.
                if (historys.isEmpty()) {
                    ll_no_history.visibility = View.VISIBLE
                    fl_content.visibility = View.GONE
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_history_recipe
    }
}
