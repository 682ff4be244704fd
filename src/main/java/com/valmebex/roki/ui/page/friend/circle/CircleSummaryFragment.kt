/*
 * Renders the summary page for one friend circle from the circleBean property, then routes taps
 * either to login, to joining the circle or to posting a circle event. initView fills the header,
 * tags, member heads, a module area, the post list and the empty state, and wires the click
 * targets. The module loop decides which side panels are shown and the height ratio of rf_layout.
 * hasAttention and the tv_attention label decide whether a tap joins the circle through
 * PostViewModel or posts a CircleEventBean. observe finishes a join by posting that same event
 * once joinCircleState reports success.
 */
package com.valmebex.roki.ui.page.friend.circle

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.hjq.toast.ToastUtils
import com.elsaria.events.CircleEventBean
import com.elsaria.plat.Plat
import com.elsaria.utils.EventUtils
import com.valmebex.common.pojos.BannerBean
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmFragment
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.setGoneIfNoContent
import com.valmebex.roki.jetpack.ext.setRightDrawable
import com.valmebex.roki.ui.adapter3.MBannerAdapter
import com.valmebex.roki.ui.page.friend.BannerDrawableIndicator
import com.valmebex.roki.ui.page.friend.circle.adapter.CircleHeadListAdapter
import com.valmebex.roki.ui.page.friend.circle.adapter.PersonListAdapter
import com.valmebex.roki.ui.page.friend.help.CircleHelp
import com.valmebex.roki.ui.page.friend.post.PostViewModel
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleUser
import com.valmebex.roki.ui.page.friend.post.topic.detail.ModuleContent
import com.valmebex.roki.ui.page.friend.post.topic.detail.PostListAdapter
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.widget.layout.RatioFrameLayout
import com.sunfusheng.marqueeview.MarqueeView
import com.youth.banner.Banner
import com.youth.banner.config.IndicatorConfig

import java.util.HashMap

/**
 * Uses PostViewModel only for joinCircle and its joinCircleState result.
 */
class CircleSummaryFragment : BaseVmFragment<PostViewModel>() {
    override fun getLayoutId() = R.layout.fr_circle_summary

    /**
     * Nothing is fetched here; the page renders only from circleBean in initView.
     */
    override fun lazyLoadData() {
    }

    /**
     * Read by initView and every click handler. When it is null, initView binds no content but
     * still wires the tv_attention, c_layout_summary and holder_view listeners, and a tap on
     * tv_attention then shows the missing-info toast.
     */
    var circleBean: CircleBean? = null
    /**
     * Decides between posting the watch event and showing the follow dialog, and picks the
     * tv_attention label. Nothing in this class writes it; a successful join posts the watch event
     * directly instead.
     */
    var hasAttention: Boolean = false
    /**
     * Created with no data; items arrive only through setNewInstance when the post list is
     * non-empty.
     */
    private val mAdapter: PostListAdapter by lazy {
        PostListAdapter(
            R.layout.item_post_list,
            null
        )
    }

