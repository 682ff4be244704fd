/*
 * Hosts three collection pages behind a tab strip and a swipe-locked view pager, where a tab's
 * index is used directly as the page index. initData sets the pager adapter, keeps every page
 * alive, then has the tab helper switch pages when a tab is selected. observe and loadNetData are
 * left empty here.
 */
package com.valmebex.roki.ui.page.friend.post.collect

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.ui.page.AbsCollectRecipePage
import com.valmebex.roki.ui.page.AbsCollectRecipeThemePage
import com.valmebex.roki.ui.helper3.CustomTabHelp
import com.valmebex.roki.ui.page.friend.help.VpAdapter
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.widget.layout.NoScrollViewPager

class CollectActivity :
    BaseVmActivity<PostViewModel>() {


    var titles = mutableListOf("菜谱", "美食专题", "      话题")

    /**
     * Order must match titles: the tab callback passes a tab index straight to currentItem, so the
     * Nth title shows the Nth fragment.
     */
    var fragments = mutableListOf<Fragment>(
        AbsCollectRecipePage(),
        AbsCollectRecipeThemePage(),
        CollectTopicListFragment(),
    )

    override fun observe() {

    }

    override fun initData() {
        setTitleText("我的收藏")
        findViewById<NoScrollViewPager>(R.id.viewPager)
            .adapter = VpAdapter(supportFragmentManager, fragments)


        // A limit equal to the page count (3) keeps all three fragments instantiated, so switching
        // tabs never tears one down.
        findViewById<NoScrollViewPager>(R.id.viewPager)
            .offscreenPageLimit = fragments.size


        CustomTabHelp.setTabData(
            mActivity,
            titles,
            findViewById<TabLayout>(R.id.tabLayout),
            14f,
            16f
        ) {

            // it is the selected tab's index, used unchanged as the pager page.
            findViewById<NoScrollViewPager>(R.id.viewPager)
                .currentItem = it
        }

    }

    override fun loadNetData() {

    }

    override fun getLayoutId(): Int {

        return R.layout.abs_page_recipetheme_listgrid
    }
}
