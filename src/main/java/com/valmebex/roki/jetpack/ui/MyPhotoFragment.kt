/*
 * Shows a user's photo and video groups page by page and lets the user check items, then delete
 * them, share them as a link, or save them to the phone album. loadNetData builds the request map
 * for the view model. The bean observer gives each group a fresh list of unchecked child items and
 * fills the adapter. The adapter's data is the only place checked state is kept.
 * getCheckedTotalNum counts the checked children and also shows or hides the bottom action panel,
 * so every recount refreshes that panel. The view fields are looked up lazily through requireView,
 * so they must be used only after the view exists.
 */
package com.valmebex.roki.jetpack.ui

import android.app.Activity
import android.graphics.Bitmap
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseActivity
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.isVideo
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.search.MyPhotoSearchActivity
import com.valmebex.roki.jetpack.util.AndroidDownloadManager
import com.valmebex.roki.jetpack.util.AndroidDownloadManagerListener
import com.valmebex.roki.jetpack.util.SaveUtils
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils
import com.valmebex.roki.utils.StoragePermissionHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.io.File
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MyPhotoFragment : BaseVmFragment<MyPhotoViewModel>() {

    /**
     * Search text used only when the host is MyPhotoSearchActivity; while it is null or empty, no
     * list request is sent.
     */
    var searchContent: String? = null
    /**
     * The JvmName gives Java callers a separate name, so this does not clash with the setter
     * Kotlin generates for the property.
     */
    @JvmName("searchContentSet") fun setSearchContent(v: String?) { searchContent = v }

    /**
     * Sent as "mediaType" in every list request.
     */
    var mediaType = 0
    @JvmName("mediaTypeSet") fun setMediaType(v: Int) { mediaType = v }


    override fun getLayoutId() = R.layout.my_photo_fragment

    /**
     * Each lookup runs on first access and is then cached; access before the view is created
     * throws from requireView.
     */
    private val ll_bottom: LinearLayout by lazy { requireView().findViewById(R.id.ll_bottom) }
    private val recyclerView: RecyclerView by lazy { requireView().findViewById(R.id.recyclerView) }
    private val refresh_layout: SmartRefreshLayout by lazy { requireView().findViewById(R.id.refresh_layout) }
    private val tv_checked_num: TextView by lazy { requireView().findViewById(R.id.tv_checked_num) }
    private val tv_delete: LinearLayout by lazy { requireView().findViewById(R.id.tv_delete) }
    private val tv_save_photo: LinearLayout by lazy { requireView().findViewById(R.id.tv_save_photo) }
    private val tv_share: LinearLayout by lazy { requireView().findViewById(R.id.tv_share) }


    /**
     * The adapter is attached before the first load, so the bean observer always has a list to
     * fill; the action panel stays hidden until something is checked.
     */
    override fun lazyLoadData() {
        initRecyclerView()
        setOnRefreshLoadMore(refresh_layout)
        ll_bottom.gone()
        tv_save_photo.setOnClickListener {
            // With permission granted, checked videos are downloaded one by one, then checked
            // images are saved.
            if (StoragePermissionHelper.isGranted(requireActivity())) {
                mAdapter.data.flatMap { it.myPhotoSecondBeanList }.filter { it.isChecked }.filter { it.url.isVideo() }.map { it.url }.forEach { saveVideoToAlbum(it) }
                saveToAlbum()
            } else {
                // Without permission, an explanation dialog opens; confirming it requests storage
                // permissions. The save runs only if every permission is granted, a permanent
                // denial shows a toast, and any other denial does nothing.
                DialogType_UserUtils(this.activity as Activity).bottomMessageDialog(
                    BottomMessageDialogBean(null, "需开启相册权限，用于图片、视频的上传或存储", null, "去开启"), object : DialogUtils.OnSelectListener {
                        override fun onComplete() {
                            PermissionUtils.permission(*StoragePermissionHelper.getStoragePermissions())
                                .callback { isAllGranted, granted, deniedForever, denied ->
                                    if (isAllGranted) {
                                        mAdapter.data.flatMap { it.myPhotoSecondBeanList }.filter { it.isChecked }.filter { it.url.isVideo() }.map { it.url }.forEach { saveVideoToAlbum(it) }
                                        saveToAlbum()
                                    } else if (deniedForever.isNotEmpty()) {
                                        ToastUtils.show("您拒绝了一些应用需要的权限，可能导致部分功能不能正常使用哦!")
                                    }
                                }
                                .request()
                        }

                        override fun onCancal() {

                        }
                    }
                )
            }
        }

        tv_delete.setOnClickListener {
            // The item count in the confirmation message comes from getCheckedTotalNum, which also
            // refreshes panel visibility.
            val mDishDialogHelper = DishDialogHelper(this@MyPhotoFragment.mActivity)
            mDishDialogHelper.bottomMessageDialog(
                BottomMessageDialogBean(
                    "确定删除${getCheckedTotalNum()}张照片，删除后将 \n无法恢复！",
                    "",
                    "取消",
                    "删除"
                ),
                object : DialogUtils.OnSelectListener {
                    override fun onComplete() {
                        // Maps each group id, as a string, to its checked URLs, and leaves out
                        // groups with nothing checked. For example, group 7 with URLs a, b and c,
                        // where only b is checked, gives {"7": [b]}.
                        val requestBodyBuillder = HashMap<String, Any>()
                        mAdapter.data.forEach {
                            if (it.myPhotoSecondBeanList.any { it1 -> it1.isChecked }) {
                                requestBodyBuillder[it.id.toString()] =
                                    it.myPhotoSecondBeanList.filter { it1 -> it1.isChecked }.map { it2 -> it2.url }
                            }
                        }
                        // The result arrives in the deleteBean observer, which reloads from the
                        // first page.
                        mViewModel.getMyPhotoDelete(requestBodyBuillder)
                    }
                })
        }

        tv_share.setOnClickListener {
            // Builds the same id-to-checked-URLs map as delete; the returned link is handled in
            // the photoLinkBean observer.
            val requestBodyBuillder = HashMap<String, Any>()
            mAdapter.data.forEach {
                if (it.myPhotoSecondBeanList.any { it1 -> it1.isChecked }) {
                    requestBodyBuillder[it.id.toString()] =
                        it.myPhotoSecondBeanList.filter { it1 -> it1.isChecked }.map { it2 -> it2.url }
                }
            }
            mViewModel.getMyPhotoLink(requestBodyBuillder)
        }

        loadNetData()
    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        // Inflated without a parent and shown by the adapter when the list is empty.
        val emptyView = layoutInflater.inflate(R.layout.view_myphoto_empty, null)
        mAdapter.setEmptyView(emptyView)
        // Only taps on iv_check reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.iv_check)
        // Toggles the group flag and copies it to every child, so a group's checkbox selects or
        // clears the whole group. The "allChecked" payload lets the adapter rebind only the
        // changed part of the row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            mAdapter.data[position].isChecked = !mAdapter.data[position].isChecked
            //子item同步全选状态
            mAdapter.data[position].myPhotoSecondBeanList.forEach {
                it.isChecked = mAdapter.data[position].isChecked
            }
            mAdapter.notifyItemChanged(position, "allChecked")
            showCheckedNumText()
        }
        recyclerView.adapter = mAdapter
    }

    val mAdapter: MyPhotoListAdapter by lazy {
        MyPhotoListAdapter(R.layout.my_photo_item, null, false)
    }

    /**
     * Page numbers come from currentPage and the page size is fixed at 10. A request is sent only
     * for MyPhotoActivity, or for MyPhotoSearchActivity with non-empty search text; any other host
     * sends none.
     */
    override fun loadNetData() {
        val requestBodyBuef = HashMap<String, Any>()
        requestBodyBuef["page"] = currentPage
        requestBodyBuef["size"] = 10
        requestBodyBuef["mediaType"] = mediaType
        if (activity is MyPhotoSearchActivity) {
            requestBodyBuef["workName"] = searchContent ?: ""

            if (!searchContent.isNullOrEmpty()) {
                mViewModel.getMyPhotoList(Plat.accountService.currentUserId.toString(), requestBodyBuef)
            }
        }
        if (activity is MyPhotoActivity) {
            mViewModel.getMyPhotoList(Plat.accountService.currentUserId.toString(), requestBodyBuef)
        }
    }

    override fun observe() {
        // Any Boolean posted on "bus_1" triggers a recount and a panel update; the value itself is
        // ignored.
        Bus.observe<Boolean>("bus_1", this) {
            showCheckedNumText()
        }

        mViewModel.bean.observe(this) {
            finishRefreshAndLoadMoreNoMoreData(refresh_layout, currentPage, it.totalPage)
            //为每一项生成未勾选的子项列表
            it.datas.forEach {
                val oneList = mutableListOf<MyPhotoSecondBean>()
                it.mediaUrlList.forEach {
                    oneList.add(MyPhotoSecondBean(it, false))
                }
                it.myPhotoSecondBeanList = oneList
            }

            // Page 0 replaces the list, so earlier selections are gone; the recount then hides the
            // panel. Later pages are appended.
            if (currentPage == 0) {
                mAdapter.setList(it.datas)
                recyclerView.scrollToPosition(0)
                showCheckedNumText()
            } else {
                mAdapter.addData(it.datas)
            }

            // The host's showUI is called only once the list has at least one group.
            if (mAdapter.data.isNotEmpty()) {
                if (activity is MyPhotoActivity) {
                    (activity as MyPhotoActivity).showUI()
                }
            }

        }

        mViewModel.deleteBean.observe(this) {
            ToastUtils.show("删除成功")
            // Goes back to the first page so the deleted items drop out of the list.
            currentPage = 0
            loadNetData()
        }

        mViewModel.photoLinkBean.observe(this) {
            mAdapter.data.forEach { it1 -> it1.myPhotoSecondBeanList.filter { it1 -> it1.isChecked }.map { it2 -> it2.url } }
            // The cover is the first checked non-video URL in list order, or null if only videos
            // are checked.
            val coverUrl = mAdapter.data.flatMap { it.myPhotoSecondBeanList }
                .find { it.isChecked && !it.url.isVideo() }?.url

            // The response's apiData() becomes the uniqueMark parameter of the shared page.
            H5ActivityShareDialog.show(
                activity,
                "https://h5.photos.example/distkitch/index.html#/albumsPicture?uniqueMark=${it.apiData()}",
                coverUrl,
                "美味厨房",
                "相册合集"
            )
        }
    }


    /**
     * 保存勾选的图片
     */
    fun saveToAlbum() {
        // Images only; checked videos are handled by saveVideoToAlbum.
        val urlList = mAdapter.data.flatMap { it.myPhotoSecondBeanList }.filter { it.isChecked }.filter { !it.url.isVideo() }
            .map { it.url }
        runBlocking(Dispatchers.Default) {
            urlList.forEach {
                // Each image loads as a bitmap on the IO dispatcher with a blocking get, then is
                // saved on the main thread under the current time in milliseconds.
                lifecycleScope.launch(Dispatchers.IO) {
                    val requestManager = Glide.with(this@MyPhotoFragment)
                    val futureTarget = requestManager
                        .asBitmap()
                        .load(it)
                        .submit()

                    try {
                        val image = futureTarget.get()

                        withContext(Dispatchers.Main) {
                            //保存到手机
                            ImageUtils.save2Album(
                                image,
                                TimeUtils.getNowMills().toString(),
                                Bitmap.CompressFormat.JPEG
                            )
                        }
                    } catch (e: ExecutionException) {
                    } catch (e: InterruptedException) {
                    } finally {
                        // Releases the Glide request whether or not the load succeeded.
                        requestManager.clear(futureTarget)
                    }
                }
            }
        }
        ToastUtils.show("已下载到手机")
    }

    /**
     * Starts one download per URL. Loading is shown on prepare and dismissed on success or
     * failure; on success the downloaded file is copied into the album. The host must be a
     * BaseActivity because of the casts.
     */
    fun saveVideoToAlbum(url: String) {
        //开启下载任务
        val downloadManager = AndroidDownloadManager(mActivity, url)
        downloadManager.setListener(object : AndroidDownloadManagerListener {
            override fun onPrepare() {
                (mActivity as BaseActivity).showLoading()
            }

            override fun onSuccess(path: String, file: File) {
                (mActivity as BaseActivity).dismissLoading()
                SaveUtils.saveVideoToAlbum(mActivity, path)
            }

            override fun onFailed(throwable: Throwable) {
                (mActivity as BaseActivity).dismissLoading()
            }
        })
        downloadManager.download()
    }

    //修改所有子项是否勾选的状态
    fun setAllChecked(isAllChecked: Boolean) {
        // Sets every group and every child to the same state; the whole list is refreshed because
        // any row may have changed.
        mAdapter.data.forEach {
            it.isChecked = isAllChecked
            //子item同步全选状态
            it.myPhotoSecondBeanList.forEach { it1 ->
                it1.isChecked = isAllChecked
            }
        }
        mAdapter.notifyDataSetChanged()
    }

    //展示已选数量中文字
    fun showCheckedNumText() {
        // Only MyPhotoActivity and MyPhotoSearchActivity hosts get the text; with either host,
        // getCheckedTotalNum also updates the panel.
        if (activity is MyPhotoActivity) {
            tv_checked_num.text = String.format("已选择%s项", getCheckedTotalNum())
        }
        if (activity is MyPhotoSearchActivity) {
            tv_checked_num.text = String.format("已选择%s项", getCheckedTotalNum())
        }
    }

    //展示底部弹窗
    private fun showBottomPanel(num: Int) {
        // The panel is visible exactly when at least one child is checked.
        if (num >= 1) {
            ll_bottom.visible()
        } else {
            ll_bottom.gone()
        }
    }

    /**
     * Counts checked children, not groups. For example, two groups with 2 and 1 checked items give
     * 3, and the panel is shown.
     */
    private fun getCheckedTotalNum(): Int {
        var num = 0
        mAdapter.data.forEach {
            num += it.myPhotoSecondBeanList.filter { it1 -> it1.isChecked }.size
        }
        showBottomPanel(num)
        return num
    }

}
