/*
 * Shows the members of one family in a pull-to-refresh, swipeable list, and lets the user open a
 * member's details, add a member, or remove one after a confirmation dialog. The family id and
 * name come in as intent extras set by start. loadNetData sends that id to the view model, and the
 * familyPersonList result replaces the adapter data and ends the refresh animation. A successful
 * deletion reloads the list and posts on "bus_7". This screen also observes "bus_7", so it reloads
 * a second time. The observed bus channels and both @Subscribe handlers all lead to the same
 * reload.
 */
package com.valmebex.roki.jetpack.ui.family.person

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.plat.Plat
import com.valmebex.common.events.AgreeJoinFamilyEvent
import com.valmebex.common.events.RefreshFamilyEvent
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.family.FamilyViewModel
import com.valmebex.roki.jetpack.ui.family.addperson.FamilyAddPersonActivity
import com.valmebex.roki.listener.IRokiDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class FamilyPersonListActivity : BaseVmActivity<FamilyViewModel>() {
    companion object {
        /**
         * Both extras are read back by these exact keys in initData and loadNetData, so the key
         * strings must stay in step.
         */
        fun start(context: Context, familyId: String, familyName: String) {
            val intent = Intent(context, FamilyPersonListActivity::class.java)
            intent.putExtra("familyId", familyId)
            intent.putExtra("familyName", familyName)
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up on first access, which must come after the content view is set, or
     * findViewById returns null.
     */
    private val btnSure by lazy { findViewById<Button>(R.id.btn_sure) }
    private val recyclerView by lazy { findViewById<SwipeMenuRecyclerView>(R.id.recyclerView) }
    private val refreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.refresh_layout) }

    override fun getLayoutId(): Int = R.layout.family_person_list_activity

    /**
     * The adapter starts with null data and is filled only by the familyPersonList observer below.
     */
    val mAdapter: FamilyPersonListAdapter by lazy {
        FamilyPersonListAdapter(R.layout.family_person_item, null)
    }

    override fun observe() {
        // Each of these channels only triggers a fresh fetch; the posted value is ignored.
        Bus.observe<Boolean>("bus_2", this) {
            loadNetData()
        }

        Bus.observe<String>("bus_6", this) {
            loadNetData()
        }

        Bus.observe<String>("bus_7", this) {
            loadNetData()
        }

        mViewModel.familyPersonList.observe(this) {
            // A missing apiData gives a null list, which is passed unchanged to setNewInstance.
            // The refresh animation is finished either way.
            val list: MutableList<FamilyPersonBean>? = it.apiData()?.toMutableList()
            mAdapter.setNewInstance(list)
            refreshLayout.finishRefresh()
        }

        // After a deletion this screen reloads and posts on "bus_7". Because it also observes that
        // channel, the post causes one more reload here.
        mViewModel.deleteFamilyPersonSuccess.observe(this) {
            ToastUtils.show("删除成员成功")
            loadNetData()
            Bus.post<String>("bus_7", "")
        }
    }

    override fun initData() {
        setTitleText("家庭成员")
        // The add-member screen receives the same family id and name that this screen was started
        // with.
        btnSure.setOnClickListener {
            FamilyAddPersonActivity.start(
                mActivity,
                intent.getStringExtra("familyId").toString(),
                intent.getStringExtra("familyName").toString()
            )
        }

        // Each row gets one right-side swipe item, as wide as the dp_60 dimension and as tall as
        // the row. viewType is ignored, so all rows share this menu.
        recyclerView.setSwipeMenuCreator(SwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
            val width: Int? =
                recyclerView.context.resources.getDimension(R.dimen.dp_60).toInt()

            val deleteItem = SwipeMenuItem(recyclerView.context)
                .setText("移除")
                .setBackgroundColor(ColorUtils.getColor(R.color.text_select_color))
                .setTextColor(Color.WHITE)
                .setTextSize(15)
                .setWidth(width!!)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
            swipeRightMenu.addMenuItem(deleteItem)
        })
        //添加点击菜单事件
        recyclerView.setSwipeMenuItemClickListener { menuBridge ->
            menuBridge.closeMenu()
            // The member is resolved before the dialog opens and captured by the OK handler, so
            // the request targets the row that was swiped.
            val adapterPosition: Int = menuBridge.adapterPosition
            val item: FamilyPersonBean = mAdapter.getItem(adapterPosition)
            var personRemoveDialog: IRokiDialog =
                RokiDialogFactory.createDialogByType(mActivity, 12)
            personRemoveDialog.setTitleText("家庭成员移除")
            personRemoveDialog.setContentText("确认要将该成员从家庭删除吗？")
            personRemoveDialog.show()
            personRemoveDialog.setOkBtn("移除") {
                personRemoveDialog.dismiss()
                // The request names the acting user, the family, and the member to remove.
                val hashMap = HashMap<String, Any>()
                hashMap["userId"] = Plat.accountService.getCurrentUserId().toString()
                hashMap["familyId"] = item.familyId
                hashMap["deleteUserId"] = item.userId
                mViewModel.deleteFamilyPerson(hashMap)
            }
            // Cancel only closes the dialog; no request is sent.
            personRemoveDialog.setCancelBtn(R.string.recipe_auto_cannel) {
                personRemoveDialog.dismiss()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(recyclerView.context)
                .drawable(ContextCompat.getDrawable(recyclerView.context, R.drawable.shape_divider_bg))
                .sizeResId(R.dimen.dp_1)
                .marginResId(R.dimen.dp_20, R.dimen.dp_20)
                .build()
        )

        // Besides the tapped member, passes an admin flag that FamilyHelp computes from the whole
        // loaded member list.
        mAdapter.setOnItemClickListener { _, _, position ->
            //跳转详情
            FamilyPersonDetailActivity.start(
                mActivity,
                mAdapter.data[position], FamilyHelp.getCurrentUserIsFamilyAdmin(mAdapter.data)
            )
        }

        recyclerView.adapter = mAdapter

        // Pull-to-refresh uses the same reload path; the observer at the top finishes the refresh.
        refreshLayout.setOnRefreshListener {
            loadNetData()
        }
    }

    override fun loadNetData() {
        // Every reload uses the family id extra from the starting intent.
        mViewModel.getFamilyPersonList(intent.getStringExtra("familyId").toString())
    }

    @Subscribe
    fun onEvent(event: AgreeJoinFamilyEvent) {
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: RefreshFamilyEvent) {
        loadNetData()
    }
}
