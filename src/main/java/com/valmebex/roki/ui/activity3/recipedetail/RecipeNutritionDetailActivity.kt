/*
 * Shows a recipe's nutrition page: a macronutrient ring chart with figures beside it, up to three
 * nutrition claim tags, a list of special nutrients and a free-text analysis. The Recipe arrives
 * as a serializable intent extra set by start(), and initData stores it and renders it once for
 * the per-100g view. Each tab selection in initView records the position in TabLayoutHelp and
 * swaps the header texts and claim card visibility. It then re-renders the same recipe through
 * setNutritionDetailData with that index: index 0 reads the per-100g maps and index 1 the
 * per-portion totals.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.tabs.TabLayout
import com.valmebex.common.pojos.NutritionGroupBasicBean
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.adapter3.RvNutritionAdapter
import com.valmebex.roki.ui.adapter3.RvNutritionSpecialAdapter
import com.valmebex.roki.ui.dialog.ShareNutritionDialog
import com.valmebex.roki.ui.helper3.CustomTabHelp
import com.valmebex.roki.ui.helper3.TabLayoutHelp
import com.valmebex.widget.layout.NoScrollViewPager
import com.valmebex.roki.utils.setRadius
import kotlin.math.min

class RecipeNutritionDetailActivity : AppActivity() {
    private val basicDesc by lazy { findViewById<TextView>(R.id.basicDesc) } //营养含量
    private val imgShare by lazy { findViewById<ImageView>(R.id.imgShare) }
    private val img_back by lazy { findViewById<ImageView>(R.id.img_back) }
    private val ll_basic by lazy { findViewById<LinearLayout>(R.id.ll_basic) }
    private val ll_desc by lazy { findViewById<LinearLayout>(R.id.ll_desc) }
    private val ll_nutrition_claim by lazy { findViewById<LinearLayout>(R.id.ll_nutrition_claim) }
    private val ll_special by lazy { findViewById<LinearLayout>(R.id.ll_special) }
    private val mRecyclerView by lazy { findViewById<RecyclerView>(R.id.mRecyclerView) }
    private val pie_chart by lazy { findViewById<PieChart>(R.id.pie_chart) }
    private val rv_nutrition by lazy { findViewById<RecyclerView>(R.id.rv_nutrition) }
    private val specialDesc by lazy { findViewById<TextView>(R.id.specialDesc) } //营养含量
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    private val tv_desc by lazy { findViewById<TextView>(R.id.tv_desc) }
    private val tv_nutr_cw_num by lazy { findViewById<TextView>(R.id.tv_nutr_cw_num) }
    private val tv_nutr_cw_unit by lazy { findViewById<TextView>(R.id.tv_nutr_cw_unit) }
    private val tv_nutr_fat_num by lazy { findViewById<TextView>(R.id.tv_nutr_fat_num) }
    private val tv_nutr_fat_unit by lazy { findViewById<TextView>(R.id.tv_nutr_fat_unit) }
    private val tv_nutr_pro_num by lazy { findViewById<TextView>(R.id.tv_nutr_pro_num) }
    private val tv_nutr_pro_unit by lazy { findViewById<TextView>(R.id.tv_nutr_pro_unit) }
    private val tv_nutr_quantity by lazy { findViewById<TextView>(R.id.tv_nutr_quantity) }
    private val tv_nutr_quantity_unit by lazy { findViewById<TextView>(R.id.tv_nutr_quantity_unit) }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title) }
    private val v_nutr_cw by lazy { findViewById<View>(R.id.v_nutr_cw) }
    private val v_nutr_fat by lazy { findViewById<View>(R.id.v_nutr_fat) }
    private val v_nutr_pro by lazy { findViewById<View>(R.id.v_nutr_pro) }
    private val viewPager by lazy { findViewById<NoScrollViewPager>(R.id.viewPager) }
    /**
     * Set only in initData. The tab callback and the share button both read it, so initData must
     * have run before either fires.
     */
    private lateinit var recipe: Recipe

    /**
     * Tab titles in position order. Position 0 is the per-100g view and 1 the per-portion view,
     * matching the index that setNutritionDetailData checks.
     */
    var titles: MutableList<String> = mutableListOf("每100g菜品含量", "每份菜含量(可食部)")

    override fun getLayoutId(): Int {
        return R.layout.activity_recipe_nutrition
    }

    override fun initView() {
        tv_title.text = "营养图谱"
        tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Reset before the tabs are built so the stored position matches the first tab, which is
        // the view initData renders.
        TabLayoutHelp.tabNutritionPosition = 0
        CustomTabHelp.setTabData(
            context,
            titles,
            tabLayout,
            14f,
            16f
        ) { tabNutritionPosition ->
            TabLayoutHelp.tabNutritionPosition = tabNutritionPosition
            // Only the per-100g tab shows the claim card. The render call below may still hide it
            // again when the recipe has no claim tags.
            if (tabNutritionPosition == 0) {
                ll_nutrition_claim.visible()
                this@RecipeNutritionDetailActivity.basicDesc.text = "每100g菜品含量"
                this@RecipeNutritionDetailActivity.specialDesc.text = "每100g菜品含量"
            } else {
                ll_nutrition_claim.gone()
                this@RecipeNutritionDetailActivity.basicDesc.text = "每份菜含量(可食部)"
                this@RecipeNutritionDetailActivity.specialDesc.text = "每份菜含量(可食部)"
            }
            // Re-renders the whole page, not just the changed sections, because macros and special
            // nutrients both switch source with the index.
            setNutritionDetailData(recipe, tabNutritionPosition)
        }

        img_back.setOnClickListener {
            finish()
        }
        ll_basic.setRadius(SizeUtils.dp2px(12f))
        ll_nutrition_claim.setRadius(SizeUtils.dp2px(12f))
        ll_special.setRadius(SizeUtils.dp2px(12f))
        ll_desc.setRadius(SizeUtils.dp2px(12f))
        mRecyclerView.setRadius(SizeUtils.dp2px(8f))

        imgShare.setOnClickListener {
            shareCutImg()
        }
    }

    override fun initData() {
        // The cast expects the extra to be a Recipe under this key, as start() puts it.
        recipe = intent.getSerializableExtra("recipe") as Recipe
        setNutritionDetailData(recipe, 0)
    }

    /**
     * Fills every section for one view. Index 1 selects the total maps and lists; any other value
     * selects the per-100g ones. The claim tags and the analysis text are the same for both
     * indexes.
     */
    private fun setNutritionDetailData(recipe: Recipe, index: Int) {
        //营养分析
        tv_desc.text = recipe.nutritionAnalysis ?: ""
        // Whitespace-only analysis counts as empty, so the card is hidden rather than shown blank.
        ll_desc.visibility = if (tv_desc.text.trim().isEmpty()) View.GONE else View.VISIBLE
        //营养含量
        var baseNutritionMap: NutritionGroupBasicBean = recipe.baseNutritionMap
        if (index == 1) {
            baseNutritionMap = recipe.totalBaseNutritionMap
        }
        val pieList = ArrayList<PieEntry>()
        var cw = baseNutritionMap.`$1004`?.nutritionVal ?: 0f
        // The unit check reads `$1004` with a null guard, like the line above, so a missing
        // entry keeps the fallback of 0.
        if (baseNutritionMap.`$1004`?.nutritionUnit == "mg") {
            // Converts milligrams to grams so all three values share a unit before their shares
            // are computed; for example, 500 mg becomes 0.5.
            cw /= 1000
        }
        var pro = baseNutritionMap.`$1002`?.nutritionVal ?: 0f
        if (baseNutritionMap.`$1002`?.nutritionUnit == "mg") {
            pro /= 1000
        }
        var fat = baseNutritionMap.`$1003`?.nutritionVal ?: 0f
        if (baseNutritionMap.`$1003`?.nutritionUnit == "mg") {
            fat /= 1000
        }
        // Shares are percentages of the three-value total. For example, `$1004` 30, `$1002` 10 and
        // `$1003` 10 give a sum of 50 and shares of 60, 20 and 20.
        val sum = cw + pro + fat
        val cwPer = cw / sum * 100f
        val proPer = pro / sum * 100f
        val fatPer = fat / sum * 100f
        pieList.add(PieEntry(cwPer, baseNutritionMap.`$1004`?.nutritionName))
        // Each 1f entry is a spacer, coloured transparent below, that leaves a gap after the slice
        // before it. With the shares summing to 100, each gap takes 1/103 of the ring.
        pieList.add(PieEntry(1f, ""))
        pieList.add(PieEntry(proPer, baseNutritionMap.`$1002`?.nutritionName))
        pieList.add(PieEntry(1f, ""))
        pieList.add(PieEntry(fatPer, baseNutritionMap.`$1003`?.nutritionName))
        pieList.add(PieEntry(1f, ""))

        val dataSet = PieDataSet(pieList, "")
        // Colours are matched to entries by position, so this list must keep the same order as
        // pieList: slice, spacer, slice, spacer, slice, spacer.
        dataSet.setColors(
            ContextCompat.getColor(context, R.color.nutrition_cw_color),
            ContextCompat.getColor(context, R.color.transparent),
            ContextCompat.getColor(context, R.color.nutrition_pro_color),
            ContextCompat.getColor(context, R.color.transparent),
            ContextCompat.getColor(context, R.color.nutrition_fat_color),
            ContextCompat.getColor(context, R.color.transparent),
        )
        // Slice values are hidden by both colour and size, so the numbers appear only in the
        // labels filled below.
        dataSet.valueTextColor = Color.TRANSPARENT
        dataSet.valueTextSize = 0f

        val pieData = PieData(dataSet)
        pie_chart.data = pieData
        pie_chart.holeRadius = 60f
        pie_chart.transparentCircleRadius = 60f
        pie_chart.setHoleColor(Color.TRANSPARENT)
        pie_chart.setDrawEntryLabels(false)
        pie_chart.description.isEnabled = false
        pie_chart.isDrawHoleEnabled = true
        pie_chart.setDrawCenterText(false)
        pie_chart.legend.isEnabled = false
        // Runs on every call, so each tab switch replays the fill animation.
        pie_chart.animateY(1000, Easing.EaseInOutCubic)
        pie_chart.invalidate()

        v_nutr_cw.setRadius(SizeUtils.dp2px(2f))
        // Labels show the value as stored, before any mg conversion, truncated toward zero with
        // its own unit beside it; for example, 12.8 shows as 12.
        tv_nutr_cw_num.text = baseNutritionMap.`$1004`?.nutritionVal?.toInt().toString()
        tv_nutr_cw_unit.text = baseNutritionMap.`$1004`?.nutritionUnit
        v_nutr_pro.setRadius(SizeUtils.dp2px(2f))
        tv_nutr_pro_num.text = baseNutritionMap.`$1002`?.nutritionVal?.toInt().toString()
        tv_nutr_pro_unit.text = baseNutritionMap.`$1002`?.nutritionUnit
        v_nutr_fat.setRadius(SizeUtils.dp2px(2f))
        tv_nutr_fat_num.text = baseNutritionMap.`$1003`?.nutritionVal?.toInt().toString()
        tv_nutr_fat_unit.text = baseNutritionMap.`$1003`?.nutritionUnit
        // `$1001` fills only the quantity label and takes no part in the chart.
        tv_nutr_quantity.text = baseNutritionMap.`$1001`?.nutritionVal?.toInt().toString()
        tv_nutr_quantity_unit.text = baseNutritionMap.`$1001`?.nutritionUnit

        //营养声称
        val list = recipe.nutritionTagRespDtoList
        // At most the first three tags are used. The toMutableList calls below copy this subList
        // view, so the adapter holds its own list.
        val nutritionList =
            list.subList(0, min(list.size, 3))
        when {
            nutritionList.size == 1 -> {
                // A single tag gets the one-item layout in a vertical list.
                val adapter = RvNutritionAdapter(context, R.layout.item_recipe_nutrition_one)
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                mRecyclerView.layoutManager = layoutManager
                mRecyclerView.adapter = adapter
                adapter.setNewInstance(nutritionList.toMutableList())
            }
            // Two or three tags use a grid with one column per tag, so they sit in a single row.
            nutritionList.size > 1 -> {
                val adapter = RvNutritionAdapter(context, R.layout.item_recipe_nutrition_three)
                val layoutManager =
                    GridLayoutManager(context, nutritionList.size)
                mRecyclerView.layoutManager = layoutManager
                mRecyclerView.adapter = adapter
                adapter.setNewInstance(nutritionList.toMutableList())
            }
            else -> {
                // With no tags the claim card is hidden. Nothing in this method shows it again;
                // only selecting the per-100g tab does.
                ll_nutrition_claim.visibility = View.GONE
            }
        }
        //特殊营养
        var specialNutritionList = recipe.specialNutritionList
        if (index == 1) {
            specialNutritionList = recipe.totalSpecialNutritionList
        }
        // A new layout manager and adapter are attached on every call, replacing the previous
        // tab's list.
        rv_nutrition.layoutManager = LinearLayoutManager(
            rv_nutrition.context,
            RecyclerView.VERTICAL, false
        )
        rv_nutrition.adapter = RvNutritionSpecialAdapter(
            rv_nutrition.context,
            R.layout.item_nutrition_special, specialNutritionList
        )
    }

    private fun shareCutImg() {
        // The flag tells the dialog whether the analysis text is non-blank, using the same trim
        // test that hides or shows the description card.
        ShareNutritionDialog.show(context, recipe, tv_desc.text.trim().isNotEmpty())
    }

    companion object {
        /**
         * Puts the recipe under the key that initData reads back.
         */
        fun start(context: Context, recipe: Recipe) {
            val starter = Intent(context, RecipeNutritionDetailActivity::class.java)
            starter.putExtra("recipe", recipe)
            context.startActivity(starter)
        }
    }

    /**
     * Looks the view up by id on each call, so the id must name a TextView in the current layout.
     */
    fun setText(viewId: Int, value: CharSequence) {
        findViewById<TextView>(viewId).text = value
    }

    fun setTextColor(viewId: Int, textColor: Int) {
        findViewById<TextView>(viewId).setTextColor(textColor)
    }

    /**
     * The value passed as textColor is applied as the view's background colour.
     */
    fun setBackgroundColor(viewId: Int, textColor: Int) {
        findViewById<View>(viewId).setBackgroundColor(textColor)
    }
}
