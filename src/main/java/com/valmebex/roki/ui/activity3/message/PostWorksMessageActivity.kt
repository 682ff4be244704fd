/*
 * Shows post-works messages in a one-page ViewPager2 holding a MessageShowWorksListFragment.
 * initData sets the title and wires up MsgVpAdapter, and the loadNetData and observe hooks are
 * left empty.
 */
package com.valmebex.roki.ui.activity3.message

import androidx.viewpager2.widget.ViewPager2
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseFragment
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.ui.activity3.message.fragment.MessageShowWorksListFragment
import com.valmebex.roki.ui.activity3.message.other.MsgVpAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel

class PostWorksMessageActivity:BaseVmActivity<MessageViewModel>() {

  private val fragments = mutableListOf<BaseFragment>(MessageShowWorksListFragment())
  private val titles = mutableListOf("菜谱评论")

  override fun loadNetData() {

  }

  override fun observe() {

  }

  override fun initData() {
    setTitleText(getString(R.string.post_prompt))
    val viewPager = findViewById<ViewPager2>(R.id.viewPager)
    val vpAdapter = MsgVpAdapter(supportFragmentManager,lifecycle,fragments,titles)
    viewPager.adapter = vpAdapter
    // Tied to the list size (1 here), so adding a fragment to the list also raises how many pages
    // stay created when not on screen.
    viewPager.offscreenPageLimit = fragments.size
  }

  override fun getLayoutId() = R.layout.activity_post_works_message
}
