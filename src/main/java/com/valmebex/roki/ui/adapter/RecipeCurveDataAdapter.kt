/*
 * Binds recipe curve steps to rows of the item_cooked_data layout and keeps each row's controls in
 * step with the mode given by model and with the latest pot state. The full bind formats the mark
 * time and temperature, restores the expand/collapse state, loads a video frame or image
 * thumbnail, and in CURVE mode wires the time picker and the image add/remove actions. When
 * potNotify has supplied a pot, each rebind also works out which step the pot's current time falls
 * in, shows stir-fry controls on that row and speaks its description once. The payload bind only
 * refreshes the audio area from item.status, and potStirFry sends the stir mode chosen on a row to
 * the pot.
 */
package com.valmebex.roki.ui.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.elsaria.utils.speech.SpeechManager
import com.valmebex.common.pojos.device.Pot.Pot
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean
import com.valmebex.roki.ui.page.curve.RecipeSuccessActivity
import com.valmebex.roki.ui.page.device.steamovenone.steamovenone920.widget.ItemStepView
import com.valmebex.roki.ui.widget.dialog.IPickerTime
import com.valmebex.roki.ui.widget.dialog.PickerTimeDialog
import com.valmebex.roki.utils.audio.IOnTouchListener
import com.valmebex.roki.utils.help.OtherHelp

/**
 * choosePic receives the row's adapter position when an image is requested, model is compared with
 * RecipeSuccessActivity constants to pick editing or display behaviour, and mIOnTouchListener is
 * handed to each row's ItemStepView.
 */
