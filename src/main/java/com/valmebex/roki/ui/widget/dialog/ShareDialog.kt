package com.valmebex.roki.ui.widget.dialog

import android.app.Activity
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R

/**
 * "Share with a ROKI user": asks for the other user's phone number. "OK" with an 11-digit mobile
 * number hands it to [MarkPointNameDialog.IResult.onName] (the caller then looks the user up and
 * shares) and closes; "cancel" closes.
 */
class ShareDialog(
    activity: Activity,
    private val result: MarkPointNameDialog.IResult?
) : BaseDialog(activity) {

    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val etPhone: EditText by lazy { findViewById<EditText>(R.id.et_phone) }
    private val btnCancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }
    private val btnOk: Button by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun getLayoutId(): Int = R.layout.dialog_share_phone

    override fun initView() {
        tvTitle.text = "分享给ROKI用户"
        etPhone.inputType = InputType.TYPE_CLASS_PHONE
        etPhone.hint = "请输入对方手机号"
        btnCancel.setOnClickListener { dismiss() }
        btnOk.setOnClickListener {
            val phone = etPhone.text?.toString()?.trim().orEmpty()
            if (!PHONE.matches(phone)) {
                ToastUtils.show("请输入正确的手机号")
                return@setOnClickListener
            }
            result?.onName(phone)
            dismiss()
        }
    }

    private companion object {
        val PHONE = Regex("^1\\d{10}$")
    }
}
