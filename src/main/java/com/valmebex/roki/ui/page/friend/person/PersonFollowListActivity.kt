/*
 * Shows the users the current user follows as a paged list without swipe actions, where a tap
 * opens a profile and the eachOther button follows or unfollows. Paging works as on the fans
 * screen. loadNetData requests page currentPage, and postUserList replaces the data on page 1 or
 * appends it on later pages. Follow results are not reloaded from the server. Each follow or
 * unfollow request keeps the user it was sent for, and when it succeeds that user's showFollow
 * becomes the opposite of what it was at the tap, so overlapping requests each land on their own
 * row. The click handler also stores the row in deletePosition, which the any observer flips.
 */
package com.valmebex.roki.ui.page.friend.person

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.littlejerk.rvdivider.builder.XLinearBuilder
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import skin.support.content.res.SkinCompatResources

class PersonFollowListActivity : BaseVmActivity<PostViewModel>() {

    override fun getLayoutId() = R.layout.post_follow_activity

    private var emptyHint = ""
    private var deletePosition = 0

    val mAdapter: PersonFollowListAdapter by lazy {
        PersonFollowListAdapter(R.layout.post_fans_item, null)
    }


    override  fun initData() {
        setTitleText("我的关注")
        emptyHint =  "还没有关注哦"
        // Hides the desc text view of this layout.
        findViewById<TextView>(R.id.desc).gone()
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                XLinearBuilder(mActivity)
                    .setSpacing(1f)
                    .setLeftPadding(16f)
                    .setRightPadding(16f)
                    .setColor(SkinCompatResources.getColor(context, R.color.v6_1A000000))
                    .build()
            )
            mAdapter.apply {
                setEmptyView(createEmptyViewImg(this@run, R.mipmap.empty_2, emptyHint))
                setOnItemClickListener { adapter, _, position ->
                    PostPersonInfoActivity.start(mActivity,data[position].id)
                }
                addChildClickViewIds(R.id.eachOther)
                setOnItemChildClickListener { adapter, view, position ->
                    deletePosition = position
                    val user = data[position]
                    val follow = user.showFollow
                    val done = { user.showFollow = !follow; notifyItemChanged(data.indexOf(user)) }
                    // showFollow true means the button currently offers to follow, so a tap
                    // follows. Otherwise it unfollows.
                    if (follow){
                        mViewModel.getFollowPerson(user.id, hashMapOf(), done)
                    }else{
                        mViewModel.getUnFollowPerson(user.id, hashMapOf(), done)
                    }
                }
                this@run.adapter = this
            }
            this@PersonFollowListActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
                setOnRefreshListener {
                    loadNetData()
                }
            }
        }
    }

    override fun loadNetData() {
        mViewModel.getPostPersonFollowsList(hashMapOf("pageIndex" to currentPage,"pageSize" to 10))
    }

    override fun observe() {
        mViewModel.postUserList.observe(this){ it ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
                finishRefreshAndLoadMoreNoMoreData(this,currentPage,
                    it?.totalPage ?: 0,1)
            }
            if (currentPage == 1){
                mAdapter.setNewInstance(it?.data?.toMutableList())
            }else{
                it?.data?.toMutableList()?.let { list -> mAdapter.addData(list) }
            }
        }
        mViewModel.any.observe(this) {
            Bus.post("bus_10", "")
            // Flips the flag and rebinds only that row instead of refetching. deletePosition
            // starts at 0.
            mAdapter.data[deletePosition].showFollow = !mAdapter.data[deletePosition].showFollow
            mAdapter.notifyItemChanged(deletePosition)
        }
        // The tapped row itself is updated by the request's own onSuccess in the click handler.
        mViewModel.postFollowPerson.observe(this) {
            Bus.post("bus_10", "")
        }
    }

}
