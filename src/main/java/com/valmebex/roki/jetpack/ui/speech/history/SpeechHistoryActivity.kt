/*
 * Shows the current user's speech history as a paged list, plus a header button that opens a web
 * page in a web-view activity. initData sets up the header, the RecyclerView and the refresh
 * layout. loadNetData asks SpeechViewModel for the page returned by getCurrentPage. observe takes
 * each result the view model posts and feeds it into the shared adapter, replacing or extending
 * the list depending on the page number.
 */
package com.valmebex.roki.jetpack.ui.speech.history

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ui.speech.SpeechListAdapter
import com.valmebex.roki.jetpack.ui.speech.SpeechViewModel
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class SpeechHistoryActivity :
    BaseVmActivity<SpeechViewModel>() {

    /**
     * Created on first use and shared by initData, which attaches it to the RecyclerView, and
     * observe, which fills it.
     */
    val mSpeechListAdapter by lazy { SpeechListAdapter() }

    override fun initData() {
        setTitleText("对话记录")
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.BLACK)
        findViewById<TextView>(R.id.txt_edit).setText("投诉举报")
        findViewById<TextView>(R.id.txt_edit).setTextColor(Color.BLACK)
        // The target URL is put in a Bundle under "url", and that Bundle is passed as the intent
        // extra "bundle".
        findViewById<TextView>(R.id.txt_edit).setOnClickListener{
            val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
            val b = Bundle()
            b.putString("url", "https://chat.support.example/dzfront/web/home?token=YOUR_CHAT_TOKEN&showChat=true&layout=true&mode=mobile")
            intent.putExtra("bundle", b)
            mActivity.startActivity(intent)
        }
        findViewById<ImageView>(R.id.img_back).setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.ic_arrow_back))
        val recyclerViewSpeech = findViewById<RecyclerView>(R.id.recyclerViewSpeech)
        recyclerViewSpeech.layoutManager = LinearLayoutManager(recyclerViewSpeech.context)

        recyclerViewSpeech.adapter = mSpeechListAdapter
        val refresh_layout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        setOnRefreshLoadMore(refresh_layout)
    }

    override fun loadNetData() {
        val params = hashMapOf<String, Any>()
        // The user id is sent as a string, while the paging values stay numbers.
        params["userId"] = Plat.accountService.getCurrentUserId().toString()
        params["pageIndex"] = getCurrentPage()
        params["pageSize"] = 10
        mViewModel.getSpeechHistoryList(params)
    }

    override fun observe() {
        mViewModel.speechHistoryList.observe(this) {
            // The posted value must be non-null. Paging finishes against its totalPage, with 1 as
            // the first page.
            finishRefreshAndLoadMoreNoMoreData(findViewById<SmartRefreshLayout>(R.id.refresh_layout), getCurrentPage(), it!!.totalPage, 1)
            // Page 1 replaces the adapter's list. Later pages append, so page 2 adds up to 10 more
            // rows after the first 10.
            if (getCurrentPage() == 1) {
                mSpeechListAdapter.setNewInstance(it.data?.toMutableList())
            } else {
                mSpeechListAdapter.addData(it.data)
            }
        }
    }

    override fun getLayoutId() = R.layout.speech_history_activity

}
