/*
 * Hosts the like-message screen. initData sets the title and gives a one-page ViewPager2 a
 * RecipeLikeFragment through MsgVpAdapter, while loadNetData and observe do nothing here.
 */
package com.valmebex.roki.ui.activity3.message

import androidx.viewpager2.widget.ViewPager2
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseFragment
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.ui.activity3.message.fragment.RecipeLikeFragment
import com.valmebex.roki.ui.activity3.message.other.MsgVpAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel

class LikeMessageActivity:BaseVmActivity<MessageViewModel>() {

  private val fragments = mutableListOf<BaseFragment>(RecipeLikeFragment())
  private val titles = mutableListOf("菜谱评论")

  override fun loadNetData() {

  }

  override fun observe() {

  }

  override fun initData() {
    setTitleText(getString(R.string.like_prompt))
    val viewPager = findViewById<ViewPager2>(R.id.viewPager)
    val vpAdapter = MsgVpAdapter(supportFragmentManager,lifecycle,fragments,titles)
    viewPager.adapter = vpAdapter
    // The limit follows the list size (1 here), so adding fragments to the list also widens how
    // many pages stay built off screen.
    viewPager.offscreenPageLimit = fragments.size
  }

  override fun getLayoutId() = R.layout.ac_replay_commend_msg_2
}
