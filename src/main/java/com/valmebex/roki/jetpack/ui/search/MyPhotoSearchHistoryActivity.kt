/*
 * Shows past photo searches as tags in a flow layout and opens MyPhotoSearchActivity, either for a
 * tapped tag or for text submitted with the keyboard's search action. historyList is the shared
 * state: observe copies each list emission into it and builds the tag adapter, a submitted search
 * appends to it, and a confirmed delete empties it. Deletion goes through a confirmation dialog
 * whose OK button calls the view model, and the deleteBean observer then clears the list and
 * resets the adapter. The adapter exists only after the first list emission, so searches made
 * before then change only historyList.
 */
package com.valmebex.roki.jetpack.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.hjq.toast.ToastUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.hideSoftInput
import com.valmebex.roki.jetpack.ui.MyPhotoViewModel
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class MyPhotoSearchHistoryActivity : BaseVmActivity<MyPhotoViewModel>() {
    private val etSearch by lazy { findViewById<EditText>(R.id.etSearch) }
    private val iv_delete_search_history by lazy { findViewById<ImageView>(R.id.iv_delete_search_history) }
    private val tagFlowLayout by lazy { findViewById<TagFlowLayout>(R.id.tagFlowLayout) }
    private val titleRootView by lazy { findViewById<LinearLayout>(R.id.titleRootView) }
    private val tv_cancel by lazy { findViewById<TextView>(R.id.tv_cancel) }
    /**
     * Single backing list for the tags: tag clicks index into it, searches append to it, list
     * emissions fill it and a delete empties it.
     */
    private var historyList: MutableList<String> = mutableListOf()
    val key = "myPhotoHistory"

    override fun initData() {
        BarUtils.addMarginTopEqualStatusBarHeight(titleRootView)
        tv_cancel.setOnClickListener { finish() }
        iv_delete_search_history.setOnClickListener { onDeleteSearchHistory() }
        // position indexes historyList directly, so the adapter must show that same list in the
        // same order; returning true marks the click as handled.
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            MyPhotoSearchActivity.start(mActivity, historyList[position])
            true
        }
        etSearch.setOnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (etSearch.text.toString().trim().isEmpty()) {
                    ToastUtils.show("请输入搜索内容")
                } else {
                    // The trimmed term is added at the end, so it shows as the last tag, and a
                    // repeated term is added again.
                    historyList.add(etSearch.text.toString().trim())
                    // The adapter is only set once the history has been loaded
                    tagFlowLayout.adapter?.notifyDataChanged()
                    MyPhotoSearchActivity.start(mActivity, etSearch.text.toString().trim())
                }
            }
            // false is returned in every case, so the action is never consumed here and the IME's
            // default handling still runs.
            false
        }
    }

    private fun saveHistory(searchKey: String) {
        if (historyList.size >= 10) {
            historyList.removeLast()
        }
        if (historyList.contains(searchKey)) {
            historyList.remove(searchKey)
        }
        historyList.add(0, searchKey)
        PreferenceUtils.setString(key, GsonUtils.toJson(historyList))
        etSearch.hideSoftInput()
    }

    fun onDeleteSearchHistory() {
        KeyboardUtils.hideSoftInput(this)
        // Nothing is removed at this point; historyList is cleared only when deleteBean emits
        // after the view model runs the clear.
        val mRokiDialog = RokiDialogFactory.createDialogByType(this, 1026)
        mRokiDialog.setTitleText("确定要删除搜索记录吗？")
        mRokiDialog.show()
        // Cancel passes an empty action, which leaves the history as it is.
        mRokiDialog.setCancelBtn(R.string.can_btn) {}
        mRokiDialog.setOkBtn(R.string.ok_btn) {
            mRokiDialog.dismiss()
            mViewModel.searchPhotoHistoryClear()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.my_photo_search_history_activity
    }

    override fun loadNetData() {
        // The tags are built only when mViewModel.list emits in observe, not from this call.
        mViewModel.getDietaryRecord()
    }

    override fun observe() {
        mViewModel.list.observe(this) {
            it.apiData()?.let {
                // Each non-null emission appends, so a second emission carrying the same terms
                // would duplicate them, and loaded terms land after any term searched before
                // loading.
                historyList.addAll(it)
                // A new adapter is set on every emission and replaces the previous one.
                tagFlowLayout.adapter = object : TagAdapter<String>(historyList) {
                    override fun getView(parent: FlowLayout, position: Int, name: String): View {
                        return (LayoutInflater.from(mActivity).inflate(R.layout.my_photot_search_tagview, null) as TextView).apply {
                            text = name
                        }
                    }
                }
            }
        }
        mViewModel.deleteBean.observe(this) {
            ToastUtils.show("删除成功")
            historyList.clear()
            // The list is now empty, so swapping in this adapter clears the displayed tags; it wraps
            // historyList so later searches still appear.
            tagFlowLayout.adapter = object : TagAdapter<String>(historyList) {
                override fun getView(parent: FlowLayout, position: Int, name: String): View {
                    return (LayoutInflater.from(mActivity).inflate(R.layout.my_photot_search_tagview, null) as TextView).apply {
                        text = name
                    }
                }
            }
        }
    }
}
