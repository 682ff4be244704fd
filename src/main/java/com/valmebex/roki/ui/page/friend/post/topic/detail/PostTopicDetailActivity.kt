/*
 * Shows one topic's detail page: a header with the topic's title, text, cover and blurred cover, a
 * collect button, and a paged single-column list of posts under that topic. initData reads the
 * intent extras and wires every click, the adapter, paging and the title-bar fade. loadNetData
 * asks PostViewModel for a page of posts and for the topic detail, and observe applies each
 * LiveData result to the header, the adapter or the tapped row. mPostTopicBean (set by the detail
 * result) feeds the collect and create-post buttons. clickPosition and clickView are stored on a
 * like or follow tap and read back when that request's result arrives. onEvent keeps likes,
 * comment counts and follow flags in step with events sent from other screens.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.elsaria.utils.RBToast
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.page.friend.help.FriendHelp
import com.valmebex.roki.ui.page.friend.person.PostPersonInfoActivity
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.add.PostAddActivity
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicBean
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlin.math.abs

/**
 * Activity bound to PostViewModel through BaseVmActivity, with its content view given by
 * getLayoutId.
 */
class PostTopicDetailActivity: BaseVmActivity<PostViewModel>(){

    /**
     * Comes from the "topicId" extra and is written into every request as "$topicId", so a missing
     * extra is sent as the text null.
     */
    private var topicId: String? = null
    /**
     * Only ever compared with "WelcomePage"; String?.equals returns false for null, so a missing
     * extra just finishes the page.
     */
    private var from: String? = null
    /**
     * Null until the topic detail arrives; read by the collect toggle and handed to
     * PostAddActivity as the "bean" extra.
     */
    private var mPostTopicBean: PostTopicBean? = null
    /**
     * Starts false (collapsed); each tap on btnExpanded applies the opposite state and then flips
     * this flag.
     */
    private var isExpanded = false

    /**
     * Layout holding the header include, the app bar, the refresh layout and the post RecyclerView
     * looked up below.
     */
    override fun getLayoutId(): Int = R.layout.friend_post_topic_detail

    override fun initData() {
        topicId = intent.getStringExtra("topicId")
        from = intent.getStringExtra("from")

        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            // Same rule as onKeyDown: when opened from the welcome page, MainActivity is started
            // first so leaving this page does not close the app.
            if (from.equals("WelcomePage")){
                MainActivity.start(this)
                finish()
            }else{
                finish()
            }
        }

