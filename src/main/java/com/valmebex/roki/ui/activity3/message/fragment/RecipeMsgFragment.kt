/*
 * Lists the current user's recipe comment messages page by page with pull-to-refresh and
 * load-more, and a tap opens the recipe's page. initData wires the views, the layout manager and
 * the adapter before any data arrives. loadNetData requests the page in currentPage and marks all
 * type 7 messages read. observe then either resets or extends the adapter, depending on that same
 * currentPage value.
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
import com.valmebex.roki.ui.activity3.message.adapter.RecipeCommentAdapter
import com.valmebex.roki.ui.activity3.message.viewmodel.MessageViewModel
import com.valmebex.roki.utils.StringConstantsUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecipeMsgFragment : BaseVmFragment<MessageViewModel>() {

    private var recyclerView: RecyclerView? = null
    private var refresh_layout: SmartRefreshLayout? = null
    private var emptyView: ViewGroup? = null

    /**
     * Built empty; setNewInstance and addData in observe supply its rows.
     */
    private var mAdapter = RecipeCommentAdapter(R.layout.msg_recipe_comment_item, null)

    /**
     * Page 1 here makes observe replace the list rather than append.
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
        // The list stays hidden until observe decides between it and the empty view.
        recyclerView!!.visibility = View.INVISIBLE //初始化的时候不显示
        recyclerView!!.layoutManager =
            LinearLayoutManager(recyclerView!!.context, LinearLayoutManager.VERTICAL, false)
        recyclerView!!.itemAnimator = null
        // i is the adapter position, so it reads cookbookId from the row that was tapped.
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
        var params = HashMap<String, Any>()
        // pageIndex follows currentPage, with 10 rows per page.
        params["pageIndex"] = currentPage
        params["pageSize"] = 10
        params["userId"] = Plat.accountService.currentUser.id
        mViewModel.getRecipeMsgList(params)

        // Sent alongside every page request, so each refresh or load-more marks all type 7
        // messages read again.
        var params2 = HashMap<String, Any>()
        params2["allRead"] = true
        params2["messageType"] =7
        params2["userId"] = Plat.accountService.currentUserId.toString()
        mViewModel.readMessage(params2)
    }

    override fun observe() {
        mViewModel.recipeMsgList.observe(this) {
            // The empty view and the list are set as opposites, with a null list counted as empty.
            emptyView?.visibility =
                if ((it?.data?.size ?: 0) == 0) View.VISIBLE else View.GONE
            recyclerView?.visibility =
                if ((it?.data?.size ?: 0) != 0) View.VISIBLE else View.GONE
            finishRefreshAndLoadMoreNoMoreData(refresh_layout, currentPage, it.totalPage, 1)
            // On page 1 the rows are swapped in; on any later page, such as 3, they are added
            // after the rows already shown.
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
