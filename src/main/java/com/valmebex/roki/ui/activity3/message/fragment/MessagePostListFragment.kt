/*
 * Shows a paged list of post messages in a RecyclerView with pull-to-refresh and load-more.
 * lazyLoadData sets up the list and the refresh layout, then calls loadNetData. loadNetData
 * requests page currentPage of type 5 messages, 20 per page, and marks all type 5 messages as
 * read. observe reacts to msgList by switching between the empty view and the list and ending the
 * refresh or load-more state. It then either replaces or appends the adapter's data, depending on
 * whether currentPage is 0.
 */
package com.valmebex.roki.ui.activity3.message.fragment

import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.activity3.message.adapter.PostAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel
import com.valmebex.roki.ui.page.friend.person.PostPersonInfoActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 帖子消息
 */
class MessagePostListFragment : BaseVmFragment<MessageViewModel>() {

    val mAdapter by lazy {
        PostAdapter(R.layout.msg_post_item, null)
    }

    override fun lazyLoadData() {
        // The list starts hidden; observe shows it only once a response carries non-empty data.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.INVISIBLE
        view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemAnimator = null
            mAdapter.setOnItemClickListener { _, _, position ->
                PostPersonInfoActivity.start(context,"")
            }
            adapter = mAdapter
        }

        setOnRefreshLoadMore(view!!.findViewById(R.id.refresh_layout))
        loadNetData()
    }

    override fun getLayoutId(): Int {return R.layout.message_post_list_fragment}

    override fun loadNetData() {
        getMViewModel().getCircleMsgList(hashMapOf("pageIndex" to currentPage, "pageSize" to 20, "type" to 5))
        getMViewModel().putReadAll(5)
    }

    override fun observe() {
        getMViewModel().msgList.observe(this, {
            view!!.findViewById<RelativeLayout>(R.id.act_notification_recycler_view_empty).visibility =
                if (it?.data.isNullOrEmpty()) View.VISIBLE else View.GONE
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                if (it?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
                .finishRefreshAndLoadMoreNoMoreData(currentPage, it.totalPage, 0)
            // Page 0 replaces the whole list, while later pages are appended. For example, page
            // 1's items are added after page 0's.
            if (currentPage == 0 ){
                mAdapter.setNewInstance(it?.data?.toMutableList())
            }else{
                it?.data?.apply {
                    mAdapter.addData(this)
                }
            }
        })
    }

}
