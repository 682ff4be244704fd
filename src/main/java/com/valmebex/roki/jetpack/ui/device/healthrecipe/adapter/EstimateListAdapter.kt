/*
 * Binds a list of estimate records into rows. Each row shows a formatted creation time, a run time
 * and a feedback label whose look depends on feedbackResult and on whether the row is first.
 * getDefItemCount caps the visible rows at showCount, so with the default of 1 only the first
 * record appears. The first row gets a button style when it is unrated and showEstimate is set,
 * and tapping it is forwarded to estimateClickListener. showEstimate and the listener must both be
 * set before binding for this to take effect.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.EstimateRecipeResult

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EstimateListAdapter(
    layoutResId: Int,
    data: MutableList<EstimateRecipeResult>?,
    var showCount: Int = 1
) :
    BaseQuickAdapter<EstimateRecipeResult, BaseViewHolder>(layoutResId, data),
    LoadMoreModule {
    var showEstimate = false
    var estimateClickListener: EstimateClickListener? = null
    /**
     * Renamed on the JVM because the var above already generates a setter with this signature, and
     * without the rename the two would clash.
     */
    @JvmName("estimateClickListenerSet") fun setEstimateClickListener(l: EstimateClickListener?) { estimateClickListener = l }

    /**
     * Returns the smaller of showCount and data.size: 5 records with showCount 1 give 1, and 0
     * records give 0.
     */
    override fun getDefItemCount(): Int {
        return if (showCount > data.size) {
            data.size
        } else {
            showCount
        }
    }

    override fun convert(holder: BaseViewHolder, item: EstimateRecipeResult) {
        holder.setText(R.id.tv_create_time, getShowTime(item))
        holder.setText(R.id.tv_run_time, getRunTime(item))

        val estimateText = holder.getView<TextView>(R.id.tv_estimate)
        // The click handler reads the item back from the tag, so it acts on whatever record this
        // view was last bound to.
        estimateText.tag = item
        estimateText.setOnClickListener {
            val tagItem = estimateText.tag as EstimateRecipeResult
            // A tap reaches the listener only for an unrated record at position 0, and every other
            // row ignores it.
            if (tagItem.feedbackResult == 0) {
                //未评价
                if (getItemPosition(tagItem) == 0) {
                    //最新
                    estimateClickListener?.click(tagItem)
                }
            }
        }
        when (item.feedbackResult) {
            0 -> {
                // Only the first row, and only when showEstimate is true, gets the smaller text
                // with a button background; any other unrated row is shown as plain text.
                if (getItemPosition(item) == 0 && showEstimate) {
                    //最新
                    estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_12)
                    estimateText.setTextColor(estimateText.context.getColor(R.color.blue_61))
                    estimateText.setBackgroundResource(R.drawable.bg_cooking_record_secondary_button)
                    estimateText.text = "去评价"
                } else {
                    //未评价
                    estimateText.textSize = estimateText.context.px2sp(R.dimen.sp_16)
                    estimateText.setTextColor(estimateText.context.getColor(R.color.black_alpha_45))
                    estimateText.background = null
                    estimateText.text = "未评价"
                }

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
     * Formats createDatetime, read as epoch milliseconds, once and caches the string in
     * item.formatTime for later binds; a zero timestamp with nothing cached yields null.
     */
    private fun getShowTime(item: EstimateRecipeResult): String? {
        if (item.formatTime == null && item.createDatetime != 0L) {
            val dateFormat = SimpleDateFormat("yyyy/M/d HH:mm", Locale.getDefault())
            item.formatTime = dateFormat.format(Date(item.createDatetime))
        }
        return item.formatTime
    }

    /**
     * Splits duration seconds into minutes and leftover seconds and drops any zero part: 125 gives
     * "2min5s", 60 gives "1min" and 0 gives an empty string.
     */
    private fun getRunTime(item: EstimateRecipeResult): String {
        val minute = item.duration / 60
        val second = item.duration % 60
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
        // Converts a dimension to a size in sp rounded to the nearest whole number, e.g. 36px at
        // density 3 gives 12; this value is passed to setTextSize, which reads it as sp.
        val dp = resources.getDimension(id) / (resources.displayMetrics.density * resources.configuration.fontScale)
        return (dp + 0.5f).toInt().toFloat()
    }

    interface EstimateClickListener {
        /**
         * The empty default body lets implementers leave click unimplemented.
         */
        fun click(item: EstimateRecipeResult) {}
    }

}
