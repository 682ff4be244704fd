/*
 * A dialog for entering one whole-number energy value, typed into the field or entered on a custom
 * keypad, that checks it and hands it to SaveListener.save before closing. In target mode only
 * values from 1000 to 4000 inclusive are accepted, and a text watcher swaps the normal hint for a
 * warning as the user types. For one specific title the dialog splits haveNumb into the hkValue
 * part and the remainder. The sync link routes on authState, and dismiss is overridden so the soft
 * keyboard is hidden every time the dialog closes.
 */
package com.valmebex.roki.jetpack.ui.health.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hjq.toast.ToastUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.health.HealthDataAuthActivity
import com.valmebex.roki.ui.activity3.AuthWebActivity
import com.valmebex.roki.ui.mdialog.MessageDialog
import com.valmebex.roki.ui.view.KeyboardView
import com.valmebex.roki.ui.widget.dialog.BaseDialog
import com.valmebex.roki.utils.CounterUtil

class InputEnergyDialog(
    context: Context,
    var title: String,
    var haveNumb: String,
    var isTarget: Boolean = false,
    var authState: Int,
    var activity: Activity,
    var hkValue: Int = 0,
    var authUrl: String? = null,
    val listener: SaveListener
) : BaseDialog(context) {

    /**
     * Each view is looked up lazily on first use, so none can be touched before the dialog's
     * layout is inflated; the !! throws if an id is missing from that layout.
     */
    private val ll_target_hint by lazy { findViewById<LinearLayout>(R.id.ll_target_hint)!! }
    private val tv_target_cross_hint by lazy { findViewById<TextView>(R.id.tv_target_cross_hint)!! }
    private val tv_hw_sync by lazy { findViewById<TextView>(R.id.tv_hw_sync)!! }
    private val et_value by lazy { findViewById<TextView>(R.id.et_value)!! }
    private val btn_cancel by lazy { findViewById<Button>(R.id.btn_cancel)!! }
    private val rl_hint by lazy { findViewById<RelativeLayout>(R.id.rl_hint)!! }
    private val btn_complete by lazy { findViewById<Button>(R.id.btn_complete)!! }
    private val tv_recommend by lazy { findViewById<TextView>(R.id.tv_recommend)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val v_keyboard by lazy { findViewById<KeyboardView>(R.id.v_keyboard)!! }
    private val tv_append by lazy { findViewById<TextView>(R.id.tv_append)!! }
    private val rl_hw by lazy { findViewById<RelativeLayout>(R.id.rl_hw)!! }
    private val tv_hw_value by lazy { findViewById<TextView>(R.id.tv_hw_value)!! }
    private val tv_other_value by lazy { findViewById<TextView>(R.id.tv_other_value)!! }
    private val tv_hw_title by lazy { findViewById<TextView>(R.id.tv_hw_title)!! }


    override fun getLayoutId(): Int {
        return R.layout.dialog_family_health_input
    }

    override fun initView() {
        rl_hint.visibility = if (isTarget) View.VISIBLE else View.INVISIBLE
        tv_title.text = title
        tv_recommend.visibility = if (isTarget) View.VISIBLE else View.INVISIBLE
        rl_hint.visibility = if (isTarget) View.VISIBLE else View.INVISIBLE
        // For the matching title the field shows only the remainder, e.g. haveNumb "850" with
        // hkValue 300 shows "550". Any other title shows haveNumb as it is.
        et_value.text = if (title == "今日运动消耗量") (haveNumb.toDouble() - hkValue).toInt().toString() else haveNumb
        rl_hw.visibility = if (title == "今日运动消耗量") View.VISIBLE else View.GONE
        et_value.imeOptions = EditorInfo.IME_ACTION_DONE
        et_value.setSingleLine()
        tv_hw_value.text = hkValue.toString() + "千卡"
        // This is computed whatever the title is, so a non-numeric haveNumb fails here even when
        // rl_hw stays hidden.
        tv_other_value.text = (haveNumb.toDouble() - hkValue).toInt().toString() + "千卡"
        tv_hw_title.visibility = if (authState == 1) View.VISIBLE else View.GONE
        tv_hw_value.visibility = if (authState == 1) View.VISIBLE else View.GONE
        btn_cancel.setOnClickListener { dismiss() }

        // The button path reads the field text directly and never goes through CounterUtil.
        btn_complete.setOnClickListener {
            if (et_value.text.toString().isEmpty()) {
                ToastUtils.show("不能设置为空")
                return@setOnClickListener
            } else {
                // The accepted range is 1000..4000 inclusive, since the upper test is < 4001. 4001
                // gives the "higher" message, 999 the "lower" one.
                if (isTarget && !(1000 <= et_value.text.toString().toInt() && et_value.text.toString().toInt() < 4001)) {
                    ToastUtils.show("建议摄入值不得${if (et_value.text.toString().toInt() > 4000) "高于4000" else "低于1000"}千卡")
                } else {
                    listener.save(et_value.text.toString().toInt())
                    dismiss()
                }
            }
        }

        et_value.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            // This runs on every edit, including those made by the keypad. Empty text counts as in
            // range, so clearing the field restores the normal hint instead of the warning.
            override fun afterTextChanged(editable: Editable?) {
                if (isTarget) {
                    if (et_value.text.toString().isEmpty() || (1000 <= et_value.text.toString().toInt() && et_value.text.toString().toInt() < 4001)) {
                        tv_target_cross_hint.visibility = View.INVISIBLE
                        ll_target_hint.visibility = View.VISIBLE
                    } else {
                        tv_target_cross_hint.visibility = View.VISIBLE
                        tv_target_cross_hint.text = "建议摄入值不得${if (et_value.text.toString().toInt() > 4000) "高于4000" else "低于1000"}千卡"
                        ll_target_hint.visibility = View.INVISIBLE
                    }
                }
            }
        })

        // CounterUtil.CountInput updates et_value and tv_append for each key and returns a string.
        // Only the "save" key goes on to validate and submit.
        v_keyboard.setOnKeyboardClickListener { number ->
            var str: String = CounterUtil.CountInput(et_value, tv_append, number)
            when (number) {
                "save" -> {
                    val text = et_value.text.toString()
                    if (text.isEmpty()) {
                        ToastUtils.show("不能设置为空")
                    } else {
                        // If the returned string still holds an operator, the field text is saved
                        // instead of str. The save is delayed 1000 ms on a new Handler and
                        // dismisses only after that delay.
                        if (str.contains("+") || str.contains("-")) {
                            if (isTarget && !(1000 <= text.toInt() && text.toInt() < 4001)) {
                                ToastUtils.show("建议摄入值不得${if (text.toInt() > 4000) "高于4000" else "低于1000"}千卡")
                            } else {
                                // Handler() with no arguments binds to the calling thread's
                                // looper. The keypad callback is expected to run on the main
                                // thread.
                                Handler().postDelayed({
                                    listener.save(text.toInt())
                                    dismiss()
                                }, 1000)
                            }
                        } else {
                            // For plain numbers str is parsed rather than the field text. Values
                            // above 9999999 are rejected with a toast, and negative values are
                            // dropped silently with no message.
                            if (str.toInt() > 9999999) {
                                ToastUtils.show("超过可设置最大值")
                            } else if (str.toInt() < 0) {
                                return@setOnKeyboardClickListener
                            } else {
                                if (isTarget && !(1000 <= str.toInt() && str.toInt() < 4001)) {
                                    ToastUtils.show("建议摄入值不得${if (str.toInt() > 4000) "高于4000" else "低于1000"}千卡")
                                } else {
                                    listener.save(str.toInt())
                                    dismiss()
                                }
                            }
                        }
                    }
                }
            }
        }

        // The dialog is dismissed in every branch, so the user never comes back to the open input
        // after tapping sync.
        tv_hw_sync.setOnClickListener {
            when (authState) {
                0 -> {
                    AuthWebActivity.start(activity, authUrl)
                    dismiss()
                }
                // Here the dialog is dismissed before the message dialog is built, and context!!
                // is used for the builder. Both buttons only close the message.
                2 -> {
                    dismiss()
                    MessageDialog.Builder(context!!)
                        .setTitle("同步失败")
                        .setMessage("数据同步失败，请至华为运动健康App开启健康服务开关")
                        .setConfirm("确定")
                        .setCancel(null)
                        .setGravity(Gravity.BOTTOM)
                        .setListener(object : MessageDialog.OnListener {
                            override fun onConfirm(dialog: com.valmebex.base.BaseDialog) {
                                dialog.dismiss()
                            }

                            override fun onCancel(dialog: com.valmebex.base.BaseDialog) {
                                dialog.dismiss()
                            }
                        })
                        .create().show()
                }
                else -> {
                    // The raw authState is passed as the "hkBind" extra. The activity is started
                    // from the host activity, not from the dialog's context.
                    var intent = Intent(context, HealthDataAuthActivity::class.java)
                    intent.putExtra("hkBind", authState)
                    activity.startActivity(intent)
                    dismiss()
                }
            }
        }
    }

    /**
     * The focused view is read before super.dismiss, while the window still exists, so that its
     * token can be used to hide the soft keyboard.
     */
    override fun dismiss() {
        val v1: View? = this.currentFocus
        if (v1 is EditText) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v1.windowToken, 0)
        }
        super.dismiss()
    }

    /**
     * Called with the parsed integer only after validation passes; every save path dismisses the
     * dialog after calling it.
     */
    interface SaveListener {
        fun save(value: Int)
    }
}
