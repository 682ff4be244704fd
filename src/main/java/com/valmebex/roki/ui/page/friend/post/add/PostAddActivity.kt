/*
 * Gives a usable path for a picked LocalMedia, starting from its availablePath.
 */
/*
 * Builds and submits a community post: the user writes text, attaches either up to nine images or
 * one video, may pick a topic, and taps the submit button. Media arrives through the picker
 * callback in choicePic or through the bus_15 event. Images go into imgUrlList, which ends with
 * the add placeholder, and a video goes into videoInfo; every change re-runs setBtnEnable.
 * Submission is a chain of view-model calls: the button requests an OSS token, the ossTokenBean
 * observer uploads the files and calls getPostAdd, the any observer closes the screen, and the
 * error observer dismisses the loading dialog. Typing also queries matching dishes, which are
 * shown in recyclerViewFood; the ids of those selected are sent with the post.
 */
package com.valmebex.roki.ui.page.friend.post.add

import android.content.Context
import android.net.Uri
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.PictureFileUtils
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.valmebex.base.BaseDialog
import com.valmebex.common.ui.dialog.LoadingDialog
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.afterTextChange
import com.valmebex.roki.jetpack.ext.getMaxLengthString
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.model.ApiException
import com.valmebex.roki.manage.AliyunOSSUtil
import com.valmebex.roki.ui.media.MediaInfo
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.fan.bean.BottomMessageDialogBean
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.dialog.type.DialogType_UserUtils
import com.valmebex.roki.ui.mdialog.MenuDialog
import com.valmebex.roki.ui.page.friend.circle.CameraActivity
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicListActivity
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFood
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostAddFoodItem
import com.valmebex.roki.utils.ErrorUtils
import com.valmebex.roki.utils.imageselecter.GlideEngine
import com.valmebex.roki.utils.imageselecter.ImageCompressEngine
import com.valmebex.roki.utils.isNight
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.post_add_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import skin.support.content.res.SkinCompatResources

fun getPath2(context: Context, localMedia: LocalMedia): String {
    var mPath = localMedia.availablePath
    if (!mPath.isNullOrEmpty()) {
        // content:// URIs are resolved to a file path
        if (mPath.startsWith("content://")) {
            mPath = PictureFileUtils.getPath(context, Uri.parse(mPath))
        }
    }
    return mPath
}


/**
 * Screen state lives in fields: imgUrlList plus the add placeholder drive the image grid,
 * videoInfo holds the single video, and topicId holds the chosen topic, with an empty string
 * meaning none.
 */
class PostAddActivity : BaseVmActivity<PostViewModel>() {
    /**
     * Topic handed in through the "bean" intent extra; it is read only once, in initData.
     */
    private var mPostTopicBean: PostTopicBean?=null
    private lateinit var recyclerViewFood :RecyclerView
    var mLoadingDialog: LoadingDialog? = null
    /**
     * An empty string means no topic; the submit path adds topicId to the request only when its
     * length is above zero.
     */
    var topicId =""
    /**
     * When non-null the post is a video post: the image grid is hidden and only this item's url is
     * uploaded, with imgUrlList ignored.
     */
    var videoInfo: MediaInfo?=null
    val mAdapter by lazy { PostAddMediaListAdapter(R.layout.item_post_media_add_img, null) }
    val dishAdapter by lazy { DishAdapter(null) }

    /**
     * Picked images in display order, ending with add while the placeholder is present; new images
     * are inserted at index 0 so the placeholder always stays last.
     */
    val imgUrlList = mutableListOf<MediaInfo>()
    /**
     * Placeholder tile that opens the pick dialog; its url is null, which is what lets the upload
     * step filter it out by url.
     */
    val add = MediaInfo(null, "add",1,1)
    override fun initData() {
        setTitleText("发帖")
        // A topic passed in preselects it, hides the suggested-topic tags and turns iv_topic into
        // a clear button; without one iv_topic stays non-clickable.
        mPostTopicBean = intent.getSerializableExtra("bean") as PostTopicBean?
        if (mPostTopicBean != null) {
            topicId = mPostTopicBean!!.id.toString()
            topic.text = "# "+mPostTopicBean!!.title
            topic.setTextColor(Color.parseColor("#FFE95520"))
            topic.setBackgroundColor(Color.parseColor("#0FF06234"))
            tagFlowLayout.gone()
            iv_topic.setImageResource(R.mipmap.top_del_icon)
            iv_topic.isClickable = true
        } else {
            iv_topic.isClickable = false
        }

        // Column count comes from GridColumnCalculator; updateUIByScreenSize repeats these same
        // arguments, so a configuration change rebuilds an identical grid.
        val span = GridColumnCalculator.calculateColumnCount(mActivity, 150, 3)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, span)
        recyclerView.addItemDecoration(
            XGridBuilder(mActivity).setVLineSpacing(16F).setHLineSpacing(16f).build()
        )

