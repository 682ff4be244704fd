/*
 * Shows one family member's photo, nickname and voiceprint recording, plays that recording, and
 * deletes the voiceprint after the user confirms. The member arrives as a serialized
 * FamilyPersonBean extra that start puts in and initData reads before any click handler can use
 * it. Deletion first asks SpeechNewManage whether the voiceprint is registered with the cloud,
 * then deletes through mViewModel either at once or after a cloud unregister reply. observe closes
 * the screen once the view model reports success. The media player is created on the first play,
 * paused in onStop and released in onDestroy.
 */
package com.valmebex.roki.jetpack.ui.family.voice.info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.hjq.toast.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valmebex.roki.R
import com.valmebex.roki.factory.RokiDialogFactory
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.ImageOptions
import com.valmebex.roki.jetpack.ext.getMaxLengthString
import com.valmebex.roki.jetpack.ext.loadImage
import com.valmebex.roki.jetpack.ui.family.person.FamilyPersonBean
import com.valmebex.roki.jetpack.ui.speech.SpeechViewModel
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage
import com.valmebex.roki.listener.IRokiDialog
import com.valmebex.roki.ui.dialog.type.DialogType_12
import com.valmebex.roki.utils.audio.player.PlayerCallback
import com.valmebex.roki.utils.audio.player.RokiMediaPlayer
import kotlinx.android.synthetic.main.family_voice_record_modify_activity.*

class FamilyVoiceModifyActivity : BaseVmActivity<SpeechViewModel>() {

    // Set only in initData from the intent extra, so the extra must be present and of this type,
    // or the cast there throws.
    lateinit var familyPersonBean: FamilyPersonBean
    // Stays null until the first play request, then the same instance is reused for later plays.
    private var simpleAudioPlayer: RokiMediaPlayer? = null

    override fun getLayoutId(): Int {
        return R.layout.family_voice_record_modify_activity
    }

    override fun initData() {
        setTitleText("成员信息")
        familyPersonBean = intent.getSerializableExtra("familyPersonBean") as FamilyPersonBean
        iv_person_photo.loadImage(familyPersonBean.figureUrl, ImageOptions().apply {
            circleCrop = true
            placeholder = R.drawable.headportrait_wdl
            error = R.drawable.headportrait_wdl
            fallback = R.drawable.headportrait_wdl
        })
        // A null nickname leaves the text empty; otherwise getMaxLengthString is applied with a
        // limit of 10.
        tv_name.text = familyPersonBean.nickname?.getMaxLengthString(10)
        iv_voice_play.setOnClickListener {
            // Nothing plays when the member has no recording URL.
            familyPersonBean.voiceprintWavUrl?.let { it1 -> playAudio(it1) }
        }
        btn_cancel.setOnClickListener {
            showDialog(mActivity)
        }
        btn_sure.setOnClickListener {
            FamilyVoicePersonInfoActivity.start(mActivity, familyPersonBean)
        }
    }

    private fun playAudio(path: String) {
        val isNewPlayer = simpleAudioPlayer == null
        if (isNewPlayer) {
            simpleAudioPlayer = RokiMediaPlayer()
        }
        simpleAudioPlayer?.play(path)
        // The callback ties the Lottie animation to playback: it starts on play and is cancelled
        // on pause or stop, while progress updates are ignored.
        if (isNewPlayer) simpleAudioPlayer?.addCallback(object : PlayerCallback {
            override fun onProgress(progress: Int) {

            }

            override fun onPlay() {
                lottie_voice_play_anim.playAnimation()
            }

            override fun onPause() {
                lottie_voice_play_anim.cancelAnimation()
            }

            override fun onStop() {
                lottie_voice_play_anim.cancelAnimation()
            }

        })
    }

    @SuppressLint("CheckResult")
    private fun showDialog(context: Context) {
        val dialog: IRokiDialog = RokiDialogFactory.createDialogByType(context, 12)
        (dialog as DialogType_12).apply {
            setTitleText("删除声纹")
            setContentText("确认要删除声纹吗？")
            show()
            setOkBtn("删除") { _ ->
                dialog.dismiss()
                //查询是否注册到云端网关
                SpeechNewManage.queryCloudVprint(familyPersonBean.userId)

                // Replies are routed by method name, so one handler covers both the query reply
                // and the unregister reply.
                SpeechNewManage.setOnMessageCallBack { method, json ->
                    when (method) {
                        "onQueryResult" -> {
                            val voiceUserBean: VoiceUserBean =
                                GsonUtils.fromJson(json, VoiceUserBean::class.java)
                            // Null or empty users means the cloud holds no registration, so only
                            // the server record is deleted; otherwise the cloud entry is
                            // unregistered first and the delete waits for "onUnregister".
                            if (voiceUserBean.users.isNullOrEmpty()) {
                                mViewModel.deleteUserVoicePrint(familyPersonBean.userId)
                            } else {
                                SpeechNewManage.unregisterCloudVprint(familyPersonBean.userId)
                            }
                        }
                        "onUnregister" -> {
                            mViewModel.deleteUserVoicePrint(familyPersonBean.userId)
                        }
                    }
                }
            }

            setCancelBtn("取消") { v: View? ->
                dialog.dismiss()
            }
        }
    }

    override fun observe() {
        // On success the user sees a toast, an empty string is posted on the "bus_6" channel, and
        // the screen closes.
        mViewModel.deleteUserVoicePrintSuccess.observe(this) {
            ToastUtils.show("声纹已删除")
            LiveEventBus.get("bus_6", String::class.java).post("")
            finish()
        }
    }

    // Pausing here stops audio and the animation while the screen is hidden; the player is kept
    // for a later resume.
    override fun onStop() {
        super.onStop()
        simpleAudioPlayer?.pause()
        lottie_voice_play_anim.cancelAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop comes before release, and the player is not used again after this point.
        simpleAudioPlayer?.stop()
        simpleAudioPlayer?.release()
    }

    companion object {
        fun start(context: Context, familyPersonBean: FamilyPersonBean) {
            val intent = Intent(context, FamilyVoiceModifyActivity::class.java)
            // The key must match the one initData reads.
            intent.putExtra("familyPersonBean", familyPersonBean)
            context.startActivity(intent)
        }
    }

    override fun loadNetData() {
    }
}
