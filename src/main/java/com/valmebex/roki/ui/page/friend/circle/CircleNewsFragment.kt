/*
 * Shows one circle's feed: a header describing the circle (banner, topic links, news marquee,
 * member avatars) above a paged list of posts. initView sets up the RecyclerView, the header and
 * the click routing once. observe subscribes to the view model's LiveData and to LiveEventBus and
 * EventUtils events. lazyLoadData, loadNetData and filterText start the circle-detail and post
 * requests, whose results arrive in those observers. Like and follow taps store the tapped row in
 * clickPosition so the later response updates that row, and every notify call adds one to the data
 * index because the adapter carries a header view.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.common.eventbus.Subscribe
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.elsaria.events.BaseEventBean
import com.elsaria.plat.Plat
import com.elsaria.ui.UIService
import com.elsaria.utils.EventUtils
import com.elsaria.utils.api.PreferenceUtils
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.valmebex.common.events.SkinEvent
import com.valmebex.common.pojos.BannerBean
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.finishRefreshAndLoadMoreNoMoreData
import com.valmebex.roki.jetpack.ext.darkenBackground
import com.valmebex.roki.jetpack.ext.setGoneIfNoContent
import com.valmebex.roki.jetpack.ext.setRightDrawable
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.activity3.NetworkGuideVideoActivity
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.adapter3.MBannerAdapter
import com.valmebex.roki.ui.dialog.H5ActivityShareDialog
import com.valmebex.roki.ui.page.friend.BannerDrawableIndicator
import com.valmebex.roki.ui.page.friend.circle.adapter.CircleHeadListAdapter
import com.valmebex.roki.ui.page.friend.circle.adapter.PersonListAdapter
import com.valmebex.roki.ui.page.friend.help.CircleHelp
import com.valmebex.roki.ui.page.friend.help.FriendHelp
import com.valmebex.roki.ui.page.friend.person.PostPersonInfoActivity
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.PostTopicListActivity
import com.valmebex.roki.ui.page.friend.post.topic.detail.ModuleContent
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostListAdapter
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostTopicDetailActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.ui.page.recipedetail.RecipeDetailPage
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.setRadius
import com.valmebex.roki.ui.page.friend.post.topic.detail.Module
import com.valmebex.widget.layout.RatioFrameLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig
import com.valmebex.roki.utils.isNight
import kotlinx.android.synthetic.main.fr_circle_news.*

class CircleNewsFragment : BaseVmFragment<PostViewModel>() {
    // Created on first access. It holds the post rows plus the header added in initView, so an
    // adapter position is always the data index plus one.
    val mAdapter: PostListAdapter by lazy { PostListAdapter() }
    // Inflated once in initView and used by every header update afterwards. It is null before
    // that, which is why the header-binding code uses safe calls.
    private var headerView: View? = null
    // Makes initView run its body only once per fragment instance, so listeners, item decorations
    // and the header view are never added twice.
    private var hasInitView = false
    var type = 1
    // Data index of the row whose like or follow control was last tapped. The postPraise and
    // postFollowPerson observers read it when the reply arrives, so a tap on another row before
    // that reply moves the update to the newer row.
    private var clickPosition: Int = 0
    // View of the last tapped like control, cast to ViewGroup and handed to notifyLickStateChange
    // when the praise reply arrives.
    private var likeClickView: View? = null
    // Label of the selected feed filter. getPostList compares it with "全部" and "我的关注" to build the
    // filter list, and the popup writes it back into tv_choice.
    private var curSelectPopupText = "全部"
    // Sent with the detail request, with every post filter entry and with each Flutter page's
    // arguments. It stays an empty string until the caller assigns it.
    var circleId=""

    override  fun getLayoutId(): Int {
        return R.layout.fr_circle_news
    }

    // Builds the list and header once. The adapter gets its header, flags and listeners before it
    // is attached, then the refresh layout is handed over last.
    override  fun initView() {
        if (hasInitView) return
        hasInitView = true

        // Keeps a running total of vertical scroll and posts BaseEventBean tag 12 with true while
        // the total is above zero, false otherwise. Example: down 300 then up 300 gives 0 and
        // posts false. Nothing is counted while pull-to-refresh is active.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (refresh_layout.isRefreshing) return
                mmRvScrollY += dy
                if (mmRvScrollY > 0) {
                    EventUtils.postEvent(BaseEventBean(12, true))
                } else
                    EventUtils.postEvent(BaseEventBean(12, false))
            }
        })

        // A one-column grid. updateUIByScreenSize rebuilds the same manager and spacing decoration
        // after a configuration change.
        recyclerView.layoutManager = GridLayoutManager(mActivity, 1)
        // With no item animator, the many notifyItemChanged calls for likes, comments and follows
        // redraw rows in place without change animations.
        recyclerView.itemAnimator = null
        val builder = XGridBuilder(mActivity)
                .setSpacing(10f)
        recyclerView.addItemDecoration(builder.build())
        // The tablet flag goes to the adapter here and is computed again in updateUIByScreenSize
        // when the configuration changes.
        val tablet = GridColumnCalculator.isTablet(recyclerView.context)
        mAdapter.tablet = tablet
        mAdapter.showAttention = true
        mAdapter.hasTopTag = true
        mAdapter.hasLikeAni = true
        // The header is inflated without a parent and added as the adapter's header, which is what
        // shifts all post positions by one.
        headerView = layoutInflater.inflate(R.layout.fr_circle_news_head,null)
        mAdapter.addHeaderView(headerView!!)
        // The header stays hidden until the first circleDetail reply, whose observer makes
        // headRootView visible.
        headerView?.findViewById<View>(R.id.headRootView)?.visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tv_empty_title).text = "还没圈子动态呢"
        requireView().findViewById<ImageView>(R.id.iv_def_empty_img).setImageResource(R.mipmap.empty_1)
        mAdapter.setRemoveBg(false)
        // Tapping a row opens the post's H5 page, built from the server's h5Url and the post id,
        // with the first image and the text passed for sharing. The author id is stored in
        // FriendHelp.clickPostUserId first.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            FriendHelp.clickPostUserId = mAdapter.data[position].user?.id ?: ""
            var url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=${mAdapter.data[position].id}"
            val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("Share_Img", mAdapter.data[position].images?.firstOrNull()?.url)
            bundle.putString("shareContText", mAdapter.data[position].content)
            bundle.putString("H5Key", "common_act")
            intent.putExtra("bundle", bundle)
            mActivity.startActivity(intent)
        }
        // Only the views listed here send taps to the child click listener below. Any other view
        // inside a row falls through to the row click.
        mAdapter.addChildClickViewIds(R.id.title, R.id.content,R.id.likeLl, R.id.ivHead, R.id.btnShare,
                R.id.btnFollow, R.id.iv_video_hor,R.id.iv_video_ver,
                R.id.img1,R.id.img2,R.id.img4,R.id.img5,R.id.img6)
        // Routes child taps by view id. position indexes mAdapter.data directly, and the header
        // offset is added only when notifying.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                // Shares the same post URL that a row tap opens, with the first image, if there is
                // one, and the post text.
                R.id.btnShare->{
                    val url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=${mAdapter.data[position].id}"
                    H5ActivityShareDialog.show(mActivity,url, mAdapter.data[position].images?.firstOrNull()?.url,
                            "烹友圈",mAdapter.data[position].content)
                }
                // A tap on the text does the same as a tap on the row: it records the author and
                // opens the post page.
                R.id.content->{
                    FriendHelp.clickPostUserId = mAdapter.data[position].user?.id ?: ""
                    var url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/foodCircle?id=${mAdapter.data[position].id}"
                    val intent = Intent(mActivity, ActivityWebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    bundle.putString("Share_Img", mAdapter.data[position].images?.firstOrNull()?.url)
                    bundle.putString("shareContText", mAdapter.data[position].content)
                    bundle.putString("H5Key", "common_act")
                    intent.putExtra("bundle", bundle)
                    mActivity.startActivity(intent)
                }
                // Needs login. feedback is 1 when the post is already liked and 0 when not. The
                // local toggle and the count change wait for the postPraise observer.
                R.id.likeLl->{
                    if (!Plat.accountService.isLogon) {
                        CmccLoginHelper.getInstance().toLogin()
                        return@setOnItemChildClickListener
                    }
                    clickPosition = position
                    likeClickView = view
                    val map = HashMap<String, Any>()
                    map["feedback"] =
                        if (mAdapter.data[position].isLike) 1 else 0
                    map["postId"] =
                        mAdapter.data[position].id
                    mViewModel.getPostPraise(map)
                }
                // Needs login. The topic page opens only when topic.viewDetail is true; a missing
                // topic counts as false, so nothing happens.
                R.id.title->{
                    if (!Plat.accountService.isLogon) {
                        CmccLoginHelper.getInstance().toLogin()
                        return@setOnItemChildClickListener
                    }
                    if (mAdapter.data[position].topic?.viewDetail != true) return@setOnItemChildClickListener
                    var bundle = Bundle()
                    bundle.putString("topicId", mAdapter.data[position].topic?.id)
                    ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
                }
                // Needs login. A follow request is sent only when the button's text contains "关注".
                // The reply handler then marks every post by that author as followed.
                R.id.btnFollow->{
                    if (!Plat.accountService.isLogon) {
                        CmccLoginHelper.getInstance().toLogin()
                        return@setOnItemChildClickListener
                    }
                    clickPosition = position
                    val tvFollowAuthor = view as TextView
                    if (tvFollowAuthor.text.toString().contains("关注")) {
                        mViewModel.getFollowPerson(mAdapter.data[position].user?.id ?: "", HashMap())
                    }
                }
                // Opens the author's profile page. A missing user id becomes an empty string.
                R.id.ivHead->{
                    mActivity.let {
                        PostPersonInfoActivity.start(
                            it, mAdapter.data[position].user?.id ?: ""
                        )
                    }
                }
                // Picks the preview's starting image from the tapped view: img1 and img4 give 0,
                // img2 and img5 give 1, img6 gives 2. img4 to img6 therefore count from the first
                // image, just as img1 and img2 do.
                R.id.img1,R.id.img2,R.id.img4,R.id.img5,R.id.img6->{
                    previewPhoto(when (view.id) {
                        R.id.img1 -> 0
                        R.id.img2 -> 1
                        R.id.img5 -> 1
                        R.id.img4 -> 0
                        R.id.img6 -> 2
                        else -> 0
                    },mAdapter.getItem(position))
                }
                // Either video thumbnail plays the post's first video URL.
                R.id.iv_video_ver,R.id.iv_video_hor->{
                    NetworkGuideVideoActivity.start(
                        recyclerView.context,mAdapter.getItem(position).videos?.get(0)?.url,true
                    )
                }
            }
        }
        // The adapter is attached only after its header, flags and listeners are set.
        recyclerView.adapter = mAdapter

        // The header's own click targets are wired here, once, even though its content is rebound
        // on every circleDetail reply.
        headerView?.let { header ->
            header.findViewById<View>(R.id.tv_choice).setOnClickListener { view ->
                showAddPopWindow(view)
            }

            val info = header.findViewById<View>(R.id.cl_info)
            // Rounds the info block and the left area by 4 dp.
            radius(info, SizeUtils.dp2px(4f))

            val llLeft = header.findViewById<View>(R.id.ll_left)
            radius(llLeft, SizeUtils.dp2px(4f))

            // Opens the Flutter page "CircleDetailsPage" with the saved token, a light-mode flag
            // that is the inverse of isNight(), and circleId.
            header.findViewById<View>(R.id.cl_info).setOnClickListener {
                val token = PreferenceUtils.getString("sp_token", null)
                val arguments: HashMap<String?, Any?> = HashMap()
                arguments["token"] = token
                arguments["isLightMode"] = !isNight()
                arguments["circleId"] = circleId
                val optionsBuilder = FlutterBoostRouteOptions.Builder()
                    .pageName("CircleDetailsPage")
                    .arguments(arguments)
                    .build()
                FlutterBoost.instance().open(optionsBuilder)
            }
            // Opens the topic list with topicId "-1".
            header.findViewById<View>(R.id.tv_ac).setOnClickListener {
                var bundle = Bundle()
                bundle.putString("topicId", "-1")
                ActivityUtils.startActivity(bundle, PostTopicListActivity::class.java)
            }
        }
        setOnRefreshLoadMore(refresh_layout, 1)
    }

    // Opens topic detail for the given id, the same way a title tap does.
    private fun goAcDetail(id: String){
        var bundle = Bundle()
        bundle.putString("topicId", id)
        ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
    }


    // Registers every listener. The bus channels and the view model's LiveData are all tied to
    // this fragment's lifecycle.
    override  fun observe() {
        // Like-state sync from elsewhere. Payloads with msgFrom 2 are dropped; that is the mark
        // the postPraise observer puts on its own broadcasts, so this fragment never applies its
        // own like twice.
        LiveEventBus
            .get("bus_10", Any::class.java).observe(this) {
                // Payloads that are not PostBean are ignored.
                val bean = it as? PostBean ?: return@observe
                if (bean.msgFrom == 2) return@observe
                var item: PostBean? = null
                for (value in mAdapter.data) {
                    if (value.id == bean.id) {
                        item = value
                        break
                    }
                }
                if (item != null) {
                    item.isLike = bean.isLike
                    item.likeCount = bean.likeCount
                    // 列表带头部，数据位置需 +1
                    mAdapter.notifyItemChanged(mAdapter.data.indexOf(item) + 1)
                }
            }


        // Any message on bus_11 reloads both the header and the feed from page 1.
        LiveEventBus
            .get("bus_11", String::class.java).observe(this) {
                currentPage = 1
                loadNetData()
            }



        // Binds the header from the circle detail. It runs on every reply, so each section is
        // reset or overwritten and nothing is added twice.
        mViewModel.circleDetail.observe(this, Observer {
            headerView?.findViewById<View>(R.id.headRootView)?.visibility = View.VISIBLE
            if (headerView == null) return@Observer
            it?.data?.let { data ->
                val img = headerView!!.findViewById<ImageView>(R.id.iv_circle_pic)
                img?.loadImage(data.image,4)
                // The greeting uses the user's empName when circleType is 0, otherwise name. A
                // null value becomes an empty string.
                headerView!!.findViewById<TextView>(R.id.tv_hi)?.text= "HI，${if(data.circleType==0) Plat.accountService.currentUser.empName ?: "" else Plat.accountService.currentUser.name ?: ""}"
                headerView!!.findViewById<TextView>(R.id.tv_welcom)?.text = data.circleDesc
                if ((data.users?.size ?:0) > 0) {
                    // Shows at most four avatars. The list is reversed and the layout runs right
                    // to left, so users A,B,C,D,E show as A B C D from left to right.
                    headerView!!.findViewById<RecyclerView>(R.id.rv_heads)?.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                        val headList = data.users?.take(4)?.asReversed()?.toMutableList() ?: ArrayList()
                        var adapter = PersonListAdapter(R.layout.item_post_head, headList)
                        adapter.setNewInstance(headList)
                        setAdapter(adapter)
                    }

                    // The member line, count followed by memberName, is set only when the detail
                    // has at least one user.
                    headerView!!.findViewById<TextView>(R.id.tv_member_info)?.text = "${data.memberCount}位${data.memberName}"
                }
                // The module sections are rebuilt only when moduleList is not empty. Every
                // optional block is hidden first, then each module shows its own views again.
                if ((data.moduleList?.size ?:0) > 0) {
                    // Starts at 140. The last matching module processed sets it: right/rightUp
                    // give 130 and rightDown gives 200; single/left leave it unchanged.
                    var height = 140f
                    headerView?.findViewById<View>(R.id.cl_ac)?.visibility = View.GONE
                    headerView?.findViewById<View>(R.id.iv_hot)?.visibility = View.GONE
                    headerView?.findViewById<View>(R.id.iv_new)?.visibility = View.GONE
                    headerView?.findViewById<View>(R.id.cl_ac)?.visibility = View.GONE
                    headerView?.findViewById<View>(R.id.cl_right_02)?.visibility = View.GONE
                    headerView?.findViewById<View>(R.id.ver_divider)?.visibility = View.GONE

                    data.moduleList?.forEach { moduleItem ->
                        when(moduleItem.moduleType){
                            "single","left"->{
                                headerView?.findViewById<TextView>(R.id.tv_hd_title)?.text = moduleItem.moduleName
                                // The Flutter ActivityPage opens only when the module has more
                                // than one content item. With zero or one item the tap does
                                // nothing.
                                headerView?.findViewById<TextView>(R.id.tv_hd_title)?.setOnClickListener {
                                    // 多于一条内容时才打开活动列表页
                                    if (!moduleItem.moduleContentList.isNullOrEmpty() && moduleItem.moduleContentList?.size != 1) {
                                        val token = PreferenceUtils.getString("sp_token", null)
                                        val arguments: HashMap<String?, Any?> = HashMap()
                                        arguments["token"] = token
                                        arguments["isLightMode"] = !isNight()
                                        arguments["circleId"] = circleId
                                        arguments["moduleType"] = moduleItem.moduleType
                                        val optionsBuilder = FlutterBoostRouteOptions.Builder()
                                            .pageName("ActivityPage")
                                            .arguments(arguments)
                                            .build()
                                        FlutterBoost.instance().open(optionsBuilder)
                                    }
                                }
                                headerView?.findViewById<Banner<*, *>>(R.id.banner_left)?.let { banner ->
                                    val list = moduleItem.moduleContentList?.map { content ->
                                        val bean = BannerBean()
                                        bean.title = content.resourceName
                                        bean.resource = content.resource
                                        bean.imageV2Url = content.moduleImage
                                        bean.linkType = moduleItem.linkType ?: 0
                                        bean.linkAction = moduleItem.linkAction ?: 0
                                        if (bean.linkAction == 7) {
                                            bean.resource = content.resourceUrl
                                        }
                                        bean
                                    }
                                    val adapter = MBannerAdapter(list)
                                    radius(banner, SizeUtils.dp2px(4f))
                                    // The banner is tied to the view lifecycle, so it follows that
                                    // lifecycle, for example when the view is destroyed.
                                    banner.addBannerLifecycleObserver(viewLifecycleOwner).setAdapter(adapter)
                                    // The indicator and the title arrow appear only for more than
                                    // one slide. With one slide or none, the title's compound
                                    // drawables are cleared.
                                    if ((list?.size ?: 0) > 1) {
                                        banner.setIndicator(BannerDrawableIndicator(context,
                                            R.mipmap.friend_banner_normal, R.mipmap.friend_banner_select))
                                        banner.setIndicatorMargins(IndicatorConfig.Margins(0, 0, 0, SizeUtils.dp2px(6f)))
                                        banner.setIndicatorGravity(1)
                                        headerView?.findViewById<TextView>(R.id.tv_hd_title)?.setRightDrawable(R.mipmap.post_topic_right)
                                    } else {
                                        headerView?.findViewById<TextView>(R.id.tv_hd_title)?.setCompoundDrawables(null, null, null, null)
                                    }
                                    // A slide tap records an analytics event with the user and
                                    // item ids, then routes through dealActiveAreaClick.
                                    adapter.addOnItemClicklinstener { item, position ->
                                        MobclickAgent.onEventObject(context,"click_circle_activity_recommend", HashMapBuilder()
                                                .add("user_id",Plat.accountService.currentUserId)
                                                .add("activity_id",item.id)
                                                .buildCommonParams())
                                        dealActiveAreaClick(item)
                                    }
                                }
                            }
                            "right","rightUp"->{
                                headerView?.findViewById<View>(R.id.ll_left)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.cl_ac)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.iv_hot)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.iv_new)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.cl_ac)?.visibility = View.VISIBLE
                                headerView?.findViewById<TextView>(R.id.tv_ac)?.text = moduleItem.moduleName
                                // Only indexes 0 to 2 are bound; extra items are ignored. Each row
                                // builds its BannerBean at tap time from the same module and
                                // content.
                                moduleItem.moduleContentList?.forEachIndexed { index, moduleContent ->
                                    when(index){
                                        0->{
                                            headerView?.findViewById<TextView>(R.id.tv_ht_content_01)?.apply {
                                                text = moduleContent.resourceName
                                                setOnClickListener {
                                                    dealHTClick(getBanner(moduleItem,moduleContent))
                                                }
                                            }
                                        }
                                        1->{
                                            headerView?.findViewById<TextView>(R.id.tv_ht_content_02)?.apply {
                                                text = moduleContent.resourceName
                                                setOnClickListener {
                                                    dealHTClick(getBanner(moduleItem,moduleContent))
                                                }
                                            }
                                        }
                                        2->{
                                            headerView?.findViewById<TextView>(R.id.tv_ht_content_03)?.apply {
                                                // The third row is hidden for rightUp and shown for
                                                // right.
                                                visibility = if(moduleItem.moduleType =="rightUp") View.GONE else View.VISIBLE
                                                text = moduleContent.resourceName
                                                setOnClickListener {
                                                    dealHTClick(getBanner(moduleItem,moduleContent))
                                                }
                                            }
                                        }
                                    }
                                }
                                // Every row then goes through setGoneIfNoContent, including rows
                                // left unbound when the content list is shorter than three.
                                headerView?.findViewById<TextView>(R.id.tv_ht_content_01)?.setGoneIfNoContent()
                                headerView?.findViewById<TextView>(R.id.tv_ht_content_02)?.setGoneIfNoContent()
                                headerView?.findViewById<TextView>(R.id.tv_ht_content_03)?.setGoneIfNoContent()
                                height = 130f
                            }
                            "rightDown"->{
                                headerView?.findViewById<View>(R.id.ver_divider)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.cl_right_02)?.visibility = View.VISIBLE
                                headerView?.findViewById<View>(R.id.ver_divider)?.visibility = View.VISIBLE
                                headerView?.findViewById<TextView>(R.id.tv_bd_title)?.text = moduleItem.moduleName
                                // With linkAction 18 the whole block is the click target. It opens
                                // the first content item, titled with the module name, through
                                // dealActiveAreaClick, and shows that item's users as avatars.
                                when(moduleItem.linkAction){
                                    18->{
                                        headerView?.findViewById<View>(R.id.cl_right_02)?.apply {
                                            isClickable = true
                                            setOnClickListener {
                                                // An empty content list makes the tap do nothing, so
                                                // get(0) is reached only when an item exists.
                                                if ((moduleItem.moduleContentList?.size ?: 0) == 0) return@setOnClickListener
                                                moduleItem.moduleContentList?.get(0)?.let { content ->
                                                    val banner = getBanner(moduleItem, content)
                                                    banner.title = moduleItem.moduleName
                                                    dealActiveAreaClick(banner)
                                                }
                                            }
                                        }
                                        headerView?.findViewById<TextView>(R.id.tv_bd_title)?.isClickable = false
                                        headerView?.findViewById<View>(R.id.iv_news)?.visibility = View.GONE
                                        if ((moduleItem.moduleContentList?.size ?: 0) > 0) {
                                            // With no users, rv_bd_01 is only made visible and
                                            // keeps whatever adapter it already has.
                                            var listUser = moduleItem.moduleContentList?.getOrNull(0)?.users ?: emptyList()
                                            if(listUser.isEmpty()){
                                                headerView?.findViewById<RecyclerView>(R.id.rv_bd_01)?.visibility = View.VISIBLE
                                            }else{
                                                headerView?.findViewById<RecyclerView>(R.id.rv_bd_01)?.apply {
                                                    visibility = View.VISIBLE
                                                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                                                    // Same avatar order as the member row: the first
                                                    // four users, reversed, in a right-to-left layout.
                                                    val headList = listUser.take(4).asReversed().toMutableList()
                                                    var adapter = CircleHeadListAdapter(R.layout.item_post_head2, headList)
                                                    adapter.setNewInstance(headList)
                                                    setAdapter(adapter)
                                                }
                                            }
                                            // The caption is the module's contentName, or empty,
                                            // and its background is cleared.
                                            headerView?.findViewById<TextView>(R.id.tv_bd_01)?.apply {
                                                text = moduleItem.contentName ?: ""
                                                background = null
                                            }
                                        }
                                    }
                                    else->{
                                        // For every other linkAction the block itself is not
                                        // clickable. The content rows are hidden, the title opens
                                        // the Flutter NewsPage, and the marquee lists the content.
                                        headerView?.findViewById<View>(R.id.cl_right_02)?.isClickable = false
                                        headerView?.findViewById<View>(R.id.tv_bd_01)?.visibility = View.GONE
                                        headerView?.findViewById<RecyclerView>(R.id.rv_bd_01)?.visibility = View.GONE
                                        headerView?.findViewById<TextView>(R.id.tv_bd_title)?.apply {
                                            isClickable = true
                                            setOnClickListener {
                                                val token = PreferenceUtils.getString("sp_token", null)
                                                val arguments: HashMap<String?, Any?> = HashMap()
                                                arguments["token"] = token
                                                arguments["isLightMode"] = !isNight()
                                                arguments["circleId"] = circleId
                                                arguments["moduleType"] = "rightDown"
                                                val optionsBuilder = FlutterBoostRouteOptions.Builder()
                                                    .pageName("NewsPage")
                                                    .arguments(if(token != null) arguments else null)
                                                    .requestCode(22222)
                                                    .build()
                                                FlutterBoost.instance().open(optionsBuilder)
                                            }
                                            MobclickAgent.onEventObject(context,"click_circle_news_recommend", HashMapBuilder()
                                                    .add("user_id",Plat.accountService.currentUserId)
                                                    .add("news_id","")
                                                    .buildCommonParams())
                                        }
                                        headerView?.findViewById<MarqueeView<*>>(R.id.tv_bd_02)?.let { marqueeView ->
                                            headerView?.findViewById<View>(R.id.iv_news)?.visibility = View.VISIBLE
                                            // Stored so the SkinEvent handler can restart the
                                            // marquee with the same content list.
                                            marqueeViewModuleItem = moduleItem
                                            CircleHelp.marqueeViewStartWithList(moduleItem.moduleContentList, marqueeView)
                                            // The marquee position indexes moduleContentList.
                                            // toNewsDetail shows a toast instead when that item
                                            // has no resourceUrl.
                                            marqueeView.setOnItemClickListener { position, textView ->
                                                toNewsDetail(moduleItem, moduleItem.moduleContentList?.get(position))
                                            }
                                        }
                                    }

                                }
                                height = 200f
                            }
                        }
                    }
                    // Uses the height chosen above. Example: for modules [right, rightDown] the
                    // later rightDown wins, so the value is 200.
                    headerView?.findViewById<RatioFrameLayout>(R.id.rv_ac)?.setSizeRatio(358f, height,SizeUtils.dp2px(200f))
                }

            }
        })
        // Post results. When currentPage is 1 the rows are replaced and the list jumps to the top;
        // otherwise they are appended. The empty state is hidden first and shown again only for an
        // empty first page.
        mViewModel.postInfo.observe(this, Observer {
            requireView().findViewById<LinearLayout>(R.id.empty_center_layout_root).gone()
            if (currentPage == 1) {
                // Stops any fling before the data is replaced, so the running scroll does not
                // continue over the new list.
                recyclerView.stopScroll()
                mAdapter.setNewInstance(it?.data?.toMutableList())
                if (it?.data?.isNotEmpty() == true) {
                    recyclerView.scrollToPosition(0)
                }
                if (it?.data?.toMutableList().isNullOrEmpty()) {
                    requireView().findViewById<LinearLayout>(R.id.empty_center_layout_root).visible()
                }
            } else {
                it?.data?.let { it1 -> mAdapter.addData(it1) }
            }
            // Posted to the refresh layout's queue, so the refresh and load-more state is finished
            // after this adapter update is handled.
            refresh_layout.post {
                refresh_layout.finishRefreshAndLoadMoreNoMoreData(currentPage,it.totalPage, 1)
            }

        })
        // On a successful follow, every post by the same author is marked as followed and redrawn
        // at index+1. The change is also sent to Flutter as "FollowStatusChanged" and posted as
        // BaseEventBean tag 13 with the same map. On failure, the server message is shown.
        mViewModel.postFollowPerson.observe(this, Observer {
            if (it.data == true) {
                ToastUtils.show(R.string.atten_successful)
                val userId =
                    mAdapter.data[clickPosition].user?.id
                if (userId != null) {
                    mAdapter.data.forEachIndexed { index, postBean ->
                        if (postBean.user?.id == userId) {
                            postBean.followAuthor = true
                            mAdapter.notifyItemChanged(index+1)
                        }
                    }
                    val sendMap: MutableMap<String, Any?> = HashMap()
                    sendMap["aioUserId"] = userId.toString()
                    sendMap["follow"] = true
                    FlutterBoost.instance().sendEventToFlutter("FollowStatusChanged", sendMap)
                    EventUtils.postEvent(BaseEventBean(13, sendMap))
                }
            } else
                ToastUtils.show(it.msg)
        })
        // Flips the stored like flag and moves likeCount by one. Example: false and "5" become
        // true and "6". The updated bean is then broadcast on bus_10 and the like animation runs
        // at clickPosition+1.
        mViewModel.postPraise.observe(this, Observer {
            mAdapter.data[clickPosition].isLike = !mAdapter.data[clickPosition].isLike
            if (mAdapter.data[clickPosition].isLike) {
                mAdapter.data[clickPosition].likeCount =
                    (mAdapter.data[clickPosition].likeCount.toInt() + 1).toString()
            } else mAdapter.data[clickPosition].likeCount =
                (mAdapter.data[clickPosition].likeCount.toInt() - 1).toString()
            // Marked with msgFrom 2 so this fragment's own bus_10 observer skips the broadcast.
            mAdapter.data[clickPosition].msgFrom=2
            LiveEventBus.get("bus_10", PostBean::class.java).post(mAdapter.data[clickPosition])
            mAdapter.notifyLickStateChange(likeClickView as ViewGroup,mAdapter.data[clickPosition].isLike,clickPosition+1)
        })
    }


    // First load: requests the detail and page 1 of posts, and resets tv_choice to a down arrow
    // and the current filter label.
    override  fun lazyLoadData() {
        getCircleDetail()
        getPostList()
        headerView?.findViewById<TextView>(R.id.tv_choice)?.setRightDrawable(R.mipmap.arrows_down)
        headerView?.findViewById<TextView>(R.id.tv_choice)?.text=curSelectPopupText
    }

    // Filter menu anchored under tv_choice, 90 dp wide, with the background dimmed to 0.7. The
    // dismiss listener restores full brightness and the label.
    private fun showAddPopWindow(dropView: View) {
        headerView?.findViewById<TextView>(R.id.tv_choice)?.setRightDrawable(R.mipmap.arrows_up)

        val addView = requireActivity().layoutInflater.inflate(R.layout.fr_circle_news_type_popup, null)
        setRadius(addView, SizeUtils.dp2px(4f))
        val addPopWindow = PopupWindow(addView,
            requireActivity().resources.getDimension(R.dimen.dp_90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT, true)

        darkenBackground(requireActivity(),0.7f)
        addPopWindow.setOnDismissListener(PopupWindow.OnDismissListener {
            showAddPopWindowDismiss()
        })
        addPopWindow.showAsDropDown(dropView, 0,
            requireActivity().resources.getDimension(R.dimen.dp_8).toInt(), Gravity.BOTTOM or Gravity.END)
        val tv_posted = addView.findViewById<CheckedTextView>(R.id.tv_posted)
        // Each option is checked when its text equals the current selection, so reopening the menu
        // shows the active filter.
        tv_posted.isChecked= curSelectPopupText==tv_posted.text.toString()
        tv_posted.setOnClickListener {
            addPopWindow.dismiss()
            filterText(tv_posted.text.toString())
        }
        val tv_add_circle = addView.findViewById<CheckedTextView>(R.id.tv_add_circle)
        tv_add_circle.isChecked= curSelectPopupText==tv_add_circle.text.toString()
        tv_add_circle.setOnClickListener {
            addPopWindow.dismiss()
            filterText(tv_add_circle.text.toString())
        }
        val tv_feedback = addView.findViewById<CheckedTextView>(R.id.tv_feedback)
        tv_feedback.isChecked= curSelectPopupText==tv_feedback.text.toString()
        // The third option shows only when the circle's circleType is 0. Without a loaded detail
        // the value defaults to 1, so it stays hidden.
        tv_feedback.visibility=if((mViewModel.circleDetail.value?.data?.circleType ?: 1)!=0)View.GONE else View.VISIBLE
        tv_feedback.setOnClickListener {
            addPopWindow.dismiss()
            filterText(tv_feedback.text.toString())
        }
    }
    private fun showAddPopWindowDismiss() {
        darkenBackground(requireActivity(), 1f)
        headerView?.findViewById<TextView>(R.id.tv_choice)?.text=curSelectPopupText
    }
    // Applies a filter: updates the label and arrow, stores the choice, resets to page 1 and
    // reloads posts only; the circle detail is not requested again.
    private fun filterText(selectText:String){
        headerView?.findViewById<TextView>(R.id.tv_choice)?.setRightDrawable(R.mipmap.arrows_down)
        headerView?.findViewById<TextView>(R.id.tv_choice)?.text=selectText
        curSelectPopupText=selectText
        currentPage = 1
        getPostList()
    }

    // Last news module bound into the marquee. The SkinEvent handler reuses its content list.
    private var marqueeViewModuleItem: Module? =null

    // Running total of dy from the scroll listener. It decides the true/false value of the tag 12
    // event.
    var mmRvScrollY = 0


    // Opens a news item's web page with its title, URL and share fields, then records an analytics
    // event with the item's resource. A null resourceUrl shows a toast and stops before either
    // step.
    private fun toNewsDetail(model: Module, modeContent: ModuleContent?) {
        if (modeContent?.resourceUrl == null) {
            ToastUtils.show(R.string.news_info_prompt)
            return
        }
        var bundle = Bundle()
        bundle.putString("title", modeContent?.resourceName ?: "")
        bundle.putString("url", modeContent?.resourceUrl ?: "")
        bundle.putString("shareContText", modeContent.forwardDesc)
        bundle.putString("Share_Img", modeContent?.forwardImageUrl ?: "")
        bundle.putString("H5Key", "common_act")
        val intent = Intent(context, ActivityWebViewActivity::class.java)
        intent.putExtra("bundle", bundle)
        startActivity(intent)
        MobclickAgent.onEventObject(context,"click_circle_news_recommend", HashMapBuilder()
                .add("user_id",Plat.accountService.currentUserId)
                .add("news_id",modeContent.resource)
                .buildCommonParams()
        )
    }

    // On SkinEvent the marquee is restarted with the stored list, and the header and feed reload
    // from page 1.
    @Subscribe
    fun onEvent(event: SkinEvent?) {
        headerView?.findViewById<MarqueeView<*>>(R.id.tv_bd_02)?.let {
            CircleHelp.marqueeViewStartWithList(marqueeViewModuleItem?.moduleContentList, it)
        }
        currentPage = 1
        loadNetData()
    }
    // Applies changes made elsewhere, picked by event tag. Each branch finds rows by post or user
    // id and notifies index+1 because of the header.
    @Subscribe
    fun onEvent(event: BaseEventBean) {
        // Tag 8 carries postId and isLike as strings. isLike is true only for the exact text
        // "true", and likeCount moves by one in that direction. Example: "true" with "3" gives
        // "4".
        if (event.tag == 8) {
            val map = event.`object` as HashMap<String, String>
            var pos = -1
            for ((index, postBean) in mAdapter.data.withIndex()) {
                if (postBean.id == map["postId"]) {
                    pos = index
                    break
                }
            }
            if (pos < 0) return
            mAdapter.data[pos].isLike = (map["isLike"] == "true")
            if (mAdapter.data[pos].isLike) {
                mAdapter.data[pos].likeCount = (mAdapter.data[pos].likeCount.toInt() + 1).toString()
            } else
                mAdapter.data[pos].likeCount = (mAdapter.data[pos].likeCount.toInt() - 1).toString()
            mAdapter.notifyItemChanged(pos + 1)
        } else if (event.tag == 9) {
            val map = event.`object` as HashMap<String, String>
            var pos = -1
            for ((index, postBean) in mAdapter.data.withIndex()) {
                if (postBean.id == map["postId"]) {
                    pos = index
                    break
                }
            }
            if (pos<0)return
            mAdapter.data[pos].commentCount = map["len"] .toString()
            mAdapter.notifyItemChanged(pos + 1)
        } else if (event.tag == 13) {
            val map = event.`object` as HashMap<String, Any>
            val aioUserId = map["aioUserId"] as String?
            if (aioUserId != null) {
                val fList = ArrayList<Int>()
                mAdapter.data.forEachIndexed { index, postBean ->
                    if (postBean.user?.id == aioUserId) {
                        postBean.followAuthor = map["follow"] as Boolean
                        fList.add(index)
                    }
                }
                fList.forEach {
                    mAdapter.notifyItemChanged(it + 1)
                }
            }
        }else if(event.tag == 10) {
            val bean = event.`object` as? PostBean ?: return
            var item: PostBean? = null
            for (value in mAdapter.data) {
                if (value.id == bean.id) {
                    item = value
                    break
                }
            }
            if (item != null) {
                item.isLike = bean.isLike
                item.likeCount = bean.likeCount
                mAdapter.notifyItemChanged(mAdapter.data.indexOf(item)+1)
            }
        }
    }


    // Routes a banner or topic tap by linkAction. Any value not listed does nothing.
    private fun dealActiveAreaClick(item: BannerBean) {
        when (item.linkAction) {
            1 -> //随机菜谱
                UIService.getInstance().postPage("RandomRecipe")
            // Opens a themed detail page. A resource that is not a number shows a toast instead of
            // opening anything.
            2 -> kotlin.run {
                try {
                    if (item.resource != null) {
                        val resource = item.resource
                        val recipeId = resource.toLong()
                        val bundle = Bundle()
                        bundle.putLong("Id", recipeId)
                        bundle.putInt("ThemeType", 3)
                        UIService.getInstance().postPage("SelectThemeDetailPage", bundle)
                    }
                } catch (e1: Exception) {
                    e1.message
                    ToastUtils.show("专题ID错误")
                }
            }
            // 3 and 4 open the recipe detail page for the numeric resource. Parse failures show a
            // toast.
            3, 4 -> //处理查看菜谱详情
                try {
                    if (item.resource != null) {
                        RecipeDetailPage.show(item.resource.toLong(), 1)
                    }
                } catch (e: java.lang.Exception) {
                    ToastUtils.show("菜谱ID错误")
                }
            // Opens resource as a web page with "common_act", marking the source as "banner".
            5 -> //处理活动详情
                if (item.resource != null) {
                    val bundle = Bundle()
                    bundle.putString("Id", item.id.toString())
                    bundle.putString("title", item.title)
                    bundle.putString("url", item.resource)
                    bundle.putString("Share_Img", item.forwardImageUrl)
                    bundle.putString("H5Key", "common_act")
                    bundle.putString("shareContText", item.secondTitle)
                    bundle.putString("source", "banner")
                    val intent = Intent(activity, ActivityWebViewActivity::class.java)
                    intent.putExtra("bundle", bundle)
                    activity?.startActivity(intent)
                }
            // Opens resource as a web page with "special_act". For banner items built from
            // content, resource already holds resourceUrl.
            7 -> //h5
                if (item.resource != null) {
                    val bundle = Bundle()
                    bundle.putString("title", item.title)
                    bundle.putString("forwardTitle", item.title)
                    bundle.putString("url", item.resource)
                    bundle.putString("Share_Img", item.forwardImageUrl)
                    bundle.putString("H5Key", "special_act")
                    bundle.putString("shareContText", item.secondTitle)

                    val intent = Intent(activity, ActivityWebViewActivity::class.java)

                    intent.putExtra("bundle", bundle)

                    activity?.startActivity(intent)
                }
            // Opens topic detail with resource as the topicId.
            16 ->//话题详情
                if (item.resource != null) {
                    val bundle = Bundle()
                    bundle.putString("topicId", item.resource)
                    ActivityUtils.startActivity(bundle, PostTopicDetailActivity::class.java)
                }
            // Uses resourceUrl, filled by getBanner, not resource, and does not check it for null.
            18 ->{//rightDown活动
                val bundle = Bundle()
                bundle.putString("title", item.title)
                bundle.putBoolean("show_title", false)
                bundle.putString("forwardTitle", item.title)
                bundle.putString("url", item.resourceUrl)
                bundle.putString("Share_Img", item.forwardImageUrl)
                bundle.putString("H5Key", "special_act")
                bundle.putString("shareContText", item.secondTitle)
                bundle.putString("H5Key", "common_act")
                val intent = Intent(context, ActivityWebViewActivity::class.java)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
        }
    }
    // Topic-row taps record a topic-square analytics event with the resource id, then route like
    // banner taps.
    private fun dealHTClick(item: BannerBean){
        MobclickAgent.onEventObject(context,"click_circle_topic_square", HashMapBuilder()
            .add("user_id",Plat.accountService.currentUserId)
            .add("topic_id",item.resource)
            .buildCommonParams())
        dealActiveAreaClick(item)
    }

    // Builds a BannerBean from a module and one content item. Missing values become "" for title
    // and resourceUrl and 0 for linkType and linkAction.
    private fun getBanner(model: Module, modeContent: ModuleContent?):BannerBean{
        val item = BannerBean()
        item.title = modeContent?.resourceName ?: ""
        item.resource = modeContent?.resource
        item.linkType = model.linkType ?: 0
        item.linkAction = model.linkAction ?:0
        item.forwardImageUrl = modeContent?.forwardImageUrl
        item.secondTitle = modeContent?.forwardTitle
        item.resourceUrl = modeContent?.resourceUrl ?: ""
        return item
    }

    // Requests the circle detail for circleId; the circleDetail observer binds the reply.
    private fun getCircleDetail(){
        val param= HashMap<String,Any>()
        param["id"] = circleId
        mViewModel.getCircleDetail(param)
    }

    // Builds the post request. On page 1 excludeIds is empty; on later pages it lists the ids
    // already loaded. The filter always holds {circleId, type 0}, and any choice other than "全部"
    // adds a second entry: type 2 for "我的关注", 1 for anything else. Twenty posts per request.
    private fun getPostList(){
        val map = HashMap<String, Any>()
        val excludeIds = if (currentPage == 1) {
            mutableListOf<Any?>()
        } else {
            mAdapter.data.map {
                it.id
            }
        }
        map["excludeIds"] = excludeIds
        val filderList = mutableListOf<Map<String, Any>>()
        filderList.add(
            linkedMapOf(
                Pair("circleId", circleId),
                Pair("type", 0)
            )
        )
        if(curSelectPopupText!="全部"){
            filderList.add(
                linkedMapOf(
                    Pair("circleId", circleId),
                    Pair("type", if(curSelectPopupText=="我的关注") 2 else 1)
                )
            )
        }
        map["filter"] = filderList
        map["limit"] = 20
        mViewModel.getRecommendPost(map)
    }

    // Page 1 reloads the header detail as well as the posts; later pages fetch posts only.
    override fun loadNetData() {
        if (currentPage == 1) {
            recyclerView.stopScroll()
            getCircleDetail()
            getPostList()
        }else{
            getPostList()
        }
    }

    // Opens the image viewer with all of the post's image URLs and the same start index in both
    // position extras. A post without images passes an empty list.
    private fun previewPhoto(position: Int, item: PostBean) {
        val intent =
            Intent(
                context,
                ImagePreviewActivity::class.java
            )
        intent.putStringArrayListExtra(
            "imageList",
            ArrayList<String?>(item.images?.toMutableList()?.map {
                it.url
            })
        )
        intent.putExtra("start_item_position", position)
        intent.putExtra("start_item_image_position", position)
        intent.putExtra("open_down", true)
        context?.startActivity(intent)
    }

    // Shows followed_user_prompt when either id is null.
    fun dealFollowedUser(circleId: String?, userId: String?) {
        if (circleId != null && userId != null) {

        } else {
            ToastUtils.show(R.string.followed_user_prompt)
        }
    }

    // Shows the same prompt when either id is null.
    fun dealUnFollowedUser(circleId: String?, userId: String?) {
        if (circleId != null && userId != null) {

        } else {
            ToastUtils.show(R.string.followed_user_prompt)
        }
    }


    // Jumps to the top when rows exist, then starts a refresh through the refresh layout.
    override fun autoLoad() {
        if (mAdapter.data.isNotEmpty()) {
            recyclerView.scrollToPosition(0)
        }
        refresh_layout.autoRefresh()
    }

    // After a configuration change the tablet flag and the list layout are rebuilt.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateUIByScreenSize()
    }

    // Removes the decorations from the last index down to zero, so removing one never shifts an
    // index still to be visited. The manager and spacing are then rebuilt, and every row is
    // rebound with the new tablet flag.
    private fun updateUIByScreenSize() {
        val tablet = GridColumnCalculator.isTablet(context)
        mAdapter.tablet = tablet
        for (index in recyclerView.itemDecorationCount - 1 downTo 0) {
            val itemDecoration = recyclerView.getItemDecorationAt(index)
            recyclerView.removeItemDecoration(itemDecoration)
        }
        val manager = GridLayoutManager(mActivity, 1)
        recyclerView.layoutManager = manager
        val builder = XGridBuilder(mActivity)
            .setSpacing(10f)
        recyclerView.addItemDecoration(builder.build())
        mAdapter.notifyDataSetChanged()
        if (mAdapter.data.isNotEmpty()) {
            recyclerView.scrollToPosition(0)
        }
    }

}