        mAdapter.run {
            // The placeholder is added before the list is handed to the adapter, so an empty form
            // shows a single add tile.
            imgUrlList.add(add)
            setNewInstance(imgUrlList)
            // A whole-item tap reacts only on the placeholder; taps on real images are handled by
            // the child-click listener below.
            setOnItemClickListener { _, _, position ->
                if (data[position] == add) {
                    showPickDialog()
                }
            }
            addChildClickViewIds(R.id.btnDelete, R.id.imageView)
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.btnDelete -> {
                        // After a tile is removed, the placeholder is re-appended if it had been
                        // dropped at the nine-image limit. For example, 9 images with no add,
                        // delete one, gives 8 images plus add at the end. The button state is then
                        // recomputed because the last image may be gone.
                        removeAt(position)
                        if (!imgUrlList.contains(add)) {
                            addData(add)
                        }
                        setBtnEnable(input.text.toString())
                    }

                    R.id.imageView -> {
                        if (data[position] == add) {
                            showPickDialog()
                        } else{
                            // The preview list maps every entry of imgUrlList in order,
                            // placeholder included, so position points at the same entry that was
                            // tapped.
                            previewPhoto(position,ArrayList(imgUrlList.map { it.url }))
                        }
                    }
                }
            }
        }

        recyclerView.adapter = mAdapter

        // Opens the topic list with the current topicId; any topic later posted on bus_9 is
        // applied by the observer in observe.
        btnGoTopicList.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("topicId",topicId);
            ActivityUtils.startActivity(bundle, PostTopicListActivity::class.java)
        }
        // Every edit recomputes the button and asks the view model for dishes matching the text,
        // even when the text is empty; the postFoodList observer then decides whether
        // foodAddAiLayout is shown.
        input.afterTextChange {
            setBtnEnable(it)
            if (it.isEmpty()){
                foodAddAiLayout.gone()
            }
            var params  = HashMap<String,Any>()
            params["content"] = it
            mViewModel.getPostAddFood(params)
        }
        // Sets the initial button state before the user has typed anything.
        setBtnEnable(input.text.toString())

        btn_sure.radius(SizeUtils.dp2px(24f))
        foodAddAiLayout.radius(SizeUtils.dp2px(8f))

        // Submit, debounced to one tap per second. Checks run in order: non-empty text, at most
        // 2000 characters, then at least one real image or a video. Only after all pass is the
        // loading dialog shown and an upload token requested with code "post"; the flow continues
        // in the ossTokenBean observer.
        ClickUtils.applySingleDebouncing(btn_sure, 1000){
            if(input.text.isNullOrEmpty()){
                ToastUtils.showLong("请输入")
                return@applySingleDebouncing
            }

            if(input.text.length > 2000){
                ToastUtils.showLong("已达到最大字数限制")
                return@applySingleDebouncing
            }

            val ups = imgUrlList.filter { it != add }
            if(ups.isEmpty() &&videoInfo==null){
                ToastUtils.showLong("请上传图片或视频")
                return@applySingleDebouncing
            }
            mLoadingDialog = LoadingDialog(mActivity)
            mLoadingDialog?.show()
            var params  = HashMap<String,Any>()
            params["code"] = "post"
            mViewModel.getOssPostToken(params)

        }


        // Both delete icons clear the video and bring the image grid back; imgUrlList is not
        // changed here.
        ClickUtils.applySingleDebouncing(iv_media_del_01, 1000){
            recyclerView.visibility = View.VISIBLE
            rl_media_01.visibility = View.GONE
            rl_media_02.visibility = View.GONE
            videoInfo = null
        }
        ClickUtils.applySingleDebouncing(iv_media_del_02, 1000){
            recyclerView.visibility = View.VISIBLE
            rl_media_01.visibility = View.GONE
            rl_media_02.visibility = View.GONE
            videoInfo = null
        }
        // Both thumbnails play the current video url in NetworkGuideVideoActivity.
        ClickUtils.applySingleDebouncing(iv_media_01, 1000){
            NetworkGuideVideoActivity.start(this,videoInfo?.url,false)
        }
        ClickUtils.applySingleDebouncing(iv_media_02, 1000){
            NetworkGuideVideoActivity.start(this,videoInfo?.url,false)
        }

        // Clearing a topic resets the label, uses a hint colour that depends on isNight, and
        // restores the arrow icon. iv_topic becomes non-clickable again, so the clear action works
        // once per selection.
        iv_topic.setOnClickListener {
            topicId = ""
            topic.setText(R.string.add_top_prompt)
            topic.setTextColor(Color.parseColor(if (isNight()) "#80FFFFFF" else "#80000000"))
            topic.setBackgroundColor(Color.TRANSPARENT)
            iv_topic.setImageResource(R.mipmap.ic_arrow_right)
            iv_topic.isClickable = false
            tagFlowLayout.gone()
        }

        // recyclerViewFood is looked up here and kept in a lateinit field; it must be assigned
        // before updateUIByScreenSize calls foodAddListUi.
        recyclerViewFood = findViewById(R.id.recyclerViewFood)

        // The dish grid uses its own column calculation, which foodAddListUi repeats on
        // configuration changes.
        val spanCount = GridColumnCalculator.calculateColumnCount(mActivity, 300, 1)
        val layoutManager = GridLayoutManager(mActivity, spanCount)
        recyclerViewFood.layoutManager = layoutManager
        recyclerViewFood.addItemDecoration(
            XGridBuilder(mActivity).setVLineSpacing(16f).setHLineSpacing(16f).build()
        )
        recyclerViewFood.adapter = dishAdapter

        // Toggles isSelected on the tapped dish and redraws only that row.
        dishAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as PostAddFoodItem
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
        }

    }

    /**
     * Enabled only when txt is non-empty and there is either a real image (any entry other than
     * add) or a video. For example, text "hi" with imgUrlList [add] and no video gives a disabled
     * button. Colours are read through SkinCompatResources so they follow the active skin.
     */
    fun setBtnEnable(txt:String){
        if(!txt.isEmpty()&&(imgUrlList.filter { it != add }.isNotEmpty()||videoInfo != null)){
            btn_sure.setBackgroundColor(
                SkinCompatResources.getColor(
                    mActivity,
                    R.color.v7_FF2E63E7
                )
            )
            btn_sure.setTextColor(
                Color.WHITE
            )
            btn_sure.isEnabled = true
        }else{
            btn_sure.setBackgroundColor(
                SkinCompatResources.getColor(
                    mActivity,
                    R.color.v6_1A000000
                )
            )
            btn_sure.setTextColor(
                SkinCompatResources.getColor(
                    mActivity,
                    R.color.v6_80000000
                )
            )
            btn_sure.isEnabled = false
        }
    }

    /**
     * Requests topic suggestions at currentPage with pageSize 3, which feed the postTopicList
     * observer, and calls getUserJoinCircleList_2.
     */
    override fun loadNetData() {
        mViewModel.run {
            var params  = HashMap<String,Any>()
            params["pageIndex"] = currentPage
            params["pageSize"] = 3
            getTopicList(params)
            getUserJoinCircleList_2()
        }
    }

    override fun observe() {
        // Applies a topic posted on bus_9, including tag taps below: it stores the id, shows the
        // title, hides the tag suggestions and enables the clear icon.
        LiveEventBus.get("bus_9", PostTopicBean::class.java).observe(this) {
            topicId = it.id
            topic.setText("# "+it.title)
            topic.setTextColor(Color.parseColor("#FF2E63E7"))
            topic.setBackgroundColor(Color.parseColor("#0F2E63E7"))
            tagFlowLayout.gone()
            iv_topic.setImageResource(R.mipmap.top_del_icon)
            iv_topic.isClickable = true
        }
        // Handles one media item posted on bus_15. A type starting with "video" makes it the video
        // post; anything else is added as an image.
        LiveEventBus.get("bus_15", MediaInfo::class.java).observe(this) { vo ->
            if (vo.type.startsWith("video")){
                // A size of 2 or more means at least one real image sits beside the placeholder,
                // for example [img, add], so the video is refused; only [add] alone lets it
                // through.
                if (imgUrlList.size >=2){
                    ToastUtils.show("不支持图片与视频同时发布")
                    return@observe
                }
                videoInfo = vo
                recyclerView.visibility = View.GONE
                // Wider-than-tall videos use the landscape container with a 240x180 override; all
                // others use the portrait container with 180x240.
                if (vo.width>vo.height) {
                    rl_media_01.visibility = View.VISIBLE
                    rl_media_02.visibility = View.GONE
                    loadIvUrl(iv_media_01, videoInfo!!.url!!,240,180)
                } else {
                    rl_media_01.visibility = View.GONE
                    rl_media_02.visibility = View.VISIBLE
                    loadIvUrl(iv_media_02, videoInfo!!.url!!,180,240)
                }
            }else {
                // 上传图片多张，不能与视频同时上传
                if (videoInfo!=null && imgUrlList.size >=2){
                    ToastUtils.show("不支持图片与视频同时发布")
                    return@observe
                }
                // The image is inserted at the front so add stays last. Once the list passes nine
                // entries, meaning nine images plus add, the placeholder is removed so nothing
                // more can be added from the grid.
                imgUrlList.add(0,vo)
                recyclerView.visibility = View.VISIBLE
                rl_media_01.visibility = View.GONE
                rl_media_02.visibility = View.GONE
                if (imgUrlList.size >9){
                    imgUrlList.remove(add)
                }
                mAdapter.setList(imgUrlList)
            }
            // Runs after either branch so the submit button reflects the new media.
            setBtnEnable(input.text.toString())
        }

        mViewModel.run {

            // The dish adapter always takes the new list, and a null list clears it.
            // foodAddAiLayout is shown only when the current input is non-empty and the list has
            // items, so a response that arrives after the text was cleared still leaves the layout
            // hidden.
            postFoodList.observe(this@PostAddActivity){
                val data = it.data as PostAddFood?
                val foodList =   data?.cookbooks?.toMutableList()
                dishAdapter.setNewInstance(foodList)
                var foodInputTxt = input.text.toString()
                if (foodInputTxt.isEmpty()){
                    foodAddAiLayout.gone()
                }else{
                    if (foodList==null || foodList.isEmpty()){
                        foodAddAiLayout.gone()
                    }else{
                        foodAddAiLayout.visible()
                    }
                }
            }

            postTopicList.observe(this@PostAddActivity){
                // Each tag label is "# " plus a topic title, shortened by getMaxLengthString(20)
                // in getView.
                tagFlowLayout              .adapter = object : TagAdapter<String>(it?.data?.map {
                    "# "+it.title
                })  {
                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        history: String?
                    ): View {
                        var textView = LayoutInflater.from(mActivity)
                            .inflate(
                                R.layout.post_text,
                                tagFlowLayout,
                                false
                            ) as TextView?

                        textView!!.radius(SizeUtils.dp2px(1f))
                        textView.text = history!!.getMaxLengthString(20)
                        return textView
                    }
                }


                // Tapping a tag posts that topic on bus_9, so the selection goes through the same
                // bus_9 observer above; returning true consumes the tap.
                tagFlowLayout.setOnTagClickListener { view: View?, position: Int, parent: FlowLayout? ->
                    LiveEventBus.get("bus_9", PostTopicBean::class.java).post(it?.data?.get(position))
                    true
                }
            }
            // With a token present, this uploads either the single video url or every imgUrlList
            // entry with a non-null url. Because add's url is null, filtering on add.url drops the
            // placeholder.
            ossTokenBean.observe(this@PostAddActivity) {
                if (it.data != null) {
                    AliyunOSSUtil.uploadFiles1(
                        mActivity, it.data!!, videoInfo?.run {
                            arrayListOf(videoInfo!!.url!!)
                        } ?: imgUrlList.filter {
                            it.url != add!!.url
                        }.map {
                            it.url!!
                        }
                    ) {
                        // The callback's list of uploaded urls is split by suffix: entries ending
                        // with "mp4" become videos carrying videoInfo's width and height (0 when
                        // videoInfo is null), and all others become images. Building runs on
                        // Dispatchers.Main because it reads the input field and the adapters.
                        lifecycleScope.launch(Dispatchers.Main) {
                            var imgs = ArrayList<HashMap<String, Any>>()
                            var videos = ArrayList<HashMap<String, Any>>()
                            it.forEach {
                                if (it.endsWith("mp4")) {
                                    videos.add(hashMapOf("url" to it, "width" to (videoInfo?.width?:0), "height" to (videoInfo?.height?:0) ))
                                } else {
                                    imgs.add(hashMapOf("url" to it))
                                }
                            }

                            var param = HashMap<String, Any>()
                            param["content"] = input.text.toString()
                            if (topicId.length > 0) {
                                param["topicId"] = topicId
                            }
                            param["images"] = imgs
                            param["videos"] = videos

                            // cookbookIds holds the id of each selected dish in dishAdapter's current list.
                            val foodAddList = dishAdapter.data
                            val foodAddIDList = foodAddList.filter { it.isSelected }.map { it.id }
                            param["cookbookIds"] = foodAddIDList

                            // The outcome arrives through the any observer on success or the error
                            // observer on failure.
                            getPostAdd(param)
                        }
                    }
                }
            }
            // On success it shows a toast, posts an empty string on bus_11 and finishes the
            // screen.
            any.observe(this@PostAddActivity){
                ToastUtils.showLong("发布成功")
                LiveEventBus.get("bus_11", String::class.java).post("")
                finish()
            }

            // An ApiException with rc 30011 shows its own message asking the user to edit the
            // content; all other errors go to ErrorUtils. In every case the loading dialog is
            // dismissed so the user can try again.
            error.observe(this@PostAddActivity) {
                 if (it is ApiException) {
                    if(it.rc==30011){
                        ToastUtils.showLong("内容存在敏感词,请重新编辑后发布")
                    }else{
                        ErrorUtils.showError(it)
                    }
                }else{
                    ErrorUtils.showError(it)
                }
                mLoadingDialog?.dismiss()
            }
        }
    }

    /**
     * Shows a two-entry menu whose choice is matched by its label text. Shooting needs the camera,
     * storage and audio permissions (hasCameraPermission); the album needs camera and storage
     * (hasPhotoPermission). When these are missing, an explanation sheet appears first, and only
     * its confirm button triggers the runtime request; a denial opens the app settings page.
     */
    fun showPickDialog(){
        val list = ArrayList<String>()
        list.add("拍摄")
        list.add("从手机相册选择")
        MenuDialog.Builder(mActivity)
            .setList(list)
            .setListener(
                object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                       if ("拍摄".equals(data)){
                            if (hasCameraPermission()) {
                                startActivity(
                                    Intent(
                                        this@PostAddActivity, CameraActivity::class.java
                                    )
                                )
                            } else {
                                DialogType_UserUtils(mActivity as Activity?)
                                    .bottomMessageDialog(
                                        BottomMessageDialogBean(
                                            null,
                                            "需开启相机和存储权限，用于照片或视频拍摄上传",
                                            null,
                                            "去开启"
                                        ),
                                        object : DialogUtils.OnSelectListener {
                                            override fun onComplete() {
                                                // The requested set matches hasCameraPermission, so
                                                // a full grant opens CameraActivity directly.
                                                PermissionUtils.permission(
                                                    Manifest.permission.RECORD_AUDIO
                                                    ,Manifest.permission.CAMERA
                                                    , Manifest.permission.READ_EXTERNAL_STORAGE
                                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                )
                                                    .callback { isAllGranted: Boolean, _: List<String?>?, _: List<String?>?, _: List<String?>? ->
                                                        if (isAllGranted) {
                                                            startActivity(
                                                                Intent(
                                                                    this@PostAddActivity,
                                                                    CameraActivity::class.java
                                                                )
                                                            )
                                                        } else {
                                                            ToastUtils.show("需要您的相机、录音和存储权限")
                                                            AppUtils.launchAppDetailsSettings()
                                                        }
                                                    }.request()
                                            }

                                            override fun onCancal() {}
                                        })

                            }
                       } else{
                            if (hasPhotoPermission()) {
                                choicePic()
                            } else {
                                DialogType_UserUtils(mActivity as Activity?)
                                    .bottomMessageDialog(
                                        BottomMessageDialogBean(
                                            null,
                                            "需开启相机和存储权限，用于照片或视频拍摄上传",
                                            null,
                                            "去开启"
                                        ),
                                        object : DialogUtils.OnSelectListener {
                                            override fun onComplete() {
                                                // The requested set matches hasPhotoPermission, so a
                                                // full grant goes straight to choicePic.
                                                PermissionUtils.permission(
                                                    Manifest.permission.CAMERA
                                                    , Manifest.permission.READ_EXTERNAL_STORAGE
                                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                )
                                                    .callback { isAllGranted: Boolean, _: List<String?>?, _: List<String?>?, _: List<String?>? ->
                                                        if (isAllGranted) {
                                                            choicePic()
                                                        } else {
                                                            ToastUtils.show("需要您的相机和存储权限")
                                                            AppUtils.launchAppDetailsSettings()
                                                        }
                                                    }.request()
                                            }

                                            override fun onCancal() {}
                                        })

                            }
                       }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }

                    /*相册选择*/
                    fun choicePic(){
                        // 进入相册
                        PictureSelector.create(mActivity)
                            .openGallery(SelectMimeType.ofAll())
                            .setImageEngine(GlideEngine()).setCompressEngine(ImageCompressEngine())
                            .setMaxSelectNum(9-imgUrlList.filter { it != add }.size)
                            .forResult(object : OnResultCallbackListener<LocalMedia?> {
                                // Selection was capped at nine minus the current real images. Only
                                // the first result's mime type decides the path: if it is a video,
                                // that one item becomes the video post and the rest of the
                                // selection is ignored.
                                override fun onResult(result: ArrayList<LocalMedia?>) {
                                    // 只看第一项是否为视频
                                    val media = if (result.size > 0) result[0] else null
                                    if (media?.run {
                                            mimeType.startsWith("video")
                                        } == true) {
                                        media.let {
                                            // Uses the same size-2 rule as the bus_15 handler: a
                                            // video is refused once any real image exists.
                                            if (imgUrlList.size >=2){
                                                ToastUtils.show("不支持图片与视频同时发布")
                                                return
                                            }
                                            videoInfo = MediaInfo(getPath2(mActivity, it as LocalMedia),it.mimeType,it.width,it.height)
                                            recyclerView.visibility = View.GONE
                                            if (it.width>it.height) {
                                                rl_media_01.visibility = View.VISIBLE
                                                rl_media_02.visibility = View.GONE
                                                loadIvUrl(iv_media_01, videoInfo!!.url!!,240,180)
                                            } else {
                                                rl_media_01.visibility = View.GONE
                                                rl_media_02.visibility = View.VISIBLE
                                                loadIvUrl(iv_media_02, videoInfo!!.url!!,180,240)
                                            }
                                            setBtnEnable(input.text.toString())
                                        }
                                        return
                                    }

                                    // 上传图片多张，不能与视频同时上传
                                    if (videoInfo!=null && imgUrlList.size >=2){
                                        ToastUtils.show("不支持图片与视频同时发布")
                                        return
                                    }
                                    // Every result is converted with getPath2 and inserted at the
                                    // front in picker order, keeping add last. For example, 3
                                    // images plus add, then picking 6, gives 10 entries, so the
                                    // placeholder is removed.
                                    imgUrlList.addAll(0, result.map {
                                        return@map MediaInfo(getPath2(mActivity, it as LocalMedia),it.mimeType,it.width,it.height)
                                    })
                                    recyclerView.visibility = View.VISIBLE
                                    rl_media_01.visibility = View.GONE
                                    rl_media_02.visibility = View.GONE
                                    if (imgUrlList.size >9){
                                        imgUrlList.remove(add)
                                    }
                                    mAdapter.setList(imgUrlList)
                                    setBtnEnable(input.text.toString())
                                }
                                override fun onCancel() {}
                            })
                    }
                })
            .show()
    }

    /**
     * Loads url into iv with cornersRadius 4 and an ovWidth by ovHeight override, then also rounds
     * the view itself by 4 dp.
     */
    fun loadIvUrl(iv:ImageView,url:String,ovWidth: Int,ovHeight:Int){
        iv.loadImage(
            url, ImageOptions(
                cornersRadius = 4,
                frame = true,
                overrideWidth = ovWidth,
                overrideHeight = ovHeight
            )
        )
        iv.radius(SizeUtils.dp2px(4f))
    }

    /**
     * True only when camera, read-storage and write-storage are all granted.
     */
    fun hasPhotoPermission():Boolean{
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.CAMERA
        ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Same checks as hasPhotoPermission plus RECORD_AUDIO, which the camera screen's request also
     * includes.
     */
    fun hasCameraPermission():Boolean{
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.CAMERA
        ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(
            mActivity,
            Manifest.permission.RECORD_AUDIO
        )
    }
    /**
     * Sends the image list and passes the same position under both start keys, so the preview
     * opens on the tapped image.
     */
    private fun previewPhoto(
        position: Int,
        images:ArrayList<String?>
    ) {
        val intent = Intent(this, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("imageList", images)
        intent.putExtra("start_item_position", position)
        intent.putExtra("start_item_image_position", position)
        intent.putExtra("open_down", true) //下拉关闭
        startActivity(intent)
    }
    override fun getLayoutId(): Int {
        return R.layout.post_add_activity
    }

    /**
     * Rebuilds both grids after a configuration change, since column counts depend on the current
     * screen size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    /**
     * Rebuilds the media grid for the new width. Decorations are removed from the highest index
     * down so the remaining indices stay valid during removal. A fresh GridLayoutManager gets the
     * recalculated column count, and a single new spacing decoration is added so spacing does not
     * double. The grid is then refreshed and scrolled to the top before the dish list is rebuilt
     * the same way.
     */
    private fun updateUIByScreenSize() {
        // 根据屏幕大小修改图片列数，并动态更新 RecyclerView 列数
        val spanCount = GridColumnCalculator.calculateColumnCount(mActivity, 150, 3)

        // 移除现有的ItemDecoration
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            val itemDecoration = recyclerView.getItemDecorationAt(i)
            recyclerView.removeItemDecoration(itemDecoration)
        }

        // 设置新的布局管理器（以调整列数）
        val layoutManager = GridLayoutManager(mActivity, spanCount)
        recyclerView.layoutManager = layoutManager

        // 添加自定义分隔线
        recyclerView.addItemDecoration(
            XGridBuilder(mActivity)
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build()
        )

        // 刷新适配器
        mAdapter?.notifyDataSetChanged()

        // 滚动到第一个项目
        recyclerView.scrollToPosition(0)
        foodAddListUi()
    }

    /**
     * Mirrors updateUIByScreenSize for the dish grid, with the same column arguments as initData,
     * then refreshes dishAdapter.
     */
    private fun foodAddListUi(){
        val spanCount = GridColumnCalculator.calculateColumnCount(mActivity, 300, 1)
        // 移除现有的ItemDecoration
        for (i in recyclerViewFood.itemDecorationCount - 1 downTo 0) {
            val itemDecoration = recyclerViewFood.getItemDecorationAt(i)
            recyclerViewFood.removeItemDecoration(itemDecoration)
        }
        val layoutManager = GridLayoutManager(mActivity, spanCount)
        recyclerViewFood.layoutManager = layoutManager
        // 添加自定义分隔线
        recyclerViewFood.addItemDecoration(
            XGridBuilder(mActivity)
                .setVLineSpacing(16f)
                .setHLineSpacing(16f)
                .build()
        )

        // 刷新适配器
        dishAdapter?.notifyDataSetChanged()


    }
}
