/*
 * Shows a dual-cavity device's cooking history as two swipeable tabs, one per cavity. newInstance
 * packs the guid and choose flag into the arguments, and onViewCreated reads them back. It hands
 * them, with the cavity constant for each position, to a CookingHistoryFragment that the pager
 * adapter creates. The tab titles are chosen from the same position, so the order of the cavities
 * array and the title rule must stay in step.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valmebex.common.pojos.device.integratedStove.IntegratedStoveConstant
import com.valmebex.roki.R

/**
 * Cooking history of a dual-cavity device (9BF55): one tab per cavity, each a
 * [CookingHistoryFragment] of that cavity's records.
 */
class DualCavityCookingHistoryFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dual_cavity_cooking_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was built without arguments; a missing key only
        // yields the given default.
        val guid = requireArguments().getString(ARG_GUID, "")
        val isChoose = requireArguments().getBoolean(ARG_IS_CHOOSE, false)
        // Position 0 gets the first constant and position 1 the second; the tab labels below
        // follow this index order.
        val cavities = intArrayOf(IntegratedStoveConstant.STEAME_OVEN_ONE, IntegratedStoveConstant.STEAME_OVEN_ONE_2)
        val viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        // Passing the fragment itself ties the pages to this fragment's child fragment manager and
        // lifecycle, so pages are created per position as needed and can be restored from saved
        // state.
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = cavities.size
            override fun createFragment(position: Int): Fragment =
                CookingHistoryFragment.newInstance(guid, isChoose, cavities[position])
        }
        // STEAME_OVEN_ONE_2 is the right cavity
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = if (position == 0) "左腔" else "右腔"
        }.attach()
    }

    companion object {
        private const val ARG_GUID = "guid"
        private const val ARG_IS_CHOOSE = "ischoose"

        @JvmStatic
        fun newInstance(guid: String, isChoose: Boolean): DualCavityCookingHistoryFragment {
            return DualCavityCookingHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_GUID, guid)
                    putBoolean(ARG_IS_CHOOSE, isChoose)
                }
            }
        }
    }
}