@SuppressLint("SetTextI18n")
class RecipeCurveDataAdapter(
    var choosePic: IPickPicture,
    var model: Int,
    var time: String? = null,
    var mIOnTouchListener: IOnTouchListener
) : BaseQuickAdapter<RecipeCurveSuccessBean.StepList, BaseViewHolder>(R.layout.item_cooked_data) {

    /**
     * Reset to false at the start of every onSpeakClick call and set to true only when
     * SpeechManager reports completion, so it reflects the most recent speech request.
     */
    var isPlayVoiceFinished = false;

    /**
     * Stays null until potNotify is called; while it is null, every row's stir-fry controls are
     * hidden.
     */
    private var pot: Pot? = null;
    /**
     * 锅实体更新
     */
    fun potNotify(pot: Pot?) {
        this.pot = pot
        // Rebinds every row, because which row shows the stir controls depends on the pot's
        // current pot_time compared with the neighbouring mark times.
        notifyDataSetChanged()
    }

    /**
     * Partial bind used for payload updates: it leaves the row's text, media and pot controls
     * untouched and only switches the audio sub-views of ItemStepView according to item.status.
     */
    override fun convert(holder: BaseViewHolder, item: RecipeCurveSuccessBean.StepList, payloads: List<Any>) {

        with(holder.itemView) {
            with(findViewById<ItemStepView>(R.id.item_cooked_add_audio_new)) {
                when (item.status) {
                    1 -> {
                        findViewById<RelativeLayout>(R.id.item_step_view_audio_success).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.item_step_view_switch_model).visibility =
                            View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.item_step_audio_view).visibility =
                            View.INVISIBLE
                        findViewById<RelativeLayout>(R.id.item_step_text_view).visibility =
                            View.INVISIBLE
                        // item.time is divided by 1000 before formatting, so a recording length of
                        // 5000 gives 5.
                        findViewById<TextView>(R.id.item_step_view_audio_success_second).text =
                            getTimeFormat(item.time / 1000)
                    }
                    //开始录音
                    2 -> {
                        // Status 2 works on the separate RecordAudioAndTextView rather than the
                        // ItemStepView, swapping its input panel for the recorded-finish panel.
                        holder.itemView.findViewById<com.valmebex.roki.utils.audio.RecordAudioAndTextView>(R.id.item_cooked_add_audio)
                            .findViewById<RelativeLayout>(R.id.audio_input_rl).visibility =
                            View.GONE

                        holder.itemView.findViewById<com.valmebex.roki.utils.audio.RecordAudioAndTextView>(R.id.item_cooked_add_audio)
                            .findViewById<RelativeLayout>(R.id.rl_audio_recorded_finish).visibility =
                            View.VISIBLE

                        Glide.with(context).load(R.mipmap.icon_audio_image).into(
                            holder.itemView.findViewById<com.valmebex.roki.utils.audio.RecordAudioAndTextView>(R.id.item_cooked_add_audio)
                                .findViewById<ImageView>(
                                    R.id.recorde_audio_view_state
                                )
                        )

                    }
                    //显示播放
                    3 -> {

                        //练制
                        if (model != RecipeSuccessActivity.CURVE) {
                            //播放录音时长
                            findViewById<ImageView>(R.id.item_step_view_audio_success_delete).visibility =
                                View.INVISIBLE
                            // Outside CURVE mode only the playback panel stays visible and its
                            // delete icon is hidden, so the recording cannot be removed from this
                            // row.
                            findViewById<RelativeLayout>(R.id.item_step_audio_view).visibility =
                                View.INVISIBLE
                            findViewById<RelativeLayout>(R.id.item_step_view_switch_model).visibility =
                                View.INVISIBLE
                            findViewById<RelativeLayout>(R.id.item_step_view_audio_success).visibility =
                                View.VISIBLE
                            findViewById<RelativeLayout>(R.id.item_step_text_view).visibility =
                                View.INVISIBLE
                            findViewById<TextView>(R.id.item_step_view_audio_success_second).text =
                                getTimeFormat(item.playTime)

                        } else {
                            // In CURVE mode the existing visibilities are kept and only the
                            // displayed duration is refreshed.
                            findViewById<TextView>(R.id.item_step_view_audio_success_second).text =
                                getTimeFormat(item.playTime)
                        }
                    }
                    else -> {
                        // Any other status clears the stored durations on the item itself, so
                        // later binds of this step also see zero, and shows the recording and
                        // mode-switch controls again.
                        item.playTime = 0
                        item.time = 0
                        findViewById<RelativeLayout>(R.id.item_step_view_audio_success).visibility =
                            View.GONE
                        findViewById<RelativeLayout>(R.id.item_step_view_switch_model).visibility =
                            View.VISIBLE
                        findViewById<RelativeLayout>(R.id.item_step_audio_view).visibility =
                            View.VISIBLE
                    }
                }

            }
        }

    }

    /**
     * Full bind, run whenever a row is bound without a payload. Because rows are recycled, every
     * visibility and listener that depends on the item is set again here.
     */
    override fun convert(holder: BaseViewHolder, item: RecipeCurveSuccessBean.StepList) {
        val adapter = this
        with(holder.itemView) {
            //时间解析
            val time = item.markTime!!.toFloat().toInt()
            val markTime =
                if (time < 60) {
                    "%ds".format(time % 60)
                } else {
                    "%dmin".format(time / 60) + "%ds".format(time % 60)
                }
            //标记点时间
            findViewById<TextView>(R.id.item_time_page).text =
                "$markTime ${item.markTemp?.toFloat()?.toInt()}℃"

            // The recording view gets an editable flag that is true only in the RECIPEING and
            // CURVE_RE modes, together with the row position.
            findViewById<ItemStepView>(R.id.item_cooked_add_audio_new).setRecordDate(
                item, holder.layoutPosition,
                model == RecipeSuccessActivity.RECIPEING || model == RecipeSuccessActivity.CURVE_RE, mIOnTouchListener
            )

            // The click flips item.isShow and updates the row straight away. The flag lives on the
            // item so that the block below can restore the same state when the row is rebound.
            findViewById<ImageView>(R.id.item_mark_visual).setOnClickListener {
                if (item.isShow) {
                    item.isShow = false
                    Glide.with(context)
                        .load(ContextCompat.getDrawable(context, R.mipmap.icon_steam_cruve_show))
                        .into(findViewById<ImageView>(R.id.item_mark_visual))
                    findViewById<RelativeLayout>(R.id.ll_show_data_introduce_view).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.l).visibility = View.GONE

                } else {
                    item.isShow = true
                    Glide.with(context)
                        .load(ContextCompat.getDrawable(context, R.mipmap.icon_steam_cruve_close))
                        .into(findViewById<ImageView>(R.id.item_mark_visual))
                    findViewById<RelativeLayout>(R.id.ll_show_data_introduce_view).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.l).visibility = View.VISIBLE
                }

            }

            // This reapplies the stored expand state on each bind; otherwise a recycled row would
            // keep the icon and visibility of the step it showed before.
            if (item.isShow) {
                Glide.with(context)
                    .load(ContextCompat.getDrawable(context, R.mipmap.icon_steam_cruve_close))
                    .into(findViewById<ImageView>(R.id.item_mark_visual))
                findViewById<RelativeLayout>(R.id.ll_show_data_introduce_view).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.l).visibility = View.VISIBLE
            } else {
                Glide.with(context)
                    .load(ContextCompat.getDrawable(context, R.mipmap.icon_steam_cruve_show))
                    .into(findViewById<ImageView>(R.id.item_mark_visual))
                findViewById<RelativeLayout>(R.id.ll_show_data_introduce_view).visibility =
                    View.GONE
                findViewById<TextView>(R.id.l).visibility = View.GONE
            }

            // CURVE mode lets the user edit the step. The remove button starts hidden and is shown
            // further down only when the step already has media.
            if (model == RecipeSuccessActivity.CURVE) {
                //标记点
                findViewById<ImageView>(R.id.item_cooked_add_pic_close).visibility =
                    View.GONE

                findViewById<TextView>(R.id.item_cooked_time).setOnClickListener {
                    // The picker opens with the formatted mark time. Its result is written back to
                    // the item in whole seconds, so 2 min 5 s is stored as "125".
                    val mPickerTimeDialog = PickerTimeDialog(markTime, context, object : IPickerTime {
                        override fun onData(min: Int, sec: Int) {
                            item.markTime = (min * 60 + sec).toString()
                            findViewById<TextView>(R.id.item_cooked_time).text =
                                "%02d".format(min) + ":" + "%02d".format(sec) + item.markTemp?.toFloat()
                                    ?.toInt() + "℃"

                        }
                    })
                    mPickerTimeDialog.create()
                    mPickerTimeDialog.show()
                }

                //删除图片
                findViewById<ImageView>(R.id.item_cooked_add_pic_close).setOnClickListener {
                    item.imageUrl = ""
                    item.videoUrl = ""
                    findViewById<ImageView>(R.id.item_cooked_add_pic_close).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.item_cooked_add_pic_show_all).visibility =
                        View.GONE
                    findViewById<RelativeLayout>(R.id.item_time_and_temper_rl).setOnClickListener {
                        choosePic.choosePic(holder.absoluteAdapterPosition)
                    }
                }
                //添加图片
                findViewById<RelativeLayout>(R.id.item_time_and_temper_rl).setOnClickListener {
                    // The position is read when the tap happens rather than at bind time, so the
                    // callback gets the row's current position even after the list has moved.
                    choosePic.choosePic(holder.absoluteAdapterPosition)
                }
                //标记点
                findViewById<TextView>(R.id.item_mark_point_txt).text =
                    "第${(holder.absoluteAdapterPosition + 1)}步"
            } else {

                findViewById<TextView>(R.id.item_mark_point_txt).text =
                    "第${(holder.absoluteAdapterPosition + 1)}步"
                // Outside CURVE mode the step label is disabled.
                findViewById<TextView>(R.id.item_mark_point_txt).isEnabled =
                    false
            }


            if (TextUtils.isEmpty(item.imageUrl) && TextUtils.isEmpty(item.videoUrl)) {
                if (model != RecipeSuccessActivity.CURVE) {
                    findViewById<TextView>(R.id.item_cooked_add_pic_text).text = "暂无图片"
                }
            } else {
                // This runs after the add-image listener was attached above, so while a step has
                // media, tapping the area does not open the picker.
                findViewById<RelativeLayout>(R.id.item_time_and_temper_rl).setOnClickListener(null)
                findViewById<ImageView>(R.id.item_cooked_add_pic_show_all).visibility =
                    View.VISIBLE
                if (model == RecipeSuccessActivity.CURVE) {
                    findViewById<ImageView>(R.id.item_cooked_add_pic_close).visibility = View.VISIBLE
                }

                findViewById<ImageView>(R.id.item_cooked_add_pic_show_all).background =
                    resources.getDrawable(R.drawable.shape_curve_item_bg)
            }
            // A video takes priority over an image. Glide's frame option is in microseconds, so
            // 1000000 shows the frame at one second.
            if (!item.videoUrl.isNullOrEmpty()) {
                Glide.with(context)
                    .load(item.videoUrl)
                    .apply(
                        RequestOptions().frame(1000000).centerCrop()
                    )
                    .into(
                        findViewById<ImageView>(R.id.item_cooked_add_pic_show_all)
                    );
            } else if (!item.imageUrl.isNullOrEmpty()) {
                // The image is centre-cropped first and then given corners with a radius of 10 px.
                Glide.with(context).load(item.imageUrl)
                    .apply(
                        RequestOptions()
                            .transforms(CenterCrop(), RoundedCorners(10))
                    )
                    .into(
                        findViewById<ImageView>(R.id.item_cooked_add_pic_show_all)
                    )
            }else{
                // Clearing the bitmap stops a recycled row from showing the previous step's
                // picture.
                findViewById<ImageView>(R.id.item_cooked_add_pic_show_all).setImageBitmap(null)
            }






            // While the shared OtherHelp.isEditEnable flag is false, the step text cannot take
            // focus and the text/audio switch is hidden. Safe calls are used because the EditText
            // may be absent from the view.
            if (!OtherHelp.isEditEnable)
            {
                findViewById<ItemStepView>(R.id.item_cooked_add_audio_new).findViewById<EditText>(R.id.item_step_text_view_et)
                    ?.apply {
                        isFocusable = false;
                        isFocusableInTouchMode = false;
                    }

                findViewById<ItemStepView>(R.id.item_cooked_add_audio_new).findViewById<View>(R.id.item_step_view_switch_model)
                    .gone();
            }

            //锅同步炒菜
            pot?.run {
                // Only applies to pots whose guid contains R0005. The last row is skipped here and
                // handled by the block after this one. return@run leaves only this block, so
                // binding continues.
                if (guid.guid.contains("R0005")) {
                    if (holder.absoluteAdapterPosition >= adapter.data.size - 1)
                        return@run;

                    val markTime = adapter.data[holder.absoluteAdapterPosition].markTime!!.toFloat();
                    // A row shows the controls when its mark time is below pot_time and the next
                    // row's mark time is above it. For example, with marks 30, 90 and 150 and
                    // pot_time 100, only the second row qualifies.
                    if (markTime < this.pot_time.toFloat()) {
                        val markTime1 = adapter.data[holder.absoluteAdapterPosition + 1].markTime!!.toFloat()
                        if (markTime1 > this.pot_time.toFloat()) {
                            holder.run {
                                setVisible(R.id.ll_stir, true);
                                setVisible(R.id.lt, true)

                                item.description?.run {
                                    // isPlayed stays on the item, so the description is spoken
                                    // once even though every potNotify rebinds the row.
                                    if (!item.isPlayed) {
                                        onSpeakClick(this);
                                        item.isPlayed = true
                                    }
                                }


                            }

                            // Fast sends stir type 1 and slow sends stir type 2; whether the pot
                            // receives that type or 0 is decided in potStirFry.
                            findViewById<LinearLayout>(R.id.ll_fast).setOnClickListener {
                                adapter.potStirFry(1)
                            }

                            findViewById<LinearLayout>(R.id.ll_slow).setOnClickListener {
                                adapter.potStirFry(2)
                            }

                            holder.getView<ImageView>(R.id.iv_fast)
                            holder.getView<TextView>(R.id.tv_fast)
                            holder.getView<ImageView>(R.id.iv_slow)
                            holder.getView<TextView>(R.id.tv_slow)
                            // An icon or label is shown as selected only when potESPMode is 3 and
                            // both speed fields equal 1 for fast or 4 for slow. Every other
                            // combination, including a null pot mode, uses the normal drawable or
                            // colour.
                            findViewById<AppCompatImageView>(R.id.iv_fast).run {
                                when (adapter.pot?.potESPMode?.toInt()) {
                                    3 -> {
                                        if (adapter.pot!!.Pot_PositiveSpeed == 1) {
                                            if (adapter.pot!!.Pot_NegativeSpeed == 1)
                                                setImageDrawable(getResId(R.mipmap.icon_continue_fry_blue))
                                            else
                                                setImageDrawable(getResId(R.mipmap.icon_continue_fry))
                                        } else
                                            setImageDrawable(getResId(R.mipmap.icon_continue_fry))
                                    }
                                    else -> setImageDrawable(getResId(R.mipmap.icon_continue_fry))
                                }
                            }

                            findViewById<TextView>(R.id.tv_fast).run {
                                when (adapter.pot?.potESPMode?.toInt()) {
                                    3 -> {
                                        if (adapter.pot!!.Pot_PositiveSpeed == 1) {
                                            if (adapter.pot!!.Pot_NegativeSpeed == 1)
                                                setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue))
                                            else
                                                setTextColor(getColorSkin(R.color.text_color_device_category))
                                        } else
                                            setTextColor(getColorSkin(R.color.text_color_device_category))
                                    }
                                    else -> setTextColor(getColorSkin(R.color.text_color_device_category))
                                }
                            }

                            findViewById<AppCompatImageView>(R.id.iv_slow).run {
                                when (adapter.pot?.potESPMode?.toInt()) {
                                    3 -> {
                                        if (adapter.pot!!.Pot_PositiveSpeed == 4) {
                                            if (adapter.pot!!.Pot_NegativeSpeed == 4)
                                                setImageDrawable(getResId(R.mipmap.icon_ten_second_fry_blue))
                                            else
                                                setImageDrawable(getResId(R.mipmap.icon_ten_second_fry))
                                        } else
                                            setImageDrawable(getResId(R.mipmap.icon_ten_second_fry))
                                    }
                                    else -> setImageDrawable(getResId(R.mipmap.icon_ten_second_fry))
                                }
                            }
                            findViewById<TextView>(R.id.tv_slow).run {
                                when (adapter.pot?.potESPMode?.toInt()) {
                                    3 -> {
                                        if (adapter.pot!!.Pot_PositiveSpeed == 4) {
                                            if (adapter.pot!!.Pot_NegativeSpeed == 4)
                                                setTextColor(getColorSkin(R.color.common_dialog_btn_normal_bg_blue))
                                            else
                                                setTextColor(getColorSkin(R.color.text_color_device_category))
                                        } else
                                            setTextColor(getColorSkin(R.color.text_color_device_category))
                                    }
                                    else -> setTextColor(getColorSkin(R.color.text_color_device_category))
                                }
                            }
                            // Returns from the whole bind so the hide step at the end does not
                            // undo the controls just shown.
                            return
                        }
                    }
                }


            }

            //巡航到最后一步才显示
            if (pot != null && (holder.absoluteAdapterPosition == data.size - 1)) {
                val markTime = data[holder.absoluteAdapterPosition].markTime!!.toFloat()
                if ((markTime - 2) <= pot!!.pot_time.toFloat()) {
                    holder.run {
                        setVisible(R.id.ll_stir, true);
                        setVisible(R.id.lt, true)

                        item.description?.run {
                            if (!item.isPlayed) {
                                onSpeakClick(this);
                                item.isPlayed = true
                            }
                        }
                    }

                    // As above, returning keeps the controls visible.
                    return
                }
            }
            //没有锅不显示
            holder.run {
                // Every other case hides the controls, including rows recycled from a position
                // that had them shown.
                setGone(R.id.ll_stir, true);
                setGone(R.id.lt, true)
            }

        }

    }

    /**
     * 锅炒菜不同模式
     */
    private fun potStirFry(fryType: Int) {
        //暂停不可操作
        if (pot!!.run { Pot_LisState } == 1) {
            // While Pot_LisState is 1, a toast is shown and no interaction is sent.
            ToastUtils.show(R.string.pot_lisState)
            return;
        }
        // A single interaction is built with key 6, length 1 and one value.
        val interactionItem = Pot.Interaction()
        interactionItem.key = 6;
        interactionItem.length = 1;

        // Pressing the mode the pot is already running sends 0 instead of the mode. For example,
        // slow pressed while Pot_PositiveSpeed is 4 sends 0, but fast pressed in that state sends
        // 1.
        if (pot?.Pot_PositiveSpeed == 1 && fryType == 1) {
            interactionItem.value = intArrayOf(0)
        } else if (pot?.Pot_PositiveSpeed == 4 && fryType == 2) {
            interactionItem.value = intArrayOf(0)
        } else {
            interactionItem.value = intArrayOf(fryType)
        }
        val list = ArrayList<Pot.Interaction>()
        list.add(interactionItem)
        // On success, potESPMode is set locally to the value sent. Nothing is rebound here, so the
        // highlighted icons change on the next rebind, for example after potNotify. On failure the
        // error message is shown as a toast.
        pot!!.setInteraction(list, object : VoidCallback {
            override fun onSuccess() {
                pot!!.potESPMode = (interactionItem.value!![0]).toShort();
            }

            override fun onFailure(t: Throwable) {
                ToastUtils.show(t.message)
            }
        });
    }



    /**
     * The finished flag is cleared even for an empty message, which then returns without speaking,
     * so the flag stays false in that case.
     */
    fun onSpeakClick(strMessage: String) {
        isPlayVoiceFinished = false;
        if (strMessage.isEmpty()) return;
        SpeechManager.getInstance()
            .startSpeaking2(strMessage, object : SpeechManager.SpeakComple {
                override fun comple(status: String) {
                    isPlayVoiceFinished = true;
                }

            });
    }
    
    /**
     * Loads the drawable through the adapter's context for the stir-fry icons.
     */
    private fun getResId(resId: Int): Drawable? {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Resolves a colour resource through the adapter's context for the stir-fry labels.
     */
    private fun getColorSkin(resId: Int): Int {
        return ContextCompat.getColor(context, resId);
    }


}
