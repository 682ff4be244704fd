/*
 * A RecyclerView adapter over recipe steps, with one row per StepDtoList. Each row has a photo
 * picker, an optional delete icon, a numbered heading and a description field. Picked images and
 * typed descriptions are written back into the step at the position captured when the row was
 * bound. Deleting removes the step, calls the supplied listener and rebinds every row, so those
 * captured positions and the headings are renumbered. The description watcher for each field is
 * kept in a view tag, and each bind swaps it for a new one.
 */
package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.widget

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valmebex.roki.R
import com.valmebex.roki.request.param.StepDtoList
import com.valmebex.roki.ui.adapter.IntToSmallChineseNumber

import java.util.ArrayList

class StepAdapter(
    mStepDtoList: ArrayList<StepDtoList>,
    onclick: View.OnClickListener
) : RecyclerView.Adapter<StepViewHolder>() {
    /**
     * Held as passed in, so deletions and edits change the caller's list.
     */
    var mStepDtoList: ArrayList<StepDtoList>
    /**
     * Called after a step is removed, so it sees the list already shortened.
     */
    var onclick: View.OnClickListener

    init {
        this.mStepDtoList = mStepDtoList
        this.onclick = onclick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StepViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_customize_recipe_step_view,
                parent,
                false
            )
        return StepViewHolder(view)
    }

    override fun onBindViewHolder(holder: StepViewHolder, position: Int) {
        val itemView = holder.itemView
        // A null or empty image clears the picture.
        if (!TextUtils.isEmpty(mStepDtoList[position].stepImg)) {
            itemView.findViewById<ChooseAlbumPhotoView>(R.id.item_customize_recipe_step_view)
                .setImageview(mStepDtoList[position].stepImg)
        } else {
            itemView.findViewById<ChooseAlbumPhotoView>(R.id.item_customize_recipe_step_view)
                .setImageview(null)
        }
        // isDele alone decides whether the delete icon shows.
        if (mStepDtoList[position].isDele) {
            itemView.findViewById<ImageView>(R.id.include_add_food_material_txt_delete)
                .visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.include_add_food_material_txt_delete)
                .visibility = View.GONE
        }
        // removeAt uses the position captured at bind, and notifyDataSetChanged then rebinds every
        // row so later rows get their new positions. With 3 steps, deleting index 1 leaves two
        // rows headed with ToCH(1) and ToCH(2).
        itemView.findViewById<ImageView>(R.id.include_add_food_material_txt_delete)
            .setOnClickListener { v ->
                mStepDtoList.removeAt(position)
                onclick.onClick(v)
                notifyDataSetChanged()
            }
        // The picked path is stored on the step at this bind's position.
        itemView.findViewById<ChooseAlbumPhotoView>(R.id.item_customize_recipe_step_view)
            .setIHasChoosePic(object : IHasChoosePic {
                override fun setImage(path: String) {
                    mStepDtoList[position].stepImg=path
                }
            })
        // The old watcher is dropped before setText below; otherwise that setText would write this
        // row's description into the step the field showed before.
        val descriptionView = itemView.findViewById<EditText>(R.id.item_customize_recipe_description)
        (descriptionView.getTag(R.id.item_customize_recipe_description) as? TextWatcher)
            ?.let { descriptionView.removeTextChangedListener(it) }
        if (!TextUtils.isEmpty(mStepDtoList[position].description)) {
            descriptionView.setText(mStepDtoList[position].description)
        } else {
            descriptionView.setText("")
        }
        // Headings count from one: position 0 uses ToCH(1).
        itemView.findViewById<TextView>(R.id.item_customize_recipe_step)
            .setText("步骤" + IntToSmallChineseNumber.ToCH(position + 1))

        // The previous watcher is removed on every bind, so a reused field writes only into its
        // current position.
        val descriptionWatcher = object : TextWatcher {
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
                    // The position captured at this bind is written; the watcher lives only until
                    // the next bind replaces it.
                    mStepDtoList[position].description=s.toString()
                }
            }
        // Added after setText, so binding itself never writes to the list. The watcher is tagged
        // under the field's id so the next bind can find and remove it.
        descriptionView.addTextChangedListener(descriptionWatcher)
        descriptionView.setTag(R.id.item_customize_recipe_description, descriptionWatcher)
    }

    override fun getItemCount(): Int {
        return mStepDtoList.size
    }
}
