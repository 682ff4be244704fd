/*
 * Binds a list of published cooking posts into RecyclerView rows built from item_show_cook_new,
 * one DataAlumListBean per row. onBindViewHolder fills in the author name, avatar, date,
 * collapsible text, picture grid and like counter, and shows an optional first reply with its own
 * picture, text and like control. Delete and like taps are not handled here: they are forwarded
 * through IClick.onItem together with the count view. For logged-out users, the hosting activity
 * is finished and the login flow starts instead. Picture taps open ImagePreviewActivity with the
 * URL list and start indices as extras.
 */
package com.valmebex.roki.ui.activity3.recipedetail

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.example.textviewtext.ShowAllSpan
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.net.request.bean.DataAlumListBean
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.ui.view.nineview.OnItemPictureClickListener
import kotlinx.android.synthetic.main.item_show_cook_new.view.*

class PublishedWorksAdapter(var mList: ArrayList<DataAlumListBean>, var mIClick: IClick,var mainActivity: Activity) : RecyclerView.Adapter<PublishedWorksHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublishedWorksHolder {
        return PublishedWorksHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_show_cook_new, null))
    }

    override fun onBindViewHolder(holder: PublishedWorksHolder, position: Int) {
        holder.itemView.run {
            val bean = mList[position]
            item_name_show_cook.text = bean.ownerName

            item_show_cooked_txt_context.setTextColor(
                ContextCompat.getColor(context, R.color.text_color_net_err)!!
            )

            // The owner check decides how the post text starts out. The author's own posts get a
            // line limit of 9999 at once. Other posts start at 4 lines and switch to 9999 when the
            // show-all span is clicked. The delete-icon visibility set here is overwritten by the
            // check below.
            if (Plat.accountService.currentUserId.equals(bean.ownerId)) {
                item_nine_image_delete.visibility = View.INVISIBLE
                item_show_cooked_txt_context.maxShowLines = 9999
                item_show_cooked_txt_context.setMaxLineText(bean.content)
            } else {
                item_show_cooked_txt_context.maxShowLines = 4
                item_show_cooked_txt_context.setMaxLineText(bean.content)
                item_show_cooked_txt_context.setOnAllSpanClickListener(object :
                    ShowAllSpan.OnAllSpanClickListener {
                    override fun onClick(widget: View?) {
                        item_show_cooked_txt_context.maxShowLines = 9999
                        item_show_cooked_txt_context.setMaxLineText(bean.content)
                    }

                })
            }

            // The delete icon shows only on rows whose ownerId equals the current user id; other
            // rows use GONE so the icon takes no space.
            if (Plat.accountService.currentUserId == bean.ownerId) {
                item_nine_image_delete.visibility = View.VISIBLE
            } else {
                item_nine_image_delete.visibility = View.GONE
            }
            item_time_show_cook.visibility = View.VISIBLE
            item_time_show_cook.text = TimeUtils.millis2String(bean.createdTime, "yyyy-MM-dd")
            // Delete asks for confirmation first. The listener handed to DeletePublicDialog makes
            // the onItem call, passing the delete view so the handler can tell this action apart
            // from a like, plus the count view and the adapter position.
            item_nine_image_delete.setOnClickListener {
                if (Plat.accountService.isLogon) {
                    DeletePublicDialog(context,
                        View.OnClickListener {
                            mIClick.onItem(item_nine_image_delete, item_name_show_cook_num, position)
                        }
                    ).apply {
                        create()
                        show()
                    }
                } else {
                    mainActivity.finish()
                    CmccLoginHelper.getInstance().toLogin()
                }
            }
            Glide.with(context)
                .load(bean.ownerFigureUrl)
                .error(R.mipmap.headportrait_qs)
                .into(item_head_image)
            // Like state drives both the icon's selected state and the count colour: blue when
            // hasPraised is true, otherwise the same grey-text colour used for the post text.
            img_thumbs_up_publish.isSelected = bean.hasPraised
            if (bean.hasPraised) {
                item_name_show_cook_num.setTextColor(ContextCompat.getColor(context, R.color.color_blue_00A0E9)!!)
            } else {
                item_name_show_cook_num.setTextColor(ContextCompat.getColor(context, R.color.text_color_net_err)!!)
            }
            item_name_show_cook_num.text = bean.praiseCount
            img_thumbs_up_publish.setOnClickListener {
                if (Plat.accountService.isLogon) {
                    // This is the same onItem call shape as delete, but with the like view as the
                    // first argument, so the handler tells the two actions apart by the view it
                    // receives.
                    mIClick.onItem(it, item_name_show_cook_num, position)
                } else {
                    mainActivity.finish()
                    CmccLoginHelper.getInstance().toLogin()
                }
            }
            // The listener's first two arguments go into the start_item_position and
            // start_item_image_position extras, and its URL list goes into imageList for the
            // preview screen.
            item_nine_image.listener =
                OnItemPictureClickListener { itemPostion, item, url, urlList, imageView ->
                    val mIntent = Intent(context, ImagePreviewActivity::class.java)
                    mIntent.putStringArrayListExtra("imageList", urlList as ArrayList<String>?)
                    mIntent.putExtra("start_item_position", itemPostion)
                    mIntent.putExtra("start_item_image_position", item)
                    context.startActivity(mIntent)
                }
            item_nine_image.setItemPosition(position)
            item_nine_image.setSpacing(15f)
            // Grid URLs are the fileUrl of each attached file; a null file list passes null
            // straight to setUrlList.
            item_nine_image.setUrlList(mList[position].cookingAlbumFileDtoList?.map { it.fileUrl })

            // Only the first entry of cookingAlbumCommentDtoList is shown as the reply; a null or
            // empty list hides the whole reply block.
            if (bean.cookingAlbumCommentDtoList.isNullOrEmpty()) {
                rl_official_response.visibility = View.GONE
            } else {
                rl_official_response.visibility = View.VISIBLE
                Glide.with(context)
                    .load(bean.cookingAlbumCommentDtoList[0].userFigure)
                    .error(R.mipmap.headportrait_qs)
                    .into(img_response_heard)
                tv_response_name.text = bean.cookingAlbumCommentDtoList[0].userName
                official_response_context.setTextColor(
                    ContextCompat.getColor(context, R.color.text_color_net_err)!!
                )
                official_response_context.maxShowLines = 4
                official_response_context.setMaxLineText(bean.cookingAlbumCommentDtoList[0].content)
                // Reply text follows the same rule as post text: it starts at 4 lines and switches
                // to 9999 when the show-all span is clicked.
                official_response_context.setOnAllSpanClickListener(object :
                    ShowAllSpan.OnAllSpanClickListener {
                    override fun onClick(widget: View?) {
                        official_response_context.maxShowLines = 9999
                        official_response_context.setMaxLineText(bean.cookingAlbumCommentDtoList[0].content)
                    }

                })

                official_response_image.listener =
                    OnItemPictureClickListener { itemPostion, item, url, urlList, imageView ->
                        val mIntent = Intent(context, ImagePreviewActivity::class.java)
                        mIntent.putStringArrayListExtra("imageList", urlList as ArrayList<String>?)
                        mIntent.putExtra("start_item_position", itemPostion)
                        mIntent.putExtra("start_item_image_position", item)
                        context.startActivity(mIntent)
                    }
                official_response_image.setItemPosition(position)
                official_response_image.setSpacing(15f)
                // The reply carries at most one picture. image is added only when it is non-empty
                // and contains "http", so a blank value or a path without that text gives the grid
                // an empty list.
                val arrayList = arrayListOf<String>()
                if (!bean.cookingAlbumCommentDtoList[0].image.isNullOrEmpty() && bean.cookingAlbumCommentDtoList[0].image.contains(
                        "http"
                    )
                ) arrayList.add(bean.cookingAlbumCommentDtoList[0].image)
                official_response_image.setUrlList(arrayList)
                official_response_publish.isSelected = bean.cookingAlbumCommentDtoList[0].praiseStatus
                official_response_num.text = bean.cookingAlbumCommentDtoList[0].praiseCount
                if (official_response_publish.isSelected) {
                    official_response_num.setTextColor(ContextCompat.getColor(context, R.color.color_blue_00A0E9)!!)
                } else {
                    official_response_num.setTextColor(ContextCompat.getColor(context, R.color.text_color_net_err)!!)
                }

                // Reply likes pass the reply's id as the third argument instead of the row
                // position, so the handler gets a comment id here but a position for post-level
                // actions.
                official_response_publish.setOnClickListener {
                    if (Plat.accountService.isLogon) {
                        mIClick.onItem(
                            it,
                            official_response_num,
                            bean.cookingAlbumCommentDtoList[0].id
                        )
                    } else {
                        mainActivity.finish()
                        CmccLoginHelper.getInstance().toLogin()
                    }
                }
                official_response_time.text =
                    TimeUtils.millis2String(bean.cookingAlbumCommentDtoList[0].createDatetime, "yyyy-MM-dd")
            }

        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
