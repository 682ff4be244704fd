/*
 * Shows a bottom-anchored safety prompt before microwave cooking, capped at 450dp wide, with one
 * highlighted phrase in its message. The continue button stays disabled behind a 3-second
 * CountDownTimer, and only once that finishes can it run onConfirm. The tip line opens an H5 page
 * in the app's web view activity, and dismiss() stops the timer and closes the dialog.
 */
package com.valmebex.roki.ui.mdialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.elsaria.plat.Plat
import com.valmebex.roki.R
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity

class MicrowaveTipDialog(
    private val context: Context,
    private val onConfirm: () -> Unit
) {
    /**
     * Created anew on each show(); null until then, so calling dismiss() before show() does
     * nothing.
     */
    private var dialog: Dialog? = null
    /**
     * Kept as a field so that dismiss() can cancel it; otherwise onFinish could still change the
     * button after the dialog has closed.
     */
    private var countDownTimer: CountDownTimer? = null
    private val totalTime = 3000L
    private val interval = 1000L

    @SuppressLint("SetTextI18n")
    fun show() {
        dialog = Dialog(context, R.style.AuthorizationDialogStyle)
        @SuppressLint("InflateParams")
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_microwave_tip, null)
        dialog?.setContentView(view)
        // On a screen narrower than 450dp the dialog takes the full display width, and on a wider
        // one it is limited to 450dp.
        val maxWidth = Math.min(context.resources.displayMetrics.widthPixels, SizeUtils.dp2px(450f))
        dialog?.window?.apply {
            setLayout(maxWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.gravity = Gravity.BOTTOM
        }
        val tvContent = view.findViewById<AppCompatTextView>(R.id.tv_microwave_desc)
        val mai = view.findViewById<AppCompatTextView>(R.id.tv_microwave_tip)
        val content = "该菜谱使用带微波的模式进行烹饪，请使用微波专用器皿，保障烹饪安全"
        val spannable = SpannableString(content)
        val highlightText = "带微波的模式"
        // The highlight span covers exactly this phrase inside the message, so the two literals
        // must be edited together; if the phrase were missing, indexOf would return -1 and setSpan
        // would fail.
        val start = content.indexOf(highlightText)
        spannable.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFE95520")), // 文字颜色
            start, start + highlightText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tvContent.text = spannable

        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        val btnContinue = view.findViewById<Button>(R.id.btn_continue)

        btnCancel.setOnClickListener {
            dismiss()
        }
        // The timer disables the button on each tick and enables it only in onFinish, so onConfirm
        // is reachable only after about three seconds.
        startCountDown(btnContinue)
        btnContinue.setOnClickListener {
            onConfirm()
            dismiss()
        }
        mai.setOnClickListener {
            // 跳转到H5页面
            val url = Plat.serverOpt.h5Url + "/singlePage2/index.html#/microTips"
            // The top activity is used to start the page, not the dialog's context, and the url is
            // nested in a Bundle stored under the extra key "bundle".
            val intent = Intent(ActivityUtils.getTopActivity(), ActivityWebViewActivity::class.java)
            val bundle = Bundle().apply {
                putString("url", url)
            }
            intent.putExtra("bundle", bundle)
            ActivityUtils.getTopActivity().startActivity(intent)
        }
        dialog?.show()
    }
    private fun startCountDown(btn: Button) {
        countDownTimer = object : CountDownTimer(totalTime, interval) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so for example 2500 ms remaining shows as "(2s)".
                val seconds = millisUntilFinished / 1000
                btn.text = "继续烹饪(${seconds}s)"
                btn.isEnabled = false
                btn.setBackgroundResource(R.drawable.bg_device_offline)
            }
            @SuppressLint("SetTextI18n")
            override fun onFinish() {
                btn.text = "继续烹饪"
                btn.isEnabled = true
                btn.setBackgroundResource(R.drawable.button_bg_selector_dark)

            }
        }
        countDownTimer?.start()
    }

    /**
     * Cancelling the timer before dismissing keeps its callbacks from touching views of a closed
     * dialog.
     */
    fun dismiss() {
        countDownTimer?.cancel()
        dialog?.dismiss()
    }
}
