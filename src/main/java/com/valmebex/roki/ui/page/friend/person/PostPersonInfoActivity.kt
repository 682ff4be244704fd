/*
 * Shows one user's friend-circle profile: a header with avatar, blurred background, counts and a
 * follow/unblock button, above a paged list of that user's posts. initData wires every click
 * handler and the list, then getMySelf asks the view model whether userId is the signed-in user;
 * that answer sets own-page or other-user mode and calls loadNetData, which requests the posts and
 * the profile. The observers in observe() apply each server result to the header and list, and
 * follow or block changes are sent to Flutter and posted as event tag 13, which onEvent reads back
 * to sync the button. The child click handler stores clickPosition and likeClickView, and the like
 * and delete observers read them when the response arrives.
 */
package com.valmebex.roki.ui.page.friend.person

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ColorUtils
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
import com.elsaria.plat.events.UserLoginEvent
import com.elsaria.utils.EventUtils
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.lihang.R as LihangR
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.applyTint
import com.valmebex.roki.jetpack.ext.createEmptyViewImg
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.activity3.CommonPageActivity
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.dialog.PostDialog
import com.valmebex.roki.ui.dialog.type.DialogTypeBottomDelete
import com.valmebex.roki.ui.page.friend.help.FriendHelp
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostListAdapter
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.isNight

import jp.wasabeef.glide.transformations.BlurTransformation

import kotlinx.android.synthetic.main.friend_post_person_info.*

import skin.support.content.res.SkinCompatResources

class PostPersonInfoActivity : BaseVmActivity<PostViewModel>() {
    /**
     * Read from the "userId" extra; null or empty means the signed-in user's own page, which
     * initData shows at once before any server check.
     */
    var userId:String?=null
    /**
     * Index of the last row whose child view was tapped; the like and delete observers apply their
     * result to whatever row this names when the response arrives.
     */
    private var clickPosition=0
    /**
     * Set only by showMySelfUi; when true, loadNetData sends an empty user id for the post list.
     */
    private var isMySelfPage=false
    /**
     * Parent ViewGroup of the tapped like button, kept until the praise response so the heart
     * animation can run on that row.
     */
    private var likeClickView: View?=null

