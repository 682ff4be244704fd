/*
 * Converts dp to pixels by screen density, rounding positive values to nearest.
 */
/*
 * Binds one post row of a feed list: author details, review status, follow and like state, a
 * topic-prefixed collapsible body, attached recipes or shop goods, and either a video cover or a
 * set of images. All the work happens in convert, which the base adapter calls for each row it
 * shows, so each view whose visibility is set in both branches stays right when a holder is reused
 * for another post. The public boolean switches choose layout variants such as tablet grids, the
 * like animation, the top tag and the delete button. notifyLickStateChange rebinds one row after a
 * like and then plays the shake animation.
 */
package com.valmebex.roki.ui.page.friend.post.topic.detail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.elsaria.plat.Plat
import com.littlejerk.rvdivider.builder.XGridBuilder
import com.littlejerk.rvdivider.builder.XLinearBuilder
import com.valmebex.pad.GridColumnCalculator
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ext.loadImageCircle
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.setLeftDrawable
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ext.ViewShakeAnim
import com.valmebex.roki.ui.activity3.recipedetail.ImagePreviewActivity
import com.valmebex.roki.ui.page.friend.help.TopicTextViewHelper
import com.valmebex.roki.ui.page.friend.post.PadImageAdapter
import com.valmebex.roki.ui.page.friend.post.PadImageBean
import com.valmebex.roki.ui.page.friend.post.PostFoodAdapter
import com.valmebex.roki.ui.page.friend.post.PostShopGoodsAdapter
import com.valmebex.roki.utils.WXUtil
import com.valmebex.roki.utils.StringConstantsUtil

fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}


