/*
 * Supplies a ViewPager2 with a fixed list of prebuilt fragments, and gives each page the hash of
 * its circle id as its id. createFragment records each fragment it hands out under that id.
 * getFragment then finds it there, or returns null until the pager has created that page.
 */
package com.valmebex.roki.ui.activity3.message.other

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.valmebex.roki.jetpack.base.BaseFragment

class MsgVpAdapter(
    fragmentManager: FragmentManager, lifecycle: Lifecycle,
    private val fragments: List<BaseFragment>,
    private val circleIds: List<String>
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    // 保存创建的Fragment引用
    private val fragmentMap = mutableMapOf<Long, BaseFragment>()

    override fun createFragment(position: Int): Fragment {
        return fragments[position].also {
            fragmentMap[getItemId(position)] = it
        }
    }

    fun getFragment(position: Int): BaseFragment? = fragmentMap[getItemId(position)]

    override fun getItemCount() = fragments.size

    /**
     * With fewer circle ids than pages, such as two ids and position 3, getOrNull gives null and
     * the default position-based id, 3, is used.
     */
    override fun getItemId(position: Int): Long {
        return circleIds.getOrNull(position)?.hashCode()?.toLong()
            ?: super.getItemId(position)
    }


    /**
     * Must agree with getItemId: an id is kept only while some page still has it, else
     * its saved fragment is dropped.
     */
    override fun containsItem(itemId: Long): Boolean {
        return (0 until itemCount).any { getItemId(it) == itemId }
    }

}
