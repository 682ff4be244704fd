/*
 * Finishes the SDK startup begun by SpeechNewManage.init. When the SDK reports ready, it hides the
 * progress dialog, marks the manager initialized, notifies callBack with topic init, subscribes to
 * dialog, text, wakeup, voiceprint and smart home topics, then sets TTS, duplex, wakeup, VAD and
 * mode options and finally creates the voiceprint engine. onError only logs, so after a failed
 * start the dialog stays shown and the flag stays false.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import com.quavador.ailog.AILog
import com.quavador.dui.dds.DDS
import com.quavador.dui.dds.DDSInitListener
import com.quavador.dui.dds.agent.Agent
import com.quavador.dui.dds.agent.ContextIntent
import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper
import org.json.JSONObject

private const val TAG = "SpeechNewManage"

class InitCompleteListener : DDSInitListener {

    override fun onInitComplete(isFull: Boolean) {
        ProgressDialogHelper.hide()
        // Set before the setup calls below, so it stays true even if one of them throws.
        SpeechNewManage.isInitComplete = true
        SpeechNewManage.callBack?.invoke("init","Complete")
        AILog.d(TAG, "onInitComplete: $isFull")
        SpeechNewManage.registerMessageObserver(
            arrayOf(
                "sys.dialog.state",
                "context.input.text",
                "context.output.text",
                "dm.output",  //结果文本
                "sys.wakeup.result",  //唤醒结果
                "asrplus.voiceprint.result",  //声纹返回数据
                "asrplus.voiceprint.error",
                "ai.dui.dskdm.smarthome.request"
            )
        )
        try {
            DDS.getInstance().setAudioDebug(true); //将语音识别的音频数据保存下来

            DDS.getInstance().getAgent().ttsEngine.setMode(1)
            DDS.getInstance().getAgent().setDuplexMode(Agent.DuplexMode.HALF_DUPLEX)
            //发音人设置
            DDS.getInstance().getAgent().ttsEngine.setSpeaker("labanm_young");
            DDS.getInstance().getAgent().ttsEngine.setSpeed(1.2f);
            //关闭唤醒
            DDS.getInstance().getAgent().wakeupEngine.disableWakeup();

            //手动关闭vad
            DDS.getInstance().getAgent().getASREngine().disableVad();

            DDS.getInstance().getAgent().setDDSMode(2)
            // 出错(071303)时清空播报内容
            DDS.getInstance().getAgent().setDMTaskCallback{ data, type ->
                val from = data?.opt("from")
                if ("cdm.error" == from) {
                    val error = data.optJSONObject("endSessionReason")?.opt("errId")
                    if ("071303" == error) {
                        data.put("nlg", "")
                        data.put("audioUrl", "")
                        data.put("display", "")
                    }
                }
                data
            }
            //上传产品语义。
            val contextIntent = ContextIntent("status", "{\"form\":\"app\"}")
            // Uploads a status context with form app to the agent.
            DDS.getInstance().getAgent().updateProductContext(contextIntent)

            // Runs last, so the voiceprint engine exists only if every earlier step succeeded.
            SpeechNewManage.initCloudVprintEngine()
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
    }

    /**
     * Only logs, so the progress dialog stays visible and isInitComplete stays false.
     */
    override fun onError(what: Int, msg: String?) {
        AILog.d(TAG, "onError: $what, error: $msg")
    }
}
