/*
 * Shows a paged feed of friend-circle posts in a one-column RecyclerView inside a pull-to-refresh
 * layout, loading pages through PostViewModel and rendering them with PostListAdapter. initView
 * wires the list and its item and child-click handlers once, and observe binds ViewModel results
 * back into the adapter, replacing the list on page 1 and appending otherwise. Like and follow
 * taps store the tapped position in clickPosition before calling the ViewModel, and the matching
 * observers read it when the reply arrives. Like, comment and follow changes from elsewhere arrive
 * through Bus and EventUtils events and are patched into the adapter items and the ViewModel's
 * cached page data by post id or author id.
 */
package com.valmebex.roki.ui.page.friend.post

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.plat.events.UserLoginEvent
import com.elsaria.plat.events.UserLogoutEvent
import com.elsaria.utils.EventUtils
import com.valmebex.common.events.SkinEvent
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.bus.Bus
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.page.friend.help.FriendHelp
import com.valmebex.roki.ui.page.friend.person.PostPersonInfoActivity
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostListAdapter
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class PostListFragment : BaseVmFragment<PostViewModel>() {

    /**
     * Running sum of vertical scroll deltas since the listener was attached; it is positive once
     * the list has moved down from where it started, and it decides the true or false flag posted
     * with tag 12.
     */
    var mmRvScrollY = 0

    /**
     * 适配器
     */
    private val mAdapter by lazy { PostListAdapter(R.layout.item_post_list_line, null) }

    /**
     * Adapter index of the post whose like or follow button was last tapped; set before the
     * ViewModel request and read by the praise and follow observers when the reply comes back, so
     * a reply is applied to whatever position was stored last.
     */
    private var clickPosition = 0

    /**
     * Like button view from the last like tap; the praise observer casts it to ViewGroup and hands
     * it to the adapter's like-state change.
     */
    private var clickView: View? = null

    override fun initView() {
        // initView may run more than once; the flag stops a second scroll listener, adapter setup
        // and click handlers from being attached.
        if(hasInitView) {
            return
        }
        hasInitView = true
        val rv = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Deltas produced while the refresh layout is refreshing are not counted, so a
                // pull-to-refresh leaves mmRvScrollY unchanged.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).isRefreshing ){
                    return
                }
                mmRvScrollY += dy
                // Example: scrolling down 300 and then up 300 brings the sum back to 0 and posts
                // false; any positive sum posts true. An event is posted on every callback, not
                // only when the flag changes.
                if (mmRvScrollY > 0 ){
                    EventUtils.postEvent(BaseEventBean(12,true))
                } else {
                    EventUtils.postEvent(BaseEventBean(12,false))
                }
                Log.d("PostListFragment","onScrolled: $mmRvScrollY")
            }
        })
        // A one-column grid is used both here and in updateUIByScreenSize; the item animator is
        // removed so notifyItemChanged rebinds rows without the default change animation.
        rv.layoutManager = GridLayoutManager(mActivity, 1)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(null)

        //适配器
        mAdapter.apply {
            // The tablet flag is set on the adapter before it is attached, so the first bind
            // already uses it; updateUIByScreenSize recomputes it on configuration change.
            val isTablet = GridColumnCalculator.isTablet(rv.context)
            this.isTablet = isTablet
            setShowAttention(true)
            hasTopTag = true
            hasLikeAni = true
            //item 点击事件
            setOnItemClickListener { _, _, position ->
                FriendHelp.clickPostUserId = data[position].user?.id ?: ""
                // Tapping a row stores the author's id in FriendHelp and opens the post's H5 page
                // in ActivityWebViewActivity; share image, text and H5Key extras are added only
                // when the post allows sharing. The content branch below repeats this same flow.
                val h5Url =
                    Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=" + data[position].id
                val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", h5Url)
                if (data[position].isShareShow) {
                    bundle.putString("Share_Img", data[position].images?.firstOrNull()?.url)
                    bundle.putString("shareContText", data[position].content)
                    bundle.putString("H5Key", "common_act")
                }
                intent.putExtra("bundle", bundle)
                mActivity.startActivity(intent)
            }
            //子view点击事件
            addChildClickViewIds(
                R.id.title,
                R.id.content,
                R.id.likeLl,
                R.id.nickNameTv,
                R.id.btnShare,
                R.id.btnAttention,
                R.id.iv_video_hor,
                R.id.iv_video_ver,
                R.id.img1,
                R.id.img2,
                R.id.img4,
                R.id.img5,
                R.id.img6,
                R.id.isFeatured
            )
            // Only views registered in addChildClickViewIds above reach this listener; each branch
            // reads the post from data at the tapped position.
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.title -> {
                        val topic = data[position].topic
                        // Posts with no topic, or a topic without a detail page, ignore the tap.
                        if (topic == null || !topic.viewDetail) {
                            return@setOnItemChildClickListener
                        }
                        val bundle = Bundle().apply {
                            putString("topicId", topic.id)
                        }
                        ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
                    }
                    //阅读全文
                    R.id.content -> {
                        FriendHelp.clickPostUserId = data[position].user?.id ?: ""
                        val h5Url =
                            Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=" + data[position].id
                        val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("url", h5Url)
                        if (data[position].isShareShow) {
                            bundle.putString("Share_Img", data[position].images?.firstOrNull()?.url)
                            bundle.putString(
                                "shareContText",
                                data[position].content
                            )
                            bundle.putString("H5Key", "common_act")
                        }
                        intent.putExtra("bundle", bundle)
                        mActivity.startActivity(intent)
                    }
                    //点赞
                    R.id.likeLl -> {
                        // Logged-out users are sent to login and no request is made; the follow
                        // branch below does the same.
                        if (!Plat.accountService.isLogon) {
                            CmccLoginHelper.getInstance().toLogin()
                            return@setOnItemChildClickListener
                        }
                        clickPosition = position
                        clickView = view
                        val parameters = HashMap<String, Any>()
                        // feedback carries the state before the tap, 1 when the post is already
                        // liked and 0 when not; the toggle itself is applied only when the praise
                        // observer receives the reply.
                        parameters["feedback"] = if (data[position].isLike) 1 else 0
                        parameters["postId"] = data[position].id
                        mViewModel.getPostPraise(parameters)
                    }
                    R.id.nickNameTv -> {
                        PostPersonInfoActivity.start(mActivity, data[position].user?.id ?: "")
                    }
                    R.id.btnAttention -> {
                        if (!Plat.accountService.isLogon) {
                            CmccLoginHelper.getInstance().toLogin()
                            return@setOnItemChildClickListener
                        }
                        clickPosition = position
                        // The request is sent only while the button text contains 关注;
                        // clickPosition is updated either way, and the follow observer reads it on
                        // reply.
                        if ((view as TextView).text.toString().contains("关注")) {
                            mViewModel.getFollowPerson(data[position].user?.id ?: "", HashMap())
                        }
                    }
                    R.id.btnShare -> {
                        // The shared link is the same H5 URL a row click opens, sent with the
                        // post's first image and its text.
                        val uri = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=" + data[position].id
                        H5ActivityShareDialog.show(
                            mActivity, uri,
                            data[position].images?.firstOrNull()?.url, "烹友圈", data[position].content
                        )
                    }
                    //发布精华图文提示
                    R.id.isFeatured -> {
                        val points = data[position].featuredPoints
                        // Example: featuredPoints 50 gives pointsTag "50积分", which indexOf finds
                        // in the second line of tip, and the span colors exactly those characters.
                        // Because tip is built around pointsTag, pos is never -1.
                        val tip = "发布高质量图文，被官方加精后\n可获得 ${points}积分 奖励"
                        val ssb = SpannableString(tip)
                        val color = Color.parseColor("#FFFF7919")
                        val pointsTag= "${points}积分"

                        val pos = tip.indexOf(pointsTag, 0,false)
                        ssb.setSpan(ForegroundColorSpan(color), pos, (pos + pointsTag.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        ToastUtils.show(ssb)
                    }
                    R.id.img1, R.id.img2, R.id.img4, R.id.img5, R.id.img6 -> {
                        // Start index for the preview: img1 and img4 open at image 0, img2 and
                        // img5 at image 1, img6 at image 2.
                        val index = when (view.id) {
                            R.id.img2 -> 1
                            R.id.img5 -> 1
                            R.id.img6 -> 2
                            else -> 0
                        }
                        //构建图片数据
                        val imageList = arrayListOf<String>()
                        // All image URLs of the post are passed so the preview can page through
                        // them from the chosen index.
                        imageList.addAll(getItem(position).images?.map { it.url } as List<String>)
                        previewPhoto(index,imageList)
                    }
                    R.id.iv_video_hor,R.id.iv_video_ver -> {
                        // Plays only the first video of the post; the same call serves both
                        // horizontal and vertical thumbnails.
                        NetworkGuideVideoActivity.start(rv.context,getItem(position).videos?.get(0)?.url,true)
                    }
                }
            }
            // The adapter is attached only after its flags and listeners are set.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = this
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshLoadMore(1)
    }

    override fun lazyLoadData() {
        // The first lazy load always starts from page 1, while loadNetData keeps whatever
        // currentPage already holds.
        currentPage = 1
        getPostList()
    }

    override fun loadNetData() {
        getPostList()
    }

    /**
     * 获取朋友圈数据
     */
    private fun getPostList() {
        val parameters = HashMap<String, Any>()
        // searchType comes from the fragment argument "type" and falls back to "home" when none is
        // given; posts are requested 20 per page.
        val type = arguments?.getString("type") ?: "home"
        parameters["searchType"] = type
        parameters["pageIndex"] = currentPage
        parameters["pageSize"] = 20
        mViewModel.getRecommendPost(parameters)
    }


    override fun observe() {
        //监听点赞功能
        Bus.observe<Any>("bus_10",this){
            // Posts on bus_10 sent by this fragment's own praise observer carry msgFrom 1 and are
            // skipped, since that row was already updated before posting.
            val postBean = it as? PostBean
            if(postBean != null) {
                if (postBean.msgFrom != 1) { // 不是点赞触发的
                    val findBean = mAdapter.data.firstOrNull { it1 ->
                        it1.id == postBean.id
                    }
                    if(findBean != null) {
                        findBean.like = postBean.isLike
                        findBean.likeCount = postBean.likeCount

                        // 更新viewmodel中保存数据
                        val index = mAdapter.data.indexOf(findBean)
                        // The post with the same id in the ViewModel's stored page data is updated
                        // so its cached list agrees with the adapter.
                        mViewModel.getPostInfo().value?.data?.firstOrNull { pd -> pd.id == findBean.id }?.let { pd ->
                            pd.likeCount =  findBean.likeCount
                            pd.like =  findBean.isLike
                        }
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
        Bus.observe<String>("bus_11",this){
            // A bus_11 message reloads the feed from page 1.
            currentPage = 1
            loadNetData()
        }

        //获取精选列表
        mViewModel.getPostInfo().observe(this) {
            // On page 1 scrolling is stopped and the whole list is replaced with a copy of the
            // returned data; later pages are appended, and a null data list on a later page adds
            // nothing.
            if (currentPage == 1) {
                requireView().findViewById<RecyclerView>(R.id.recyclerView).stopScroll()
                mAdapter.setNewInstance(it?.data?.toMutableList())
            }else{
                it?.data?.let {it2 ->
                    mAdapter.addData(it2)
                }
            }
            // Finishing refresh and load-more is posted to the refresh layout's queue so it runs
            // after the adapter change above, and it receives currentPage and this reply's
            // totalPage.
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).post {
                finishRefreshAndLoadMoreNoMoreData(requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout), currentPage,it.totalPage, 1)
            }
        }
        //获取点赞
        mViewModel.getPostPraise().observe(this) {
            // The reply flips like on the row at clickPosition and moves likeCount by one in the
            // new direction: like false with count "5" becomes like true with "6", and a second
            // reply brings it back to "5".
            mAdapter.data[clickPosition].apply {
                like = !isLike
                likeCount = if (isLike) (likeCount.toInt() + 1).toString()
                else (likeCount.toInt() - 1).toString()

                // 标记数据变动来源
                msgFrom = 1
                Bus.post<PostBean>("bus_10", mAdapter.data[clickPosition])
            }

            // 更新点赞状态
            mAdapter.notifyLickStateChange(
                clickView as ViewGroup, mAdapter.data[clickPosition].isLike, clickPosition
            )
        }
        //监听关注
        mViewModel.getPostFollowPerson().observe(this) {
            // Only a true data flag counts as success; anything else shows the server message.
            if (it.data == true) {
                ToastUtils.show(R.string.atten_successful)

                // 更新一位作者关注状态
                val authorId = mAdapter.data?.get(clickPosition)?.user?.id
                if(authorId != null) {
                    // Every loaded post by the same author is marked followed, not only the tapped
                    // one.
                    mAdapter.data?.forEachIndexed{index, item ->
                        if(item.user?.id == authorId) {
                            item.isFollowAuthor = true
                            mAdapter.notifyItemChanged(index)
                        }
                    }
                    // The same aioUserId and follow map goes to Flutter as FollowStatusChanged and
                    // onto the event bus as tag 13, whose handler below reads exactly these two
                    // keys.
                    val json: MutableMap<String, Any> = HashMap()
                    json["aioUserId"] = authorId.toString()
                    json["follow"] = true
                    //通知关注状态变化
                    FlutterBoost.instance().sendEventToFlutter("FollowStatusChanged", json)
                    EventUtils.postEvent(BaseEventBean(13,json))
                }
            } else {
                ToastUtils.show(it.msg)
            }
        }
    }

    /**
     * 事件监听
     */
    @Subscribe
    fun onEvent(event: BaseEventBean) {

        // Tag 8 carries postId and isLike, tag 9 carries postId and len, and tag 13 carries
        // aioUserId and follow; other tags are ignored.
        if (event.tag == 8) {
            val param = event.`object` as HashMap<*, *>
            var index = -1
            var count = 0
            // 确认发生点击的下标
            for (i in mAdapter.data) {
                if (i.id == param["postId"]) {
                    index = count
                    break
                }
                count++
            }
            if (index < 0) return
            // 设置新的点赞值
            mAdapter.data[index].apply {
                // isLike arrives as text, so only the exact string "true" sets like; the count
                // then moves by one in the direction of the new state.
                like = param["isLike"] == "true"
                likeCount = if (isLike) (likeCount.toInt() + 1).toString() else (likeCount.toInt() - 1).toString()
            }
            //更新 viewModel 保存数据
            mViewModel.getPostInfo().value?.data?.firstOrNull { pd -> pd.id == mAdapter.data[index].id }?.let { pd ->
                pd.likeCount = mAdapter.data[index].likeCount
                pd.like = mAdapter.data[index].isLike
            }
            // 通知更新
            mAdapter.notifyItemChanged(index)
        } else if (event.tag == 9) {
            val param = event.`object` as HashMap<*, *>
            var index = -1
            var count = 0
            // 确认发生点击的下标
            for (i in mAdapter.data) {
                if (i.id == param["postId"]) {
                    index = count
                    break
                }
                count++
            }
            if (index < 0) return
            // 设置新的评论值
            mAdapter.data[index].apply {
                // The comment count is replaced with the text of len rather than adjusted, so
                // repeated events leave the same value.
                commentCount = param["len"].toString()
            }
            //更新 viewModel 保存数据
            mViewModel.getPostInfo().value?.data?.firstOrNull { pd -> pd.id == mAdapter.data[index].id }?.let { pd ->
                pd.commentCount =  mAdapter.data[index].commentCount
            }
            // 通知更新
            mAdapter.notifyItemChanged(index)
        } else if (event.tag == 13) {
            val param = event.`object` as HashMap<*, *>
            // 更新状态
            val authorId = param["aioUserId"] as String?
            if(authorId != null) {
                // Indexes are gathered first and notified after the loop, so every row by the
                // author is refreshed once the data is fully updated.
                val updateIndexList = mutableListOf<Int>()
                mAdapter.data.forEachIndexed { index, item ->
                    if(item.user?.id == authorId) {
                        // follow is cast to Boolean, so the map must hold a real Boolean, as the
                        // follow observer's map does.
                        item.isFollowAuthor = param["follow"] as Boolean
                        // 更新viewModel中的数据
                        mViewModel.getPostInfo().value?.data?.firstOrNull { pd -> pd.id == item.id }?.let { pd ->
                            pd.isFollowAuthor = item.isFollowAuthor
                        }
                        updateIndexList.add(index)
                    }
                }
                updateIndexList.forEach { index ->
                    mAdapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Logout, login and skin changes all reset to page 1 and reload the feed.
     */
    @Subscribe
    fun onEvent(event: UserLogoutEvent?) {
        currentPage = 1
        loadNetData()
    }

    @Subscribe
    fun onEvent(event: UserLoginEvent?) {
        currentPage = 1
        loadNetData()
    }
    @Subscribe
    fun onEvent(event: SkinEvent?) {
        currentPage = 1
        loadNetData()
    }

    /**
     * 放大预览图片
     */
    private fun previewPhoto(position: Int,imageList: ArrayList<String>) {
        val intent = Intent(context, ImagePreviewActivity::class.java)
        intent.putStringArrayListExtra("imageList", imageList)
        // The same index is sent as both start extras, and open_down is set to true.
        intent.putExtra("start_item_position", position)
        intent.putExtra("start_item_image_position", position)
        intent.putExtra("open_down", true)
        context?.startActivity(intent)
    }

    override fun autoLoad() {
        // Scrolls back to the top only when rows exist, then triggers the refresh layout's
        // automatic refresh.
        if(mAdapter.data.isNotEmpty()) {
            mmRvScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    private fun updateUIByScreenSize() {
        // Runs on every configuration change: the adapter's tablet flag is recomputed and the list
        // gets a fresh one-column layout manager.
        val isTablet = GridColumnCalculator.isTablet(context)
        
        // 更新适配器
        mAdapter.isTablet = isTablet

        // 重新设置RecyclerView的布局管理器
        val layoutManager = GridLayoutManager(mActivity, 1)
        
        // 移除所有装饰项
        for (i in requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount - 1 downTo 0) {
            // Decorations are removed from the last index down to 0, so each removal leaves the
            // lower indexes unchanged.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(i)
        }
        // 设置新的布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        
        // 通知适配器数据发生变化
        mAdapter.notifyDataSetChanged()

        // notifyDataSetChanged rebinds all rows with the new flag, and the list then returns to
        // its first item.
        if(mAdapter.data.isNotEmpty()) {
            mmRvScrollY = 0
            requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        }
    }

    override fun getLayoutId() : Int = R.layout.post_list_fragment
    /**
     * Set in initView and never reset in this class, so the view setup runs at most once per
     * fragment instance.
     */
    private var hasInitView = false
}
