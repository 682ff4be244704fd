/*
 * Lets the user pick one family member from a refreshable list and returns that member's id,
 * display name and image url to the calling screen. An incoming "memberUserId" extra preselects
 * the matching row whenever the view model's list arrives. Tapping a row unchecks all others, and
 * the confirm button reads the checked entry and finishes with RESULT_OK. Pull-to-refresh, three
 * bus keys and two subscribed events all reload the list through loadNetData.
 */
package com.valmebex.roki.jetpack.ui.health

import android.app.Activity
import android.text.TextUtils
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.eventbus.Subscribe
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.common.events.AgreeJoinFamilyEvent
import com.valmebex.common.events.RefreshFamilyEvent
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * @Describe 家庭成员选择activity
 */
class FamilyMemberSelectionActivity : BaseVmActivity<FamilyViewModel>() {

    //region views
    private val btnSure by lazy { findViewById<Button>(R.id.btn_sure) }

    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    //endregion

    //region data
    val mAdapter by lazy { FamilyPersonListAdapter(R.layout.family_person_item, null, true) }

    private var memberUserId: String? = null
    private var userName: String? = null
    private var imgUrl: String? = null
    //endregion


    override fun getLayoutId(): Int {
        return R.layout.family_member_selection_activity
    }

    override fun initData() {

        //设置标题
        setTitleText("家庭成员")

        // Id of the member to preselect, which is null if the caller passed none; it is also the
        // fallback result when nothing is checked.
        memberUserId = intent.getStringExtra("memberUserId")

        // The checked item is looked up in the view model's list. The adapter holds a copy of that
        // list that contains the same item objects, so checks set by row taps show up here.
        btnSure.setOnClickListener {
            //点击确定后,将userID，userName回传给上一界面
            mViewModel.familyPersonList.value?.apiData()?.firstOrNull { it.checked }?.let {
                memberUserId = it.userId
                userName = it.nickname
                imgUrl = it.figureUrl
                // Falls back to the phone number when the nickname is null or empty.
                if (TextUtils.isEmpty(userName))
                    userName = it.phone
            }

            // The result reuses the launching intent, so any other extras it carried are returned
            // too.
            intent.putExtra("memberUserId", memberUserId)
            intent.putExtra("userName", userName)
            intent.putExtra("imgUrl", imgUrl)
            setResult(Activity.RESULT_OK, intent)

            finish()
        }

        //recyclerView 布局
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .drawable(
                    ContextCompat.getDrawable(
                        recyclerView.context,
                        R.drawable.shape_divider_bg
                    )
                )
                .sizeResId(R.dimen.dp_1)
                .marginResId(R.dimen.dp_20, R.dimen.dp_20)
                .build()
        )

        //设置点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->

            mAdapter.data.forEach {
                // Clears every row first so that at most one member stays checked.
                it.checked = false
            }

            mAdapter.data[position].checked = true

            // Redraws all rows, since any row may have just lost its check mark.
            mAdapter.notifyDataSetChanged()

        }
        recyclerView.adapter = mAdapter

        //refresh
        refreshLayout.setOnRefreshListener {

            loadNetData()

        }
    }

    override fun loadNetData() {
        // The response is delivered through the familyPersonList observer in observe(), not
        // returned here.
        mViewModel.getFamilyPersonList(FamilyHelp.getFamilyId())
    }

    override fun observe() {
        // On each of these three keys the payload is ignored, and a message only triggers a
        // reload.
        Bus.observe<Boolean>("bus_2", this, Observer {
            loadNetData()
        })

        Bus.observe<String>("bus_6", this, Observer {
            loadNetData()
        })

        Bus.observe<String>("bus_7", this, Observer {
            loadNetData()
        })

        mViewModel.familyPersonList.observe(this, Observer {

            val list = it.apiData()?.toMutableList()
            // Only the first member whose id matches is marked, and this happens before the list
            // reaches the adapter.
            list?.firstOrNull { b -> b.userId == memberUserId }
                ?.apply { checked = true }


            mAdapter.setNewInstance(list)

            // Stops the refresh indicator after any load, including loads started by the bus or by
            // events.
            refreshLayout.finishRefresh()
        })
    }


    /**
     * Reloads the list when a family refresh event reaches this subscriber.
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
