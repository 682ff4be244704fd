/*
 * Requests go through CurveListApi, which is built with this activity as its listener. Each reply
 * comes back to onSuccess or onFailure tagged with the id the call was made with. Those ids are
 * resource ids (the grid's id, the share dialog layout, an item layout) plus the api's DEL_CURVE.
 * list is the single ArrayList shared with CookingCurveAdapter, so each reply edits it in place
 * and then notifies the adapter. Sharing takes two requests in a row: share() stores the curve id
 * and looks up the phone number, and the lookup reply sends the share with the stored id. A delete
 * keeps the tapped position in deletePosition until its reply arrives.
 */
package com.valmebex.roki.ui.page.curve

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.littlejerk.rvdivider.builder.XStaggeredGridBuilder
import com.valmebex.common.events.DialogShareEvent
import com.valmebex.common.events.HomeRecipeViewEvent
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.request.api.CurveListApi
import com.valmebex.roki.request.bean.CurveListBean
import com.valmebex.roki.request.bean.CurveListBeanData
import com.valmebex.roki.request.bean.ShareBean
import com.valmebex.roki.ui.activity3.AppActivity
import com.valmebex.roki.ui.adapter.CookingCurveAdapter
import com.valmebex.roki.ui.adapter.IShare
import com.valmebex.roki.ui.helper3.ActivityHelp

/**
 * "My cooking curves": every curve the user recorded, in a grid, with delete and share; the
 * search icon opens [CookingCurveSearchActivity]. Replies of the curve requests are routed by
 * request id like on the search screen. The list reloads when the screen comes back (a curve
 * may have been renamed or deleted on its detail page).
 */
class CookingCurveListActivity : AppActivity(), OnRequestListener, IShare {

    private val ivBack by lazy { findViewById<ImageView>(R.id.iv_back) }
    private val ivSearch by lazy { findViewById<ImageView>(R.id.iv_search) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val rlEmpty by lazy { findViewById<RelativeLayout>(R.id.rl_cooking_curve_empty) }

    private lateinit var curveListApi: CurveListApi
    private lateinit var adapter: CookingCurveAdapter
    /**
     * The adapter gets this list by reference, so clearing, adding to and removing from it changes
     * what the grid shows.
     */
    private val list = ArrayList<CurveListBeanData>()
    /**
     * -1 means no delete is pending. Only one pending delete is tracked, so a second tap before
     * the first reply overwrites the position.
     */
    private var deletePosition = -1
    /**
     * Set by share() and read when the phone lookup succeeds; it stays -1 until a share starts.
     */
    private var curveCookbookId = -1

    override fun getLayoutId(): Int = R.layout.activity_cooking_curve_list

    override fun initView() {
        curveListApi = CurveListApi(this)
        // The column count comes from GridColumnCalculator for the current window and is computed
        // again in onConfigurationChanged.
        recyclerView.layoutManager = StaggeredGridLayoutManager(
            GridColumnCalculator.calculateColumnCount(activity, 350, 1),
            StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.addItemDecoration(XStaggeredGridBuilder(activity).setSpacing(10f).build())
        // The delete callback records the position first, because the reply only carries the
        // request id and needs the position to know which row to remove.
        adapter = CookingCurveAdapter(this, list, this) { position ->
            deletePosition = position
            curveListApi.delCurve(
                curveListApi.DEL_CURVE, adapter.mList[position].id,
                Plat.accountService.currentUserId.toString()
            )
        }
        recyclerView.adapter = adapter
        ivBack.setOnClickListener { finish() }
        ivSearch?.setOnClickListener {
            startActivityForResult(Intent(this, CookingCurveSearchActivity::class.java), REQUEST_SEARCH)
        }
    }

    override fun initData() {
        load()
    }

    /**
     * onRestart runs when the activity returns from being stopped, such as coming back from a
     * curve's page or the search screen, so the list is fetched again each time.
     */
    override fun onRestart() {
        super.onRestart()
        load()
    }

    private fun load() {
        curveListApi.getList(R.id.recyclerView, null)
    }

    private fun showEmpty() {
        // This runs after every list reply, every delete reply and every failed list request. An
        // empty list, including one still empty after a failed first load, shows the empty view
        // instead of the grid.
        val empty = list.isEmpty()
        recyclerView.visibility = if (empty) View.GONE else View.VISIBLE
        rlEmpty.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A curve opened from the list (request 74565 of the adapter) that reports RESULT_OK was
        // changed; reload.
        if (requestCode == 74565 && resultCode == Activity.RESULT_OK) load()
    }

    override fun onSuccess(requestId: Int, requestCode: Int, data: Any?) {
        // Replies can arrive after the screen has finished, and then none of the view work below
        // runs.
        if (ActivityHelp.activityIsFinish(this)) return
        when (requestId) {
            R.id.recyclerView -> if (data is CurveListBean) {
                list.clear()
                data.data?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
                showEmpty()
            }
            R.layout.dialog_cookbook_share -> if (data is ShareBean) {
                // No account matched the phone number, so only a toast is shown and no share
                // request is sent.
                if (data.userId.isNullOrEmpty()) {
                    ToastUtils.show("用户不存在")
                } else {
                    // The share reply comes back under R.layout.item_delele, and that branch only
                    // shows a toast.
                    curveListApi.shareCookBook(R.layout.item_delele, curveCookbookId, data.userId, data.phone)
                }
            }
            R.layout.item_delele -> ToastUtils.show("分享成功")
            else -> if (requestId == curveListApi.DEL_CURVE) {
                // The range check matters because a reload between the tap and the reply can leave
                // the stored position past the end of the list. deletePosition is reset either
                // way.
                if (deletePosition in list.indices) {
                    list.removeAt(deletePosition)
                    adapter.notifyDataSetChanged()
                }
                deletePosition = -1
                showEmpty()
                ToastUtils.show("删除成功")
                EventUtils.postEvent(HomeRecipeViewEvent(15))
            }
        }
    }

    override fun onFailure(requestId: Int, requestCode: Int, msg: String?, data: Any?) {
        if (ActivityHelp.activityIsFinish(this)) return
        if (!msg.isNullOrEmpty()) ToastUtils.showLong(msg)
        if (requestId == R.id.recyclerView) showEmpty()
    }

    override fun onSaveCache(requestId: Int, requestCode: Int, paramObject: Any?) {}

    override fun share(phone: String, curveCookbookId: Int) {
        this.curveCookbookId = curveCookbookId
        curveListApi.searchPhone(R.layout.dialog_cookbook_share, phone)
    }

    @Subscribe
    fun onEvent(event: DialogShareEvent) {
        // The share dialog's event runs the same two-step share as the adapter's share callback.
        share(event.phone, event.recipeID)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When the activity handles the change itself, it is not recreated, so a new layout
        // manager with a fresh column count is installed here.
        val layoutManager = StaggeredGridLayoutManager(
            GridColumnCalculator.calculateColumnCount(activity, 350, 1),
            StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.layoutManager = layoutManager
        adapter.notifyDataSetChanged()
    }

    companion object {
        private const val REQUEST_SEARCH = 0x3c01
    }
}
