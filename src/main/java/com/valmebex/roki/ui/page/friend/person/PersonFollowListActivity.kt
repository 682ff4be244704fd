/*
 * Shows the users the current user follows as a paged list without swipe actions, where a tap
 * opens a profile and the eachOther button follows or unfollows. Paging works as on the fans
 * screen. loadNetData requests page currentPage, and postUserList replaces the data on page 1 or
 * appends it on later pages. Follow results are not reloaded from the server. The click handler
 * stores the row in deletePosition, and the any and postFollowPerson observers flip that row's
 * showFollow in place. They assume the latest result belongs to the row tapped last.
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
                    // showFollow true means the button currently offers to follow, so a tap
                    // follows. Otherwise it unfollows.
                    if (data[position].showFollow){
                        mViewModel.getFollowPerson(data[position].id, hashMapOf())
                    }else{
                        mViewModel.getUnFollowPerson(data[position].id, hashMapOf())
                    }
                }
                this@run.adapter = this
            }
            this@PersonFollowListActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
                setOnRefreshListener {
                    currentPage = 1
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
            // Both observers flip the flag and rebind only that row instead of refetching. For
            // example, tapping row 3 with showFollow false sends an unfollow request, and when the
            // result arrives showFollow becomes true and row 3 redraws. deletePosition starts at
            // 0.
            mAdapter.data[deletePosition].showFollow = !mAdapter.data[deletePosition].showFollow
            mAdapter.notifyItemChanged(deletePosition)
        }
        mViewModel.postFollowPerson.observe(this) {
            Bus.post("bus_10", "")
            mAdapter.data[deletePosition].showFollow = !mAdapter.data[deletePosition].showFollow
            mAdapter.notifyItemChanged(deletePosition)
        }
    }

}
