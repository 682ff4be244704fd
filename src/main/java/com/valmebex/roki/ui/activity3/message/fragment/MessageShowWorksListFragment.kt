/*
 * Shows the current user's show-works messages, message type 8, as a paged list. lazyLoadData sets
 * up the hidden list, wires refresh and load-more, then requests the first page. loadNetData
 * requests page currentPage and marks the messages read. observe takes each page, switches between
 * empty view and list, and replaces or appends adapter data by currentPage.
 */
package com.valmebex.roki.ui.activity3.message.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.activity3.message.adapter.WorksAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 消息中心-晒作品列表
 */
class MessageShowWorksListFragment : BaseVmFragment<MessageViewModel>(){

    private val actNotificationRecyclerViewEmpty by lazy { requireView().findViewById<RelativeLayout>(R.id.act_notification_recycler_view_empty) }
    private val recyclerView by lazy { requireView().findViewById<RecyclerView>(R.id.recyclerView) }
    private val refreshLayout by lazy { requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
     val mAdapter by lazy { WorksAdapter(R.layout.msg_recipe_item, null) }
    override fun getLayoutId(): Int = R.layout.message_post_list_fragment


    override fun lazyLoadData() {

        // Stays invisible until the first page arrives, when observe makes it visible or gone.
        recyclerView.visibility = View.INVISIBLE
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator=null
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].resolveCookbookId()
        }

        recyclerView.adapter = mAdapter
        setOnRefreshLoadMore(refreshLayout)
        loadNetData()
    }

    override fun loadNetData() {
        // Each call, whether refresh or paging, asks for 20 rows of page currentPage and also
        // re-sends the all-read request for type 8.
        val map = HashMap<String, Any>()
        map["pageIndex"] = currentPage
        map["pageSize"] = 20
        map["userId"] = Plat.accountService.getCurrentUserId().toString()
        map["messageType"] = 8
        mViewModel.getMyPostList(map)
        val map2 = HashMap<String, Any>()
        map2["allRead"] = true
        map2["messageType"] = 8
        map2["userId"] = Plat.accountService.getCurrentUserId().toString()
        mViewModel.readMessage(map2)
    }

    override fun observe() {
        mViewModel.pageMessage.observe(this) {
            // A null page, null data or zero rows all give 0 here, since the Elvis binds before
            // ==, so the empty view shows and the list hides.
            actNotificationRecyclerViewEmpty.visibility = if (it?.data?.size ?: 0 == 0) View.VISIBLE else View.GONE
            recyclerView.visibility = if (it?.data?.size ?: 0 != 0) View.VISIBLE else View.GONE
            finishRefreshAndLoadMoreNoMoreData(refreshLayout, currentPage, it.totalPage, 0)

            // Page 0 replaces the whole list; later pages append, and a page with null data adds
            // nothing.
            if (currentPage == 0) {
                mAdapter.setNewInstance(it?.data?.toMutableList())
            } else if (it?.data!=null) {
                mAdapter.addData(it.data)
            }

        }
    }

}