class PostListAdapter(layoutResId: Int = R.layout.item_post_list_line, data: MutableList<PostBean>? = null) :
    BaseQuickAdapter<PostBean, BaseViewHolder>(layoutResId, data) {

    /**
     * These switches are read on every bind, so they should be set before the list binds; changing
     * one later only affects rows bound after that.
     */
    var removeBg = false
    var isBlockPost = false
    var showDelete = false
    var showAttention = false
    var hasTopTag = false
    var hasLikeAni = false
    var isTablet = false
    var tablet: Boolean get() = isTablet; @JvmName("tabletPropSet") set(v) { isTablet = v }
    @JvmName("tabletSet") fun setTablet(v: Boolean) { isTablet = v }
    @JvmName("hasTopTagSet") fun setHasTopTag(v: Boolean) { hasTopTag = v }
    @JvmName("hasLikeAniSet") fun setHasLikeAni(v: Boolean) { hasLikeAni = v }
    @JvmName("removeBgSet") fun setRemoveBg(v: Boolean) { removeBg = v }
    @JvmName("showAttentionSet") fun setShowAttention(v: Boolean) { showAttention = v }

    override fun convert(holder: BaseViewHolder, item: PostBean) {
        if (removeBg) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }
        // This view is only ever made visible here, never hidden, so a reused holder keeps
        // whatever state it already had.
        if (showDelete || isBlockPost) {
            holder.getView<View>(R.id.btnDelete).visible()
        }
        val itemView = holder.itemView
        itemView.radius(SizeUtils.dp2px(8f))
        val nickName = item.user?.nickName ?: ""
        holder.setText(R.id.userNickname, nickName)
        // In BaseViewHolder, setVisible(id, false) makes the view INVISIBLE, so the label keeps
        // its space. Status 10 hides it; 0 shows the under-review text, 20 the not-passed text,
        // and any other status shows an empty label.
        holder.setVisible(R.id.tv_post_status, item.status != 10)
        holder.setText(
            R.id.tv_post_status,
            if (item.status == 0) "审核中" else if (item.status == 20) "未通过" else ""
        )
        // setGone(id, true) makes the view GONE, so comment and like counts appear only for posts
        // with status 10.
        holder.setGone(R.id.commentCount, item.status != 10)
        // With the like animation on, the whole like container is toggled. Otherwise only the
        // count text is toggled, and it carries the like icon itself.
        if (hasLikeAni) {
            holder.setGone(R.id.likeLl, item.status != 10)
        } else {
            holder.setGone(R.id.likeCount, item.status != 10)
        }


        // 已关注、关注状态未知或是自己的帖子时隐藏关注按钮
        val isFollow = if(
            item.isFollowAuthor == true || item.isFollowAuthor == null
        ) {
            true
        } else {
            item.user?.appUserId == Plat.accountService.currentUserId
        }
        holder.setGone(R.id.addAttention, isFollow)
        val createdAt = item.createdAt


        holder.setText(R.id.createdAt, createdAt ?: "")
        holder.setText(R.id.commentCount, item.commentCount)
        holder.setText(R.id.likeCount, item.likeCount)
        holder.setText(R.id.featuredPoints,"获" + item.featuredPoints + "积分奖励")
        // The red or plain icon goes on a separate ImageView when the animation is on, so
        // notifyLickStateChange can shake it. Otherwise it is the left drawable of the count text.
        if (hasLikeAni) {
            holder.setVisible(R.id.likeImage, true)
            if (item.isLike) {
                holder.getView<ImageView>(R.id.likeImage).setImageResource(R.mipmap.post_good_red)
            } else {
                holder.getView<ImageView>(R.id.likeImage).setImageResource(R.mipmap.post_good)
            }
        } else {
            if (item.isLike) {
                holder.getView<TextView>(R.id.likeCount).setLeftDrawable(R.mipmap.post_good_red)
            } else {
                holder.getView<TextView>(R.id.likeCount).setLeftDrawable(R.mipmap.post_good)
            }
        }

        if (item.isFeatured == 1) {
            holder.setVisible(R.id.isFeatured, true)
        } else {
            holder.setGone(R.id.isFeatured, true)
        }
        // The top tag needs both the post flag and hasTopTag; a post with isTop 1 in a list
        // without hasTopTag shows no tag.
        if (item.isTop == 1 && hasTopTag) {
            holder.setVisible(R.id.isTop, true)
        } else {
            holder.setGone(R.id.isTop, true)
        }


        // A null or empty title gives an empty prefix. Otherwise "#" is added, and anything over
        // 20 characters is cut to its first 20 plus "...": a 25-character title becomes "#" plus
        // 24 characters, then 20 characters and the dots.
        val topicName = item.topic?.title?.takeIf { it.isNotEmpty() }?.let {
            var displayText = "#$it"
            if (displayText.length > 20) {
                displayText = "${displayText.take(20)}..."
            }
            displayText
        } ?: ""


        // 菜谱或商品列表
        val rvFood =
            holder.getView<RecyclerView>(R.id.rvFoodHorizontal).apply {
                isNestedScrollingEnabled = false
                overScrollMode = View.OVER_SCROLL_NEVER
                // Decorations are removed from the last index down because a recycled RecyclerView
                // keeps the ones added on earlier binds, and each bind adds one more below.
                for (i in itemDecorationCount - 1 downTo 0) {
                    removeItemDecoration(getItemDecorationAt(i))
                }
            }

        val cookbooks = item.cookbookList?.toMutableList() ?: mutableListOf()
        val recipeList = item.goodsList?.toMutableList() ?: mutableListOf()
        // Recipes take precedence. Goods are counted and shown only when the post has no recipes,
        // so a post with both shows recipes only.
        val listLen = if (cookbooks.isEmpty()) {
            recipeList.size
        } else {
            cookbooks.size
        }


        // Tablets, or fewer than 3 entries, get a grid with one column per entry, and at least one
        // column: 2 goods give 2 columns, and 0 entries give 1. Three or more on a phone scroll
        // horizontally.
        if (isTablet || listLen < 3) {
            val columnCount = listLen.coerceAtLeast(1)
            rvFood.layoutManager = GridLayoutManager(rvFood.context, columnCount)
            rvFood.addItemDecoration(
                XGridBuilder(rvFood.context)
                    .setSpacing(12f)
                    .build()
            )
        } else {
            rvFood.layoutManager = LinearLayoutManager(rvFood.context, LinearLayoutManager.HORIZONTAL, false)
            rvFood.addItemDecoration(
                XLinearBuilder(rvFood.context)
                    .setSpacing(12f)
                    .build()
            )
        }
        if (cookbooks.isNotEmpty()) {
            // The item layout follows the same condition as the layout manager above, so grid
            // cells and horizontal cards always match the chosen manager.
            val adapter = if (isTablet || listLen < 3) {
                PostFoodAdapter(R.layout.post_food_item_grid, cookbooks)
            } else {
                PostFoodAdapter(R.layout.post_food_item_horizontal, cookbooks)
            }
            // The listener reads adapter.data at click time rather than the captured list, so it
            // follows whatever setNewInstance last installed.
            adapter.setOnItemClickListener { _, _, position ->
                StringConstantsUtil.jumpToAiRecipeH5(
                    adapter.data[position].id, adapter.data[position].aigcCookbookId
                )
            }
            rvFood.adapter = adapter
            adapter.setNewInstance(cookbooks)
        } else {
            // This branch also runs when both lists are empty, binding an empty goods adapter to
            // the grid.
            val adapter =  if (isTablet || listLen < 3) {
                PostShopGoodsAdapter(R.layout.post_shop_goods_item_grid, recipeList)
            }else{
                PostShopGoodsAdapter(R.layout.post_shop_goods_item_horizontal, recipeList)
            }
            adapter.setOnItemClickListener { _, _, position ->
                WXUtil.toFlutterToMiniAppWashPath(
                    rvFood.context, "YOUR_WECHAT_APP_ID",
                    "YOUR_MINI_PROGRAM_ORIGINAL_ID",
                    adapter.data[position].jumpUrl
                )
            }
            rvFood.adapter = adapter
            adapter.setNewInstance(recipeList)
        }

        val textView = holder.getView<TextView>(com.lihang.R.id.content)
        // 构建完整文本变量
        val fullText = "$topicName ${item.content}"
        TopicTextViewHelper.setTextWithTopicAndCollapse(textView, fullText, topicName,
            onTopicClick = { topicCheck ->
                val topic = item.topic
                if(topic == null || !topic.viewDetail){
                    return@setTextWithTopicAndCollapse
                }
                val bundle = Bundle()
                bundle.putString("topicId", topic.id)
                ActivityUtils.startActivity(bundle,PostTopicDetailActivity::class.java)
            },
            onOverflowChange = {
            }
        )




        val avatar = holder.getView<ImageView>(R.id.avatar)
        avatar.loadImageCircle(item.user?.avatar)


        // An empty or missing signature hides the line. Otherwise the signature is shown, and the
        // Elvis fallback covers a user that is null.
        if (TextUtils.isEmpty(item.user?.appSign)) {
            holder.setGone(R.id.userPersonalSignature, true)
        } else {
            holder.setVisible(R.id.userPersonalSignature, true)
            holder.setText(R.id.userPersonalSignature, item.user?.appSign ?: "")
        }


        // A figureType of 0 hides the badge, and 1 loads one fixed badge image. Any other value,
        // including a null user or type, shows a second fixed image.
        if (item.user?.figureType == 0) {
            holder.setGone(R.id.userFigure, true)
        } else if (item.user?.figureType == 1) {
            holder.setVisible(R.id.userFigure, true)
            holder.getView<ImageView>(R.id.userFigure).loadImageCircle(
                "https://oss.example/user/defaultFigure/brand.png"
            )
        } else {
            holder.setVisible(R.id.userFigure, true)
            holder.getView<ImageView>(R.id.userFigure).loadImageCircle(
                "https://oss.example/user/defaultFigure/chef.png"
            )
        }




        // item 上浮显示的剩余图片数量
        val floatImageView = holder.getView<TextView>(R.id.num)
        // The "+N" overlay starts hidden on every bind. Only the phone image branch can show it
        // again, so video rows and tablet rows never display it.
        floatImageView.gone()

        floatImageView.radius(SizeUtils.dp2px(8f))

        val padRv = holder.getView<RecyclerView>(R.id.rvPadHorizontal)
        // A post with any video shows only the first video's cover and hides both image layouts
        // and the tablet grid.
        if ((item.videos?.size ?: 0) > 0) {
            padRv.gone()
            holder.getView<View>(R.id.view_stub_size2).gone()
            holder.getView<View>(R.id.view_stub_size3).gone()
            holder.getView<View>(R.id.fl_video).visible()
            val width = (item.videos?.get(0)?.width ?: 0)
            val height = (item.videos?.get(0)?.height ?: 0)
            // Orientation comes from the first video's size: 1920×1080 uses the horizontal frame,
            // while square videos or missing dimensions (0×0) fall to the vertical one.
            if(width > height){
                holder.getView<View>(R.id.rl_video_hor).visible()
                holder.getView<View>(R.id.rl_video_ver).gone()
                val iv_video_hor = holder.getView<ImageView>(R.id.iv_video_hor)
                iv_video_hor.loadImage(item.videos?.get(0)?.url, SizeUtils.dp2px(8f))
            }else{
                holder.getView<View>(R.id.rl_video_hor).gone()
                holder.getView<View>(R.id.rl_video_ver).visible()
                val iv_video_ver = holder.getView<ImageView>(R.id.iv_video_ver)
                iv_video_ver.loadImage(item.videos?.get(0)?.url, SizeUtils.dp2px(8f))
            }


        }else{
            holder.getView<View>(R.id.fl_video).gone()

            // The count text is set even on tablets, where the overlay stays hidden.
            floatImageView.text = "+${item.showItemCount}"
            if (isTablet) {
                holder.getView<View>(R.id.view_stub_size2).gone()
                holder.getView<View>(R.id.view_stub_size3).gone()
                // Pad：使用RecyclerView显示图片
                padRv.visible()
                // 清除之前的装饰器
                for (i in padRv.itemDecorationCount - 1 downTo 0) {
                    padRv.removeItemDecoration(padRv.getItemDecorationAt(i))
                }
                padRv.addItemDecoration(
                    XGridBuilder(padRv.context)
                        .setSpacing(16f)
                        .build()
                )

                // Column count for the single image row; it decides both how many images show and
                // the remainder count below.
                val imageCount =
                    GridColumnCalculator.calculateColumnCount(padRv.context, 150, 3)
                //计算剩余数量
                val num = (item.images?.size ?: 0) - imageCount
                //查看更多张图片item修改数量
                val imageList: List<PadImageBean> = item.images?.map {
                    PadImageBean(it.url ?: "", num)
                }?.toMutableList() ?: mutableListOf()

                //只展示一行的数量
                val displayImageList = if (imageList.size > imageCount) {
                    imageList.take(imageCount).toMutableList()
                } else {
                    imageList.toMutableList()
                }

                padRv.isNestedScrollingEnabled = false
                // Scrolling is turned off in both directions, so the grid stays a fixed single row
                // inside the scrolling feed.
                padRv.layoutManager = object : GridLayoutManager(padRv.context, imageCount) {
                    override fun canScrollHorizontally(): Boolean = false
                    override fun canScrollVertically(): Boolean = false
                }
                val adapter = PadImageAdapter(R.layout.view_image_multi, displayImageList)
                padRv.adapter = adapter
                adapter.setOnItemClickListener { _, _, position ->
                    val intent = Intent(padRv.context, ImagePreviewActivity::class.java)
                    // The preview receives every image URL, not just the shown row, and the tapped
                    // position is used for both start extras, so it opens on the tapped image.
                    intent.putStringArrayListExtra("imageList", imageList.map { it.imgUrl } as ArrayList<String>)
                    intent.putExtra("start_item_position", position)
                    intent.putExtra("start_item_image_position", position)
                    intent.putExtra("open_down", true)
                    padRv.context?.startActivity(intent)
                }

            } else{

                padRv.gone()
                // 手机：使用多图布局
                if(item.showItemCount > 0) floatImageView.visible() else floatImageView.gone()
                // The image count picks a layout: none hides both stubs; one or two use the
                // two-slot stub, with the second slot hidden for one; three or more use the
                // three-slot stub and show only the first three.
                when (item.images?.size ?: 0) {
                    0 -> {
                        holder.getView<View>(R.id.view_stub_size2).gone()
                        holder.getView<View>(R.id.view_stub_size3).gone()
                    }

                    1 -> {
                        holder.getView<View>(R.id.view_stub_size3).gone()
                        holder.getView<View>(R.id.view_stub_size2).visible()
                        holder.getView<ImageView>(R.id.img1).loadImage(
                            item.images?.get(0)?.url,
                            SizeUtils.dp2px(8f)
                        )
                        holder.getView<ImageView>(R.id.img2).gone()
                    }

                    2 -> {
                        holder.getView<View>(R.id.view_stub_size3).gone()
                        holder.getView<View>(R.id.view_stub_size2).visible()
                        holder.getView<ImageView>(R.id.img1).loadImage(
                            item.images?.get(0)?.url,
                            SizeUtils.dp2px(8f)
                        )
                        val img2 = holder.getView<ImageView>(R.id.img2)
                        img2.visible()
                        img2.loadImage(item.images?.get(1)?.url, SizeUtils.dp2px(8f))
                    }

                    else -> {
                        holder.getView<View>(R.id.view_stub_size2).gone()
                        holder.getView<View>(R.id.view_stub_size3).visible()
                        holder.getView<ImageView>(R.id.img4).loadImage(
                            item.images?.get(0)?.url,
                            SizeUtils.dp2px(8f)
                        )
                        holder.getView<ImageView>(R.id.img5).loadImage(
                            item.images?.get(1)?.url,
                            SizeUtils.dp2px(8f)
                        )
                        holder.getView<ImageView>(R.id.img6).loadImage(
                            item.images?.get(2)?.url,
                            SizeUtils.dp2px(8f)
                        )
                    }
                }
            }

        }
    }

    /**
     * Rebinds the row at clickPosition so convert redraws the like icon and count from the item,
     * then shakes the like image found inside clickView. The shake runs only when the post is now
     * liked and the animation is on, so unliking never animates.
     */
    fun notifyLickStateChange(clickView:ViewGroup, isLike:Boolean, clickPosition:Int){
        notifyItemChanged(clickPosition)
        if(isLike && hasLikeAni){
           val img = clickView.findViewById<View>(R.id.likeImage) as ImageView
           ViewShakeAnim.shake(img)
        }
    }
}
