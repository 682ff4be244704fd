/*
 * Binds a curve's preparation steps into rows: each row shows a rounded image, a step label, and
 * either a text description or an audio box with the clip's length. The adapter owns one player
 * that all rows share. Tapping an audio row points playingTimeView at that row's time text and
 * starts playback. The player's progress callback then writes into whatever view playingTimeView
 * holds at that moment, and binding clears that pointer when it targets the row being rebound.
 */
package com.valmebex.roki.ui.page.curve

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.valmebex.roki.R
import com.valmebex.roki.request.bean.CurveDetailCookBean
import com.valmebex.roki.ui.adapter.getTimeFormat
import com.valmebex.roki.utils.NumberUtils
import com.valmebex.roki.utils.audio.SimpleAudioPlayer
import com.valmebex.roki.utils.audio.player.PlayerCallback
import com.valmebex.roki.utils.audio.player.RokiMediaPlayer

class FoodStepAdapter(var mDataList: ArrayList<CurveDetailCookBean.PrepareStepList>) : RecyclerView.Adapter<FoodStepAdapter.FoodStepViewHolder>() {

    /**
     * Created with the adapter and never replaced, so every row plays through this one instance.
     */
    private var simpleAudioPlayer: SimpleAudioPlayer = RokiMediaPlayer()

    /**
     * While this is null, progress reaches no row; a tap sets it and onBindViewHolder can clear
     * it.
     */
    private var playingTimeView: TextView? = null

    init {
        // A single callback on the shared player updates only the row tapped last.
        simpleAudioPlayer.addCallback(object : PlayerCallback {
            override fun onProgress(progress: Int) {
                playingTimeView?.text = progress.toLong().getTimeFormat()
            }

            override fun onPlay() {}

            override fun onPause() {}

            override fun onStop() {}
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodStepViewHolder {
        return FoodStepViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_recipe_detail_step, parent, false))
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: FoodStepViewHolder, position: Int) {
        val itemView = holder.itemView
        // This is an identity check: if this holder's time view is the one receiving progress, the
        // holder is being reused for another position, so the pointer is dropped before the row
        // shows different content.
        if (playingTimeView === itemView.findViewById<TextView>(R.id.item_add_cooked_view_step_audio_time)) playingTimeView = null
        //图片
        val requestOptions1 = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(10))
        Glide.with(itemView.context).load(mDataList[position].imageUrl)
                .apply(requestOptions1)
                .into(itemView.findViewById<ImageView>(R.id.item_recipe_detail_step_img))
        itemView.findViewById<ImageView>(R.id.item_recipe_detail_step_img).setBackground(itemView.resources.getDrawable(R.drawable.shape_input_curve_et))
        //第几步
        itemView.findViewById<TextView>(R.id.item_recipe_detail_step_number).text = "步骤" + NumberUtils.int2chineseNum(position + 1)
        //顶部状态
        if (!TextUtils.isEmpty(mDataList[position].description)) {
            itemView.findViewById<TextView>(R.id.item_add_cooked_view_picture_txt).visibility = View.VISIBLE
            itemView.findViewById<RelativeLayout>(R.id.item_add_cooked_view_player_audio).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.item_add_cooked_view_picture_txt).text = mDataList[position].description
        if (!TextUtils.isEmpty(mDataList[position].voiceUrl)) {
            itemView.findViewById<TextView>(R.id.item_add_cooked_view_picture_txt).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.item_add_cooked_view_player_audio).visibility = View.VISIBLE
            Glide.with(itemView.context).load(R.mipmap.icon_audio_input).into(itemView.findViewById<ImageView>(R.id.item_add_cooked_change_view))
            // 音频时长（毫秒）换算为秒后格式化
            val time: String? = mDataList[position].voiceUrl?.let {
                (getAudioFileVoiceTime(it) / 1000).toLong().getTimeFormat()
            }
            itemView.findViewById<TextView>(R.id.item_add_cooked_view_step_audio_time).text = time
            // The tapped row's time view is the one the player's callback updates.
            itemView.findViewById<RelativeLayout>(R.id.item_add_cooked_view_player_audio).setOnClickListener {
                playingTimeView = itemView.findViewById<TextView>(R.id.item_add_cooked_view_step_audio_time)
                simpleAudioPlayer.play(mDataList[position].voiceUrl)
            }
        } else {
            itemView.findViewById<RelativeLayout>(R.id.item_add_cooked_view_player_audio).visibility = View.GONE
            // Clearing the listener keeps a reused row that once had audio from playing the
            // previous step's file.
            itemView.findViewById<RelativeLayout>(R.id.item_add_cooked_view_player_audio).setOnClickListener(null)
        }
    }

    /**
     * The holder keeps no view references, so every bind looks views up again.
     */
    inner class FoodStepViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
