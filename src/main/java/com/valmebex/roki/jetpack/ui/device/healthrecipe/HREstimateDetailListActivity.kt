/*
 * Shows one recipe's taste-feedback results as a paged list and lets the user rate the newest
 * entry. initData reads the recipe from the "Recipe" extra, builds the adapter and wires the
 * refresh and show-more actions. loadNetData and loadMoreData send page parameters to
 * HealthRecipeModel, and observe applies each page that arrives and advances the page counter. The
 * recipe's isLoadMore flag stops show-more taps from overlapping while a load is pending. Leaving
 * by either back path returns the recipe and the last rating, and a status event for the same
 * device closes the screen.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import com.elsaria.plat.pojos.device.IDevice
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.common.events.SteamOvenOneStatusChangedEvent
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter.EstimateListAdapter
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipeResult
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateHelper
import com.valmebex.roki.jetpack.ui.device.healthrecipe.helper.EstimateListener
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.util.HashMap

class HREstimateDetailListActivity : BaseVmActivity<HealthRecipeModel>(), View.OnClickListener {
    private var recipe: EstimateRecipe? = null
    private val ryView by lazy { findViewById<RecyclerView>(R.id.ryView) }
    private val sRefresh by lazy { findViewById<SmartRefreshLayout>(R.id.sRefresh) }
    private val recipeName by lazy { findViewById<TextView>(R.id.recipe_name) }
    private val recipeExpandMoreLl by lazy { findViewById<LinearLayout>(R.id.recipe_expand_more_ll) }
    private val recipeExpandMore by lazy { findViewById<TextView>(R.id.recipe_expand_more) }
    private val recipeExpandPb by lazy { findViewById<ProgressBar>(R.id.recipe_expand_pb) }


    /**
     * The page counter starts at 1, is reset to 1 by a pull-to-refresh, and goes up by one each
     * time observe receives a page with data.
     */
    private var pageSize = 3
    private var page = 1

    internal var listAdapter: EstimateListAdapter? = null
    internal var estimateValue = 0

    public override fun getLayoutId(): Int {
        return R.layout.health_recipe_detail_list_activity
    }

    /**
     * If no recipe was passed, the default cookProtoVal and deviceGuid values are sent. The lambda
     * handed to the view model stops the refresh indicator, clears the load flag and restores the
     * show-more row.
     */
    override fun loadNetData() {
        val param = HashMap<String, Any>()
        param["pageIndex"] = page
        param["pageSize"] = pageSize
        param["cookProtoVal"] = recipe?.cookProtoVal ?: 0
        param["deviceGuid"] = recipe?.deviceGuid ?: ""
        mViewModel!!.getEstimateRecipeDetailList(param) {
            sRefresh.finishRefresh()
            recipe?.isLoadMore = false
            recipeExpandMore.text = "展示更多"
            recipeExpandPb.visibility = View.GONE
        }
    }

    private fun loadMoreData() {
        val param = HashMap<String, Any>()
        param["pageIndex"] = page
        param["pageSize"] = pageSize
        param["cookProtoVal"] = recipe?.cookProtoVal ?: 0
        param["deviceGuid"] = recipe?.deviceGuid ?: ""
        // The flag is set again here because the request is sent after a delay; the lambda clears
        // it.
        recipe?.isLoadMore = true
        mViewModel!!.getEstimateRecipeDetailListMore(param) {
            recipe?.isLoadMore = false
            recipeExpandMore.text = "展示更多"
            recipeExpandPb.visibility = View.GONE
        }
    }

    override fun observe() {
        // Each page replaces the whole adapter list through setNewInstance rather than appending
        // to it, and showCount is set to the new size.
        mViewModel!!.estimateRecipeResultList.observe(this, Observer { estimateRecipePage ->
            // The pull-to-refresh indicator is stopped only for the first page, which is the
            // page a refresh reloads, also when that page brings no data.
            if (page == 1) {
                sRefresh.finishRefresh()
            }
            estimateRecipePage.data?.let {
                recipe?.isLoadMore = false
                listAdapter?.setNewInstance(it)
                listAdapter?.showCount = it.size
                listAdapter?.notifyDataSetChanged()
                // Scrolls to the last row, so the newest loaded rows come into view.
                ryView.layoutManager?.scrollToPosition(it.size - 1)
                recipeExpandPb.visibility =
                    if (recipe?.isLoadMore == true) View.VISIBLE else View.GONE
                // The show-more row stays visible only while the server total exceeds the rows
                // held. For example, a total of 7 with 3 rows shows it, and a total of 3 with 3
                // rows hides it.
                recipeExpandMoreLl.visibility =
                    if (estimateRecipePage.total > it.size) View.VISIBLE else View.GONE
                recipeExpandMore.text = "展示更多"
                recipeExpandPb.visibility = View.GONE
                page++
            }
        })
    }

    public override fun initData() {
        setTitleText("口感反馈")
        findViewById<View>(R.id.img_back).setOnClickListener { v: View? ->
            val intent = Intent()
            intent.putExtra("Recipe", recipe)
            intent.putExtra("Flag", estimateValue)
            setResult(RESULT_OK, intent)
            finish()
        }
        // When the extra is missing or is another type, recipe stays null and the null-safe calls
        // below fall back to defaults.
        if (intent.getSerializableExtra("Recipe") is EstimateRecipe) {
            recipe = intent.getSerializableExtra("Recipe") as EstimateRecipe
            recipe?.isLoadMore = true
            recipe?.showCount = 4
        }
        recipeName.text = recipe?.cookbookName ?: ""
        val linearLayoutManager = LinearLayoutManager(this)
        ryView.layoutManager = linearLayoutManager
        listAdapter =
            EstimateListAdapter(R.layout.estimate_list_item_card, null, 4).apply {
                showEstimate = true
                setEstimateClickListener(object : EstimateListAdapter.EstimateClickListener {
                    override fun click(childItem: EstimateRecipeResult) {
                        // getItemPosition gives -1 when the item is not found, so the dialog opens
                        // only for the first row, and only when its feedbackResult is 0.
                        val itemPosition = listAdapter?.getItemPosition(childItem) ?: -1
                        if (itemPosition == 0) {
                            if (childItem.feedbackResult == 0) {
                                this@HREstimateDetailListActivity.showEstimateDialog(childItem)
                            }
                        }
                    }
                })
            }
        ryView.adapter = listAdapter
        sRefresh.setOnRefreshListener {
            // Resetting to page 1 makes observe stop the refresh indicator when the reloaded page
            // arrives.
            page = 1
            loadNetData()
        }
        recipeExpandMoreLl.setOnClickListener {
            recipe?.let {
                // Taps are ignored while a load is pending, including during the 3000 ms delay,
                // because isLoadMore is set before the delayed call is posted.
                if (it.isLoadMore) {
                    return@setOnClickListener
                }
                // The non-null assertions throw if the recipe has no showCount or pageSize.
                it.showCount = it.showCount!! + it.pageSize!!
                it.isLoadMore = true
                recipeExpandPb.visibility = View.VISIBLE
                recipeExpandMore.text = "展示中"
                recipeExpandMoreLl.postDelayed({
                    loadMoreData()
                }, 3000)
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Looks up the recipe's device by guid and accepts it only as an AbsSteameOvenOneNew,
     * otherwise it shows a toast and returns. The helper exists only when deviceGuid is non-null,
     * so with no guid no dialog is shown.
     */
    private fun showEstimateDialog(item: EstimateRecipeResult?) {
        var estimateHelper: EstimateHelper? = null
        val absSteameOvenOneNew: AbsSteameOvenOneNew?
        val device = Plat.deviceService.lookupChild<IDevice>(
            recipe?.deviceGuid
        )
        absSteameOvenOneNew = when (device) {
            is AbsSteameOvenOneNew -> {
                device
            }
            else -> {
                null
            }
        }

        if (absSteameOvenOneNew == null) {
            ToastUtils.show("未找到设备")
            return
        }
        recipe?.let {
            recipe?.deviceGuid?.let { deviceGuid -> estimateHelper = EstimateHelper(deviceGuid) }
            estimateHelper?.showEstimateDialog(
                this,
                it.cookbookName,
                it.cookbookId,
                it.cookProtoVal.toLong(),
                object :
                    EstimateListener {
                    // Stores the chosen type on the row and in estimateValue, which is returned as
                    // "Flag" on exit, then redraws that row. The position falls back to 0.
                    override fun estimateSuccessful(type: Int) {
                        item?.feedbackResult = type;
                        estimateValue = type
                        listAdapter?.notifyItemChanged(listAdapter?.getItemPosition(item) ?: 0)
                    }

                    override fun estimateCancel() {
                    }
                },
                it.useType,
                false
            )
        }

    }

    /**
     * Returns the same result as the back image in initData, so both exits report the rating.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("Recipe", recipe)
        intent.putExtra("Flag", estimateValue)
        setResult(RESULT_OK, intent)
        finish()
    }

    fun onEvent(event: SteamOvenOneStatusChangedEvent) {
        val steameOven = when (event.pojo) {
            is AbsSteameOvenOneNew -> {
                event.pojo as AbsSteameOvenOneNew
            }
            else -> {
                null
            }
        }
        // Closes the screen only for an event about this recipe's device whose workState is
        // neither 0 nor 6.
        if (steameOven != null
            && steameOven.guid.guid == recipe?.deviceGuid
            && (steameOven.workState.toInt() != 0
                    && steameOven.workState.toInt() != 6)
        ) {
            finish()
        }
    }
}
