/*
 * Shows a photo search screen that hosts a MyPhotoFragment, hands it the search text and keeps a
 * recent-search history in preferences. initData restores the saved history, runs a first search
 * with the text passed in by start, then wires the keyboard search action and the header buttons.
 * search is the one path that updates the history, saves it and asks the fragment to set its
 * search content and load data. The edit, select-all and cancel buttons swap between the title bar
 * and the edit header and toggle the fragment adapter's edit state.
 */
package com.valmebex.roki.jetpack.ui.search

import android.content.Context
import android.content.Intent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.hideSoftInput
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.MyPhotoFragment

class MyPhotoSearchActivity : BaseActivity() {
    companion object {
        /**
         * Launches the screen; initData reads the extra under the same "searchKey" name and puts
         * it in the search box.
         */
        fun start(context: Context, searchKey: String) {
            val starter = Intent(context, MyPhotoSearchActivity::class.java)
            starter.putExtra("searchKey", searchKey)
            context.startActivity(starter)
        }
    }

    private val etSearch: EditText by lazy {
        findViewById(R.id.etSearch)
    }
    private val iv_back: ImageView by lazy { findViewById(R.id.iv_back) }
    private val iv_edit: ImageView by lazy { findViewById(R.id.iv_edit) }
    private val rl_edit_head: RelativeLayout by lazy { findViewById(R.id.rl_edit_head) }
    private val rl_title: LinearLayout by lazy { findViewById(R.id.rl_title) }
    private val titleRootView: RelativeLayout by lazy { findViewById(R.id.titleRootView) }
    private val tv_all: TextView by lazy { findViewById(R.id.tv_all) }
    private val tv_cancel: TextView by lazy { findViewById(R.id.tv_cancel) }

    /**
     * Most recent entry first; filled from preferences in initData, and search drops the oldest
     * entry once ten are held.
     */
    private val historyList: MutableList<String> = mutableListOf()

    override fun initData() {
        BarUtils.addMarginTopEqualStatusBarHeight(titleRootView)
        searchKey = intent.getStringExtra("searchKey").toString()
        etSearch.setText(searchKey)
        // Places the cursor after the prefilled text.
        etSearch.setSelection(searchKey.length)
        val myPhotoFragment = MyPhotoFragment()
        supportFragmentManager.beginTransaction().replace(R.id.frameLayout, myPhotoFragment)
            .commitAllowingStateLoss()
        // History is stored as a JSON string array under key; an empty string means nothing was
        // saved, so parsing is skipped.
        val string = PreferenceUtils.getString(key, "")
        if (string.isNotEmpty()) {
            val itemsType = object : TypeToken<List<String?>?>() {}.type
            val data: MutableList<String> = GsonUtils.fromJson(string, itemsType)
            historyList.addAll(data)
        }
        // Searches once with the passed-in key before any user input.
        search(myPhotoFragment)

        // Only the keyboard's search action triggers a search, and blank input shows a toast
        // instead. Returning false lets the event go on to default handling.
        etSearch.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val trim = etSearch.text.toString().trim()
                if (trim.isEmpty()) {
                    ToastUtils.show("请输入搜索内容")
                } else {
                    search(myPhotoFragment)
                }
            }
            false
        }
        iv_back.setOnClickListener { finish() }
        iv_edit.setOnClickListener {
            rl_title.gone()
            rl_edit_head.visible()
            // Edit mode is shown by setting the adapter flag and redrawing every row.
            myPhotoFragment.mAdapter.isEditButtonVisible = true
            myPhotoFragment.mAdapter.notifyDataSetChanged()
        }
        tv_all.setOnClickListener {
            myPhotoFragment.setAllChecked(true)
            myPhotoFragment.showCheckedNumText()
        }
        // Cancel reverses the header swap and clears all selections so the checked-count text
        // resets.
        tv_cancel.setOnClickListener {
            rl_title.visible()
            rl_edit_head.gone()
            myPhotoFragment.mAdapter.isEditButtonVisible = false
            myPhotoFragment.setAllChecked(false)
            myPhotoFragment.showCheckedNumText()
        }
    }

    /**
     * Moves the trimmed text to the front of the history, saves the list and reloads the fragment.
     * Example: with [a, b, c] and a search for b, b is removed and reinserted, giving [b, a, c].
     */
    private fun search(myPhotoFragment: MyPhotoFragment) {
        val trim = etSearch.text.toString().trim()
        if (historyList.size >= 10) {
            historyList.removeLast()
        }
        if (historyList.contains(trim)) {
            historyList.remove(trim)
        }
        historyList.add(0, trim)
        PreferenceUtils.setString(key, GsonUtils.toJson(historyList))
        myPhotoFragment.setSearchContent(trim)
        myPhotoFragment.loadNetData()
        etSearch.hideSoftInput()
    }

    override fun getLayoutId(): Int = R.layout.my_photo_search_activity


    /**
     * Preference key shared by the load in initData and the save in search.
     */
    val key = "myPhotoHistory"
    var searchKey = ""
}
