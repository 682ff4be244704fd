/*
 * Shows a device's cooking records and picks the page layout from the device type resolved through
 * the platform device service. Dual-cavity and CTC1P devices get a single non-swipeable history
 * page with the tab bar hidden. All other devices get tabs from CookingRecordPagerAdapter, kept in
 * step with the pager by two listeners because swiping is off. Results for request code 100 go to
 * a TasteFeedbackFragment found among the attached fragments and then cached.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.elsaria.plat.Plat
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.ui.IHighLevelAc
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.CookingHistoryFragment
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.DualCavityCookingHistoryFragment
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.TasteFeedbackFragment

/**
 * 烹饪记录页面
 *
 * 入参：
 * - "guid"：必传
 * - "initial_tab"：可选，默认 0
 */
class CookingRecordActivity : DeviceBaseFuntionActivity(), IHighLevelAc {

    companion object {
        /** 由 [CookingRecordNavigator] 代理。 */
        @JvmStatic
        fun start(context: Context, guid: String, initialTab: Int = 0) {
            CookingRecordNavigator.start(context, guid, initialTab)
        }
    }

    /**
     * These views are resolved on first access through lazy, not when the activity is constructed.
     */
    private val img_back: ImageView by lazy { findViewById(R.id.img_back) }
    private val tabLayout: TabLayout by lazy { findViewById(R.id.tabLayout) }
    private val tv_title: TextView by lazy { findViewById(R.id.tv_title) }
    private val viewPager: ViewPager2 by lazy { findViewById(R.id.viewPager) }

    /**
     * Set only in the multi-tab branch and stays null for the single-page devices.
     */
    private var pagerAdapter: CookingRecordPagerAdapter? = null
    /**
     * Filled by findTasteFeedbackFragment the first time a matching fragment is found.
     */
    private var tasteFeedbackFragment: TasteFeedbackFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_cooking_record

    override fun initView() {
        // 状态栏：透明 + 深色前景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        )

        // A missing guid becomes an empty string. A device type that cannot be resolved is null,
        // so each branch test below also tries the guid itself.
        val guid = intent.getStringExtra("guid").orEmpty()
        val initialTab = intent.getIntExtra("initial_tab", 0)
        val resolvedDt = resolveDeviceDt(guid)

        img_back.setOnClickListener { finish() }
        tv_title.text = "烹饪记录"

        // 分支 1：9BF55 双腔烹饪机 → 隐藏 tab 栏，仅历史单页
        if (DeviceUtils.is9BF55(resolvedDt) || DeviceUtils.is9BF55(guid)) {
            // The return keeps this device off the multi-tab path. The dual-cavity check runs
            // before the CTC1P one, so it wins if both match.
            setupDualCavityOnly(guid)
            return
        }
        // 分支 2：CTC1P 系列 → 隐藏 tab 栏，仅历史单页
        if (DeviceUtils.isCTC1P(resolvedDt) || DeviceUtils.isCTC1P(guid)) {
            setupHistoryOnly(guid)
            return
        }
        // 分支 3：其他设备 → 多 tab 路径
        setupMultiTabRecord(guid, resolvedDt, initialTab)
    }

