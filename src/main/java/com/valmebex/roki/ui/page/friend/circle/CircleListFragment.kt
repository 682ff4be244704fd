/*
 * Shows circles as pages in a ViewPager2 banner with a page indicator, driven by PostViewModel.
 * Pull-to-refresh and lazy loading both go through lazyLoadData, which asks the view model for one
 * page of 10 circles starting at currentPage. observe() handles each circleList result: with no
 * data it shows the empty layout, otherwise it builds a new banner adapter and resets the
 * indicator. The page-change callback keeps the indicator on the same position as the banner.
 */
package com.valmebex.roki.ui.page.friend.circle

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.elsaria.utils.LogUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import kotlinx.android.synthetic.main.fr_circle_list.*

class CircleListFragment : BaseVmFragment<PostViewModel>() {

    override fun getLayoutId(): Int =
          R.layout.fr_circle_list

    override fun initView() {
        super.initView()
        LogUtils.i("FriendFragment", "CircleListFragment页面")

        refresh_layout.setOnRefreshListener {
            // The refresh is ended before the new request is sent, so it does not wait for
            // circleList to deliver.
            refresh_layout.finishRefresh(500)
            lazyLoadData()
        }

        banner_circle.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }
        })

    }


    override fun lazyLoadData() {

        val data = HashMap<String, Any>()
        data["pageIndex"] = currentPage
        data["pageSize"] = 10

        // The result comes back through circleList, which observe() handles.
        mViewModel.getCircleList(data)
    }

    override fun observe() {
        mViewModel.circleList.observe(this, Observer { result ->
            if (result?.data == null || result.data!!.isEmpty()) {
                empty_center_layout_root.visible()
            } else {
                empty_center_layout_root.gone()
                // These banner settings are applied again on every non-empty result, not once in
                // initView.
                banner_circle.offscreenPageLimit = 3
                banner_circle.setPageTransformer(MarginPageTransformer(20))
                // If the fragment has no activity, the let yields null and the banner is left with
                // no adapter.
                banner_circle.adapter = activity?.let {
                    CircleListActivity.MyPagerAdapter(
                        it,
                        result.data,
                        null
                    )
                }
                // The indicator gets the same count as the adapter, so positions from
                // onPageSelected stay in range.
                indicator.initIndicator(result.data!!.size)
            }
        })

    }

}
