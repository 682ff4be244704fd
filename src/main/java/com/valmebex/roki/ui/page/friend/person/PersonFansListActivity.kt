/*
 * Shows the user's fans as a paged list in which each row can be swiped open to reveal a remove
 * action, tapped to open that person's profile, or its eachOther button tapped to follow or
 * unfollow them. loadNetData asks PostViewModel for page currentPage, and the postUserList
 * observer either replaces the adapter data or appends to it. The remove and follow actions only
 * send requests. When any or postFollowPerson emits, the screen posts a bus event, goes back to
 * page 1 and reloads, so the rows always reflect the server's state.
 */
package com.valmebex.roki.ui.page.friend.person

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.littlejerk.rvdivider.builder.XLinearBuilder
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import skin.support.content.res.SkinCompatResources

class PersonFansListActivity : BaseVmActivity<PostViewModel>() {

    override fun getLayoutId() = R.layout.post_fans_activity

    private var emptyHint = ""

    val mAdapter: PersonFansListAdapter by lazy {
        PersonFansListAdapter(R.layout.post_fans_item, null)
    }


    override fun initData() {
        val title = "我的粉丝"
        setTitleText(title)
        emptyHint =  "还没有粉丝哦"

        findViewById<SwipeMenuRecyclerView>(R.id.recyclerView).run {
            // Builds the right-hand swipe menu for each row with a single remove item, which is
            // 68dp wide in red.
            val swipeMenuCreator = SwipeMenuCreator { _, rightMenu, _ ->
                val deleteItem = SwipeMenuItem(context)
                    .setText("移除")
                    .setBackgroundColor(Color.parseColor("#FFE95520"))
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setWidth(context.resources.getDimension(R.dimen.dp_68).toInt())
                    .setHeight(-1)
                rightMenu.addMenuItem(deleteItem)
            }
            // 设置监听器
            this.setSwipeMenuCreator(swipeMenuCreator)
            // The adapter position is read when the menu item is tapped and captured by the OK
            // handler. The request therefore targets the row that was swiped, and the list only
            // changes once an observer in observe() reloads it.
            this.setSwipeMenuItemClickListener { menuBridge ->
                val adapterPosition = menuBridge.adapterPosition
                // 删除
                val dialog = RokiDialogFactory.createDialogByType(mActivity, 1034)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentText("是否确认移除粉丝？")
                dialog.show()
                dialog.setOkBtn("确认") {
                    mViewModel.deleteFans(mAdapter.data[adapterPosition].id)
                    dialog.dismiss()
                    menuBridge.closeMenu()
                }
            }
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
                // emptyHint was assigned above. The string is read here, so it must be set before
                // this line.
                setEmptyView(createEmptyViewImg(this@run, R.mipmap.empty_2, emptyHint))
                setOnItemClickListener { adapter, _, position ->
                    PostPersonInfoActivity.start(mActivity,data[position].id)
                }
                addChildClickViewIds(R.id.eachOther)
                // eachOther true means the follow is mutual and the adapter labels the button as
                // such, so a tap unfollows. Otherwise the button is the follow-back action.
                setOnItemChildClickListener { adapter, view, position ->
                    if (data[position].eachOther){
                        mViewModel.getUnFollowPerson(data[position].id, hashMapOf())
                    }else{
                        mViewModel.getFollowPerson(data[position].id, hashMapOf())
                    }
                }
                this@run.adapter = this
            }
           this@PersonFansListActivity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
                setOnRefreshListener {
                    loadNetData()
                }
            }
        }
    }

    override fun loadNetData() {
        // The page index comes from the base class's currentPage, and the page size is fixed at
        // 10.
        mViewModel.getPostPersonFansList(hashMapOf("pageIndex" to currentPage,"pageSize" to 10))
    }

    override fun observe() {
        mViewModel.postUserList.observe(this){ it ->
            findViewById<SmartRefreshLayout>(R.id.refresh_layout).run {
                // Ends the refresh and load-more state of the layout. A null response passes 0 as
                // the total page count.
                finishRefreshAndLoadMoreNoMoreData(this,currentPage,
                    it?.totalPage ?: 0,1)
            }
            // Page 1 replaces the whole list, while any later page, for example currentPage 2, is
            // appended to the rows already shown.
            if (currentPage == 1){
                val mList = it?.data?.toMutableList()
                if (mList.isNullOrEmpty()){
                    // An empty first page turns off item swiping on the list.
                    findViewById<SwipeMenuRecyclerView> (R.id.recyclerView).setItemViewSwipeEnabled(false)
                }
                mAdapter.setNewInstance(mList)
            }else{
                it?.data?.toMutableList()?.let { list -> mAdapter.addData(list) }
            }
        }
        // Both results are handled the same way. The screen notifies listeners of "bus_10", resets
        // to page 1 and fetches again, so removed fans and changed follow states come back from
        // the server.
        mViewModel.any.observe(this) {
            Bus.post("bus_10", "")
            currentPage = 1
            loadNetData()
        }
        mViewModel.postFollowPerson.observe(this) {
            Bus.post("bus_10", "")
            currentPage = 1
            loadNetData()
        }
    }

}