    /**
     * 9BF55 双腔：隐藏 tab 栏，仅显示一个 [DualCavityCookingHistoryFragment] 单页
     */
    private fun setupDualCavityOnly(guid: String) {
        // A single fixed page with swiping off; the tab bar is hidden because there is nothing to
        // switch between.
        tabLayout.visibility = View.GONE

        viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1
            override fun createFragment(position: Int): Fragment {
                return DualCavityCookingHistoryFragment.newInstance(guid, false)
            }
        }
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = 1
    }

    /**
     * CTC1P 系列：隐藏 tab 栏，仅显示 [CookingHistoryFragment] 单页
     */
    private fun setupHistoryOnly(guid: String) {
        // Same single-page setup as the dual-cavity branch, with CookingHistoryFragment as the
        // only page.
        tabLayout.visibility = View.GONE

        viewPager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 1
            override fun createFragment(position: Int): Fragment {
                return CookingHistoryFragment.newInstance(guid, false)
            }
        }
        viewPager.isUserInputEnabled = false
        viewPager.offscreenPageLimit = 1
    }

    /** 默认多 Tab 记录 */
    private fun setupMultiTabRecord(guid: String, deviceDt: String?, initialTab: Int) {
        // The adapter decides the page count and titles from deviceDt. The tab bar is then built
        // from those same titles, so tab and page positions match one to one.
        pagerAdapter = CookingRecordPagerAdapter(this, guid, deviceDt)
        viewPager.adapter = pagerAdapter
        // Setting the offscreen limit to the page count keeps every page in the retained range, so
        // switching tabs does not recreate fragments. This needs at least one title.
        viewPager.offscreenPageLimit = pagerAdapter!!.itemCount
        // Pages change only through the tab listener below.
        viewPager.isUserInputEnabled = false

        // Mirrors page changes onto the tab bar. The tabs do not exist yet at registration, and
        // getTabAt returns null for missing positions.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)?.select()
            }
        })

        // An out-of-range initialTab leaves the pager on page 0 here. The clamped select below
        // then moves it; for example, 5 with three tabs ends on page 2.
        if (initialTab in 0 until pagerAdapter!!.itemCount) {
            viewPager.setCurrentItem(initialTab, false)
        }

        val tabTitles = pagerAdapter!!.tabTitles
        for (title in tabTitles) {
            val tab = tabLayout.newTab()
            val customView = LayoutInflater.from(this)
                .inflate(R.layout.item_cooking_record_tab, tabLayout, false)
            customView.findViewById<TextView>(R.id.tab_title).text = title
            tab.customView = customView
            tabLayout.addTab(tab)
        }

        // Registered after the tabs are added, so the automatic selection of the first added tab
        // never reaches this listener.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                updateTabStyle(tab, selected = true)
                viewPager.setCurrentItem(tab.position)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                updateTabStyle(tab, selected = false)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Clamps into the tab range, so -1 becomes 0. Tab 0 is already selected, so selecting it
        // only fires onTabReselected, which does nothing, and the pager stays on 0.
        val safeTab = initialTab.coerceIn(0, pagerAdapter!!.itemCount - 1)
        // Every tab is styled by hand because the listener missed the initial automatic selection.
        for (i in 0 until tabLayout.tabCount) {
            updateTabStyle(tabLayout.getTabAt(i)!!, selected = (i == safeTab))
        }
        tabLayout.getTabAt(safeTab)?.select()
    }

    /**
     * 更新 Tab 样式：选中 20sp 并显示底部指示条，未选中 16sp
     */
    private fun updateTabStyle(tab: TabLayout.Tab, selected: Boolean) {
        // Tabs without a custom view are left unchanged. The indicator uses INVISIBLE rather than
        // GONE, so it keeps its space.
        tab.customView?.let { view ->
            val titleView = view.findViewById<TextView>(R.id.tab_title)
            titleView?.apply {
                setTextColor(getColor(if (selected) R.color.cooking_record_tab_selected else R.color.cooking_record_tab_unselected))
                textSize = if (selected) 20f else 16f
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
            }
            view.findViewById<View>(R.id.tab_indicator)?.visibility =
                if (selected) View.VISIBLE else View.INVISIBLE
        }
    }

    // ================================================================
    // onActivityResult → 转发到 TasteFeedbackFragment
    // ================================================================

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On the single-page devices no TasteFeedbackFragment exists, so the result is dropped.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            findTasteFeedbackFragment()?.handleEstimateResult(data)
        }
    }

    private fun findTasteFeedbackFragment(): TasteFeedbackFragment? {
        if (tasteFeedbackFragment == null) {
            // Scans the attached fragments only while nothing is cached, and the loop keeps the
            // last match. After that, the stored reference is returned without asking the fragment
            // manager again.
            for (frag in supportFragmentManager.fragments) {
                if (frag is TasteFeedbackFragment) {
                    tasteFeedbackFragment = frag
                }
            }
        }
        return tasteFeedbackFragment
    }

    private fun resolveDeviceDt(guid: String): String? {
        // Returns the device's dt if the platform device service knows the guid, otherwise null.
        return Plat.deviceService.lookupChild<IDevice>(guid)?.dt
    }

    /**
     * Both hooks are empty; all setup happens in initView.
     */
    override fun initData() {}
    override fun dealData() {}
}