        findViewById<ImageView>(R.id.btnExpanded).setOnClickListener {

            // Expanding lifts the line limit to Int.MAX_VALUE and turns the arrow 180 degrees;
            // collapsing sets two lines and turns it back to 0.
            if (!isExpanded){
                val contentView = findViewById<View>(R.id.include_head)
                val content = contentView.findViewById<TextView>(R.id.content)
                content.maxLines = Int.MAX_VALUE
                findViewById<ImageView>(R.id.btnExpanded).rotation = 180f
            } else {
                val contentView = findViewById<View>(R.id.include_head)
                val content = contentView.findViewById<TextView>(R.id.content)
                content.maxLines = 2
                findViewById<ImageView>(R.id.btnExpanded).rotation = 0f
            }

            // Flipped after the views change, so the next tap takes the other branch.
            isExpanded = !isExpanded
        }

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // The tablet flag is set before any rows bind; it is set again on each list result and on
        // configuration changes.
        val isTablet = GridColumnCalculator.isTablet(mActivity)
        mAdapter.setTablet(isTablet)
        // 初始化RecyclerView和Adapter
        recyclerView.layoutManager = StaggeredGridLayoutManager(1,1)
        // With no item animator, notifyItemChanged after a like or comment update redraws the row
        // without the default change fade.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        // 配置Adapter参数
        mAdapter.apply {
            setHasTopTag(true)
            // 设置点赞动画
            setHasLikeAni(true)
            // 设置空视图
            setEmptyView(createEmptyViewImg(recyclerView, R.mipmap.empty_1,"还没发布作品"))

            // A row tap records the author's id through FriendHelp, then opens the post's H5 page
            // in ActivityWebViewActivity with the URL inside a Bundle under "bundle".
            setOnItemClickListener { _, _, position->
                // 记录下点击帖子用户id
                val clickPostUserId = data[position].user?.id ?: ""
                FriendHelp.setClickPostUserId(clickPostUserId)

                // For post id 42 this gives the H5 base plus
                // "/singlePage2/index.html#/foodCircle?id=42"; the share button and the content
                // tap build the same URL.
                var url = Plat.serverOpt.getH5Url() + "/singlePage2/index.html#/foodCircle?id=${data[position].id}"
                val intent= Intent(mActivity,ActivityWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", url)
                // Share extras are added only for posts with isShareShow; Share_Img is the first
                // image's URL, or null when the post has no images.
                if (data[position].isShareShow){
                    bundle.putString("Share_Img", data[position].images?.firstOrNull()?.url)
                    bundle.putString("shareContText", data[position].content)
                    bundle.putString("H5Key", "common_act")
                }
                intent!!.putExtra("bundle", bundle)
                mActivity.startActivity(intent);
            }

            // Only views whose ids are registered here reach setOnItemChildClickListener; a new
            // clickable view in the row layout must be added to this list.
            addChildClickViewIds(
                com.lihang.R.id.title,
                com.lihang.R.id.content,
                R.id.likeLl,
                R.id.btnShare,
                R.id.followAuthor,
                R.id.iv_video_hor,
                R.id.iv_video_ver,
                R.id.img1,
                R.id.img2,
                R.id.img4,
                R.id.img5,
                R.id.img6,
                R.id.isFeatured,
                R.id.ivIcon
            )
            // 设置列表点击事件
            setOnItemChildClickListener { _, view, position ->
                when(view.id){
                    R.id.btnShare -> {
                        val url = Plat.serverOpt.getH5Url() + "/singlePage2/index.html#/foodCircle?id=${data[position].id}"
                        // Opens the share dialog with the post's URL and its content as the share
                        // text.
                        H5ActivityShareDialog.show(mActivity, url, "", "烹友圈", data[position].content)
                    }
                    // Tapping the content does exactly what a row tap does, including recording
                    // the author id.
                    com.lihang.R.id.content -> {
                        // 记录下点击帖子用户id
                        FriendHelp.setClickPostUserId(data[position].user?.id ?: "")

                        val url = Plat.serverOpt.getH5Url() + "/singlePage2/index.html#/foodCircle?id=${data[position].id}"
                        val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("url", url)
                        if (data[position].isShareShow) {
                            bundle.putString("Share_Img", data[position].images?.firstOrNull()?.url)
                            bundle.putString("shareContText", data[position].content)
                            bundle.putString("H5Key", "common_act")
                        }
                        intent.putExtra("bundle", bundle)
                        mActivity.startActivity(intent)
                    }
                    R.id.ivIcon ->{
                        val authorId = data[position].user?.id ?: ""
                        // An author-less post passes an empty id to the profile page.
                        PostPersonInfoActivity.start(mActivity, authorId)
                    }
                    R.id.img1,R.id.img2,R.id.img4, R.id.img5,R.id.img6 ->{
                        // Maps the tapped image to a start index: img1 and img4 give 0, img2 and
                        // img5 give 1, img6 gives 2.
                        previewPhoto(when(view.id){R.id.img2,R.id.img5->1;R.id.img6->2;else->0},getItem(position))
                    }
                    R.id.iv_video_hor, R.id.iv_video_ver ->{
                        // Plays only the first video; a null video list passes a null URL.
                        NetworkGuideVideoActivity.start(recyclerView.context, getItem(position).videos?.get(0)?.url, true)
                    }

                    R.id.isFeatured -> {
                        val featuredPoints = data[position].featuredPoints
                        val pointsText = "${featuredPoints} 积分"
                        // The post's featuredPoints value is written into the hint text shown by
                        // the toast.
                        val hintText = "发布高质量图文，被官方加精后\n可获得 ${pointsText} 奖励"
                        
                        // A SpannableString lets one part of the hint be drawn in orange while the
                        // rest keeps the toast's colour.
                        val spannableString = SpannableString(hintText)
                        val orangeColor = Color.parseColor("#FFFF7919") // 橘色 #FFE95520 / 亮橙 #FFFF7919
                        
                        // 找到"${featuredPoints} 积分"的位置并设置颜色
                        val startIndex = hintText.indexOf(pointsText)
                        val endIndex = startIndex + pointsText.length
                        
                        spannableString.setSpan(
                            ForegroundColorSpan(orangeColor),
                            startIndex,
                            endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        
                        ToastUtils.show(spannableString)
                    }
                    R.id.likeLl ->{
                        // Likes need a login; when logged out the login flow starts and no request
                        // is sent.
                        if (!Plat.accountService.isLogon) {
                            CmccLoginHelper.getInstance().toLogin()
                        }else{
                            // Position and view are kept so changeLikeState can update this row
                            // when postPraise emits.
                            clickPosition = position
                            clickView = view
                            val map = HashMap<String, Any>()
                            // feedback carries the current state: a post already liked sends 1, an
                            // unliked one sends 0.
                            map["feedback"] = if(data[position].isLike) 1 else 0
                            map["postId"] = data[position].id
                            mViewModel.getPostPraise(map)
                        }
                    }
                    R.id.followAuthor->{//关注用户
                        if (!Plat.accountService.isLogon) {
                            CmccLoginHelper.getInstance().toLogin()
                        }else{
                            clickPosition = position
                            // The follow request is sent only while the button text contains 关注;
                            // clickPosition lets the follow observer find the author.
                            if((view as TextView).text.toString().contains("关注")){
                                mViewModel.getFollowPerson(data[position].user?.id ?: "",HashMap())
                            }
                        }
                    }
                    com.lihang.R.id.title -> {
                        val bundle = Bundle().apply {
                            putString("topicId", data[position].topic?.id)
                        }
                        // Opens a new instance of this activity for the post's own topic; the
                        // "topicId" extra in the bundle is what initData reads.
                        ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)

                    }
                }
            }
        }
        // 绑定Adapter到RecyclerView
        recyclerView.adapter = mAdapter

        val btnSure = findViewById<TextView>(R.id.btn_sure)
        btnSure.radius(SizeUtils.dp2px(4f))
        // Creating a post needs a login; the current topic bean goes along as "bean" and is null
        // if the detail has not loaded yet.
        btnSure.setOnClickListener {
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            val bundle = Bundle().apply {
                putSerializable("bean", mPostTopicBean as Serializable?)
            }
            ActivityUtils.startActivity(bundle, PostAddActivity::class.java)
        }

        val btnCollect = findViewById<ImageView>(R.id.btnCollect)
        btnCollect.radius(SizeUtils.dp2px(4f))
        btnCollect.setOnClickListener{
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            val map = HashMap<String, Any>()
            // 话题已加载且未收藏时传0，否则传1
            map["type"] = if (mPostTopicBean?.isCollect == false) 0 else 1
            map["topicId"] = "$topicId"
            mViewModel.getTopicCollect(map)
        }


        // 设置下拉刷新和上拉加载
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        setOnRefreshLoadMore(refreshLayout)


        // 埋点统计
        val buriedEventParams = HashMap<String, Any>().apply {
            put("eventSource", "话题详情")
            put("phoneModel", DeviceUtils.getModel())
            put("contentId", "$topicId")
        }
        val buriedEvent = HashMap<String, Any>().apply {
            put("eventId", "cooking_friends_circle")
            put("eventType", "click")
            put("appGuid", Plat.appGuid)
            put("pathType", "0")
            put("params", buriedEventParams)
        }
        // Sends one statistics event each time initData runs, with the nested params map carrying
        // the topic id as contentId.
        RokiRestHelper.getDataStatistics(buriedEvent)

        // Attached last, after every view used by the listener is inflated.
        setupAppBarScrollListener()
    }

