package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.hjq.toast.ToastUtils
import com.valmebex.roki.R

/**
 * Asks for the name of a point marked on a cooking curve (at most [MAX_LENGTH] characters, e.g.
 * "下锅"). "OK" with a non-blank name hands it to [IResult.onName] and closes; "cancel" closes.
 */
class MarkPointNameDialog @JvmOverloads constructor(
    context: Context,
    private val defaultName: String? = null,
    private val result: IResult? = null
) : BaseDialog(context) {

    /** Receives the entered name (a phone number for [ShareDialog]). */
    fun interface IResult {
        fun onName(name: String)
    }

    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val etName: EditText by lazy { findViewById<EditText>(R.id.et_name) }
    private val btnCancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }
    private val btnOk: Button by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun getLayoutId(): Int = R.layout.dialog_mark_point_name

    override fun initView() {
        tvTitle.text = "标记点名称"
        etName.filters = arrayOf(InputFilter.LengthFilter(MAX_LENGTH))
        if (!defaultName.isNullOrEmpty()) {
            etName.setText(defaultName)
            etName.setSelection(etName.text.length)
        }
        btnCancel.setOnClickListener { dismiss() }
        btnOk.setOnClickListener {
            val name = etName.text?.toString()?.trim().orEmpty()
            if (name.isEmpty()) {
                ToastUtils.show("请输入名称")
                return@setOnClickListener
            }
            result?.onName(name)
            dismiss()
        }
    }

    companion object {
        const val MAX_LENGTH = 10
    }
}
