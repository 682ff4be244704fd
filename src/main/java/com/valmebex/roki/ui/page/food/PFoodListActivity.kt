/*
 * Shows the recipe categories for one device as tabs over a ViewPager, with one PFoodListFragment
 * per category. initData finds the device from the intent's deviceId and requests the categories
 * for its type. On success or failure it passes the parsed list to setupCategories, so a failed
 * request still gives a single all tab. parseCategories always puts an entry with id "all" at
 * index 0. setupCategories then builds tabs and fragments in that same order, so a tab index and
 * its page index match.
 */
package com.valmebex.roki.ui.page.food

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import androidx.viewpager.widget.ViewPager
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.DeviceFilterClassifyGroupBean
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.ui.helper3.CustomTabHelp
import com.valmebex.roki.ui.page.friend.help.VpAdapter

class PFoodListActivity : BaseVmActivity<FoodViewModel>() {
    private val tabLayout by lazy { findViewById<TabLayout>(R.id.tabLayout) }
    private val viewPager by lazy { findViewById<ViewPager>(R.id.viewPager) }
    var fragments: MutableList<Fragment> = arrayListOf()

    override fun observe() {

    }

    override fun initData() {
        setTitleText("自动菜谱")
        val deviceId = intent.getStringExtra("deviceId")
        val device: IDevice = Plat.deviceService.lookupChild(deviceId)
        val map = HashMap<String, Any>()
        map["deviceType"] = device.getDt()
        map["sceneType"] = "pCookbook"
        // Both callbacks end in setupCategories, so the screen still gets tabs when the category
        // request fails.
        RokiRestHelper.getPRecipeCategory(map, object : Callback<Reponses.DeviceFilterClassifyListResponse> {
            override fun onSuccess(rcReponse: Reponses.DeviceFilterClassifyListResponse) {
                setupCategories(
                    device.getID(),
                    device.getDt(),
                    parseCategories(rcReponse.data)
                )
            }
            override fun onFailure(t: Throwable) {
                setupCategories(
                    device.getID(),
                    device.getDt(),
                    parseCategories(null) // 默认全部
                )
            }
        })

    }

    override fun loadNetData() {
    }

override fun getLayoutId(): Int {
    return R.layout.p_food_activity
}

/**
 * Flattens the children of every group into (name, bizId as string) pairs. Children whose trimmed
 * name is empty or whose bizId is null are skipped. Example: children [" Soup ", 5] and ["", 6]
 * give [("Soup", "5")]. "全部" to "all" is then put in front of that, giving two tabs.
 */
private fun parseCategories(groups: List<DeviceFilterClassifyGroupBean>?): List<Pair<String, String>> {
    val categories = mutableListOf<Pair<String, String>>()
    groups.orEmpty().forEach { group ->
        group.children.orEmpty().forEach { child ->
            // 1. 使用合适的安全调用操作符，而不是强制 !!.
            val name = child.fieldValue?.trim() ?: ""
            val bizId = child.bizId

            // 2. 判空时直接使用变量，同时确保 bizId 非 null
            if (name.isNotEmpty() && bizId != null) {
                // 3. bizId 是 Long 类型，使用 toString()
                categories.add(name to bizId.toString())
            }
        }
    }

    // If the first parsed name is already "全部", its id is changed to "all" instead of adding a
    // second all tab. Either way, index 0 carries id "all".
    val hasAll = categories.firstOrNull()?.first == "全部"
    return if (hasAll) {
        // apply changes the list in place and returns that same list.
        categories.apply {
            val first = this[0]
            this[0] = first.first to "all"
        }
    } else {
        buildList {
            add("全部" to "all")
            addAll(categories)
        }
    }
}

private fun setupCategories(
    deviceId: String,
    deviceType: String,
    categories: List<Pair<String, String>>
) {
    tabLayout.visibility = View.VISIBLE
    // Titles keep the order of categories, which is also the order of the fragments built below,
    // so the click callback can use the tab index as the page index.
    val items = categories.map { it.first }.toMutableList()
    CustomTabHelp.setTabData(
        mActivity,
        items,
        tabLayout,
        16f,
        16f,
        false
    ) { index ->
        viewPager.currentItem = index
    }
    // Runs now and again in a posted runnable, so tab views laid out after this call also get the
    // spacing.
    applyTabItemSpacing()
    tabLayout.post { applyTabItemSpacing() }

    // Cleared first so that calling this again does not add a second set of pages.
    fragments.clear()
    categories.forEach { (_, id) ->
        fragments.add(
            PFoodListFragment.newInstance(
                deviceId,
                deviceType,
                id
            )
        )
    }
    val vpAdapter = VpAdapter(supportFragmentManager, fragments)
    viewPager.adapter = vpAdapter
    // The limit equals the page count, so each category fragment stays alive once created instead
    // of being rebuilt when it scrolls off screen.
    viewPager.offscreenPageLimit = fragments.size
    // Moves the selected tab when the user swipes; the tab click callback above handles the other
    // direction.
    viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
}

private fun applyTabItemSpacing() {
    // 24dp in pixels, for example 72 at density 3.0.
    val spacingPx = (24f * resources.displayMetrics.density).toInt()
    // The first child of the TabLayout is taken as the strip that holds the tab views; if it is
    // not a ViewGroup, nothing changes.
    val tabStrip = tabLayout.getChildAt(0) as? ViewGroup ?: return
    for (i in 0 until tabStrip.childCount) {
        val tabView = tabStrip.getChildAt(i)
        // 文本不需要额外 padding
        tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

        // Hides the image in each tab's custom view, so only the text shows.
        tabLayout.getTabAt(i)?.customView?.findViewById<ImageView>(R.id.tab_image)
            ?.visibility = View.GONE

        // 用 MarginLayoutParams.marginEnd 设置间距，最后一项不留间距
        (tabView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.marginEnd = if (i == tabStrip.childCount - 1) 0 else spacingPx
            tabView.layoutParams = lp
        }
    }
}
}
