/*
 * Shows a paged grid of topics, and a tap either opens that topic's detail page or hands the topic
 * back through the event bus, depending on the topicId extra. initData builds the grid, the click
 * handling and refresh/load-more, then sends a statistics event. loadNetData asks the view model
 * for currentPage, and observe replaces or appends adapter data when postTopicList emits. A bus_12
 * event restarts loading from page 1, and configuration changes rebuild the grid's columns.
 */
package com.valmebex.roki.ui.page.friend.post.topic

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.valmebex.common.events.HomeRecipeViewEvent
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import kotlinx.android.synthetic.main.post_topic_list_activity.*

class PostTopicListActivity : BaseVmActivity<PostViewModel>() {

    // Read from the intent: "-1" selects detail mode, and any other value, null included, selects
    // pick-and-return mode.
    private var topicId: String?=null

    val mAdapter by lazy { PostTopicListAdapter(R.layout.item_post_topic,null) }

    override fun initData() {
        setTitleText("话题广场")
        topicId = intent.getStringExtra("topicId")

        // The column count comes from GridColumnCalculator with the arguments 350 and 1, and
        // updateUIByScreenSize repeats the same call.
        recyclerView.layoutManager = GridLayoutManager(mActivity,GridColumnCalculator.calculateColumnCount(
            mActivity as Context,350,1))
        recyclerView.itemAnimator = null

        recyclerView.addItemDecoration(
            XGridBuilder(mActivity as Context)
                .setSpacing(10f).build())
        mAdapter.run {
            setOnItemClickListener { baseQuickAdapter, view, position ->
                if(isGoDetail()){
                    var bundle=Bundle()
                    bundle.putString("topicId",data[position].id)
                    ActivityUtils.startActivity(bundle,PostTopicDetailActivity::class.java)
                }else{
                    LiveEventBus.get("bus_9", PostTopicBean::class.java).post(data[position])
                    finish()
                }
            }
            this@PostTopicListActivity.recyclerView.adapter=this
        }
        // The adapter receives the raw extra, which may be null.
        mAdapter.setTopicId(topicId)
        setOnRefreshLoadMore(refresh_layout)

        // Records a click statistic for this page each time initData runs, and the call's result
        // is not used.
        val properties = HashMap<String, Any>()
        properties["eventSource"] = "话题广场"
        properties["phoneModel"] = DeviceUtils.getModel()
        val params = HashMap<String, Any>()
        params["eventId"] = "cooking_friends_circle"
        params["eventType"] = "click"
        params["appGuid"] = Plat.appGuid
        params["pathType"] = "0"
        params["params"] = properties
        RokiRestHelper.getDataStatistics(params)


    }

    fun isGoDetail(): Boolean {
        return topicId == "-1"//true 点击进入详情页，false 点击作为选择返回
    }

    override fun loadNetData() {
        val map = hashMapOf<String, Any>()
        // currentPage is kept by the base activity, and the page size is fixed at 10.
        map["pageIndex"] = currentPage
        map["pageSize"] = 10
        mViewModel.getTopicList(map)
    }

    override fun observe() {
        LiveEventBus.get("bus_12", String::class.java).observe(this, Observer<String> {
            // Setting the page back to 1 makes the next result replace the whole list instead of
            // being appended.
            currentPage = 1
            loadNetData()
            EventUtils.postEvent(HomeRecipeViewEvent(1))
        })

        mViewModel.run {
            postTopicList.observe(this@PostTopicListActivity) {
                // Ends the refresh or load-more state and passes the total page count, which is 0
                // when the result is null.
                refresh_layout.finishRefreshAndLoadMoreNoMoreData(
                    currentPage,
                    it?.getTotalPage()?:0,
                    1
                )
                // Page 1 replaces the list, so a null result passes null to setNewInstance. Later
                // pages append, and a null result leaves the list unchanged.
                if (currentPage == 1) {
                    mAdapter.setNewInstance(it?.getData()?.toMutableList())
                } else {
                    it?.getData()?.let { it1 -> mAdapter.addData(it1) }
                }
            }
        }
    }

    override fun getLayoutId() =R.layout.post_topic_list_activity

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Runs only when the activity handles size changes itself rather than being recreated.
        updateUIByScreenSize()
    }

    /**
     * 根据当前屏幕尺寸更新UI布局
     * 在窗口大小改变时被调用
     */
    private fun updateUIByScreenSize() {
        // 重新计算列数
        val columnCount = GridColumnCalculator.calculateColumnCount(
            mActivity as Context,
            350,
            1
        )

        // 清除所有ItemDecoration
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            // Walking from the last index down keeps the lower indices valid while removing, so no
            // decoration is skipped.
            val decoration = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(decoration)
        }

        // A fresh GridLayoutManager replaces the old one instead of changing its span count.
        val layoutManager = GridLayoutManager(mActivity as Context, columnCount)
        recyclerView.layoutManager = layoutManager

        // 重新添加ItemDecoration
        recyclerView.addItemDecoration(
            XGridBuilder(mActivity as Context)
                .setSpacing(10f).build())

        // 通知适配器数据变化
        mAdapter.notifyDataSetChanged()

        // 滚动到顶部
        recyclerView.scrollToPosition(0)
    }



}
