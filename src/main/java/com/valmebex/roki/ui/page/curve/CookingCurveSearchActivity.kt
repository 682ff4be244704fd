/*
 * Lets the user search cooking curves by name and shows the matches in a staggered grid, where
 * each card can be deleted or shared. A search empties the shared list and asks CurveListApi for
 * matches. Every reply comes back through onSuccess or onFailure, keyed by request id, so the list
 * load, phone lookup, share and delete each take their own branch. Sharing takes two requests in a
 * row: a phone lookup, then shareCookBook with the cookbook id stored in curveCookbookId
 * beforehand. The column count comes from the screen width at start and is worked out again on
 * each configuration change.
 */
package com.valmebex.roki.ui.page.curve

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.SoftInputUtils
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
import com.valmebex.roki.ui.activity3.device.base.DeviceBaseFuntionActivity
import com.valmebex.roki.ui.adapter.CookingCurveAdapter
import com.valmebex.roki.ui.adapter.IShare
import com.valmebex.roki.ui.helper3.ActivityHelp

class CookingCurveSearchActivity : DeviceBaseFuntionActivity(), OnRequestListener, IShare {
    /**
     * Position of the card last tapped for deletion; it is set and read only inside the adapter's
     * delete callback.
     */
    var adapterPosition = 0
    private val et_keyword by lazy {
        findViewById<EditText>(R.id.et_keyword)
    }
    private val iv_back by lazy {
        findViewById<ImageView>(R.id.iv_back)
    }
    private val iv_cancel by lazy {
        findViewById<ImageView>(R.id.iv_cancel)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recyclerView)
    }
    private val rl_cooking_curve_empty by lazy {
        findViewById<RelativeLayout>(R.id.rl_cooking_curve_empty)
    }
    lateinit var mAdapter: CookingCurveAdapter
    private val tv_empty by lazy {
        findViewById<TextView>(R.id.tv_empty)
    }
    private lateinit var mCurListApi: CurveListApi
    private lateinit var mList: ArrayList<CurveListBeanData>
    /**
     * The row object captured when a delete request is sent, so that the reply removes that exact
     * object and not whatever sits at the old position.
     */
    private var pendingDelItem: CurveListBeanData? = null
    /**
     * Cookbook id of the share in progress, set by share or onEvent before the phone lookup and
     * read when the lookup reply arrives; -1 until a share starts.
     */
    var curveCookbookId = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // RESULT_OK for this request code closes the search page as well; other codes and
            // results are ignored.
            74565 -> {
                if (resultCode == Activity.RESULT_OK) {
                    finish()
                }
            }
        }
    }

    /**
     * Left empty, so every call to it on this activity, including the one in the back handler,
     * changes no transition.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {}
    override fun initView() {
        mCurListApi = CurveListApi(this)
        mList = arrayListOf()
        // The same GridColumnCalculator call is repeated in updateUIByScreenSize, so the start and
        // resize paths give the same column count.
        recyclerView.layoutManager = StaggeredGridLayoutManager(
            GridColumnCalculator.calculateColumnCount(
                activity, 350, 1
            ), StaggeredGridLayoutManager.VERTICAL
        )
        recyclerView.addItemDecoration(
            XStaggeredGridBuilder(activity)
                .setSpacing(10f)
                .build()
        )
        // The adapter gets the same mList instance, so clearing or filling mList in search and
        // onSuccess changes what it shows once it is notified. The trailing lambda receives the
        // tapped position.
        mAdapter = CookingCurveAdapter(
            this, mList, this
        ) {
            // The tapped row is kept here because the delete reply only carries the request
            // id. That row is the one removed when that reply arrives, if it is still listed.
            adapterPosition = it
            pendingDelItem = mAdapter.mList[adapterPosition]
            val id = mAdapter.mList[adapterPosition].id
            mCurListApi.delCurve(
                mCurListApi.DEL_CURVE, id, Plat.accountService.currentUserId.toString()
            )
        }
        recyclerView.adapter = mAdapter

        iv_back.setOnClickListener {
            finish()
            overridePendingTransition(0, 0)
        }


        // The keyboard types capitals and offers no suggestions; a search starts only from the IME
        // search action, not on each keystroke.
        et_keyword.inputType = InputType.TYPE_CLASS_TEXT or
                InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or
                InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        // Only the text is cleared; the results shown stay until the next search.
        iv_cancel.setOnClickListener {
            et_keyword.setText("")
        }
        et_keyword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(et_keyword.text.toString())
                true
            } else {
                false
            }
        }
        et_keyword.requestFocus()
    }

    private fun search(str: String) {
        // Old results are cleared before the request, so the reply's rows are appended to an empty
        // list.
        mList.clear()
        mAdapter.notifyDataSetChanged()
        // The empty-state text is set now with the query in it, so it is ready if the reply brings
        // no rows.
        tv_empty.text = "没有找到名字包含('${str}')的曲线"
        SoftInputUtils.hide(this)
        et_keyword.clearFocus()
        // R.id.recyclerView serves here only as the request id that routes the reply to the first
        // branch of onSuccess.
        mCurListApi.getList(R.id.recyclerView, str)
    }

    /**
     * Shows either the list or the empty panel, never both.
     */
    private fun isEmpty(mDataList: ArrayList<CurveListBeanData>) {
        if (mDataList.isEmpty()) {
            recyclerView.visibility = View.GONE
            rl_cooking_curve_empty.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            rl_cooking_curve_empty.visibility = View.GONE
        }
    }

    override fun onFailure(requestId: Int, requestCode: Int, msg: String?, data: Any?) {
        // Replies that arrive after the page has finished are dropped, so no toast or view is
        // touched.
        if (ActivityHelp.activityIsFinish(this)) return
        ToastUtils.showLong(msg)
    }

    override fun onSuccess(requestId: Int, requestCode: Int, data: Any?) {
        if (ActivityHelp.activityIsFinish(this)) return
        when (requestId) {
            R.id.recyclerView -> {
                if (data is CurveListBean) {
                    // Null data leaves mList as search left it, empty, and the check below then
                    // shows the empty panel.
                    data.data?.let {
                        mList.addAll(it)
                        isEmpty(mList)
                        mAdapter.notifyDataSetChanged()
                    }

                    if (mList.isNotEmpty()) {
                        rl_cooking_curve_empty.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        rl_cooking_curve_empty.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }
                }
            }
            // Phone lookup reply: the found user's id and phone, together with curveCookbookId,
            // start the share request, whose reply goes to the item_delele branch.
            R.layout.dialog_cookbook_share -> {
                if (data is ShareBean) {
                    data.let {
                        mCurListApi.shareCookBook(
                            R.layout.item_delele,
                            curveCookbookId,
                            it.userId,
                            it.phone
                        )
                    }
                }
            }
            R.layout.item_delele -> {
                ToastUtils.show("分享成功")
            }
            else -> {
                // After the row is removed, HomeRecipeViewEvent(15) is posted so listeners
                // elsewhere can refresh.
                if (requestId == mCurListApi.DEL_CURVE) {
                    // The row kept at tap time is removed by identity, so a list changed by a
                    // new search in the meantime is left as it is.
                    pendingDelItem?.let { mAdapter.mList.remove(it) }
                    mAdapter.notifyDataSetChanged()
                    ToastUtils.show("删除成功")
                    EventUtils.postEvent(HomeRecipeViewEvent(15))
                }
            }
        }
    }

    override fun onSaveCache(requestId: Int, requestCode: Int, paramObject: Any?) {}
    override fun getLayoutId(): Int {
        return R.layout.activity_cooking_curve_search
    }

    override fun initData() {
    }

    override fun dealData() {
    }

    /**
     * Reached from the adapter through IShare: it stores the id and looks up the phone first, and
     * the share itself follows in onSuccess.
     */
    override fun share(phone: String, curveCookbookId: Int) {
        this.curveCookbookId = curveCookbookId
        mCurListApi.searchPhone(R.layout.dialog_cookbook_share, phone)
    }

    /**
     * Same flow as share, but driven by a DialogShareEvent delivered by the Guava event bus.
     */
    @Subscribe
    fun onEvent(event: DialogShareEvent) {
        curveCookbookId = event.recipeID
        val phone = event.phone
        mCurListApi.searchPhone(R.layout.dialog_cookbook_share, phone)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 屏幕尺寸变化时重新计算列数
        updateUIByScreenSize()
    }

    /**
     * 根据新的屏幕尺寸调整UI元素
     */
    private fun updateUIByScreenSize() {
        // 计算新的列数
        val columnCount = GridColumnCalculator.calculateColumnCount(
            activity, 350, 1
        )

        // 移除所有现有的装饰
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            // Removed from the last index down, so the indices still to visit stay valid as the
            // list shrinks.
            val decoration = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(decoration)
        }

        // 重新设置LayoutManager和装饰
        val layoutManager = StaggeredGridLayoutManager(
            columnCount, StaggeredGridLayoutManager.VERTICAL
        )
        // A new layout manager is needed because the span count may change; the old decorations
        // were removed first so the spacing is not applied twice.
        recyclerView.layoutManager = layoutManager

        // 重新添加装饰
        recyclerView.addItemDecoration(
            XStaggeredGridBuilder(activity)
                .setSpacing(10f)
                .build()
        )

        // 通知Adapter数据变化
        mAdapter.notifyDataSetChanged()

        // 滚动回顶部
        recyclerView.scrollToPosition(0)
    }
}
