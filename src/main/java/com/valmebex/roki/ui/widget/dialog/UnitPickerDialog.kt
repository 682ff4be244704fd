/*
 * Shows each unit's name, or an empty string when it has none, on a non-wrapping NumberPicker
 * whose value is the index into units. OK reports that index only when there are units, and both
 * buttons dismiss.
 */
package com.valmebex.roki.ui.widget.dialog

import android.content.Context
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import com.valmebex.roki.R
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean

/**
 * Picks the unit of a material's weight (e.g. 克, 个, 勺) from its units; "OK" hands the picked
 * index to [UnitCheck.choose]. isMaterial only changes the title (食材 or 调料).
 */
class UnitPickerDialog(
    context: Context,
    private val check: UnitCheck,
    private val units: List<RecipeCurveSuccessBean.Units>,
    private val isMaterial: Boolean
) : BaseDialog(context) {

    private val tvTitle: TextView by lazy { findViewById<TextView>(R.id.tv_title) }
    private val npUnit: NumberPicker by lazy { findViewById<NumberPicker>(R.id.np_unit) }
    private val btnCancel: Button by lazy { findViewById<Button>(R.id.btn_cancel) }
    private val btnOk: Button by lazy { findViewById<Button>(R.id.btn_ok) }

    override fun getLayoutId(): Int = R.layout.dialog_unit_picker

    override fun initView() {
        tvTitle.text = if (isMaterial) "选择食材单位" else "选择调料单位"
        val names = units.map { it.unitName ?: "" }.toTypedArray()
        // Clears any old labels before the range changes, so new labels are only set once the
        // range matches their count.
        npUnit.displayedValues = null
        npUnit.minValue = 0
        // Three units give a range of 0 to 2; no units give 0 to 0 with no labels.
        npUnit.maxValue = (names.size - 1).coerceAtLeast(0)
        if (names.isNotEmpty()) npUnit.displayedValues = names
        npUnit.wrapSelectorWheel = false
        btnCancel.setOnClickListener { dismiss() }
        btnOk.setOnClickListener {
            if (names.isNotEmpty()) check.choose(npUnit.value)
            dismiss()
        }
    }
}
