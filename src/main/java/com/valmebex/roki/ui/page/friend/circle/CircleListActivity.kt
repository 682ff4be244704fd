/*
 * Shows circles as a swipeable pager of summary cards and marks the ones the user has joined.
 * loadNetData fetches the user's joined circles and one page of all circles together, then turns
 * the first list into ids. handleCircleList builds a new MyPagerAdapter from both lists, and
 * initData links page changes to the indicator. An empty or null result shows the empty layout
 * instead. A CircleEventBean closes the screen, and a login event reloads the data.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.SizeUtils
import com.google.common.eventbus.Subscribe
import com.elsaria.events.CircleEventBean
import com.elsaria.plat.events.UserLoginEvent
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import kotlinx.android.synthetic.main.ac_circle_list.*

import kotlinx.coroutines.launch

class CircleListActivity : BaseVmActivity<PostViewModel>() {
    /**
     * Holds the ids of joined circles. It stays null until the first load and becomes an empty
     * list when the response has no data; it must be assigned before handleCircleList, because the
     * adapter receives this reference when it is built.
     */
    private var attentionCircleIds: List<String>? = null
    override fun getLayoutId() = R.layout.ac_circle_list

    override fun initData() {
        findViewById<TextView>(R.id.tv_topic_title).text = "圈子"
        img_back.setOnClickListener {
            finish()
        }
        banner_circle.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                indicator.onPageSelected(position)
            }
        })
    }

    override fun loadNetData() {
        lifecycleScope.launch {
            val params: HashMap<String, Any> = HashMap()
            params["pageIndex"] = currentPage
            params["pageSize"] = 10
            // Both requests are started before either is awaited, so they run at the same time and
            // the wait lasts only as long as the slower one.
            val userCircleListAsync = mViewModel.getUserCircleListAsync()
            val circleListAsync = mViewModel.getCircleListAsync(params)
            val attentionCircleListResp = userCircleListAsync.await()
            val circleListResp = circleListAsync.await()
            attentionCircleIds =
                attentionCircleListResp?.data?.mapNotNull { it.id }
                    ?: emptyList()
            handleCircleList(circleListResp)
        }
    }

    private fun handleCircleList(circleListResp: BaseResponseBean<List<CircleBean>>?) {
        tv_empty_title.text = "还没圈子动态呢"
        iv_def_empty_img.setImageResource(R.mipmap.empty_1)

        // A null response and null data both count as empty.
        val list = circleListResp?.data ?: emptyList()
        if (list.isEmpty()) {
            empty_center_layout_root.visible()
        } else {
            empty_center_layout_root.gone()
            // The offscreen limit equals the page count, so every card stays created; for 10
            // circles the limit is 10.
            banner_circle.offscreenPageLimit = list.size
            banner_circle.setPageTransformer(MarginPageTransformer(SizeUtils.dp2px(16f)))
            val adapter = MyPagerAdapter(this, list.toMutableList(), attentionCircleIds)
            banner_circle.adapter = adapter
            // The indicator gets one mark per page, and the callback set up in initData moves it.
            indicator.initIndicator(list.size)
        }
    }

    @Subscribe
    fun onEvent(event: CircleEventBean) {
        finish()
    }

    //重新登录获取圈子
    @Subscribe
    fun onEvent(event: UserLoginEvent?) {
        // Reloading after login refreshes both lists, so the joined marks match the account now
        // signed in.
        loadNetData()
    }

    override fun observe() {
    }

    class MyPagerAdapter(
        fragmentActivity: FragmentActivity,
        private var circleList: List<CircleBean>?,
        private var attentionCircleIds: List<String>?
    ) : FragmentStateAdapter(fragmentActivity) {
        /**
         * A null list gives zero pages.
         */
        override fun getItemCount(): Int = circleList?.size ?: 0

        override fun createFragment(position: Int): Fragment {
            val fragment = CircleSummaryFragment()
            fragment.circleBean = circleList!![position]
            // Example: with ids ["a", "b"], a circle whose id is "b" gets hasAttention = true;
            // with null ids, the fragment keeps its default value.
            attentionCircleIds?.forEach {
                if (fragment.circleBean?.id == it) {
                    fragment.hasAttention = true
                }
            }
            fragment.hasAttention
            return fragment
        }
    }
}
