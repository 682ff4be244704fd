/*
 * Shows one album's photos and videos in two horizontal lists that stay in step: a
 * one-page-at-a-time big list and a thumbnail strip with a header and a footer, so each
 * thumbnail's adapter position is its data index plus one. When either list comes to rest, the
 * other is moved to match, and clickPosition keeps the current data index. Delete, share and save
 * act on the checked thumbnail or on clickPosition: delete and share ask the view model and react
 * in observe, while saving loads or downloads the file directly. Video players are released when
 * their page leaves the screen or the activity pauses.
 */
package com.valmebex.roki.jetpack.ui.viewer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.Jzvd

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.createView
import com.valmebex.roki.jetpack.ext.isVideo
import com.valmebex.roki.jetpack.ui.MyPhotoBean
import com.valmebex.roki.jetpack.ui.MyPhotoViewModel
import com.valmebex.roki.jetpack.util.AndroidDownloadManager
import com.valmebex.roki.jetpack.util.AndroidDownloadManagerListener
import com.valmebex.roki.jetpack.util.SaveUtils
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils
import com.valmebex.roki.utils.StoragePermissionHelper

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MyPhotoViewerActivity : BaseVmActivity<MyPhotoViewModel>() {
    // 标题栏
    private val iv_back: ImageView by lazy { findViewById(R.id.iv_back) }

    // 大图片的recyclerView
    private val recyclerViewBig: RecyclerView by lazy { findViewById(R.id.recyclerViewBig) }

    // 小图片的recyclerView
    private val recyclerViewSmall: RecyclerView by lazy { findViewById(R.id.recyclerViewSmall) }
    private val titleRootView: RelativeLayout by lazy { findViewById(R.id.titleRootView) }
    private val tv_delete: LinearLayout by lazy { findViewById(R.id.tv_delete) }
    private val tv_save_photo: LinearLayout by lazy { findViewById(R.id.tv_save_photo) }
    private val tv_share: LinearLayout by lazy { findViewById(R.id.tv_share) }
    private val tv_time: TextView by lazy { findViewById(R.id.tv_time) }
    private val tv_title: TextView by lazy { findViewById(R.id.tv_title) }

    /**
     * Both adapters start with no data and are given the same list in initRecyclerView, so an
     * index into one matches the other.
     */
    val mAdapterBig: MyPhotoViewerBigListAdapter by lazy {
        MyPhotoViewerBigListAdapter(
            R.layout.my_photo_viewer_item_big, null
        )
    }

    val mAdapterSmall: MyPhotoViewerSmallListAdapter by lazy {
        MyPhotoViewerSmallListAdapter(
            R.layout.my_photo_viewer_item_small, null
        )
    }

    override fun getLayoutId() = R.layout.my_photo_viewer_activity

    override fun loadNetData() {}

    /**
     * The extras are read before initRecyclerView because the adapters are filled from myPhotoBean
     * and the first scroll of the strip uses clickPosition.
     */
    override fun initData() {
        BarUtils.addMarginTopEqualStatusBarHeight(titleRootView)
        myPhotoBean = intent.getSerializableExtra("myPhotoBean") as MyPhotoBean
        // clickPosition is a data index and falls back to 0 when the caller passed none.
        clickPosition = intent.getIntExtra("clickPosition", 0)
        myPhotoBean?.run {
            tv_title.text = this.workName
            tv_time.text = TimeUtils.millis2String(
                this.updateTime, TimeUtils.getSafeDateFormat("yyyy.MM.dd")
            )
        }
        initRecyclerView()

        iv_back.setOnClickListener {
            finish()
        }

        tv_delete.setOnClickListener {
            DishDialogHelper(mActivity).bottomMessageDialog(
                BottomMessageDialogBean(
                    String.format("确定删除%s张照片，删除后将 \n无法恢复！", 1),
                    "",
                    "取消",
                    "删除",
                ), object : DialogUtils.OnSelectListener {
                    override fun onComplete() {
                        // Every checked thumbnail's URL is sent, and the request maps the album id
                        // to that URL list; the strip listener leaves only the current thumbnail
                        // checked.
                        val url = mAdapterSmall.data.filter { it.isChecked }.map { it.url }
                        val idMapList = hashMapOf<String, Any>(myPhotoBean?.id.toString() to url)
                        mViewModel.getMyPhotoDelete(idMapList)
                    }

                })
        }

        tv_save_photo.setOnClickListener {
            // Saving uses the first checked thumbnail, which the strip listener keeps as the one
            // at the centre; a video URL goes through the download manager and anything else is
            // loaded as a bitmap.
            if (StoragePermissionHelper.isGranted(this)) {//先判断权限
                val first = mAdapterSmall.data.firstOrNull { it.isChecked }
                val url = first?.url ?: ""
                if (url.isVideo()) {
                    saveVideoToAlbum(url)
                } else {
                    saveToAlbum(this, url)
                }
            } else {
                DialogType_UserUtils(mActivity).bottomMessageDialog(
                    BottomMessageDialogBean(
                        null,
                        "需开启相册权限，用于图片、视频的上传或存储",
                        null,
                        "去开启"
                    ), object : DialogUtils.OnSelectListener {
                        override fun onCancal() {

                        }

                        override fun onComplete() {
                            // The system request runs only after the user confirms the dialog. The
                            // save runs only when every storage permission is granted; a toast is
                            // shown only when some permission was denied forever.
                            PermissionUtils.permission(
                                *StoragePermissionHelper.getStoragePermissions()
                            ).callback { isAllGranted, granted, deniedForever, denied ->
                                if (isAllGranted) {//是否全部授权了
                                    val first = mAdapterSmall.data.firstOrNull { it.isChecked }
                                    val url = first?.url ?: ""
                                    if (url.isVideo()) {
                                        saveVideoToAlbum(url)
                                    } else {
                                        saveToAlbum(mActivity, url)
                                    }
                                } else {
                                    if (deniedForever.isNotEmpty()) ToastUtils.show("您拒绝了一些应用需要的权限，可能导致部分功能不能正常使用哦!")
                                }
                            }.request()
                        }

                    }

                )
            }
        }

        tv_share.setOnClickListener {
            // Share sends the single photo at clickPosition under the album id; clickPosition is a
            // data index into the adapters' data, which is empty once the last photo is deleted.
            if (clickPosition !in mAdapterSmall.data.indices) return@setOnClickListener
            val idMapList = hashMapOf<String, Any>(
                myPhotoBean?.id.toString() to mutableListOf(
                    mAdapterSmall.data.get(
                        clickPosition
                    )?.url.toString()
                )
            )
            mViewModel.getMyPhotoLink(idMapList)
        }
    }

    /**
     * Set once in initData from the intent, and read when deleting, sharing and building the
     * lists.
     */
    internal var myPhotoBean: MyPhotoBean? = null
    /**
     * Data index of the item on screen, written by both scroll listeners and read by share and its
     * observer, so it must stay within the adapters' data.
     */
    internal var clickPosition = 0

    private fun initRecyclerView() {
        // The big list shows one page at a time, and resting on a page moves the thumbnail strip
        // to the same item.
        recyclerViewBig.run {
            // 1. 定义 PagerSnapHelper 单页滑动
            val snapHelper = PagerSnapHelper()
            snapHelper.attachToRecyclerView(this)

            // 2. 设置 RecyclerView 的 LayoutManager 为水平方向
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // 3. 设置 RecyclerView 的 Adapter
            mAdapterBig.setList(myPhotoBean?.myPhotoSecondBeanList)
            adapter = mAdapterBig

            // 4. 监听播放状态,自动切换下面的小图片focus状态及滚动状态
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        // findSnapView gives null when no child is laid out, for example with an
                        // empty list, and then nothing is synced.
                        val findSnapView: View = snapHelper.findSnapView(layoutManager)?: return
                        val recentPosition = recyclerView.getChildAdapterPosition(findSnapView)
                        // The strip's header takes adapter position 0, so data index 2 in the big
                        // list becomes strip position 3.
                        scrollToPositionSmallRecyclerView(recentPosition + 1)
                        clickPosition = recentPosition
                    }
                }
            })
            // 添加 View 回收监听器
            this.addOnChildAttachStateChangeListener(object :
                RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                }

                // Releasing players here stops a video from playing after its page has been
                // recycled off screen.
                override fun onChildViewDetachedFromWindow(view: View) {
                    val jzVideoPlayer = view.findViewById<Jzvd>(R.id.jz_video) ?: return
                    // Players are released only when the detached page holds the URL the current
                    // player is playing. A fullscreen player is left running because it is shown
                    // outside this list.
                    if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.jzDataSource != null && Jzvd.CURRENT_JZVD.jzDataSource.currentUrl != null && jzVideoPlayer.jzDataSource != null && jzVideoPlayer.jzDataSource.containsTheUrl(
                            Jzvd.CURRENT_JZVD.jzDataSource.currentUrl
                        )
                    ) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos()
                        }
                    }
                }
            })
        }

        recyclerViewSmall.run {
            // 1. 定义 LinearSnapHelper 吸附滑动
            val _linearSnapHelper = LinearSnapHelper()
            _linearSnapHelper.attachToRecyclerView(this)
            //设置局部刷新无闪动
            (itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            // 2. 设置 RecyclerView 的 LayoutManager 为水平方向
            layoutManager = LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false)
            // 3. 设置 RecyclerView 的 Adapter
            mAdapterSmall.addHeaderView(mActivity.createView(), -1, LinearLayout.HORIZONTAL)
            mAdapterSmall.addFooterView(mActivity.createView(), -1, LinearLayout.HORIZONTAL)
            mAdapterSmall.setList(myPhotoBean?.myPhotoSecondBeanList)
            adapter = mAdapterSmall

            // 4. 监听播放状态,自动切换下面的大图片focus状态
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE){
                        val findSnapView: View = _linearSnapHelper.findSnapView(layoutManager) ?: return
                        val recentPosition = recyclerView.getChildAdapterPosition(findSnapView)
                        if (recentPosition == 0) {//跳过header和footer的预留位,也就是0和size + 1的item，0就直接跳过了,因为recentPosition为0的时候不存在
                            return
                        }
                        // Clearing every flag first keeps at most one thumbnail checked, and each
                        // item is refreshed at index + 1 to allow for the header.
                        mAdapterSmall.data.forEachIndexed { index, MyPhotoSecondBean ->
                            if (MyPhotoSecondBean.isChecked) {
                                MyPhotoSecondBean.isChecked = false
                                mAdapterSmall.notifyItemChanged(index + 1)//局部刷新前一个
                            }
                        }
                        // For example, snapping to strip position 3 checks data item 2, sets
                        // clickPosition to 2, jumps the big list to page 2 and redraws strip
                        // position 3.
                        mAdapterSmall.data[recentPosition - 1].isChecked = true // 设置为 true,recentPosition - 1因为中间多了一个预留位
                        clickPosition = recentPosition - 1
                        recyclerViewBig.scrollToPosition(recentPosition - 1) //直接设置大图滚动到指定位置啊,关联小图只是为了显示focus状态而已,所以减去预留位
                        mAdapterSmall.notifyItemChanged(recentPosition)
                    }
                }
            })
        }
        // The initial target is clickPosition + 1 because the strip is addressed by adapter
        // position; when this scroll comes to rest, the strip listener checks that item and moves
        // the big list to it.
        scrollToPositionSmallRecyclerView(clickPosition + 1)//需要使用mAdapterSmall.data的下标，index + 1
    }

    /**
     * The argument is a strip adapter position, not a data index. Callers add 1 for the header
     * before passing it.
     */
    internal fun scrollToPositionSmallRecyclerView(clickPosition: Int) {
        recyclerViewSmall.run {
            val smoothScroller = MyLinearSmoothScroller(this.context)
            smoothScroller.setTargetPosition(clickPosition)
            layoutManager?.startSmoothScroll(smoothScroller)
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing stops any playing video so it does not keep playing after the screen is left.
        Jzvd.releaseAllVideos()
    }

    override fun observe() {
        // Runs when the delete request reports success. Only the first checked item is removed
        // from the lists, even if the request carried more URLs.
        mViewModel.deleteBean.observe(this) {
            ToastUtils.show("删除成功")
            // The deleted item is found by its checked flag, and the same index is removed from
            // both adapters because both hold the same list in the same order. After removal,
            // indexOfFirst (or the last index, if the last photo was deleted) plus the header
            // offset is the adapter position of the item that takes the deleted one's place.
            val indexOfFirst = mAdapterSmall.data.indexOfFirst { it.isChecked }
            if (indexOfFirst < 0) return@observe
            mAdapterSmall.removeAt(indexOfFirst)
            mAdapterBig.removeAt(indexOfFirst)
            // For example, with three items and index 2 deleted, two remain and the strip moves to
            // min(2, 1) + 1 = 2, the new last item; when none remain, no scroll starts.
            if (mAdapterSmall.data.size > 0) scrollToPositionSmallRecyclerView(minOf(indexOfFirst, mAdapterSmall.data.size - 1) + 1)
        }


        // The share dialog receives the clicked item's URL as its description and a link formed
        // from a fixed page address plus the value from apiData().
        mViewModel.photoLinkBean.observe(this) {
            val desc = mAdapterSmall.data.get(clickPosition).url.toString()
            val mUrl = ("https://h5.app.example/distkitch/index.html#/albumsPicture?uniqueMark=")
            val title = "美味厨房"
            H5ActivityShareDialog.show(
                this@MyPhotoViewerActivity, "$mUrl${it.apiData()}", desc, title, "相册合集"
            )
        }

    }


    companion object {
        /**
         * Puts the album and the starting data index into the extras that initData reads back
         * under the same keys; MyPhotoBean travels as a Serializable extra.
         */
        fun start(
           context: Context, myPhotoBean: MyPhotoBean, clickPosition:Int
        ) {
            val intent = Intent(context, MyPhotoViewerActivity::class.java)
            intent.putExtra("myPhotoBean", myPhotoBean)
            intent.putExtra("clickPosition", clickPosition)
            context.startActivity(intent)
        }
    }

    /**
     * An empty or unloadable URL, or a failed write, is caught and shows nothing; a toast appears
     * only when save2Album returns a result.
     */
    internal fun saveToAlbum(context: Context, url: String) {
        // runBlocking only waits for launch to return, not for the IO job, so the toast is shown
        // from the job once the album write succeeds. Glide's submit().get() blocks, which is why
        // it runs on the IO dispatcher, and the album write then runs on Main.
        runBlocking(Dispatchers.Default) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // submit().get() waits for Glide to decode the full image into a bitmap before
                    // the album write begins.
                    val bitmap = Glide.with(context).asBitmap().load(url).submit().get()
                    withContext(Dispatchers.Main) {
                        val saved = ImageUtils.save2Album(
                            bitmap, TimeUtils.getNowMills().toString(), Bitmap.CompressFormat.JPEG
                        )
                        if (saved != null) ToastUtils.show("已下载到手机")
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * A new download manager is created for each save request, so repeated taps start separate
     * downloads.
     */
    internal fun saveVideoToAlbum(url: String) {
        val androidDownloadManager = AndroidDownloadManager(
            mActivity, url
        )
        // The loading indicator is shown when the download prepares and hidden on success or
        // failure. A failed download hides it without any message.
        androidDownloadManager.setListener(object : AndroidDownloadManagerListener {
            override fun onPrepare() {
                showLoading()
            }

            override fun onSuccess(path: String, file: File?) {
                dismissLoading()
                // Only after the download has a local path is the file added to the album, and the
                // toast follows that call.
                SaveUtils.saveVideoToAlbum(mActivity, path)
                ToastUtils.show("已下载到手机")
            }

            override fun onFailed(throwable: Throwable) {
                dismissLoading()
            }
        })
        // The listener is set before download() so that the onPrepare callback has somewhere to
        // go.
        androidDownloadManager.download()
    }
}
