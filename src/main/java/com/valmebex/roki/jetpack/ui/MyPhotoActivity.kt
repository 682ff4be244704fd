/*
 * Hosts a MyPhotoFragment under a custom title bar and drives the fragment from header controls.
 * The edit icon swaps the title row for an edit header with select-all and cancel. Tapping the
 * title opens a popup to filter by all, photo or video. Each control calls straight into the
 * fragment's adapter and paging methods, so the fragment must be attached first, in initData.
 */
package com.valmebex.roki.jetpack.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.search.MyPhotoSearchHistoryActivity

class MyPhotoActivity : BaseActivity(){
    var isEdit = false

    private val iv_back: ImageView by lazy { findViewById(R.id.iv_back) }
    private val iv_edit: ImageView by lazy { findViewById(R.id.iv_edit) }
    private val iv_search: ImageView by lazy { findViewById(R.id.iv_search) }
    private val rl_edit_head: RelativeLayout by lazy { findViewById(R.id.rl_edit_head) }
    private val rl_title: RelativeLayout by lazy { findViewById(R.id.rl_title) }
    private val titleRootView: RelativeLayout by lazy { findViewById(R.id.titleRootView) }
    private val tv_all: TextView by lazy { findViewById(R.id.tv_all) }
    private val tv_cancel: TextView by lazy { findViewById(R.id.tv_cancel) }
    private val tv_title: TextView by lazy { findViewById(R.id.tv_title) }

    /**
     * Kept so header clicks can reach the fragment's adapter and checked state; it is null until
     * initData runs.
     */
    private var fragment: MyPhotoFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.my_photo_activity
    }

    override fun initData() {
        // Pushes the title bar below the status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleRootView)
        fragment = MyPhotoFragment()
        // The commit goes through even if the activity state is already saved, at the risk of
        // losing the transaction on restore.
        supportFragmentManager.beginTransaction().replace(
            R.id.frameLayout,
            fragment!!,
        ).commitAllowingStateLoss()

        iv_back.setOnClickListener { finish() }
        tv_title.setOnClickListener {
            showPopupView(it)
        }
        // Entering edit mode shows per-item edit buttons; notifyDataSetChanged rebinds every row
        // so they appear.
        iv_edit.setOnClickListener {
            isEdit = !isEdit
            rl_title.gone()
            rl_edit_head.visible()
            fragment?.mAdapter?.isEditButtonVisible = true
            fragment?.mAdapter?.notifyDataSetChanged()
        }
        tv_all.setOnClickListener {
            fragment?.setAllChecked(true)
            fragment?.showCheckedNumText()
        }
        // Reverses edit mode, clears every check and refreshes the count text.
        tv_cancel.setOnClickListener {
            rl_title.visible()
            rl_edit_head.gone()
            fragment?.mAdapter?.isEditButtonVisible = false
            fragment?.setAllChecked(false)
            fragment?.showCheckedNumText()
        }
        iv_search.setOnClickListener {
            ActivityUtils.startActivity(MyPhotoSearchHistoryActivity::class.java)
        }
    }

    /**
     * The search and edit icons become visible only through this method; nothing in this class
     * calls it.
     */
    fun showUI(){
        iv_search.visible()
        iv_edit.visible()
    }

    fun showPopupView(titleView:View){
        val view = layoutInflater.inflate(R.layout.my_photo_title_popup,null)
        val popupWindow = PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true)
        // Centres the popup under the title, assuming the popup is dp_146 wide. For example, a
        // 400px title with dp_146 at 292px gives 200 − 146 = 54px.
        val x: Int = (titleView.width / 2 - resources.getDimension(R.dimen.dp_146) / 2).toInt()
        popupWindow.showAsDropDown(titleView, x, 0)
        val tv_all: TextView = view.findViewById(R.id.tv_all)
        showArrowAndClick(tv_all, titleView, popupWindow)
        val tv_photo: TextView = view.findViewById(R.id.tv_photo)
        showArrowAndClick(tv_photo, titleView, popupWindow)
        val tv_video: TextView = view.findViewById(R.id.tv_video)
        showArrowAndClick(tv_video, titleView, popupWindow)
    }

    private fun showArrowAndClick(textView: TextView, titleView: View, popupWindow: PopupWindow) {
        // Highlights the option that matches the current title text.
        if ((titleView as TextView).text.toString() == textView.text.toString()) {
            textView.setBackgroundColor(Color.parseColor("#1A00A0E9"))
        }
        textView.setOnClickListener {
            popupWindow.dismiss()
            // Choosing the filter already shown just closes the popup without reloading.
            if ((titleView as TextView).text == textView.text.toString()) {
                return@setOnClickListener
            }
            titleView.setText(textView.text.toString())
            // Paging restarts at page 0 so the reload begins at the first page of the new filter.
            fragment?.setCurrentPage(0)
            // Labels map to media types: all is 0, photo is 1, video is 2. Any other text keeps
            // the previous type.
            when (textView.text.toString()) {
                "全部" -> {
                    fragment?.setMediaType(0)
                }
                "照片" -> {
                    fragment?.setMediaType(1)
                }
                "视频" -> {
                    fragment?.setMediaType(2)
                }
            }
            // Reloads with the new type and page.
            fragment?.loadNetData()
        }
    }
}
