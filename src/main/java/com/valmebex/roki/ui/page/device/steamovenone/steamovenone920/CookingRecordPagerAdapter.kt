/*
 * Supplies the pages of the multi-tab cooking record. The title list is fetched once per adapter
 * from IotHelp by device type, and its size is the page count. Each page's fragment is chosen by
 * comparing its title text. The activity builds its tab bar from the same titles, so the order
 * here is the tab order.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valmebex.common.iot.IotHelp
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.CookingHistoryFragment
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.CustomRecipeFragment
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.TasteFeedbackFragment

/**
 * 烹饪记录页 ViewPager2 适配器。
 *
 * Tab 列表由 [IotHelp.getCookingRecordTabTitles] 按设备类型决定。
 */
class CookingRecordPagerAdapter(
    activity: FragmentActivity,
    private val guid: String,
    private val deviceDt: String?
) : FragmentStateAdapter(activity) {

    /** Tab 标题（按设备类型动态获取） */
    val tabTitles: List<String> = IotHelp.getCookingRecordTabTitles(deviceDt)

    override fun getItemCount(): Int = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        // Matching is by exact text: the first escaped title gives CustomRecipeFragment, the
        // second gives TasteFeedbackFragment, and any other title falls back to
        // CookingHistoryFragment.
        val title = tabTitles[position]
        return when {
            title == "\u81ea\u5b9a\u4e49\u83dc\u8c31" -> CustomRecipeFragment.newInstance(guid)
            title == "\u53e3\u611f\u53cd\u9988" -> TasteFeedbackFragment.newInstance(guid)
            else -> CookingHistoryFragment.newInstance(guid)
        }
    }
}
