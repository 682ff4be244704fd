/*
 * Lists the current user's families and keeps the list current by refetching it through the view
 * model on resume, on pull-to-refresh, on four Bus keys and on two EventBus events. Every fetch
 * goes through loadNetData, and the familyList observer puts the result into the adapter and stops
 * the refresh spinner. Tapping a row opens the detail screen for that family and stores its
 * familyId with FamilyHelp. onDestroy overwrites that stored id again. The bottom button opens the
 * create screen.
 */
package com.valmebex.roki.jetpack.ui.family

import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.common.eventbus.Subscribe
import com.elsaria.plat.Plat
import com.valmebex.common.events.AgreeJoinFamilyEvent
import com.valmebex.common.events.RefreshFamilyEvent
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ui.family.detail.FamilyManageDetailActivity
import com.valmebex.roki.tls.RokiTrace
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FamilyManageListActivity : BaseVmActivity<FamilyViewModel>() {
    /**
     * These views are looked up on first access, so they must not be touched before the layout
     * from getLayoutId is in place.
     */
    private val btn_sure: Button by lazy { findViewById(R.id.btn_sure) }
    private val mSmartRefreshLayout: SmartRefreshLayout by lazy { findViewById(R.id.mSmartRefreshLayout) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.recyclerView) }

    /**
     * Built with null data, so it shows no rows until the first familyList result arrives.
     */
    val mAdapter: FamilyManageListAdapter by lazy {
        FamilyManageListAdapter(
            R.layout.family_manage_item,
            null
        )
    }
    override fun getLayoutId(): Int = R.layout.family_manage_list_activity

    override fun initData() {
        setTitleText("家庭管理")
        //toc埋点--进入家庭
        try {
            // Any tracking failure is swallowed, so the rest of the screen setup still runs.
            RokiTrace.track("page", "family_enter", "info", "进入家庭管理",
                "FamilyManageListActivity")
        }catch (e: Throwable){}
        btn_sure.setOnClickListener {
            ActivityUtils.startActivity(FamilyCreateActivity::class.java)
        }

        mSmartRefreshLayout.setOnRefreshListener {
            loadNetData()
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            mAdapter.setOnItemClickListener { adapter, view, position ->
                FamilyManageDetailActivity.start(mActivity, mAdapter.data[position] as FamilyBean)
                FamilyHelp.setTouristFamilyId((mAdapter.data[position] as FamilyBean).familyId)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here covers the first display and any return from the create or detail
        // screens.
        loadNetData()
    }

    override fun onDestroy() {
        super.onDestroy()
        //清除访客模式
        FamilyHelp.setTouristFamilyId("-1")
    }


    override fun loadNetData() {
        val map = HashMap<String, Any>()
        // Every fetch sends the current user id as a string and searchDetail set to true.
        map["userId"] = Plat.accountService.currentUserId.toString()
        map["searchDetail"] = true
        mViewModel.getFamilyList(map)
    }

    override fun observe() {
        //收到家庭相关事件后刷新列表
        Bus.observe<Boolean>("bus_2", this) {
            loadNetData()
        }
        Bus.observe<String>("bus_4",this){
            loadNetData()
        }
        Bus.observe<String>("bus_5",this){
            loadNetData()
        }
        Bus.observe<String>("bus_7",this){
            loadNetData()
        }
        mViewModel.familyList.observe(this) {
            // A null apiData result becomes an empty list. finishRefresh runs in either case, so
            // the spinner stops whatever the payload is.
            mAdapter.setNewInstance(it.apiData()?.toMutableList())
            mSmartRefreshLayout.finishRefresh()
        }
    }


    /**
     * Guava EventBus handlers; both just refetch the list.
     */
    @Subscribe
    fun onEvent(event: RefreshFamilyEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: AgreeJoinFamilyEvent) {
        loadNetData()
    }
}
