/*
 * Pager adapter over a mutable fragment list. addFragment and removeFragment change the list and
 * notify the pager, and getItemPosition lets the pager drop pages that are no longer in the list.
 */
package com.valmebex.roki.ui.page.friend

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 动态页的 ViewPager 适配器，页面可增删（内部用户的第二个页面）。
 */
class MyPagerAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    // 被移除的页面返回 POSITION_NONE，ViewPager 才会销毁它
    override fun getItemPosition(obj: Any): Int = fragments.indexOf(obj).let { if (it < 0) POSITION_NONE else it }

    /**
     * Appends at the end, so existing pages keep their positions.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun removeFragment(position: Int) {
        fragments.removeAt(position)
        notifyDataSetChanged()
    }
}
