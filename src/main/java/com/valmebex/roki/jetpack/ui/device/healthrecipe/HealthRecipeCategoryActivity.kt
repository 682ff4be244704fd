/*
 * Shows health recipes for one device type as tabs over a pager, with one list fragment per
 * category. initData reads guid, device type and title from the extras that start writes.
 * loadNetData asks the view model for categories, and observe rebuilds the pager each time
 * categoryItems emits. bindPager drops the old mediator and tab listeners before installing a new
 * adapter, so repeated emissions do not stack them. With no device type or no categories, one
 * fallback tab is shown.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.widget.TextView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ui.device.healthrecipe.bean.HealthRecipeCategoryItem
import com.valmebex.roki.jetpack.ui.device.healthrecipe.model.HealthRecipeModel

class HealthRecipeCategoryActivity : BaseVmActivity<HealthRecipeModel>() {
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    private var guid: String = ""
    private var dt: String = ""
    private var categoryItems: List<HealthRecipeCategoryItem> = emptyList()

    private var tabMediator: TabLayoutMediator? = null

    override fun getLayoutId(): Int = R.layout.health_recipe_category_activity

    override fun initData() {
        guid = intent.getStringExtra("guid").orEmpty()
        dt = intent.getStringExtra("DeviceDt").orEmpty()
        // The title falls back to a fixed label when the "From" extra is missing or empty.
        val from = intent.getStringExtra("From").orEmpty().ifEmpty { "AI烹饪" }
        setTitleText(from)
    }

    override fun loadNetData() {
        // Without a device type no request is made, and the empty list still produces the single
        // fallback tab.
        if (dt.isEmpty()) {
            bindPager(emptyList())
            return
        }
        // The callback is left empty because results reach the screen only through categoryItems
        // in observe.
        mViewModel.loadFilterClassify(dt) {
        }
    }

    override fun observe() {
        mViewModel.categoryItems.observe(this) {
            // The !! throws if the LiveData ever holds null.
            bindPager(it!!)
        }
    }

    private fun bindPager(items: List<HealthRecipeCategoryItem>) {
        // 无分类数据时兜底一个"全部" Tab
        categoryItems =
            if (items.isEmpty()) listOf(HealthRecipeCategoryItem("全部", 13, 0L))
            else items

        // Detaching stops the previous mediator from driving tabs for the replaced adapter.
        // Clearing listeners keeps the styling listener added below from being registered twice.
        tabMediator?.detach()
        tabLayout.clearOnTabSelectedListeners()

        viewPager.adapter =
            object : FragmentStateAdapter(this) {
                // The adapter reads the categoryItems field at call time, so it follows the list
                // set by the latest bindPager.
                override fun getItemCount(): Int = categoryItems.size

                override fun createFragment(position: Int): androidx.fragment.app.Fragment {
                    val item = categoryItems[position]
                    return HealthRecipeListFragment.newInstance(
                        guid = guid,
                        dt = dt,
                        cookbookType = item.cookbookType,
                        tagId = item.tagId
                    )
                }
            }

        // attach builds one tab per adapter item, each titled from categoryItems.
        tabMediator =
            TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                tab.text = categoryItems[position].title
            }.apply { attach() }

        // Tab 样式：字号 16sp；选中加粗，未选中常规
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = styleTab(tab, true)
            override fun onTabUnselected(tab: TabLayout.Tab) = styleTab(tab, false)
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // The listener only fires on later changes, so existing tabs are styled here once, with
        // the current pager page in bold.
        for (i in 0 until tabLayout.tabCount) {
            styleTab(tabLayout.getTabAt(i), i == viewPager.currentItem)
        }
        applyTabItemSpacing()
        // 布局完成后再应用一次间距
        tabLayout.post { applyTabItemSpacing() }
    }

    private fun applyTabItemSpacing() {
        // Tab 间距 24dp；最后一个 Tab 无右 margin。
        // 这里走 View 树设置 LayoutParams.marginEnd。
        val perItemDp = 24
        // For example, at density 2.0 the 24dp gap becomes 48px; toInt truncates any fraction.
        val perItemPx = (perItemDp * resources.displayMetrics.density).toInt()
        // This assumes the TabLayout's first child is the group holding the tab views; otherwise
        // spacing is skipped.
        val slidingTabIndicator = tabLayout.getChildAt(0) as? android.view.ViewGroup ?: return
        for (i in 0 until slidingTabIndicator.childCount) {
            val tabView = slidingTabIndicator.getChildAt(i)
            // TabView 的左右 padding 清零，让间距完全由 marginEnd 控制
            tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
            val lp = tabView.layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: continue
            // With three tabs, the first two get the gap and the last gets 0, so the row has no
            // trailing space.
            lp.marginEnd = if (i == slidingTabIndicator.childCount - 1) 0 else perItemPx
            tabView.layoutParams = lp
        }
    }

    /**
     * 将 Tab.view 下的 TextView 设为 16sp，选中时加粗。
     */
    private fun styleTab(tab: TabLayout.Tab?, selected: Boolean) {
        // A null tab, or one without a view yet, is ignored.
        val tabView = tab?.view ?: return
        for (i in 0 until tabView.childCount) {
            val child = tabView.getChildAt(i)
            (child as? TextView)?.let { tv ->
                tv.textSize = 16f
                // 选中加粗；未选中常规
                tv.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                // 关闭全大写
                tv.isAllCaps = false
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, guid: String, dt: String, title: String) {
            // These extra keys must match the ones read in initData.
            val intent = Intent(activity, HealthRecipeCategoryActivity::class.java)
            intent.putExtra("guid", guid)
            intent.putExtra("DeviceDt", dt)
            intent.putExtra("From", title)
            activity.startActivity(intent)
        }
    }
}
