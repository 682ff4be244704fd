/*
 * Shows a paged, pull-to-refresh list of service notification messages, opens the target a message
 * points to, and marks one or all messages read. initView reads the message type and unread count
 * from the launching intent, builds the adapter over the shared mDataList, wires refresh and
 * load-more to MessageApi page requests, and sends the first page request. Responses come back
 * through onSuccess and onFailure, which tell requests apart by the view or layout id passed as
 * the request id and use page to decide between replacing and appending. Item clicks go from the
 * adapter through IClick back into the activity, which tries each jump handler in turn and stops
 * at the first that takes the message.
 */
package com.valmebex.roki.ui.activity3

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.hjq.toast.ToastUtils
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.elsaria.plat.Plat
import com.elsaria.utils.api.DisplayUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.net.OnRequestListener
import com.valmebex.roki.net.request.api.MessageApi
import com.valmebex.roki.net.request.api.SERVICE_MESSAGE_TYPES
import com.valmebex.roki.net.request.bean.Datas
import com.valmebex.roki.net.request.bean.ServiceMessageListBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlin.text.toLongOrNull

// Service notification message list
class ServiceNotificationActivity : AppActivity(), OnRequestListener {

    private val act_notification_recycler_view by lazy { findViewById<RecyclerView>(R.id.act_notification_recycler_view) }
    private val act_notification_recycler_view_empty by lazy { findViewById<RelativeLayout>(R.id.act_notification_recycler_view_empty) }

