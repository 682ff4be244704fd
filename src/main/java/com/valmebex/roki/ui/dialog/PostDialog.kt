/*
 * Builds a bottom popup with report, block-post and block-user actions for a post. It hides the
 * first two when the action text is about blocking the user. Every action first requires login,
 * and shows the login flow instead if the user is not logged in. It then closes this popup before
 * continuing. Blocking asks for confirmation in a separate dialog and only then reports "帖子" or
 * "用户" through onCallBack. Reporting opens a web page for postId.
 */
package com.valmebex.roki.ui.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.radius
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.utils.suspendedball.SystemUtils

import razerdp.basepopup.BasePopupWindow

class PostDialog(
    context: Context,
    var action: String,    //按钮文案，包含“屏蔽该用户”时只显示屏蔽用户按钮
    var postId: String? = null,//帖子id
    var onCallBack: ((String) -> Unit)? = null       //回调   参数为“帖子”或“用户”
    , ) : BasePopupWindow(context) {

    /**
     * The layout and bottom gravity are set at construction, before onViewCreated runs on the
     * inflated content.
     */
    init {
        setContentView(R.layout.post_dialog)
        setPopupGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(contentView: View) {
        // The width is the screen width capped at 500dp; for example, at density 3 the cap is
        // 1500px, so a 1080px screen gets 1080px and a wide tablet gets 1500px.
        var pWidth = Math.min(
            SystemUtils.getScreenWidth(context),
            SizeUtils.dp2px(500f)
        )

        contentView.layoutParams = contentView.layoutParams.apply {
            width = pWidth
            height = ViewGroup.LayoutParams.WRAP_CONTENT

        }

        val btnReport = contentView.findViewById<View>(R.id.btnReport)
        val btnShieldPost = contentView.findViewById<View>(R.id.btnShieldPost)
        val btnShieldUser = contentView.findViewById<View>(R.id.btnShieldUser)
        btnReport.radius(SizeUtils.dp2px(4f))
        btnShieldPost.radius(SizeUtils.dp2px(4f))
        btnShieldUser.radius(SizeUtils.dp2px(4f))

        // In this mode only the block-user button stays, and its label shows the passed action
        // text, such as an unblock wording.
        if (action.contains("屏蔽该用户")) {
            btnReport.gone()
            btnShieldPost.gone()
            contentView.findViewById<TextView>(R.id.btnShieldUserText).text = action
        }


        contentView.findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }
        btnShieldPost.setOnClickListener {

            // Without login, the popup stays open and no callback fires.
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            // The popup is dismissed before the confirmation dialog is shown, so the two never
            // stack.
            dismiss()
            val rokiDialog = RokiDialogFactory.createDialogByType(
                context,
                1034
            )
            rokiDialog.setCanceledOnTouchOutside(false)

            // 设置ContentText
            rokiDialog.setContentText("是否确认屏蔽该帖子？")
            rokiDialog.show()
            // The caller only hears "帖子" once the user presses OK; closing the confirmation any
            // other way sends nothing.
            rokiDialog.setOkBtn("确认") {
                rokiDialog.dismiss()
                onCallBack?.invoke("帖子")
            }
        }

        btnShieldUser.setOnClickListener {
            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            dismiss()
            // An action containing "解除" skips confirmation and reports "用户" at once, so the caller
            // tells block from unblock by its own action text.
            if (action.contains("解除")) {
                onCallBack?.invoke("用户")
            } else {
                val rokiDialog = RokiDialogFactory.createDialogByType(
                    context,
                    1034
                )
                rokiDialog.setCanceledOnTouchOutside(false)

                // 设置ContentText
                rokiDialog.setContentText("是否确认屏蔽该用户？")
                rokiDialog.show()
                rokiDialog.setOkBtn("确认") {
                    rokiDialog.dismiss()
                    onCallBack?.invoke("用户")
                }
            }


        }

        btnReport.setOnClickListener {

            if (!Plat.accountService.isLogon) {
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            dismiss()
            val url: String =
                Plat.serverOpt.getH5Url() + "/distActTwo/index.html#/reportPage?postId=" + postId
            // ActivityWebViewActivity receives the URL inside a Bundle stored under the "bundle"
            // extra, not as a direct string extra.
            val intents = Intent(context, ActivityWebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", (url))
            intents.putExtra("bundle", bundle)
            context.startActivity(intents)
        }

    }
}