    override fun initView() {
        // All content binding and the click_view listener depend on a non-null bean.
        circleBean?.let { bean ->
            bean.image?.let {
                // The image gets a 4dp corner radius, converted to pixels.
                requireView().findViewById<ImageView>(R.id.iv_circle_pic).loadImage(it, SizeUtils.dp2px(4f))
            }
            bean.title?.let {
                requireView().findViewById<TextView>(R.id.tv_circle_name).text = it
            }
            // Tags are a comma-separated string, and each piece becomes one TextView. For example,
            // "a,b,c" gives three tags, and "a,,b" gives an empty tag in the middle, because split
            // keeps empty pieces.
            bean.tags?.let { tagString ->
                tagString.split(",").forEachIndexed { index, s ->
                    (LayoutInflater.from(context)
                        .inflate(R.layout.fr_circle_summary_tag, requireView().findViewById(R.id.ll_tags), false) as TextView).apply {
                        // The view is inflated against ll_tags without being attached, so it gets
                        // parent-style layout params that can be adjusted before addView. The
                        // wrap-content params are only a fallback.
                        text = s
                        (layoutParams as? LinearLayout.LayoutParams ?: LinearLayout.LayoutParams(
                            ConstraintLayout.LayoutParams.WRAP_CONTENT,
                            ConstraintLayout.LayoutParams.WRAP_CONTENT
                        )).let {
                            // Only tags after the first get a start margin; 8 is in pixels, since
                            // marginStart takes pixels.
                            if (index != 0) {
                                it.marginStart = 8
                            }
                            requireView().findViewById<LinearLayout>(R.id.ll_tags)
                                .addView(this, it)
                        }
                    }
                }
            }
            // Runs only when users is non-null; the member-count text below is set in the same
            // branch.
            bean.users?.let { users ->
                requireView().findViewById<RecyclerView>(R.id.rv_heads).apply {
                    // Uses a reversed layout with a reversed list of the first three users. For
                    // users A,B,C,D the list becomes C,B,A, position 0 (C) is drawn at the end,
                    // and the row reads A B C.
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
                    val mutableListOf: MutableList<CircleUser> =
                        bean.users?.take(3)?.reversed()?.toMutableList() ?: mutableListOf()
                    val adapter = PersonListAdapter(R.layout.item_post_head, mutableListOf)
                    adapter.setNewInstance(mutableListOf)
                    this.adapter = adapter
                }
                requireView().findViewById<TextView>(R.id.tv_members).let {
                    // Concatenates the count, the unit character and memberName. For example, a
                    // count of 12 gives "12位" followed by the name.
                    it.text = bean.memberCount.toString() + "位" + bean.memberName
                }

            }
            // With no modules, the right-side views and the rf_layout ratio stay as the layout
            // defines them.
            if (bean.moduleList.orEmpty().size > 0) {
                // rf_layout 的高度比例，按模块类型调整
                var rfLayout: Float = 140f
                // Hides every right-side panel first, so that only the module types present below
                // show them again.
                requireView().findViewById<View>(R.id.hor_divider)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_right)?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_right_01)?.visibility = View.GONE
                requireView().findViewById<View>(R.id.hor_divider)?.visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.cl_right_02)?.visibility = View.GONE
                // Modules are applied in list order, and later ones overwrite the texts set by
                // earlier ones of the same kind. rfLayout ends at 140 when no right-side module is
                // present, 135 for right or rightUp, and 200 whenever a rightDown is present.
                bean.moduleList?.forEach { the ->
                    the.moduleType?.let { type ->
                        when (type) {
                            "right", "rightUp" -> {
                                // Keeps 200 if a rightDown already set it. For example,
                                // [rightDown, right] stays at 200, and [right, rightDown] goes
                                // from 135 to 200.
                                if (rfLayout != 200f)
                                    rfLayout = 135f
                                requireView().findViewById<LinearLayout>(R.id.ll_left)?.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.hor_divider)?.visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_right)?.visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.ll_right_01)?.visibility = View.VISIBLE
                                requireView().findViewById<View>(R.id.hor_divider)?.visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tv_ht_title)?.text = the.moduleName
                                // Only the first three contents are shown, one per line; indexes
                                // from 3 on are ignored.
                                the.moduleContentList?.forEachIndexed { index, moduleContent ->
                                    when (index) {
                                        0 -> requireView().findViewById<TextView>(R.id.tv_ht_content_01)?.text =
                                            moduleContent.resourceName
                                        1 -> requireView().findViewById<TextView>(R.id.tv_ht_content_02)?.text =
                                            moduleContent.resourceName
                                        2 -> {
                                            requireView().findViewById<TextView>(R.id.tv_ht_content_03)
                                                ?.apply {
                                                    // In rightUp modules the third line is hidden even
                                                    // when it has content.
                                                    visibility = if (the.moduleType == "rightUp") View.GONE else View.VISIBLE
                                                    text = moduleContent.resourceName
                                                }
                                        }
                                    }
                                }
                                // Runs after all three lines are filled, so each check sees the
                                // text this module set.
                                requireView().findViewById<TextView>(R.id.tv_ht_content_01)?.setGoneIfNoContent()
                                requireView().findViewById<TextView>(R.id.tv_ht_content_02)?.setGoneIfNoContent()
                                requireView().findViewById<TextView>(R.id.tv_ht_content_03)?.setGoneIfNoContent()
                            }
                            "single", "left" -> {
                                // The left panel holds a banner built from the module's contents.
                                requireView().findViewById<TextView>(R.id.tv_hd_01)?.text = the.moduleName
                                requireView().findViewById<Banner<BannerBean, MBannerAdapter>>(R.id.banner_left)?.let { banner ->
                                    val mdata =
                                        the.moduleContentList?.map { moduleContent: ModuleContent ->
                                            BannerBean().apply {
                                                title = moduleContent.resourceName
                                                resource = moduleContent.resource
                                                imageV2Url = moduleContent.moduleImage
                                                linkType = the.linkType ?: 0
                                                linkAction = the.linkAction ?: 0
                                                if (linkAction == 7) //linkAction==7时，resource 使用 resourceUrl
                                                {
                                                    resource = moduleContent.resourceUrl
                                                }
                                            }
                                        }
                                    // mdata is null when the module has no content list, and it is
                                    // passed to the adapter as is.
                                    val bannerAdapter = MBannerAdapter(mdata)
                                    banner.radius(SizeUtils.dp2px(4f))  //banner 圆角设置
                                    // Ties the banner to the view lifecycle, not the fragment's,
                                    // so it follows view creation and destruction.
                                    banner.addBannerLifecycleObserver(viewLifecycleOwner)
                                        .setAdapter(bannerAdapter)
                                    // The indicator and the title's right arrow appear only for
                                    // two or more slides. With zero or one slide, all compound
                                    // drawables are cleared from the title.
                                    if ((mdata?.size ?: 0) > 1) {
                                        banner.setIndicator(
                                            BannerDrawableIndicator(
                                                context,
                                                R.mipmap.friend_banner_normal,
                                                R.mipmap.friend_banner_select
                                            )
                                        )
                                        banner.setIndicatorMargins(
                                            IndicatorConfig.Margins(
                                                0,
                                                0,
                                                0,
                                                SizeUtils.dp2px(6f)
                                            )
                                        )
                                        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER)
                                        requireView().findViewById<TextView>(R.id.tv_hd_01)?.setRightDrawable(R.mipmap.post_topic_right)
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_hd_01)?.setCompoundDrawables(
                                            null,
                                            null,
                                            null,
                                            null
                                        )
                                    }
                                }
                            }
                            else -> {
                                // Only rightDown is handled here; any other unknown type leaves
                                // the views unchanged.
                                when (type) {
                                    "rightDown" -> {
                                        // Set unconditionally, so rightDown always wins the height
                                        // ratio over right and rightUp.
                                        rfLayout = 200f
                                        requireView().findViewById<ConstraintLayout>(R.id.cl_right_02)?.visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.tv_bd_title)?.text =
                                            the.moduleName
                                        //linkAction==18 时可点击并填充头像数据，其余情况下不可点击，显示滚动文字
                                        if (null != the.linkAction && the.linkAction == 18) {
                                            // Clickable here, but no listener is set on this view
                                            // within this class.
                                            requireView().findViewById<ConstraintLayout>(R.id.cl_right_02)?.let {
                                                it.isClickable = true
                                            }

                                            // The avatar mode hides the marquee and uses only the
                                            // first content's users plus the module's contentName.
                                            requireView().findViewById<LinearLayout>(R.id.marqueeViewParentLayout).visibility =
                                                View.GONE
                                            the.moduleContentList?.run {
                                                if (this.size > 0) {
                                                    val users = this.getOrNull(0)?.users ?: arrayListOf()
                                                    if (users.isNotEmpty()) {
                                                        requireView().findViewById<RecyclerView>(R.id.rv_bd_01)?.let {
                                                            it.visibility = View.VISIBLE
                                                            it.layoutManager =
                                                                LinearLayoutManager(
                                                                    it.context,
                                                                    LinearLayoutManager.HORIZONTAL,
                                                                    true
                                                                )

                                                            // Same reversal as the member heads: the first user
                                                            // of the first three ends up at the start of the
                                                            // row.
                                                            val reversed = users.take(3).reversed().toMutableList()
                                                            val adapter = CircleHeadListAdapter(R.layout.item_post_head2, reversed)
                                                            adapter.setNewInstance(reversed)
                                                            it.adapter = adapter
                                                        }
                                                    } else {
                                                        // An empty user list hides the avatar row, but the
                                                        // contentName text is still set.
                                                        requireView().findViewById<RecyclerView>(R.id.rv_bd_01)?.visibility = View.GONE
                                                    }
                                                    requireView().findViewById<TextView>(R.id.tv_bd_01)?.let {
                                                        it.text = the.contentName.orEmpty()
                                                        // Clearing the background leaves only the text
                                                        // visible.
                                                        it.background = null
                                                    }
                                                }
                                            }

                                        } else {
                                            // The marquee mode hides both the avatar row and the
                                            // text, and runs the marquee over all of the module's
                                            // contents.
                                            requireView().findViewById<ConstraintLayout>(R.id.cl_right_02)?.isClickable = false
                                            requireView().findViewById<TextView>(R.id.tv_bd_01)?.visibility = View.GONE
                                            requireView().findViewById<RecyclerView>(R.id.rv_bd_01)?.visibility = View.GONE
                                            val marqueeView = requireView().findViewById<MarqueeView<*>>(R.id.tv_bd_02)
                                            requireView().findViewById<LinearLayout>(R.id.marqueeViewParentLayout).visibility =
                                                View.VISIBLE
                                            CircleHelp.marqueeViewStartWithList(
                                                the.moduleContentList,
                                                marqueeView
                                            )
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

                // rfLayout is 140, 135 or 200 at this point, and is passed with 358 and 200dp to
                // the ratio layout.
                requireView().findViewById<RatioFrameLayout>(R.id.rf_layout)
                    ?.setSizeRatio(358f, rfLayout, SizeUtils.dp2px(200f))
            }
            //列表
            requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
                // The post list sits inside the summary page.
                layoutManager = NonScrollLinearLayoutManager(context)
                requireView().findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
                adapter = mAdapter
                // The adapter flags are set before any data is supplied.
                mAdapter.setHasTopTag(true)
                mAdapter.removeBg = true
                mAdapter.hasLikeAni = true
            }
            // An empty or null list leaves the adapter without items; the empty state below covers
            // that case.
            bean.postList?.let { postList ->
                if (postList.isNotEmpty()) {
                    mAdapter.setNewInstance(postList.toMutableList())
                }
            }
            //空页面

            requireView().findViewById<TextView>(R.id.tv_empty_title).text = "还没圈子动态呢"
            requireView().findViewById<ImageView>(R.id.iv_def_empty_img).setImageResource(R.mipmap.empty_1)
            // The empty layout shows when postList is null or has no items.
            requireView().findViewById<LinearLayout>(R.id.empty_center_layout_root).visibility =
                if (bean.postList?.isNotEmpty() == true) View.GONE else View.VISIBLE
            // This label is compared later by the tv_attention listener and the follow dialog to
            // decide whether to join.
            requireView().findViewById<TextView>(R.id.tv_attention).setText(if (hasAttention) R.string.watch_circle_news else R.string.follow_now)
            // Not logged in starts login; followed posts the watch event; otherwise the follow
            // dialog opens.
            requireView().findViewById<View>(R.id.click_view).setOnClickListener {
                if (!Plat.accountService.isLogon()) {
                    CmccLoginHelper.getInstance().toLogin()
                } else {
                    if (hasAttention) {
                        //已关注,进入详情
                        sendWatchCircleEvent()
                    } else {
                        //未关注，关注dialog
                        showAttentionDialog()
                    }
                }
            }
        }
        // Checks login first, then the circle id. It decides by the label text rather than
        // hasAttention: follow_now joins the circle, and any other label posts the watch event.
        requireView().findViewById<TextView>(R.id.tv_attention).setOnClickListener {
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            circleBean?.id ?: run {
                ToastUtils.show(R.string.atten_info_deficiency)
                return@setOnClickListener
            }
            //加入圈子
            if (requireView().findViewById<TextView>(R.id.tv_attention).text.toString() == getString(R.string.follow_now)) {
                // The join request carries the current user id and the circle id. Its outcome
                // arrives through joinCircleState in observe.
                val params = HashMap<String, Any>(4).apply {
                    put("aioUserId", Plat.accountService.currentUserId)
                    put("id", circleBean?.id ?: "")
                }
                mViewModel.joinCircle(params)

            } else {
                sendWatchCircleEvent()
            }
        }
        // Same routing as click_view, but registered even when circleBean is null; the dialog then
        // shows the missing-info toast.
        requireView().findViewById<ConstraintLayout>(R.id.c_layout_summary).setOnClickListener {
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().toLogin()
            } else {
                if (hasAttention) {
                    sendWatchCircleEvent()
                } else {
                    //未关注，关注dialog
                    showAttentionDialog()
                }
            }
        }
        // Same routing as click_view and c_layout_summary.
        requireView().findViewById<View>(R.id.holder_view).setOnClickListener {
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().toLogin()
            } else {
                if (hasAttention) {
                    //已关注,进入详情
                    sendWatchCircleEvent()
                } else {
                    //未关注，关注dialog
                    showAttentionDialog()
                }
            }
        }

    }

    override fun observe() {
        // Only a successful join reacts, with a toast followed by the watch event. Other states
        // are ignored, and hasAttention and the label stay unchanged.
        mViewModel.joinCircleState.observe(this@CircleSummaryFragment) { resultState ->
            if (resultState.isJoin == true) {
                ToastUtils.show(R.string.atten_successful)

                sendWatchCircleEvent()
            }
        }
    }

    //发送查看圈子事件
    private fun sendWatchCircleEvent() {
        // Posts the circle id, title and both type values; missing types become 0 and missing id
        // or title are sent as null.
        EventUtils.postEvent(
            CircleEventBean(
                circleBean?.id,
                circleBean?.title,
                circleBean?.circleTypeApp ?: 0,
                circleBean?.circleType ?: 0
            )
        )
    }

    //关注弹窗
    private fun showAttentionDialog() {
        // Cancel only dismisses the dialog. OK checks login before dismissing, so the dialog stays
        // open while login is started.
        val dialog = RokiDialogFactory.createDialogByType(requireContext(), 1036)
        dialog.show()
        dialog.setCancelBtn(R.string.talk_later) { dialog.dismiss() }
        dialog.setOkBtn(R.string.follow_now) v@{
            if (!Plat.accountService.isLogon()) {
                CmccLoginHelper.getInstance().toLogin()
                return@v
            }
            dialog.dismiss()
            // Dismissed before the id check, so a missing id closes the dialog and shows the
            // toast.
            circleBean?.id ?: run {
                ToastUtils.show(R.string.atten_info_deficiency)
                return@v
            }

            //加入圈子
            if (requireView().findViewById<TextView>(R.id.tv_attention).text.toString() == getString(R.string.follow_now)) {
                val params = HashMap<String, Any>(4).apply {
                    put("aioUserId", Plat.accountService.currentUserId)
                    put("id", circleBean?.id ?: "")
                }
                mViewModel.joinCircle(params)
            }
        }
    }
}