    companion object {
        fun start(context: Context, userId: String) {
            val intent = Intent(context, PostPersonInfoActivity::class.java)
            intent.putExtra("userId", userId)
            context.startActivity(intent)
        }

    }
    /**
     * Lazy, so showMySelfUi can already set flags on it from initData, before it is attached to
     * recyclerView.
     */
    val mAdapter by lazy { PostListAdapter(R.layout.item_post_list_line,null) }
    override fun initData() {
        userId = intent.getStringExtra("userId")

        btnBack.setOnClickListener {
            finish()
        }
        if(userId.isNullOrEmpty()){
            showMySelfUi(true)
        }


        // Debounced to one tap per second. The button's label text serves as its state: it picks
        // between unfollow, follow and an unblock confirmation, and only the observers and onEvent
        // tag 13 change that label.
        ClickUtils.applySingleDebouncing(isFollowAuthor, 1000L) {
            if (!Plat.accountService.isLogon) {

                CmccLoginHelper.getInstance().toLogin()
                return@applySingleDebouncing
            }
            if("已关注" == isFollowAuthor.text.toString()){
                //取消关注作者
                mViewModel.getUnFollowPerson(userId.toString(), hashMapOf())
            }else if ("关注" == isFollowAuthor.text.toString()) {
                mViewModel.getFollowPerson(userId.toString(), hashMapOf())
            }else if("解除屏蔽" == isFollowAuthor.text.toString()){
                PostDialog(mActivity, "解除屏蔽该用户") {
                    mViewModel.unBlockUser(userId.toString())
                }.showPopupWindow()

            }
        }

        // The follow button is hidden only by showMySelfUi(true), so while it is visible this is
        // someone else's page and the fans list does not open.
        btnFans.setOnClickListener {


            if (isFollowAuthor.isVisible) {
                return@setOnClickListener
            }
            ActivityUtils.startActivity(PersonFansListActivity::class.java)
        }

        // Same guard as the fans button: the follow list opens only on the own page.
        btnFollow.setOnClickListener {
            if (isFollowAuthor.isVisible) {
                return@setOnClickListener
            }
            ActivityUtils.startActivity(PersonFollowListActivity::class.java)
        }

        // One span in both cases; the tablet flag only changes how the adapter lays out each card.
        val isTablet = GridColumnCalculator.isTablet(mActivity)
        mAdapter.isTablet = isTablet
        recyclerView.layoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        // With no item animator, notifyItemChanged redraws a row in place after like or comment
        // updates.
        recyclerView.itemAnimator = null
        mAdapter.hasLikeAni = true
        mAdapter.setEmptyView(createEmptyViewImg(recyclerView, R.mipmap.empty_1, "还没发布作品"))
        // Records the post author's id in FriendHelp, then opens the H5 post page by post id;
        // share image, text and key are added only when the post has isShareShow set.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            FriendHelp.setClickPostUserId(mAdapter.data[position].user?.id?:"")

            val url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=" + mAdapter.data[position].id
            val intentCircle = Intent(mActivity, ActivityWebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            if (mAdapter.data[position].isShareShow) {
                bundle.putString("Share_Img", mAdapter.data[position].images?.firstOrNull()?.url)
                bundle.putString("shareContText", mAdapter.data[position].content)
                bundle.putString("H5Key", "common_act")
            }
            intentCircle.putExtra("bundle", bundle)
            mActivity.startActivity(intentCircle)
        }

        // Only these child ids reach the child click listener below.
        mAdapter.addChildClickViewIds(
                LihangR.id.title,
                R.id.likeLl,
                R.id.btnDelete,
                R.id.btnHead,
                R.id.btnShare,
                R.id.iv_video_hor,
                R.id.iv_video_ver,
                R.id.img1,
                R.id.img2,
                R.id.img4,
                R.id.img5,
                R.id.img6,
                R.id.isFeatured
        )
        // clickPosition is stored before the branch so every later async result refers to this
        // row.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            clickPosition=position
            when (view.id) {
                R.id.btnShare -> { //分享
                    val url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=" + mAdapter.data[position].id
                    H5ActivityShareDialog.show(
                            mActivity,
                            url,
                            "",
                            "烹友圈", (adapter.data[position] as PostBean).content
                    )
                }
                // Sends 1 when the post is already liked and 0 otherwise; the local flag and count
                // change only in the getPostPraise observer, after the server answers.
                R.id.likeLl -> {
                    //点击小心心
                    if(!Plat.accountService.isLogon){
                        CmccLoginHelper.getInstance().toLogin()
                        return@setOnItemChildClickListener
                    }
                    likeClickView=view.parent as ViewGroup
                    mViewModel.getPostPraise(hashMapOf(
                            "feedback" to if ((adapter.data[position] as PostBean).isLike) 1 else 0,
                            "postId" to (adapter.data[position] as PostBean).id
                    ))
                }
                R.id.btnDelete -> { //删除
                    if(!Plat.accountService.isLogon){
                        CmccLoginHelper.getInstance().toLogin()
                        return@setOnItemChildClickListener
                    }
                    // On the own page, showDelete offers deletion; on another user's page,
                    // isBlockPost opens PostDialog, whose callback text picks the action: text
                    // containing "用户" blocks the whole user, text containing "帖子" blocks only this
                    // post.
                    if (mAdapter.showDelete){
                        DialogTypeBottomDelete(mActivity) {
                            mViewModel.deletePost((adapter.data[position] as PostBean).id)
                        }.show()
                    }else if (mAdapter.isBlockPost){

                        PostDialog(mActivity, "",  (adapter.data[position] as PostBean).id) {

                            if (it.contains("用户")){
                                mViewModel.blockUser(userId.toString())
                            }else if(it.contains("帖子")){
                                mViewModel.blockPost((adapter.data[position] as PostBean).id)

                            }
                        }.showPopupWindow()
                    }

                }
                LihangR.id.title -> { //话题详情
                    if (mAdapter.data[position].topic?.viewDetail == true) {
                        val bundle = Bundle()
                        bundle.putString("topicId", mAdapter.data[position].topic?.id)
                        //打开话题详情
                        ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
                    }
                }
                R.id.iv_video_hor, R.id.iv_video_ver -> { //视频点击事件
                    NetworkGuideVideoActivity.start(
                            recyclerView.context,
                    (adapter.data[position] as PostBean).videos?.get(0)?.url
                    )
                }
                R.id.img1, R.id.img2, R.id.img4, R.id.img5, R.id.img6 -> { //图片九宫格事件
                    // Maps the tapped view to a start index for the preview: img2 and img5 give 1,
                    // img6 gives 2, the rest give 0.
                    previewPhoto(when (view.id) {
                        R.id.img2, R.id.img5 -> 1
                        R.id.img6 -> 2
                        else -> 0
                    }, mAdapter.getItem(position)!!)
                }
                // Opens another instance of this screen for the author; a missing id becomes "",
                // which that instance treats as the own page.
                R.id.btnHead -> { //头像带着用户ID,点击跳他人主页
                    PostPersonInfoActivity.start(mActivity, mAdapter.data[position].user?.id ?: "")
                }
                // Example: featuredPoints 50 builds pointsText "50积分"; indexOf finds where it
                // starts in str and the span colours exactly its 4 characters before the toast
                // shows it.
                R.id.isFeatured -> { //加精
                    val str = "发布高质量图文，被官方加精后\n可获得 ${mAdapter.data[position].featuredPoints}积分 奖励"
                    val wordtoSpan: Spannable = SpannableString(str)

                    val pointsText =
                            "${mAdapter.data[position].featuredPoints}积分"

                    val indexOfPoints = str.indexOf(pointsText, 0, false)

                    wordtoSpan.setSpan(
                            ForegroundColorSpan(Color.parseColor("#FFFF7919")),
                            indexOfPoints,
                            indexOfPoints + pointsText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    ToastUtils.show(wordtoSpan)


                }
            }
        }
        recyclerView.adapter = mAdapter
        // Starts the chain getMySelf → isMyself observer → loadNetData, which loads the posts and
        // profile.
        getMySelf()

        refresh_layout.setOnRefreshLoadMore()
        // Past 80 px of upward collapse the title bar gets the skin-aware background and icons are
        // tinted white at night, black by day; while expanded over the blurred image there is no
        // background and the icons stay white in both modes.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset < -80) {
                val drawable = SkinCompatResources.getDrawable(mActivity, R.drawable.shape_bg_kitchen_article)
                titleLayout.background = drawable
                if (isNight()) {
                    btnBack.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                    btnMore.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                } else {
                    btnBack.applyTint(ColorUtils.getColor(R.color.v6_000000))
                    btnMore.applyTint(ColorUtils.getColor(R.color.v6_000000))
                }
            } else {
                titleLayout.background = null
                if (isNight()) {
                    btnBack.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                    btnMore.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                } else {
                    btnBack.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                    btnMore.applyTint(ColorUtils.getColor(R.color.v6_FFFFFF))
                }
            }
        })
    }
    /**
     * A null or empty id sends no request, so the isMyself observer does not fire from here.
     */
    fun getMySelf() {
        userId?.apply {
           if (this.isNotEmpty()){
            mViewModel.isMyselfByPostUserId(hashMapOf("aioUserId" to this))
           }
        }
    }
    /**
     * Asks for pageSize 10 at the base class's currentPage; callers reset currentPage to 1 before
     * a full reload, and the list observer uses the same value to replace or append.
     */
    override fun loadNetData() {
       var map = hashMapOf<String, Any>(
                "pageIndex" to currentPage,
                "pageSize" to 10
        )
        if(isMySelfPage){
            mViewModel.getPostListByUserId("", map)
        }else{
            mViewModel.getPostListByUserId(userId.toString(), map)

        }

        // The profile is fetched with every page request, including load-more pages.
        mViewModel.getPostPersonInfo(userId.toString(),hashMapOf())

    }
    override fun onResume() {
        super.onResume()

    }

    override fun observe() {

        // bus_10 is posted by the getAny observer, so any view-model action that emits there
        // refreshes the header.
        LiveEventBus.get("bus_10", String::class.java).observe(this) {
            mViewModel.getPostPersonInfo(userId.toString(), hashMapOf())
        }
        // bus_13 reloads the list from the first page.
        LiveEventBus.get("bus_13", String::class.java).observe(this) {
            currentPage = 1
            loadNetData()

        }
        // Settles own-page mode from the server answer before the first list request, so
        // loadNetData picks the right user id.
        mViewModel.isMyself().observe(this) {
            showMySelfUi(it.data == true)
           loadNetData()
        }
        mViewModel.getPostUser().observe(this) {
            avatar.loadImageCircle(it.avatar)
            // The blurred copy of the avatar is not disk-cached, so it is recomputed on each load.
            Glide.with(bgImg).load(it.avatar).apply(RequestOptions.bitmapTransform(BlurTransformation(25,4))).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.mipmap.banner_default).into(bgImg)

            // figureType 0 hides the badge but keeps its space (INVISIBLE); 1 and every other
            // value load two different badge images.
            if(it.figureType==0){
                img_title.setVisibility(View.INVISIBLE)
            }else if (it.figureType==1){
                img_title.loadImageCircle("https://oss.figure-cdn.example/user/defaultFigure/brand.png")
            }else{
                img_title.loadImageCircle("https://oss.figure-cdn.example/user/defaultFigure/dachu.png")
            }
            nickName.text=it.nickName
            if (TextUtils.isEmpty(it.appSign)){
                sign.setVisibility(View.GONE)
            }else{
                sign.setVisibility(View.VISIBLE)
                sign.text = it.appSign
            }
            fansCount.text=it.fansCount
            followCount.text=it.followCount
            praiseCount.text=it.praiseCount
            // Follow state picks the label and colour here; a block below overrides both.
            isFollowAuthor.radius(SizeUtils.dp2px(2f))

            if (it.isFollowAuthor){
                isFollowAuthor.setText("已关注")
                isFollowAuthor.setBackgroundColor(Color.parseColor("#4DFFFFFF"))

            }else{
                isFollowAuthor.setText("关注")
               isFollowAuthor.setBackgroundColor(Color.parseColor("#E95520"))

            }

            // The default empty view is set again first so that lifting a block also brings back
            // the normal message.
            mAdapter.setEmptyView(createEmptyViewImg(recyclerView, R.mipmap.empty_1, "还没发布作品"))

            if (it.isBlockAuthor) {
                mAdapter.setEmptyView(createEmptyViewImg(recyclerView, R.mipmap.empty_4, "你已屏蔽对方，无法查看TA的内容"))

                isFollowAuthor.setText("解除屏蔽")
                isFollowAuthor.setBackgroundColor(Color.parseColor("#E95520"))
                // The more-button listener is replaced on every profile load, so it always matches
                // the current block state.
                btnMore.setOnClickListener {
                    PostDialog(mActivity, "解除屏蔽该用户") {
                        mViewModel.unBlockUser(userId.toString())
                    }.showPopupWindow()
                }
            }else{
                btnMore.setOnClickListener {
                    PostDialog(mActivity, "屏蔽该用户") {
                        mViewModel.blockUser(userId.toString())
                    }.showPopupWindow()
                }
            }
            //通知flutter关注状态变化
            val map = hashMapOf<String, Any>()
            // block is read back from the label just set, so it is true exactly when isBlockAuthor
            // was true; the same map goes to Flutter and to onEvent tag 13 on other open pages.
            map["aioUserId"] = userId.toString()
            map["follow"]=it.isFollowAuthor
            map["block"]="解除屏蔽"== isFollowAuthor.text.toString()
            FlutterBoost.instance().sendEventToFlutter("FollowStatusChanged", map)
            EventUtils.postEvent(BaseEventBean(13,map))
        }
        mViewModel.getPostListBeanList().observe(this) {

            val isTablet = GridColumnCalculator.isTablet(mActivity)
            mAdapter.isTablet = isTablet
            // Passes the total page count so the refresh layout can stop load-more on the last
            // page.
            refresh_layout.finishRefreshAndLoadMoreNoMoreData(currentPage, it?.totalPage ?: 0, 1) //传nodata值为1
            // Page 1 replaces the whole list (also after pull-to-refresh or a reset); later pages
            // append.
            if (currentPage == 1) {
                mAdapter.setNewInstance(it?.data?.toMutableList())
            } else {
                it?.data?.let { it1 -> mAdapter.addData(it1) }
            }
        }

        mViewModel.getPostPraise().observe(this){

            // Flips the row's like flag and moves the count by one: count "12" on a post not yet
            // liked becomes liked with "13"; undoing it gives "12" again. The updated bean is then
            // posted on bus_10 for other pages.
            mAdapter.data[clickPosition].isLike= !mAdapter.data[clickPosition].isLike
            if (mAdapter.data[clickPosition].isLike){
                mAdapter.data[clickPosition].likeCount=(mAdapter.data[clickPosition].likeCount.toInt()+1).toString()
            }else{
                mAdapter.data[clickPosition].likeCount=(mAdapter.data[clickPosition].likeCount.toInt()-1).toString()

            }
            mAdapter.notifyLickStateChange(likeClickView as ViewGroup,mAdapter.data[clickPosition].isLike,clickPosition+1)
            //通知其他页面刷新
            LiveEventBus.get("bus_10", PostBean::class.java).post(mAdapter.data[clickPosition])
        }
        mViewModel.getDelete().observe(this){
            // Removes the row named by clickPosition, then posts bus_11 so other screens can
            // react.
            mAdapter.removeAt(clickPosition)
            LiveEventBus.get("bus_11", String::class.java).post("")

        }


        mViewModel.getPostFollowPerson().observe(this){
            // The label still shows the state before the request, so text "关注" means a follow just
            // succeeded and the flag reports true; "已关注" means an unfollow succeeded. Event tag 13
            // then relabels this button through onEvent.
            if(it.data == true){
                val map = hashMapOf<String, Any>()
                map["aioUserId"] = userId.toString()
                map["follow"]="关注"== isFollowAuthor.text.toString()
                map["block"]="解除屏蔽"== isFollowAuthor.text.toString()
                FlutterBoost.instance().sendEventToFlutter("FollowStatusChanged", map)
                EventUtils.postEvent(BaseEventBean(13,map))
            }else{
               ToastUtils.show(it.msg)
            }
        }
        mViewModel.getAny().observe(this){
            // Posts bus_10, whose observer above reloads the profile header.
            LiveEventBus.get("bus_10", String::class.java).post("")
        }

            mViewModel.getRefresh().observe(this) {
                // Any refresh signal from the view model reloads from the first page.
                currentPage = 1
                loadNetData()
            }


    }

     private fun showMySelfUi(isFlag:Boolean) {
         isMySelfPage=isFlag
        // Own page: the follow and more buttons are hidden, and the edit link opens the
        // profile-edit page.
        if (isFlag){
            //我在自己的页面
            gone(isFollowAuthor)
            mAdapter.showDelete = true
            // Rebinds the current rows so they pick up the delete button now that showDelete is
            // on.
            mAdapter.setNewInstance(mAdapter.data)
            gone(btnMore)
            visible(findViewById(R.id.headEdit))
            headEdit.setOnClickListener {
                CommonPageActivity.start(mActivity, "MineEditInfoPage", Bundle())
            }
        }else{
            visible(btnMore)
            gone(findViewById(R.id.headEdit))
            // Other user's page: the row's delete button turns into the block menu in the child
            // click handler.
            mAdapter.isBlockPost = true
        }
    }

    @Subscribe
    fun onEvent(event: UserLoginEvent) {
        // After signing in, the own-page check is repeated, and its observer reloads from page 1.
        currentPage = 1
        getMySelf()

    }
    @Subscribe
    fun  onEvent(msg: BaseEventBean){
        // Tag 8 syncs a like made on another page: the post is found by id, its flag comes from
        // the "isLike" value, which must equal the string "true", and its count moves by one as in
        // the praise observer. Unknown ids are ignored.
        if (msg.tag == 8) {
            val map = msg.`object` as HashMap<String, Any?>
            var index = -1
            for ((i, item) in mAdapter.data.withIndex()) {
                if (item.id == map["postId"]) {
                    index = i
                    break
                }
            }
            if (index < 0) return
            //刷新点赞
            mAdapter.data[index].isLike = map["isLike"] == "true"
            if (mAdapter.data[index].isLike) {
                mAdapter.data[index].likeCount = (mAdapter.data[index].likeCount.toInt() + 1).toString()
            } else {
                mAdapter.data[index].likeCount = (mAdapter.data[index].likeCount.toInt() - 1).toString()
            }
            mViewModel.postListBeanList.value?.data?.firstOrNull { it.id == map["postId"] }?.apply {
                likeCount = mAdapter.data[index].likeCount
                isLike = mAdapter.data[index].isLike

            }

            mAdapter.notifyItemChanged(index)

            return
        }

        // Tag 9 sets the comment count of the matching post to the "len" value as text, in the
        // adapter and in the cached list.
        if (msg.tag == 9) {

            val map = msg.`object` as HashMap<String, Any?>
            var index = -1
            for ((i, item) in mAdapter.data.withIndex()) {
                if (item.id == map["postId"]) {
                    index = i
                    break
                }
            }
            if (index < 0) return

            //刷新评论
            mAdapter.data[index].commentCount = map["len"].toString()

            mViewModel.postListBeanList.value?.data?.firstOrNull { it.id == map["postId"] }?.apply {
                commentCount = mAdapter.data[index].commentCount

            }
            mAdapter.notifyItemChanged(index)
            return
        }

        // Tag 13 is the follow/block broadcast sent by this screen and others; it acts only when
        // aioUserId equals this page's userId, and block takes precedence over follow when
        // choosing the label.
        if (msg.tag == 13) {
            val map = msg.`object` as HashMap<String, Any?>
            val aioUserId=map["aioUserId"] as String?
            val follow=map["follow"] as Boolean
            val block=map["block"] as Boolean
            if (userId.toString()==aioUserId){
                if (block){
                    isFollowAuthor.setText("解除屏蔽")
                    isFollowAuthor.setBackgroundColor(Color.parseColor("#E95520"))
                }else{
                    if (follow) {
                        isFollowAuthor.setText("已关注")
                        isFollowAuthor.setBackgroundColor(Color.parseColor("#4DFFFFFF"))

                    }else{

                        isFollowAuthor.setText("关注")
                        isFollowAuthor.setBackgroundColor(Color.parseColor("#E95520"))
                    }
                }
            }

            return
        }
        // Tag 114 reloads the list and profile from the first page.
        if (msg.tag == 114) {
            currentPage = 1
            loadNetData()
            return
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.friend_post_person_info
    }

    /**
     * 预览图片
     * index，点击的哪一张图
     * item 表示 bean 对象。
     */
    private fun previewPhoto(index: Int, item: PostBean) {
        // 跳转到大图预览

        val intent = Intent(this, ImagePreviewActivity::class.java)
        // All image URLs of the post are passed in order; both start extras get the same index.
        intent.putStringArrayListExtra("imageList", ArrayList(item.images?.map {
            it.url
        }))

        intent.putExtra("start_item_position", index)
        intent.putExtra("start_item_image_position", index)
        startActivity(intent)
    }

    /**
     * Runs on rotation or size change, since the row layout depends on the tablet flag.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 屏幕方向或尺寸发生变化时，更新RecyclerView的布局
        updateUIByScreenSize()
    }

    private fun updateUIByScreenSize() {

        val isTablet = GridColumnCalculator.isTablet(mActivity)
        mAdapter.isTablet = isTablet

        // 1. 先移除所有装饰
        for (i in recyclerView.itemDecorationCount - 1 downTo 0) {
            // Removes decorations from the last index down so that each removal leaves the lower
            // indices unchanged.
            recyclerView.removeItemDecorationAt(i)
        }

        // A fresh single-span layout manager discards cached span and measurement state from the
        // old size.
        val layoutManager1 = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)

        // 2. 设置LayoutManager
        recyclerView.layoutManager = layoutManager1
        // 3. 刷新Adapter
        mAdapter.notifyDataSetChanged()
        // Returns to the top because the old scroll offset no longer matches the re-laid-out rows.
        recyclerView.scrollToPosition(0)
    }

}
