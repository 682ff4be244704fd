/*
 * Shows the result of a batch-cooking package. It requests the package for the packageId extra
 * from BatchCookingViewModel, and each packageInfoLiveData emission fills the status icon and
 * text, the device count, the completed-recipe ratio and the total time, and lists only the
 * completed records. Spans reset the denominator and time units to normal weight at 14dp. The back
 * arrow is hidden, and both the toolbar's right icon and the back button open MainActivity and
 * finish this screen.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.bean.RecordDto
import com.valmebex.roki.ui.form.MainActivity

class CookingCompleteActivity : BaseVmActivity<BatchCookingViewModel>() {

    /**
     * Read lazily on first access; a missing extra yields 0, which is still passed to
     * getPackageInfo unchanged.
     */
    private val packageId: Int by lazy { intent.getIntExtra("packageId", 0) }

    // 顶部导航栏
    private val img_back: AppCompatImageView by lazy { findViewById(R.id.img_back) }
    private val img_edit: AppCompatImageView by lazy { findViewById(R.id.img_edit) }
    private val iv_complete_status: ImageView by lazy { findViewById(R.id.iv_complete_status) }

    private val ll_complete: LinearLayout by lazy { findViewById(R.id.ll_complete) }

    private val tv_complete_status: TextView by lazy { findViewById(R.id.tv_complete_status) }

    private val tv_cooking_time: TextView by lazy { findViewById(R.id.tv_cooking_time) }

    private val tv_cooking_count: TextView by lazy { findViewById(R.id.tv_cooking_count) }

    private val tv_device_count: TextView by lazy { findViewById(R.id.tv_device_count) }

    private val rv_list: RecyclerView by lazy { findViewById(R.id.rv_list) }


    override fun getLayoutId(): Int = R.layout.activity_cooking_complete

    override fun initData() {
        setTitleText("烹饪完成")
        rv_list.layoutManager = LinearLayoutManager(mActivity)
        // INVISIBLE keeps the arrow's space in the toolbar while hiding it, so leaving goes
        // through img_edit or onBackPressed.
        img_back.visibility = View.INVISIBLE
        img_edit.setImageResource(R.mipmap.icon_delete_flavor)
        img_edit.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Default back handling is never invoked, so this screen is not simply popped; like img_edit,
     * it starts MainActivity and finishes.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun loadNetData() {
        mViewModel.getPackageInfo(packageId)
    }

    override fun observe() {
        // Each emission rewrites the views, but when recordDtoList is null only the total time is
        // updated and the other views keep their earlier content.
        mViewModel.packageInfoLiveData.observe(this) {
            // 菜谱列表
            val list = it.recordDtoList
            if (list != null) {
                // Status 4 counts as completed here and in isCompleted, and only those records
                // reach the list.
                val compeleteList = list.filter { it.recordStatus == 4 }.toMutableList()
                initRecipe(compeleteList)
                // 控制设备数（设备去重）
                val deviceDistinctByList = list.distinctBy { it.deviceGuid }
                tv_device_count.text = deviceDistinctByList.size.toString()
                // 菜谱数
                val cookingCount = "${compeleteList.size}/${list.size}"
                val cookingCountSpannableStringBuilder =
                    SpannableStringBuilder(cookingCount)
                // Example: 3 of 5 complete gives "3/5"; indexOf("/5") is 1 and end is 3, so only
                // "/5" gets the spans and "3" keeps the view's own style. The count before the
                // slash contains no slash, so the first match is always the separator.
                val start = cookingCount.indexOf("/" + list.size)
                val end = start + ("/" + list.size).length
                // 加粗（这里是设置不加粗）
                cookingCountSpannableStringBuilder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 改变字体大小（这里转化为正常文字大小）
                cookingCountSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv_cooking_count.text = cookingCountSpannableStringBuilder
                // 完成状态
                val isCompleted = list.all {
                    it.recordStatus == 4
                }
                iv_complete_status.setImageResource(
                    if (isCompleted) {
                        R.mipmap.ic_cooking_complete
                    } else {
                        R.mipmap.ic_cooking_end
                    }
                )
                tv_complete_status.text = if (isCompleted) {
                    "烹饪完成"
                } else {
                    "烹饪结束"
                }
                // 是否全部完成？？？
                tv_complete_status.setTextColor(Color.parseColor(if (isCompleted) "#000000" else "#cc000000"))
            }
            // 总烹饪耗时
            val time = mViewModel.secToTime1(it.totalTime ?: 0)
            val totalTimeSpannableStringBuilder =
                SpannableStringBuilder(time)
            // Each unit is found by its first occurrence; for a string such as 1小时20分钟, start1 is
            // 1 and start2 is 4, and each span covers the two-character unit. A missing unit gives
            // -1 and is skipped below.
            val start1 = time.indexOf("小时")
            val start2 = time.indexOf("分钟")
            val start3 = time.indexOf("秒")
            // 加粗（这里是设置不加粗）
            if (start1 > -1) {
                totalTimeSpannableStringBuilder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start1,
                    start1 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // 改变字体大小（这里转化为正常文字大小）
                totalTimeSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    start1,
                    start1 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (start2 > -1) {
                totalTimeSpannableStringBuilder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start2,
                    start2 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                totalTimeSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    start2,
                    start2 + 2,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // 秒 is a single character, so its spans end at start3 + 1.
            if (start3 > -1) {
                totalTimeSpannableStringBuilder.setSpan(
                    StyleSpan(Typeface.NORMAL),
                    start3,
                    start3 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                totalTimeSpannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    start3,
                    start3 + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            tv_cooking_time.text = totalTimeSpannableStringBuilder
        }
    }

    /**
     * Receives only completed records; an empty list hides the whole ll_complete block and returns
     * before rv_list gets an adapter.
     */
    private fun initRecipe(cookbooks: MutableList<RecordDto>) {
        if (cookbooks.isEmpty()) {
            ll_complete.visibility = View.GONE
            return
        }
        val adapter = object : BaseQuickAdapter<RecordDto, BaseViewHolder>(
            R.layout.item_cookbook, cookbooks
        ) {
            override fun convert(holder: BaseViewHolder, item: RecordDto) {
                val itemView = holder.itemView
                // 菜谱图
                val imgFood = itemView.findViewById<ImageView>(R.id.iv_img)
                Glide.with(itemView.context).load(item.imgCover11).into(imgFood)
                val tvName = itemView.findViewById<TextView>(R.id.tv_cookbook_name)
                tvName.text = item.name
                val vCutLine = itemView.findViewById<View>(R.id.v_cut_line)
                // The divider is hidden only on the last row; the else branch is needed because a
                // recycled view may still carry GONE from an earlier last-row binding.
                if (holder.layoutPosition == data.size - 1) {
                    vCutLine.visibility = View.GONE
                } else {
                    vCutLine.visibility = View.VISIBLE
                }
            }
        }
        rv_list.adapter = adapter

    }

}
