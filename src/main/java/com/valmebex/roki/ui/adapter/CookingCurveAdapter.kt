/*
 * Binds a list of cooking curves into swipeable rows showing the name, a formatted duration, the
 * creation date or a masked share source, the device category and a cover image. The step, start
 * and share buttons each mark the curve as read and rebind its row; the swipe's hidden panel
 * passes the row position to deletecallback. The list is held by reference and returned by
 * getData, so changes made by the caller reach the screen only after the matching notify call.
 */
package com.valmebex.roki.ui.adapter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.daimajia.swipe.SwipeLayout
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.request.bean.CurveListBeanData
import com.valmebex.roki.ui.dialog.CurveShareDialog
import com.valmebex.roki.ui.page.curve.RecipeCureDetailActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.fragment.GlideRoundTransform
import com.valmebex.roki.ui.widget.dialog.ChooseDeviceDialog
import com.valmebex.roki.utils.HashMapBuilder
import com.valmebex.roki.utils.JsonUtils
import com.valmebex.roki.utils.PermissionsUtils
import com.umeng.analytics.MobclickAgent

import java.util.ArrayList

/**
 * mContext must be an Activity because the step button starts the detail screen for a result on
 * it; deletecallback receives the position captured when the row was bound.
 */
class CookingCurveAdapter(var mContext: Activity, var mList: ArrayList<CurveListBeanData>, var mIShare: IShare, var deletecallback: (position: Int) -> Unit) :
    RecyclerView.Adapter<CookingCurveAdapter.CookingCurveViewHolder>() {

    class CookingCurveViewHolder(item: View) : RecyclerView.ViewHolder(item)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookingCurveViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.item_cooking_curve, parent, false)
        return CookingCurveViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: CookingCurveViewHolder, position: Int) {

        val itemView = holder.itemView
        radius(itemView.findViewById<View>(R.id.ll_device), itemView.resources.getDimension(R.dimen.dp_11))
        radius(itemView.findViewById<View>(R.id.ll_time), itemView.resources.getDimension(R.dimen.dp_11))
        val curveListBeanData = mList[position]
        itemView.findViewById<TextView>(R.id.item_cooking_curve_name).text = mList[position].name
        var timeText: String?
        val usedTimeInt = mList[position].needTime
        // needTime is in seconds and is split into hours, minutes and seconds.
        val usedTimeHour = usedTimeInt / (60 * 60)
        val usedTimeMinute = usedTimeInt % (60 * 60) / 60
        val usedTimeSecond = usedTimeInt % (60 * 60) % 60
        // Examples: 3725 gives "1h2min5s", 125 gives "2分钟 5秒", 120 gives "2分钟", and anything under
        // 60 falls to the else branch, so 45 gives "45s".
        timeText = when {
            usedTimeHour > 0 -> {
                "${usedTimeHour}h${usedTimeMinute}min${usedTimeSecond}s"
            }
            usedTimeMinute in 1..59 -> {
                if (usedTimeSecond == 0) {
                    "${usedTimeMinute}分钟"
                } else {
                    "${usedTimeMinute}分钟 ${usedTimeSecond}秒"
                }
            }
            else -> {
                "${usedTimeInt}s"
            }
        }
        mList[position].gmtCreate.apply {
            // gmtCreate is treated as epoch milliseconds and shown as a yyyy-MM-dd date.
            val yyyyMMdd = TimeUtils.millis2String(mList[position].gmtCreate, "yyyy-MM-dd")
            itemView.findViewById<TextView>(R.id.item_cooking_curve_time).text = yyyyMMdd
            itemView.findViewById<TextView>(R.id.act_recipe_cure_detail_time_name).text = timeText
            var string: String? = curveListBeanData.shareFrom
            if (string != null && string.isNotEmpty()) {
                // For a shared curve, characters 3 to 6 of shareFrom are masked, so "abcdefghij"
                // becomes "abc****hij"; shareFrom needs at least 7 characters for replaceRange.
                itemView.findViewById<TextView>(R.id.item_cooking_curve_time).text = string!!.replaceRange(3, 7, "****").toString() + "在" + yyyyMMdd + "的分享"
            }
        }
        // An unread curve shows the iv_new badge, and a read one hides it.
        if (curveListBeanData.readFlag) {
            itemView.findViewById<View>(R.id.iv_new).gone()
        } else {
            itemView.findViewById<View>(R.id.iv_new).visible()
        }
        // Device name is read from the deviceParams JSON; without deviceParams the text is cleared.
        if (mList[position].deviceParams != null) {
            val codeName = JsonUtils.getJson2Map(mList[position].deviceParams)["categoryName"]
            itemView.findViewById<TextView>(R.id.act_recipe_cure_detail_device_name).text = codeName.toString()
        } else {
            itemView.findViewById<TextView>(R.id.act_recipe_cure_detail_device_name).text = ""
        }
        // The cover is loaded with 8-pixel rounded corners, and the default recipe icon is shown
        // if loading fails.
        Glide.with(itemView.context).load(mList[position].imageCover).apply(RequestOptions().dontAnimate().transform(GlideRoundTransform(8))).error(ContextCompat.getDrawable(itemView.context, R.mipmap.icon_recipe_default))
                .into(itemView.findViewById<ImageView>(R.id.item_cooking_curve_image_head))
        radius(itemView.findViewById<View>(R.id.item_cooking_curve_image_head), itemView.resources.getDimension(R.dimen.dp_8))
        itemView.findViewById<Button>(R.id.item_cooking_curve_line_get_step).setOnClickListener {
            val intent = Intent(itemView.context, RecipeCureDetailActivity::class.java)
            intent.putExtra(RecipeCureDetailActivity.RECIPECUREDETAIL, mList[position])
            // The detail screen is started on mContext with request code 74565, so any result
            // comes back to that activity.
            mContext.startActivityForResult(intent, 74565)
            curveListBeanData.readFlag = true
            // Rebinding the row after setting readFlag hides the badge.
            notifyItemChanged(position)
        }
        itemView.findViewById<Button>(R.id.item_cooking_curve_line_get_staring).setOnClickListener {
            // Curves shorter than 60 seconds are refused with a toast before the device chooser
            // opens, and they stay unread.
            if (usedTimeInt < 60) {
                ToastUtils.show("工作时间不能少于一分钟")
                return@setOnClickListener
            }
            val chooseDeviceDialog = ChooseDeviceDialog(mContext, mList[position])
            chooseDeviceDialog.create()
            chooseDeviceDialog.show()
            curveListBeanData.readFlag = true
            notifyItemChanged(position)
        }
        itemView.findViewById<Button>(R.id.item_cooking_curve_line_share).setOnClickListener {
            share(mList[position])

            curveListBeanData.readFlag = true

            notifyItemChanged(position)

            // Records a click_shareCurve analytics event tagged with the current user id.
            MobclickAgent.onEventObject(
                mContext, "click_shareCurve", HashMapBuilder()
                    .add("user_id", Plat.accountService.currentUserId)
                    .buildCommonParams()
            )
        }
        itemView.findViewById<LinearLayout>(R.id.bottom_wrapper).setOnClickListener {
            // Passes the position captured at this bind, so it stays correct only until the list
            // changes without a rebind.
            deletecallback(position)

        }
        // Listeners from earlier binds are removed before this row's listener is added.
        val swipeLayout = itemView.findViewById<SwipeLayout>(R.id.swipeLayout)
        (swipeLayout.getTag(R.id.swipeLayout) as? SwipeLayout.SwipeListener)?.let { swipeLayout.removeSwipeListener(it) }
        // On close, the curve is marked read and the badge is hidden directly without a rebind.
        // While dragging, the badge is shifted by the swipe's left offset so it follows the row.
        val swipeListener = object : SwipeLayout.SwipeListener {
            override fun onClose(layout: SwipeLayout) {
                curveListBeanData.readFlag = true
                itemView.findViewById<View>(R.id.iv_new).gone()
            }

            override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                itemView.findViewById<ImageView>(R.id.iv_new).translationX = leftOffset.toFloat()
            }

            override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {

            }

            override fun onOpen(layout: SwipeLayout) {

            }

            override fun onStartClose(layout: SwipeLayout) {
            }

            override fun onStartOpen(layout: SwipeLayout) {
            }
        }
        // The listener is stored in the tag so that the next bind of this recycled view can find
        // it and remove it.
        swipeLayout.setTag(R.id.swipeLayout, swipeListener)
        swipeLayout.addSwipeListener(swipeListener)
    }

    fun share(cookbook: CurveListBeanData?) {
        // The share dialog opens only when READ_EXTERNAL_STORAGE is already granted. Otherwise the
        // permission is requested with code 1 and nothing is shown, so the user has to tap share
        // again.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            CurveShareDialog.show(mContext, cookbook)
        } else {
            PermissionsUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 1)

        }

    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    fun getData():ArrayList<CurveListBeanData>{
        return mList
    }

}
