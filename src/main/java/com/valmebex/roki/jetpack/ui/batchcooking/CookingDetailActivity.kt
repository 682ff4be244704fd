/*
 * Shows the detail of one cookbook package and lets the user start cooking it. The package id
 * comes from the launching intent's "id" extra, and loadNetData passes it to the view model.
 * observe then fills the screen from each detailData emission: the time, device and people-count
 * texts, the three lists, and the nutrition pie chart. initData must give the three RecyclerViews
 * their layout managers before the observer assigns their adapters. The same id is forwarded to
 * BatchCookingActivity when the cooking button is tapped.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.elsaria.utils.TimeUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.batchcooking.bean.BaseNutrition
import com.valmebex.roki.jetpack.ui.batchcooking.bean.Condiment
import com.valmebex.roki.jetpack.ui.batchcooking.bean.Cookbook
import com.valmebex.roki.jetpack.ui.batchcooking.bean.Material
import com.valmebex.roki.utils.setRadius
import java.text.DecimalFormat
import java.util.Locale

class CookingDetailActivity : BaseVmActivity<BatchCookingViewModel>() {

    private val ll_nutrition by lazy { findViewById<View>(R.id.ll_nutrition) }
    private val rv_materials by lazy { findViewById<RecyclerView>(R.id.rv_materials) }
    private val rv_recipe by lazy { findViewById<RecyclerView>(R.id.rv_recipe) }
    private val rv_seasoning by lazy { findViewById<RecyclerView>(R.id.rv_seasoning) }
    private val tv_cooking by lazy { findViewById<TextView>(R.id.tv_cooking) }
    private val tv_device by lazy { findViewById<TextView>(R.id.tv_device) }
    private val tv_people_count by lazy { findViewById<TextView>(R.id.tv_people_count) }
    private val tv_time by lazy { findViewById<TextView>(R.id.tv_time) }
    private val tv_total_time by lazy { findViewById<TextView>(R.id.tv_total_time) }

    override fun getLayoutId(): Int {
        return R.layout.activity_cooking_detail
    }


    override fun initData() {
        // The title is only set when a "name" extra is present, so the title stays unchanged
        // otherwise.
        intent.getStringExtra("name")?.let {
            setTitleText(it)
        }

        rv_recipe.layoutManager = LinearLayoutManager(mActivity)
        rv_materials.layoutManager = LinearLayoutManager(mActivity)
        rv_seasoning.layoutManager = LinearLayoutManager(mActivity)

    }

    override fun loadNetData() {
        // A missing "id" extra falls back to 0, and that value is still sent to the view model.
        mViewModel.getCookbookPackageDetail(intent.getIntExtra("id", 0))
    }

    @SuppressLint("SetTextI18n")
    override fun observe() {
        mViewModel.detailData.observe(this, Observer {
            // The click listener is assigned again on every emission. It reads the id from the
            // activity's own intent, because the local val named intent inside the block shadows
            // the property.
            tv_cooking.setOnClickListener {
                val intent = Intent(this, BatchCookingActivity::class.java)
                intent.putExtra("id", getIntent().getIntExtra("id", 0))
                startActivity(intent)
            }
            // Any exception while binding is printed and the remaining steps are skipped, so the
            // views set before the failure keep their new values and the rest keep their old ones.
            try {
                tv_total_time.text = TimeUtils.secToHourMinOrSecond(it.stepFlow.originalNeedTime)
                // Assigning flags replaces the paint's whole flag set with just strike-through and
                // anti-aliasing, so the original time shows crossed out next to the current need
                // time.
                tv_total_time.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                tv_time.text = TimeUtils.secToHourMinOrSecond(it.stepFlow.needTime)
                // A comma-separated category list is shown slash-separated, so "a,b" becomes
                // "a/b", and a null category shows as empty.
                tv_device.text = (it.baseInfo.deviceCategory?:"").replace(",", "/")

                // Equal bounds show a single number, so min 2 and max 2 gives "2人", while min 2
                // and max 4 gives "2-4人".
                tv_people_count.text = (if (it.baseInfo.maxPeople == it.baseInfo.minPeople) "${it.baseInfo.minPeople}"
                else "${it.baseInfo.minPeople}-${it.baseInfo.maxPeople}") + "人"

                // Only cookbooks whose imgCover11 is non-empty are kept, in their original order,
                // for the recipe list.
                val cookBookList = ArrayList<Cookbook>()
                it.cookbook.forEach { cook ->
                    if (cook.imgCover11.isNotEmpty()) {
                        cookBookList.add(cook)
                    }
                }
                initRecipe(cookBookList.toMutableList())

                initMaterials(it.materials)
                initSeasoning(it.condiments)
                initNutrition(it.baseNutrition)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        })
    }


    private fun initRecipe(list: List<Cookbook>) {
        rv_recipe.adapter = object : BaseQuickAdapter<Cookbook, BaseViewHolder>(R.layout.item_cookbook, list.toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: Cookbook) {
                val itemView = holder.itemView
                if (!TextUtils.isEmpty(item.imgCover11)) {
                    Glide.with(itemView.context)
                        .load(item.imgCover11)
                        .into(itemView.findViewById<ImageView>(R.id.iv_img))
                }
                itemView.findViewById<TextView>(R.id.tv_cookbook_name).text = item.name
                itemView.findViewById<LinearLayout>(R.id.ll_tags).visibility = View.VISIBLE
                // Only the first character of deviceCategory is shown. A null or empty value gives
                // an empty label.
                itemView.findViewById<TextView>(R.id.tv_device_type).text = item.deviceCategory?.firstOrNull() ?: ""

                // Difficulty 0 to 2 gets the first label, 5 and above the second, and exactly 3 or
                // 4 the middle label.
                itemView.findViewById<TextView>(R.id.tv_difficulty).text = when {
                    item.difficulty < 3 -> {
                        "简单"
                    }
                    item.difficulty > 4 -> {
                        "较难"
                    }
                    else -> {
                        "适中"
                    }
                }
                // The divider is hidden only under the last row, found by comparing the position
                // with the adapter's data size.
                itemView.findViewById<View>(R.id.v_cut_line).visibility =
                    if (holder.layoutPosition == data.size - 1) View.GONE else View.VISIBLE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initMaterials(list: List<Material>) {
        rv_materials.adapter =
            object : BaseQuickAdapter<Material, BaseViewHolder>(R.layout.item_batchcooking_material, list.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: Material) {
                    val itemView = holder.itemView
                    itemView.findViewById<TextView>(R.id.tv_name).text = item.materialName
                    // Odd positions get the tinted background and even positions white, so rows
                    // alternate starting with white.
                    itemView.setBackgroundColor(Color.parseColor(if (holder.layoutPosition % 2 == 1) "#1AB9C3C9" else "#ffffff"))
                    val weight = item.standardWeight.toFloat()
                    val decimalFormat = DecimalFormat("#.#")
                    val str = String.format(Locale.ROOT, "%.1f", weight)
                    val value = decimalFormat.format(str.toDouble()).toString()
                    itemView.findViewById<TextView>(R.id.tv_unit).text = "$value${item.standardUnitName}"
                }
            }
    }

    @SuppressLint("SetTextI18n")
    private fun initSeasoning(list: List<Condiment>) {
        rv_seasoning.adapter =
            object : BaseQuickAdapter<Condiment, BaseViewHolder>(R.layout.item_batchcooking_material, list.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: Condiment) {
                    val itemView = holder.itemView
                    itemView.findViewById<TextView>(R.id.tv_name).text = item.materialName
                    // Condiment weights get the same one-decimal formatting and alternating row
                    // colours as materials, in the same item layout.
                    val weight = item.standardWeight.toFloat()
                    val decimalFormat = DecimalFormat("#.#")
                    val str = String.format(Locale.ROOT, "%.1f", weight)

                    val value = decimalFormat.format(str.toDouble()).toString()
                    itemView.setBackgroundColor(Color.parseColor(if (holder.layoutPosition % 2 == 1) "#1AB9C3C9" else "#ffffff"))
                    itemView.findViewById<TextView>(R.id.tv_unit).text = "$value${item.standardUnitName}"

                }
            }
    }


    /**
     * BaseNutrition营养图表：碳水化合物、蛋白质、脂肪
     */
    @SuppressLint("SetTextI18n")
    private fun initNutrition(nutrition: BaseNutrition) {
        // The "more" link inside the nutrition block is always hidden here.
        ll_nutrition.findViewById<TextView>(R.id.tv_more).visibility = View.GONE
        val values = ArrayList<PieEntry>()
        // Each of the three values is divided by 1000 when its unit is "mg", so all three are
        // compared on one scale before the shares are computed.
        var value1 = nutrition.`1004`.nutritionVal
        if (nutrition.`1004`.nutritionUnit == "mg") {
            value1/=1000
        }
        var value2 = nutrition.`1002`.nutritionVal
        if (nutrition.`1002`.nutritionUnit == "mg") {
            value2/=1000
        }
        var value3 = nutrition.`1003`.nutritionVal
        if (nutrition.`1003`.nutritionUnit == "mg") {
            value3/=1000
        }
        // Each share is a percentage of this sum. For example, 30, 500 mg and 20 become 30, 0.5
        // and 20, with a sum of 50.5, giving shares of about 59.4, 1.0 and 39.6.
        val sum = value1 + value2 + value3
        // each share is followed by a small transparent gap slice
        values.add(PieEntry((value1) / sum * 100, nutrition.`1004`.nutritionName))
        // The three 1f gap entries make the slice total about 103, and the chart draws each slice
        // in proportion to that total.
        values.add(PieEntry(1f,""))
        values.add(PieEntry((value2) / sum * 100, nutrition.`1002`.nutritionName))
        values.add(PieEntry(1f,""))
        values.add(PieEntry((value3) / sum * 100, nutrition.`1003`.nutritionName))
        values.add(PieEntry(1f,""))
        val dataSet = PieDataSet(values, "")
        // The six colours map one-to-one and in order onto the six entries, so every gap entry is
        // transparent.
        dataSet.setColors(
            ContextCompat.getColor(mActivity, R.color.nutrition_cw_color),
            ContextCompat.getColor(mActivity, R.color.transparent),
            ContextCompat.getColor(mActivity, R.color.nutrition_pro_color),
            ContextCompat.getColor(mActivity, R.color.transparent),
            ContextCompat.getColor(mActivity, R.color.nutrition_fat_color),
            ContextCompat.getColor(mActivity, R.color.transparent)
        )
        // Transparent, zero-size value text keeps the percentages off the slices. The numbers
        // appear in the text views below instead.
        dataSet.valueTextColor = Color.TRANSPARENT
        dataSet.valueTextSize = 0F

        val pieData = PieData(dataSet)
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).data = pieData
        // The hole and the translucent ring share a 60 radius, so no separate ring band is visible
        // around the hole.
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).holeRadius = 60f
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).transparentCircleRadius = 60f
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).setHoleColor(Color.TRANSPARENT)
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).setDrawEntryLabels(false)
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).description.isEnabled = false
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).isDrawHoleEnabled = true
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).setDrawCenterText(false)
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).legend.isEnabled = false
        // animateY starts the animation and redraws the chart while it runs. invalidate forces a
        // redraw in any case.
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).animateY(1000, Easing.EaseInOutCubic);
        ll_nutrition.findViewById<PieChart>(R.id.pie_chart).invalidate()

        ll_nutrition.findViewById<View>(R.id.v_nutr_cw).setRadius(SizeUtils.dp2px(2.0f))
        // The labels show the raw nutritionVal truncated toward zero with its own unit, not the
        // scaled value used for the chart, so 12.9 mg shows as "12" "mg".
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_cw_num).text =
            nutrition.`1004`.nutritionVal.toInt().toString()
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_cw_unit).text = nutrition.`1004`.nutritionUnit

        ll_nutrition.findViewById<View>(R.id.v_nutr_pro).setRadius(SizeUtils.dp2px(2.0f))
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_pro_num).text =
            nutrition.`1002`.nutritionVal.toInt().toString()
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_pro_unit).text = nutrition.`1002`.nutritionUnit

        ll_nutrition.findViewById<View>(R.id.v_nutr_fat).setRadius(SizeUtils.dp2px(2.0f))
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_fat_num).text =
            nutrition.`1003`.nutritionVal.toInt().toString()
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_fat_unit).text = nutrition.`1003`.nutritionUnit

        // The `1001` entry appears only as text and takes no part in the pie chart or its sum.
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_quantity).text =
            nutrition.`1001`.nutritionVal.toInt().toString()
        ll_nutrition.findViewById<TextView>(R.id.tv_nutr_quantity_unit).text = nutrition.`1001`.nutritionUnit
    }

}
