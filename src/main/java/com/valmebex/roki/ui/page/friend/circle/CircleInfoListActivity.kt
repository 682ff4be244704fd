/*
 * Shows a vertical list of circles in one of two modes, chosen by the optType extra. With 1, it
 * lists the circles the user has joined, and a tap posts that CircleBean on bus_14 and closes the
 * screen; otherwise it lists all circles page by page, and taps do nothing here. loadNetData picks
 * the ViewModel request by mode, and observe watches the matching LiveData, replacing the list on
 * page 1 and appending on later pages. A String on bus_12 restarts loading from page 1.
 */
package com.valmebex.roki.ui.page.friend.circle

import androidx.recyclerview.widget.LinearLayoutManager

import com.littlejerk.rvdivider.builder.XLinearBuilder
import com.elsaria.utils.EventUtils
import com.valmebex.common.events.HomeRecipeViewEvent
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.page.friend.circle.adapter.CircleListAdapter
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import kotlinx.android.synthetic.main.post_topic_list_activity.*

class CircleInfoListActivity : BaseVmActivity<PostViewModel>() {

    val mAdapter by lazy {
        CircleListAdapter(R.layout.item_circle_topic, null)
    }

    private var circleId: String? = null

    private var optType: Int = 0

    override fun getLayoutId() = R.layout.post_topic_list_activity

    override fun initData() {
        setTitleText("圈子")
        // circleId may be null when the extra is missing; it is only passed to the adapter through
        // setTopicId.
        circleId = intent.getStringExtra("circleId")
        //optType=1 选择圈子
        optType = intent.getIntExtra("optType", 0)
        recyclerView.run {
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
            addItemDecoration(
                XLinearBuilder(mActivity)
                    .setSpacing(16f)
                    .build()
            )
            mAdapter.apply {
                setOnItemClickListener { _, _, position ->
                    if (isChoiceCircle()) {
                        // data is the adapter's backing list, so the posted bean is the one shown
                        // in the tapped row.
                        Bus.get<CircleBean>("bus_14").post(data[position])
                        finish()
                    }
                }
            }
            adapter = mAdapter
        }
        mAdapter.setTopicId(circleId)
        setOnRefreshLoadMore(refresh_layout)
    }

    fun isChoiceCircle(): Boolean {
        return optType == 1
    }

    override fun loadNetData() {
        if (isChoiceCircle()) {
            //查询用户加入的圈子列表
            mViewModel.getUserJoinCircleList_2()
        } else {
            val paramMap = HashMap<String, Any>()
            paramMap["pageIndex"] = currentPage
            // Each request asks for up to 100 circles on the page held in currentPage.
            paramMap["pageSize"] = 100
            mViewModel.getCircleList(paramMap)
        }
    }

    override fun observe() {
        Bus.observe<String>("bus_12", this) {
            // Resetting to page 1 makes the observer replace the list instead of appending to it,
            // and a HomeRecipeViewEvent is sent alongside the reload.
            currentPage = 1
            loadNetData()
            EventUtils.postEvent(HomeRecipeViewEvent(1))
        }
        // optType is read here, so it must already be set from the intent when observe runs; only
        // one of the two LiveData sources is ever observed.
        if (isChoiceCircle()) {
            mViewModel.userJoinCircleList.observe(this) {
                // totalPage falls back to 0 when the response is null.
                finishRefreshAndLoadMoreNoMoreData(
                    refresh_layout,
                    currentPage,
                    it?.totalPage ?: 0,
                    1
                )
                // For example, on page 1 the rows are replaced by the new data, and on page 2 the
                // new items are added after the existing rows; null data on a later page leaves
                // the list as it is.
                if (currentPage == 1) {
                    mAdapter.setNewInstance(it?.data?.toMutableList())
                } else {
                    it?.data?.let {
                        mAdapter.addData(it)
                    }
                }
            }
        } else {
            mViewModel.circleList.observe(this) {
                finishRefreshAndLoadMoreNoMoreData(
                    refresh_layout,
                    currentPage,
                    it?.totalPage ?: 0,
                    1
                )
                if (currentPage == 1) {
                    mAdapter.setNewInstance(it?.data?.toMutableList())
                } else {
                    it?.data?.let {
                        mAdapter.addData(it)
                    }
                }
            }
        }
    }

}