    private val img_back by lazy { findViewById<ImageView>(R.id.img_back) }
    private val mSmartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout) }

    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title) }
    private val txt_edit by lazy { findViewById<TextView>(R.id.txt_edit) }

    var mPosId = 0
    var messagetype: Int = 1
    /**
     * Unread count passed in by the caller; it decides whether the mark-all-read dialog opens, and
     * it is reset to 0 only after a successful mark-all-read response.
     */
    var messageNumber: Int = 0

    /**
     * Zero-based index of the last page requested; 0 means the next list response replaces
     * mDataList, anything higher means it is appended.
     */
    var page: Int = 0
    lateinit var mMessageApi: MessageApi

    lateinit var mNotificationAdapter: NotificationAdapter
    /**
     * The same list instance is handed to the adapter, so clearing or adding here changes what the
     * adapter shows once notifyDataSetChanged runs.
     */
    lateinit var mDataList: ArrayList<Datas>

    companion object {
        val DEVICE: Int = 1   //Type of device notification messages
        val ACTIVITY: Int = 2   //Type of activity notification messages
        val SERVICE: Int = 3 //Type of service notification messages
        val MESSAGETYPE = "messageType" //Extra key for the message type
        val MESSAGNUB = "messageNumber" //Extra key for the number of unread messages

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_notification
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {

    }

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initView() {
        img_back.setOnClickListener(View.OnClickListener {
            finish()
        })

        // The activity itself is passed in, and as an OnRequestListener its onSuccess and
        // onFailure receive the responses, matched by the request id given with each call.
        mMessageApi = MessageApi(this)
        mDataList = ArrayList()

        // Missing extras fall back to type 1 and an unread count of 0, and a count of 0 makes the
        // mark-all-read button only show a toast.
        messagetype = intent.getIntExtra(ServiceNotificationActivity.MESSAGETYPE, 1)
        messageNumber = intent.getIntExtra(ServiceNotificationActivity.MESSAGNUB, 0)

        mNotificationAdapter = NotificationAdapter(mDataList, intent.getIntExtra(ServiceNotificationActivity.MESSAGETYPE, 1), object : IClick {
            override fun onItem(id: Int) {
                // The read request goes out before any jump is tried, so the message is reported
                // read even when no handler below takes it; the adapter has already set readStatus
                // locally.
                mMessageApi.getServiceMessageRead(
                    R.layout.item_notification_service,
                    false,
                    mDataList[id].id!!
                )
              // Handlers run in a fixed order and each returns once it succeeds, so a message that
              // has both a route and a msgExtra action only follows the route.
              val mData = mDataList[id]

              // 1) Backend routing (highest priority)
              if (MessageJumpHelper.handleRoute(this@ServiceNotificationActivity,mData.routeType,mData.route)) {
                  return
              }

              // 1.5) Cookbook chat messages: jump directly to chat list
              if (mData.messageType == 11 &&
                  MessageJumpHelper.openCookeryChatFromClick(mData.click)) {
                  return
              }

              // 2) Actions carried in msgExtra
              if (MessageJumpHelper.handleMsgExtra(
                      this@ServiceNotificationActivity,
                      mData.msgExtra,
                      MessageJumpHelper.ExtraContext(mData.id, mData.serviceMessage?.title, mData.content)
                  )
              ) {
                  return
              }

                // Reached only when none of the helpers above took the message; a null or
                // non-numeric relId becomes recipe id 0L, for example "abc" gives 0.
                if(mDataList!![id].messageType == 10) {
                  val recipeId = mData.relId?.toLongOrNull() ?: 0L
                  MessageJumpHelper.jumpToRecipeH5(this@ServiceNotificationActivity, recipeId)
                  return
              }

                if (mDataList!![id].messageType == 4) {
                    //Feedback detail page
                    var map = HashMap<String, Any>()

                    // The feedback page receives relId parsed as an Int under the key id, so relId
                    // "42" is passed as 42.
                    map["id"] = mDataList!![id].relId!!.toInt()

                    var options = FlutterBoostRouteOptions.Builder()
                        .pageName("FeedbackDetailPage")
                        .arguments(map)
                        .build()
                    FlutterBoost.instance().open(options)
                } else if (mDataList!![id].messageType == 5) {
                    //Skip to wishingwell
                    var intent: Intent? = null
                    // relId is appended unchanged to the H5 base URL from Plat.serverOpt, so relId
                    // 7 ends the URL with wishingWellDetail?id=7.
                    var url: String? =
                        Plat.serverOpt.h5Url + "/distValmebexAiPages/index.html#/wishingWellDetail?id=" + mDataList!![id].relId
                    // The URL travels inside a Bundle under the key url, and that Bundle is put on
                    // the intent under the extra bundle.
                    intent = Intent(context, ActivityWebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("url", url)
                    intent!!.putExtra("bundle", bundle)
                    startActivity(intent!!)

                }
            }
        })
        act_notification_recycler_view.layoutManager = LinearLayoutManager(this)
        act_notification_recycler_view.adapter = mNotificationAdapter

        // Both paths use act_rl_service_notice as the request id, so onSuccess handles them in one
        // branch and uses page to choose between replacing and appending.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                mMessageApi.getServiceMessagePage(R.id.act_rl_service_notice)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is incremented before the response arrives and is rolled back in
                // onFailure, so a failed load-more requests that page again on the next attempt.
                ++page
                mMessageApi.getServiceMessagePage(R.id.act_rl_service_notice,page)
            }
        })

        txt_edit.text = "\u5168\u90e8\u5df2\u8bfb"
        tv_title.text = getString(R.string.service_notice)

        // With a count of 0 only a toast is shown; otherwise the mark-all request is sent only
        // after the user confirms in ShowReadStatusDialog, and onSuccess matches its response by
        // the txt_edit id.
        txt_edit.setOnClickListener {
            //Click on the label to change to the full read
            if (messageNumber != 0) {
                var showReadStatusDialog = ShowReadStatusDialog(this.context, object : IConfirmRead {
                    override fun onResult() {
                        //Mark all service messages as read
                        mMessageApi.getServiceMessageRead(
                            R.id.txt_edit,
                            true,
                            null,
                            SERVICE_MESSAGE_TYPES
                        )
                    }
                })
                showReadStatusDialog.create()
                showReadStatusDialog.show()
            } else {
                ToastUtils.show("\u6ca1\u6709\u672a\u8bfb\u6d88\u606f")
            }
        }

        // First load; page is still 0, so the response replaces the list.
        mMessageApi.getServiceMessagePage(R.id.act_rl_service_notice)
    }

    /**
     * The adapter does not override getItemViewType, so the itemType stored here is always the
     * default view type 0.
     */
    class NotificationViewHolder(view: View, itemType: Int) : RecyclerView.ViewHolder(view) {
        var itemType = 0
        init {
            this.itemType = itemType
        }
    }

    // Notify Message List Adapter
    class NotificationAdapter(mDataList: ArrayList<Datas>, type: Int, mIClick: IClick) : RecyclerView.Adapter<NotificationViewHolder>() {
        /**
         * Keeps the caller's list reference, so rows added or cleared by the activity appear here
         * after a notify call.
         */
        var mDataList: ArrayList<Datas> = ArrayList()
        var type = 0
        var mIClick : IClick

        /**
         * Assigned from the parent in onCreateViewHolder, so it is uninitialized until the first
         * holder is created.
         */
        lateinit var context: Context

        init {
            this.mDataList = mDataList
            this.type = type
            this.mIClick = mIClick
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            context = parent.context
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_notification_service, null)
            return NotificationViewHolder(view, viewType)
        }

        @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            val view = holder.itemView
            view.findViewById<TextView>(R.id.item_notification_time).text = mDataList[position].createDatetime

            val jumpButton = view.findViewById<TextView>(R.id.item_notification_activity_more)
            val image = view.findViewById<ImageView>(R.id.item_notification_activity_image)
            // A null image hides the view; otherwise Glide loads it and the corners are rounded by
            // 4dp converted to pixels.
            if (mDataList[position].image != null){
                image.visibility = View.VISIBLE
                Glide.with(view.context)
                    .load(mDataList[position].image)
                    .into(image)
                image.radius(
                    DisplayUtils.dip2px(view.context, 4f))
            } else {
                image.visibility = View.GONE
            }

            val type = mDataList[position].messageType
            val data = mDataList[position]
            // The jump arrow shows for the same cases the activity's click handler acts on, plus
            // type 12, which that handler has no explicit branch for.
            if (MessageJumpHelper.hasRoute(data.routeType, data.route) ||
                type == 4 ||
                type == 5 ||
                type == 10 ||
                type == 12 ||
                (type == 11 && MessageJumpHelper.hasCookeryChatClick(data.click)) ||
                MessageJumpHelper.hasJumpAction(data.msgExtra)
            ) {
                jumpButton.visibility = View.VISIBLE
            } else {
                jumpButton.visibility = View.GONE
            }

            // Types 4 and 5 get fixed titles; every other type uses the service message title and
            // falls back to the content when the title is null.
            if (type == 4) {
                view.findViewById<TextView>(R.id.item_activity_name).text = "\u60a8\u7684\u53cd\u9988\u6709\u4e86\u65b0\u7684\u56de\u590d"
            } else if (type == 5) {
                view.findViewById<TextView>(R.id.item_activity_name).text = "\u60a8\u7684\u613f\u671b\u6709\u65b0\u8fdb\u5c55\u5566"
            } else {
                view.findViewById<TextView>(R.id.item_activity_name).text =
                    mDataList[position].serviceMessage?.title ?: mDataList[position].content
            }
            // Content longer than 38 characters is cut to its first 38 and a fixed suffix is
            // appended; 50 characters show 38 plus the suffix, while exactly 38 show in full.
            if(mDataList[position].content!!.length>38){
                view.findViewById<TextView>(R.id.item_notification_activity_introduce).text =
                    mDataList[position].content!!.substring(0,38) + "......\u5c55\u5f00\u5168\u6587>>"
            }else{
                view.findViewById<TextView>(R.id.item_notification_activity_introduce).text =
                    mDataList[position].content
            }

            val mRelativeLayout =
                view.findViewById<RelativeLayout>(R.id.item_notification_activity_rl)


            // Marks the row read and redraws the whole list before the activity's handler runs, so
            // the unread dot disappears even if the server read request fails.
            mRelativeLayout.setOnClickListener {
                mDataList[position].readStatus = true
                notifyDataSetChanged()
                mIClick.onItem(position)
            }

            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows line up
            // the same way.
            if (!mDataList[position].readStatus!!) {
                view.findViewById<View>(R.id.item_notification_activity_unread_logo).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<View>(R.id.item_notification_activity_unread_logo).visibility =
                    View.INVISIBLE
            }
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

    }


    /**
     * Both refresh animations are finished for every response before the request id is checked.
     */
    override fun onSuccess(requestId: Int, requestCode: Int, paramObject: Any?) {
        mSmartRefreshLayout.finishLoadMore()
        mSmartRefreshLayout.finishRefresh()
        if (R.id.act_rl_service_notice == requestId) {
            if(paramObject != null && paramObject is ServiceMessageListBean){
                // Null data on any page, or an empty first page, shows the empty view, and only
                // page 0 also clears the list; an empty later page takes the else branch, appends
                // nothing, keeps the rows and hides the empty view.
                if(paramObject.data == null || (paramObject.data.isEmpty() && page==0)){
                    if (page == 0) {
                        mDataList.clear()
                        mNotificationAdapter.notifyDataSetChanged()
                    }
                    act_notification_recycler_view_empty.visibility = View.VISIBLE
                    act_notification_recycler_view.visibility = View.VISIBLE
                }else{
                    // page above 0 appends the new rows, while page 0 replaces them, so a refresh
                    // after loading pages 0 to 2 drops those rows for the fresh first page.
                    if(page>0){
                        mDataList.addAll(paramObject!!.data)
                    }
                    else {
                        mDataList!!.clear()
                        mDataList.addAll(paramObject!!.data)
                    }
                    act_notification_recycler_view_empty.visibility = View.GONE
                    act_notification_recycler_view.visibility = View.VISIBLE
                    mNotificationAdapter.notifyDataSetChanged()
                }
            }
            // A null payload skips the block above and shows the empty view without touching
            // mDataList.
            if (paramObject == null) {
                act_notification_recycler_view_empty.visibility = View.VISIBLE
                act_notification_recycler_view.visibility = View.VISIBLE
            }
        } else if (R.id.txt_edit == requestId) {
            // On mark-all-read success every loaded row is flipped locally instead of reloading,
            // and messageNumber becomes 0, so the next tap only shows the toast.
            for (data: Datas in mNotificationAdapter.mDataList) {
                data.readStatus = true
            }
            messageNumber = 0
            mNotificationAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Carries the adapter position, which the activity uses directly as an index into mDataList.
     */
    interface IClick {
        fun onItem(id: Int)
    }

    override fun onFailure(requestId: Int, requestCode: Int, msg: String?, data: Any?) {
        mSmartRefreshLayout.finishLoadMore()
        mSmartRefreshLayout.finishRefresh()
        // The rollback is limited to list requests with page above 0, so a failed first-page load
        // or refresh leaves page at 0; a non-null server message is also shown as a toast.
        if (R.id.act_rl_service_notice == requestId && page > 0) {
            --page
        }
        if (null != msg) {
            ToastUtils.show(msg)
        }
    }

    /**
     * Cached responses are ignored; the list changes only in onSuccess.
     */
    override fun onSaveCache(requestId: Int, requestCode: Int, paramObject: Any?) {
    }
}
