/*
 * Pages through one recipe's published works with PublishApi. Responses return to onSuccess and
 * onFailure tagged with the first number passed to each request. A positive tag is a page number.
 * -1 marks a featured-comment like. Tags of -2 or less carry a row index as -2 - position. Likes
 * change the row at once and are rolled back if the request fails, and a ParaiseEvent reloads page
 * 1.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elsaria.VoidCallback
import com.google.common.eventbus.Subscribe
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.valmebex.common.events.ParaiseEvent
import com.valmebex.common.services.CookbookManager
import com.valmebex.roki.R
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.request.api.PublishApi
import com.valmebex.roki.net.request.bean.Album
import com.valmebex.roki.net.request.bean.AlumListBean
import com.valmebex.roki.net.request.bean.DataAlumListBean
import com.valmebex.roki.ui.activity3.AppActivity

/** The works users published for one recipe (id under PUBLICRECIPEID), paged; a row opens its detail page. */
open class PublishedWorksActivity : AppActivity(), OnRequestListener, IClick {

    companion object {
        /**
         * Rows requested per page.
         */
        const val PAGE_SIZE = 20

        @JvmStatic
        val PUBLICRECIPEID = "PUBLICRECIPEID"
    }

    /**
     * The adapter holds this same list, so it is changed in place and followed by a notify call.
     */
    private val list = ArrayList<DataAlumListBean>()
    private lateinit var adapter: PublishedWorksAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    protected lateinit var publishApi: PublishApi
    /**
     * The last page loaded; load more asks for pageNo + 1.
     */
    private var pageNo = 1

    /**
     * A missing extra gives 0.
     */
    protected open val recipeId get() = intent.getLongExtra(PUBLICRECIPEID, 0)
    protected open val screenTitle get() = "作品"

    override fun getLayoutId() = R.layout.activity_product_detail_new

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = screenTitle
        findViewById<View>(R.id.txt_edit).visibility = View.GONE
        findViewById<View>(R.id.img_back).setOnClickListener { finish() }
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { load(1) }
        refreshLayout.setOnLoadMoreListener { load(pageNo + 1) }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PublishedWorksAdapter(list, this, this)
        recyclerView.adapter = adapter
        // Row clicks are attached as rows attach, not inside the adapter. The position is read at
        // tap time and checked against the list, so a tap while the list is changing is ignored.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    val pos = recyclerView.getChildAdapterPosition(view)
                    if (pos in list.indices) openDetail(list[pos])
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        publishApi = PublishApi(this)
    }

    override fun initData() = load(1)

    /**
     * page goes in as both the response tag and the page number, and onSuccess relies on that
     * match.
     */
    protected open fun load(page: Int) = publishApi.getCookbookAlbumList(page, recipeId, page, PAGE_SIZE)

    private fun openDetail(bean: DataAlumListBean) {
        // Converts the list bean into the Album the detail page takes. Numeric fields go through
        // toInt and toLong, and the file and comment lists are copied into mutable lists, with
        // null staying null.
        val album = Album(bean.content, bean.cookbookId, bean.cookbookName, bean.cookingAlbumFileDtoList?.toMutableList(),
            bean.createdTime.toString(), bean.hasPraised, bean.id.toInt(), bean.imgUrl, bean.ownerFigureUrl,
            bean.ownerId.toLong(), bean.ownerName, bean.praiseCount.toInt(), 0, bean.cookingAlbumCommentDtoList?.toMutableList())
        startActivity(Intent(this, ProductDetailNewActivity::class.java).putExtra(ProductDetailNewActivity.COOKALBUM, album))
    }

    /** The detail page posts this after a like or a deletion. */
    @Subscribe
    fun onParaise(event: ParaiseEvent) {
        // runOnUiThread puts the reload on the main thread, whatever thread posts the event.
        runOnUiThread { load(1) }
    }

    override fun onItem(view: View, numView: TextView, position: Int) {
        when (view.id) {
            // The row is removed only after the callback reports success. A failure changes
            // nothing and shows nothing.
            R.id.item_nine_image_delete -> CookbookManager.getInstance().removeCookAlbum(list[position].id.toLong(), object : VoidCallback {
                override fun onSuccess() {
                    list.removeAt(position)
                    adapter.notifyDataSetChanged()
                }

                override fun onFailure(t: Throwable?) {}
            })
            R.id.img_thumbs_up_publish -> {
                val bean = list[position]
                // The tag -2 - position makes row 0 send -2 and row 3 send -5, so onFailure can
                // find the row again.
                if (bean.hasPraised) publishApi.noPraise(-2 - position, bean.id.toLong()) else publishApi.praisePublic(-2 - position, bean.id.toLong())
                // Flips the like and adjusts the count immediately: liked with 10 becomes unliked
                // with 9.
                list[position] = bean.copy(hasPraised = !bean.hasPraised,
                    praiseCount = (bean.praiseCount.toInt() + if (bean.hasPraised) -1 else 1).toString())
                adapter.notifyItemChanged(position)
            }
            // A featured comment's like: position holds the comment id; the page is re-read to show it.
            R.id.official_response_publish -> publishApi.clickPraise(-1, 1, position)
        }
    }

    override fun onSuccess(what: Int, code: Int, result: Any?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        if (what == -1) {
            load(1)
        } else if (result is AlumListBean && what > 0) {
            pageNo = what
            // Page 1 replaces the list; every later page appends to it.
            if (what == 1) list.clear()
            result.data?.let { list.addAll(it) }
            // Load more stays enabled only while the page just read is below totalPage: page 3 of
            // 3 turns it off.
            refreshLayout.setEnableLoadMore(what < result.totalPage)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onFailure(what: Int, code: Int, message: String?, result: Any?) {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        // Only like failures are handled here. Any other failure just stops the refresh and
        // load-more spinners.
        if (what <= -2) {
            // -5 maps back to row 3. The bounds check skips a row that has been removed since the
            // request.
            val pos = -2 - what
            if (pos in list.indices) {
                val bean = list[pos]
                // Applying the same flip again undoes the change onItem made before the request.
                list[pos] = bean.copy(hasPraised = !bean.hasPraised,
                    praiseCount = (bean.praiseCount.toInt() + if (bean.hasPraised) -1 else 1).toString())
                adapter.notifyItemChanged(pos)
            }
            if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
