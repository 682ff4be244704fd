/*
 * Shows a paged list of the current user's recipe like messages in a pull-to-refresh list, and
 * opens the recipe page when an item is tapped. initData binds the views and the adapter, and
 * lazyLoadData starts again from page one. loadNetData asks the view model for the current page
 * and marks type 6 messages read, and observe draws each result. currentPage comes from the base
 * fragment and is shared by the request and the render step, so it must still hold the requested
 * page when the result arrives.
 */
package com.valmebex.roki.ui.activity3.message.fragment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.activity3.message.adapter.RecipeLikeCommentAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel
import com.valmebex.roki.utils.StringConstantsUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecipeLikeFragment : BaseVmFragment<MessageViewModel>() {


    private var recyclerView: RecyclerView? = null
    private var refresh_layout: SmartRefreshLayout? = null
    private var emptyView: ViewGroup? = null

    /**
     * Starts with no data; observe fills it, and click positions index into its data list.
     */
    private var mAdapter = RecipeLikeCommentAdapter(R.layout.msg_recipe_comment_item, null)

    /**
     * Resets to page 1 before loading, so the result replaces the adapter contents instead of
     * being appended.
     */
    override fun lazyLoadData() {
        currentPage = 1
        loadNetData()
    }

    override fun initData() {
        recyclerView = getFrRootView()!!.findViewById(R.id.recyclerView)
        refresh_layout = getFrRootView()!!.findViewById(R.id.refresh_layout)
        emptyView =
            getFrRootView()!!.findViewById(R.id.act_notification_recycler_view_empty)
        recyclerView!!.visibility = View.INVISIBLE //初始化的时候不显示
        recyclerView!!.layoutManager =
            LinearLayoutManager(recyclerView!!.context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.itemAnimator = null


        // Position i indexes the adapter's current data, so the cookbookId comes from the tapped
        // message.
        mAdapter.setOnItemClickListener { _, _, i ->
            StringConstantsUtil.jumpToAiRecipeH5(
                mAdapter.data[i].cookbookId,
                null,
                "comment"

            )
        }


        recyclerView!!.setAdapter(mAdapter)
        setOnRefreshLoadMore(refresh_layout, 1)
    }

    override fun loadNetData() {
        // Each request asks for a fixed page of 10 items.
        var params = HashMap<String, Any>()
        params["pageIndex"] = currentPage
        params["pageSize"] = 10
        params["userId"] = Plat.accountService.currentUser.id
        mViewModel.getRecipeLikeMsgList(params)


        // Every type 6 message for this user is marked read on each load, including load-more
        // pages.
        var params2 = HashMap<String, Any>()
        params2["allRead"] = true
        params2["messageType"] = 6
        params2["userId"] = Plat.accountService.currentUserId.toString()
        mViewModel.readMessage(params2)
    }

    override fun observe() {
        mViewModel.recipeMsgList.observe(this) {
            // A null list counts as size 0, so a missing result shows the empty view and hides the
            // list.
            emptyView?.visibility =
                if ((it?.data?.size ?: 0) == 0) View.VISIBLE else View.GONE
            recyclerView?.visibility =
                if ((it?.data?.size ?: 0) != 0) View.VISIBLE else View.GONE
            finishRefreshAndLoadMoreNoMoreData(refresh_layout, currentPage, it.totalPage, 1)
            // Page 1 replaces the adapter list and later pages append to it; for example, with
            // currentPage 2 its items go after the first page's 10.
            if (currentPage == 1) {
                mAdapter.setNewInstance(it?.data?.toMutableList())
            } else {
                it?.data?.let { it1 -> mAdapter.addData(it1) }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fr_replay_commend_msg
    }
}