    // 滚动阈值，超过此值完全不透明
    var scrollThresholdPx = 100
    /**
     * Fades the title bar in as the app bar collapses: for an offset of -50 with the threshold of
     * 100, alpha is 0.5 and the background becomes argb(127, 255, 255, 255); at 100 px or more it
     * is fully opaque white.
     */
    private fun setupAppBarScrollListener() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout2)
        // 添加偏移量变化监听器
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            // 计算基于偏移量的透明度
            val alpha = if (abs(verticalOffset) >= scrollThresholdPx) {
                1f  // 完全不透明
            } else {
                abs(verticalOffset).toFloat() / scrollThresholdPx
            }
            findViewById<RelativeLayout>(R.id.rlTitleBg).setBackgroundColor(Color.argb((alpha * 255).toInt(), 255, 255, 255));
            // The back icon stays white over the cover image and turns black once the white bar is
            // fully opaque, using the same threshold test.
            findViewById<ImageView>(R.id.btnBack).imageTintList = if (abs(verticalOffset) >= scrollThresholdPx) getResources()
                .getColorStateList(R.color.black, getTheme()) else getResources().getColorStateList(
                R.color.white,
                getTheme()
            )

        }
    }

    /**
     * Built on first access in initData, with the single-post row layout and no initial data.
     */
    val mAdapter: PostListAdapter by lazy {
        PostListAdapter(R.layout.item_post_list_line, null)
    }


    /**
     * The back key follows the back button's rule and returns true so the system does not also
     * handle it; every other key goes to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> run {
                if (from.equals("WelcomePage")){
                    MainActivity.start(this)
                    finish()
                }else{
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each load asks for the current page, 10 posts per page, and also reloads the topic detail,
     * so a refresh updates the header too.
     */
    override fun loadNetData() {
        val paramPosts = HashMap<String,Any>()
        paramPosts["pageIndex"] = getCurrentPage()
        paramPosts["pageSize"] = 10
        paramPosts["topicId"] = "$topicId"
        mViewModel.getPostListByTopic(paramPosts)

        val paramDetail = HashMap<String,Any>()
        // The detail request takes the id in the path and an empty parameter map.
        mViewModel.getTopicDetail("$topicId",paramDetail)
    }

    override fun observe() {
        mViewModel.topicDetail.observe(this, Observer {
            // A null result clears mPostTopicBean but leaves the header views as they were.
            val bean = (it.data) as PostTopicBean?
            mPostTopicBean = bean
            val contentView = findViewById<View>(R.id.include_head)
            val title = contentView.findViewById<TextView>(R.id.title)
            val content = contentView.findViewById<TextView>(R.id.content)
            if (bean != null) {
                title.text = "# ${bean.title}"
                content.text = bean.content
                // Only the first image is used; a topic with no images leaves both backgrounds
                // unloaded.
                bean.images.firstOrNull()?.url?.let {
                    findViewById<ImageView>(R.id.bgImg).loadImage(url = it)

                    // The same URL is loaded a second time with BlurTransformation(25, 4), radius
                    // 25 and sampling 4, so the blurred layer matches the sharp one.
                    Glide.with(findViewById<ImageView>(R.id.bgImgBlur))
                        .load(it)
                        .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 4)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.banner_default)
                        .into(findViewById<ImageView>(R.id.bgImgBlur))
                }
                findViewById<TextView>(R.id.endTime).text = bean.endCountdown ?: ""
                // Shows the recipe count and the participant count in one line.
                findViewById<TextView>(R.id.cookbookCount).text = "${bean.cookbookCount}道食谱   ${bean.postUserShowCount}人参与"

                // These two background colours mark collected and uncollected; the collectBean
                // observer sets the same ones and must stay in step.
                if(bean.isCollect){
                    findViewById<ImageView>(R.id.btnCollect).setBackgroundColor(Color.parseColor("#FFE95520"))
                }else{
                    findViewById<ImageView>(R.id.btnCollect).setBackgroundColor(Color.parseColor("#80000000"))
                }
            }
        })

        // 食帖列表数据
        mViewModel.postListBeanList.observe(this, Observer { bean ->
            val isTablet = GridColumnCalculator.isTablet(mActivity)
            mAdapter.setTablet(isTablet)
            // Given the current page and the total page count (0 when the result is null) so the
            // refresh layout can stop and show the no-more-data state.
            finishRefreshAndLoadMoreNoMoreData(
                findViewById<SmartRefreshLayout>(R.id.refresh_layout),
                getCurrentPage(),
                bean?.totalPage ?: 0,
                1
            )

            // Page 1 replaces the whole list, as on a refresh; later pages append, and a null page
            // adds nothing.
            if(getCurrentPage()==1){
                mAdapter.setNewInstance(bean?.data?.toMutableList())
            }else{
                bean?.data?.let { mAdapter.addData(it) }
            }
        })

        // The result itself is not read: any emission flips the local flag. With a null bean the
        // assignment does nothing and the uncollected branch runs.
        mViewModel.collectBean.observe(this, Observer {
            mPostTopicBean?.isCollect = !(mPostTopicBean?.isCollect ?: true)
            if (mPostTopicBean?.isCollect ?: false){
                RBToast.show("收藏成功")
                findViewById<ImageView>(R.id.btnCollect).setBackgroundColor(Color.parseColor("#FFE95520"))
            }else{
                findViewById<ImageView>(R.id.btnCollect).setBackgroundColor(Color.parseColor("#80000000"))
                RBToast.show("取消收藏")
            }
            // Posts an empty string on the "bus_12" channel after every collect change.
            LiveEventBus.get("bus_12", String::class.java).post("")
        })


        // 食帖关注通知
        mViewModel.postFollowPerson.observe(this, Observer {
            // On success every row by the same author is marked followed, since one author can
            // have several posts in the list.
            if (it.data == true) {
                ToastUtils.show(R.string.atten_successful)
                val aioUserId = mAdapter.data[clickPosition]?.user?.id
                if(aioUserId != null){
                    mAdapter.data?.forEach {data ->
                        if(data.user?.id == aioUserId){
                            data.followAuthor = true
                        }
                    }
                    mAdapter.notifyDataSetChanged()
                    // 发通知给flutter
                    val params = HashMap<Any, Any>()
                    // The id and the new state go to Flutter through FlutterBoost and to native
                    // listeners as BaseEventBean 13, which onEvent here also handles.
                    params["aioUserId"] = aioUserId.toString()
                    params["follow"] = true//是否关注
                    FlutterBoost.instance().sendEventToFlutter("FollowStatusChanged", params)
                    EventUtils.postEvent(BaseEventBean(13, params))
                }

            } else {
                // On failure the server message is shown and no row changes.
                ToastUtils.show(it.msg)
            }
        })

        mViewModel.postPraise.observe(this, Observer {
            // Any emission counts as success and toggles the row saved in clickPosition.
            changeLikeState()
        })
    }

    /**
     * Sends the post's image URLs as an ArrayList, with the same index used for both start extras,
     * so the preview opens on the tapped image.
     */
    private fun previewPhoto(index:Int,item:PostBean) {
        val intent_ = Intent(this@PostTopicDetailActivity, ImagePreviewActivity::class.java)
        intent_.putStringArrayListExtra(
            "imageList",
            item.images?.toMutableList()?.map { it.url } as ArrayList<String>
        )
        intent_.putExtra("start_item_position", index)
        intent_.putExtra("start_item_image_position", index)
        intent_.putExtra("open_down", true)
        startActivity(intent_)
    }

    /**
     * Shared by the like and follow flows: set on the tap, read when the matching LiveData result
     * arrives.
     */
    private var clickPosition = 0
    /**
     * The likeLl view from the last like tap, cast to ViewGroup for the adapter's like animation.
     */
    private var clickView: View? = null
    /**
     * Toggles isLike and moves likeCount by one, parsing the string each time: "12" becomes "13"
     * on like and "11" on unlike.
     */
    private fun changeLikeState() {
        mAdapter.apply {

            data[clickPosition].isLike = !data[clickPosition].isLike

            if (data[clickPosition].isLike){
                data[clickPosition].likeCount = (data[clickPosition].likeCount.toInt() + 1).toString()
            }else{
                data[clickPosition].likeCount = (data[clickPosition].likeCount.toInt() - 1).toString()
            }
            // Passes the tapped view so the adapter can play the like animation on that row.
            notifyLickStateChange(clickView as ViewGroup, data[clickPosition].isLike, clickPosition)

            // Broadcasts the updated post on the "bus_10" channel.
            LiveEventBus.get("bus_10", PostBean::class.java).post(data[clickPosition])
        }

    }
    /**
     * Guava EventBus handler; each tag carries a HashMap in event.object and returns after its own
     * update.
     */
    @Subscribe
    fun onEvent(event: BaseEventBean) {

        // 同步帖子详情页和列表点赞
        if (event.tag == 8) {
            // Tag 8 carries postId and isLike; a post not in this list is ignored, otherwise its
            // like flag is set and the count moves by one.
            val hashMap = event.`object` as HashMap<String, Any>
            var position = -1
            mAdapter.apply {
                position = data.indexOfFirst { postBean -> postBean.id.equals(hashMap["postId"]) }
            }
            if (position < 0) return
            // Only the string "true" counts as liked; any other value sets isLike to false.
            mAdapter.data[position].isLike = (hashMap["isLike"] == "true")
            if (mAdapter.data[position].isLike) {
                mAdapter.data[position].likeCount =
                    (mAdapter.data[position].likeCount.toInt() + 1).toString()
            } else {
                mAdapter.data[position].likeCount =
                    (mAdapter.data[position].likeCount.toInt() - 1).toString()
            }
            mAdapter.notifyItemChanged(position)
            return
        }

        // Tag 9 carries postId and len; the matching row's commentCount becomes len as text.
        if (event.tag == 9) {
            val hashMap = event.`object` as HashMap<String, Any>
            var position = -1
            mAdapter.apply {
                position = data.indexOfFirst { postBean -> postBean.id.equals(hashMap["postId"]) }
            }
            if(position < 0)return

            mAdapter.data[position].commentCount = "${hashMap["len"]}"
            mAdapter.notifyItemChanged(position)
            return
        }

        // Tag 13 carries aioUserId and follow; every post by that user takes the new follow flag.
        if (event.tag == 13) {//关注通知
            val hashMap = event.`object` as HashMap<String, Any>
            val aioUserId = hashMap["aioUserId"] as String?
            if (aioUserId != null) {
                // 遍历整个adapter更新所有相同userId的关注状态
                val updatedPositions = mutableListOf<Int>()
                mAdapter.data.forEachIndexed { index, postBean ->
                    if (postBean.user?.id == aioUserId) {
                        postBean.followAuthor = hashMap["follow"] as Boolean
                        updatedPositions.add(index)
                    }

                }

            }
            // Redraws the whole list, since matching rows can be anywhere in it.
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A screen size change can switch between phone and tablet layouts, so the list is rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 屏幕尺寸变化时，刷新列表布局
        updateUIByScreenSize()
    }

    private fun updateUIByScreenSize() {
        val isTablet = GridColumnCalculator.isTablet(mActivity)
        mAdapter.setTablet(isTablet)
        // 更新RecyclerView布局
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        // 移除所有ItemDecoration
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            // Removing from the last index down keeps the remaining indices valid while the loop
            // runs.
            recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(i))
        }

        // 重新设置LayoutManager
        val newLayoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // A fresh single-column vertical manager, the same shape as in initData, makes every row
        // lay out again with the new tablet flag.
        recyclerView.layoutManager = newLayoutManager

        // 通知数据集变化
        mAdapter.notifyDataSetChanged()

        // 回到顶部
        recyclerView.scrollToPosition(0)
    }

}
