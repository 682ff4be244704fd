/*
 * Binds one row per recipe, showing a collapsed summary of its feedback record or, when expanded,
 * a nested EstimateListAdapter listing its detail records. Tapping the more toggle flips
 * item.isExpanded and reports it through expandClickListener with loadRemaining false, while the
 * load-more button reports with true. The adapter does not rebind itself, so the listener's owner
 * must refresh the row before either change shows. Feedback taps from the summary or from the
 * nested list all reach estimateClickListener with the parent recipe. Summary fields come from
 * feedbackDetailDto and fall back to empty output when it is null.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipe
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipeResult

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EstimateRecipeListAdapter(
    layoutResId: Int,
    data: MutableList<EstimateRecipe>?
) :
    BaseQuickAdapter<EstimateRecipe, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    var estimateClickListener: EstimateClickListener? = null
    /**
     * Renamed on the JVM so it does not clash with the setter generated for the property above.
     */
    @JvmName("estimateClickListenerSet") fun setEstimateClickListener(l: EstimateClickListener?) { estimateClickListener = l }
    var expandClickListener: ExpandClickListener? = null

    override fun convert(holder: BaseViewHolder, item: EstimateRecipe) {
        holder.setText(R.id.recipe_name, item.cookbookName)

        // Fetched before the expanded check so the records can both decide whether to expand and
        // feed the nested list.
        val detailRecords = item.ensureDetailRecords()

        holder.getView<TextView>(R.id.recipe_more).apply {
            visibility = if (item.canExpand) View.VISIBLE else View.GONE
            text = if (item.isExpanded) "收起" else "更多"
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (item.isExpanded) R.drawable.ic_cooking_record_expand_up else R.drawable.ic_cooking_record_expand_down,
                0
            )
            setOnClickListener {
                // The flag changes here, but the row redraws only when whoever handles the
                // callback notifies the adapter.
                item.isExpanded = !item.isExpanded
                expandClickListener?.click(item, false)
            }
        }

        val detailList = holder.getView<RecyclerView>(R.id.detail_list)
        val expandMore = holder.getView<TextView>(R.id.expand_more)
        // An expanded recipe with no detail records keeps the collapsed layout, so the summary is
        // never hidden with nothing shown in its place.
        val expanded = item.isExpanded && detailRecords.isNotEmpty()
        holder.getView<TextView>(R.id.tv_create_time).visibility = if (expanded) View.GONE else View.VISIBLE
        holder.getView<TextView>(R.id.tv_run_time).visibility = if (expanded) View.GONE else View.VISIBLE
        holder.getView<TextView>(R.id.tv_estimate).visibility = if (expanded) View.GONE else View.VISIBLE

        if (expanded) {
            detailList.visibility = View.VISIBLE
            // A fresh layout manager and nested adapter are built on each bind, so the nested list
            // shows the detailRecords of the current bind.
            detailList.layoutManager = LinearLayoutManager(holder.itemView.context)
            val detailAdapter = EstimateListAdapter(
                R.layout.estimate_list_item_card,
                detailRecords,
                detailRecords.size
            ).apply {
                // Lets the first unrated detail record show the button-styled label and accept
                // taps.
                showEstimate = true
                estimateClickListener = object : EstimateListAdapter.EstimateClickListener {
                    override fun click(detail: EstimateRecipeResult) {
                        // The tapped detail record is dropped, and the outer listener receives the
                        // parent recipe instead.
                        this@EstimateRecipeListAdapter.estimateClickListener?.click(item)
                    }
                }
            }
            detailList.adapter = detailAdapter

            // Hidden once all details are loaded; while isLoadMore is set the button is disabled,
            // and the click check below guards the same case.
            expandMore.visibility = if (item.detailLoadedAll) View.GONE else View.VISIBLE
            expandMore.text = if (item.isLoadMore) "加载中" else "展开更多"
            expandMore.isEnabled = !item.isLoadMore
            expandMore.setOnClickListener {
                if (!item.isLoadMore) {
                    expandClickListener?.click(item, true)
                }
            }
        } else {
            detailList.visibility = View.GONE
            expandMore.visibility = View.GONE
        }

        // The summary texts are set even when hidden, so they are current when the row collapses
        // again.
        holder.setText(R.id.tv_create_time, getDateTime(item))
        holder.setText(R.id.tv_run_time, getDuration(item))

        val estimateText = holder.getView<TextView>(R.id.tv_estimate)
        // Unlike taps in the nested list, this tap is forwarded for any feedbackResult, not only
        // the unrated one.
        estimateText.setOnClickListener {
            estimateClickListener?.click(item)
        }
        // A null feedbackDetailDto makes this null, which falls to the else branch and clears the
        // label.
        when (item.feedbackDetailDto?.feedbackResult) {
            0 -> {
                //未评价
                estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_12)
                estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                estimateText.setBackgroundResource(R.drawable.bg_cooking_record_secondary_button)
                estimateText.text = "去评价"
            }
            1 -> {
                //偏嫩
                estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_16)
                estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                estimateText.background = null
                estimateText.text = "偏嫩"
            }
            2 -> {
                //合适
                estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_16)
                estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                estimateText.background = null
                estimateText.text = "合适"
            }
            3 -> {
                //偏老
                estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_16)
                estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                estimateText.background = null
                estimateText.text = "偏老"
            }
            else -> {
                estimateText.text = ""
                estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                estimateText.background = null
            }
        }
    }

    /**
     * Uses the same cache-on-first-format approach as the single-record adapter, applied to
     * feedbackDetailDto, and returns null when that object is missing.
     */
    private fun getDateTime(item: EstimateRecipe): String? {
        val detail = item.feedbackDetailDto ?: return null
        if (detail.formatTime == null && detail.createDatetime != 0L) {
            val dateFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
            detail.formatTime = dateFormat.format(Date(detail.createDatetime))
        }
        return detail.formatTime
    }

    /**
     * Returns an empty string when feedbackDetailDto is missing; otherwise 125 seconds gives
     * "2min5s".
     */
    private fun getDuration(item: EstimateRecipe): String {
        val detail = item.feedbackDetailDto ?: return ""
        val minute = detail.duration / 60
        val second = detail.duration % 60
        var runTime = ""
        if (minute != 0) {
            runTime += "${minute}min"
        }
        if (second != 0) {
            runTime += "${second}s"
        }
        return runTime
    }

    private fun Context.px2sp(id: Int): Float {
        // Same rounding as the other adapter: 36px at density 3 yields 12.
        val dp = resources.getDimension(id) / (resources.displayMetrics.density * resources.configuration.fontScale)
        return (dp + 0.5f).toInt().toFloat()
    }

    interface EstimateClickListener {
        fun click(childItem: EstimateRecipe) {}
    }

    interface ExpandClickListener {
        /**
         * loadRemaining is false for an expand or collapse toggle and true for a request to load
         * more detail records.
         */
        fun click(item: EstimateRecipe, loadRemaining: Boolean)
    }
}
