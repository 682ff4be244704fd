/*
 * A RecyclerView adapter that shows one row per MaterialList entry, with its name, an editable
 * weight and a unit, and writes edits straight back into those entries. Weight edits are saved by
 * one text watcher added at the first bind of each field. That watcher finds its entry through the
 * holder's current position. The picker icon opens UnitPickerDialog over the entry's units, and
 * the chosen unit's id and name are stored on the entry bound at that time. Rows use
 * StepViewHolder.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmebex.roki.R
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
import com.valmebex.roki.ui.widget.dialog.UnitCheck
import com.valmebex.roki.ui.widget.dialog.UnitPickerDialog

import android.text.Editable
import android.text.TextWatcher

class MaterialAdapter(
    mList: ArrayList<RecipeCurveSuccessBean.MaterialList>,
) : RecyclerView.Adapter<StepViewHolder>() {
    /**
     * The caller's list is held as passed in, so weight and unit edits change its entries in
     * place.
     */
    var mList: ArrayList<RecipeCurveSuccessBean.MaterialList> = mList

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_customize_recipe_material_view,
                parent,
                false
            )
        return StepViewHolder(view)
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null or empty name shows a blank label rather than leftover text from a recycled row.
        if (mList[position].materialName?.isNotEmpty() == true) {
            itemView.findViewById<TextView>(R.id.item_customize_recipe_name)
                .setText(mList[position].materialName)
        } else {
            itemView.findViewById<TextView>(R.id.item_customize_recipe_name)
                .setText("")
        }
        // Only the first bind of a recycled field adds a watcher; every bind shows the bound
        // item's weight.
        itemView.findViewById<EditText>(R.id.item_customize_recipe_number)
            .setText(mList[position].weight.toString())
        // the tag marks that a watcher is already attached
        if (itemView.findViewById<EditText>(R.id.item_customize_recipe_number).tag == null) {
            // Only whether the tag is non-null matters; the weight text stored in it is never read
            // back.
            itemView.findViewById<EditText>(R.id.item_customize_recipe_number)
                .setTag(mList[position].weight.toString())
            itemView.findViewById<EditText>(R.id.item_customize_recipe_number)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    }

                    override fun afterTextChanged(s: Editable) {
                        // Text that is not an integer is skipped and the stored weight is kept. ""
                        // or "1.5" changes nothing, while "120" stores 120. The setText during
                        // bind also runs this and writes the same value back.
                        val weight = s.toString().toIntOrNull() ?: return
                        // The position is read from the holder, so this writes to the row currently
                        // bound to the view.
                        val pos = holder.adapterPosition
                        // The holder has no position while it is unbound or being removed, and
                        // then there is no entry to write.
                        if (pos == RecyclerView.NO_POSITION) return
                        mList[pos].weight = weight
                    }
                })
        }
        itemView.findViewById<TextView>(R.id.item_customize_recipe_unit)
            .setText(mList[position].unitName)

        // The listener is replaced on every bind and captures this bind's position, so the dialog
        // result goes to that entry.
        itemView.findViewById<ImageView>(R.id.item_customize_img).setOnClickListener {
            val units = mList[position].units
            // An entry with null or empty units makes the icon do nothing.
            if (units != null && units.size > 0) {
                // The last argument tells the dialog whether the row's item_customize_txt_name
                // label contains "食材".
                val unitPickerDialog = UnitPickerDialog(itemView.context, object : UnitCheck {
                    override fun choose(pos: Int) {
                        itemView.findViewById<TextView>(R.id.item_customize_recipe_unit)
                            .setText(units[pos].unitName);
                        // The numeric unit id is stored as a string, and the name next to it, so
                        // both stay in step with the label set just above.
                        mList[position].unitId = units[pos].id.toString()
                        mList[position].unitName = units[pos].unitName.toString()
                    }
                }, units, itemView.findViewById<TextView>(R.id.item_customize_txt_name).text.contains("食材"))
                // The dialog is created before it is shown.
                unitPickerDialog.create()
                unitPickerDialog.show()
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }
}
