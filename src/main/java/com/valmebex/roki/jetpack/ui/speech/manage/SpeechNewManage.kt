/*
 * Wraps a process-wide speech SDK session. init builds a configuration and starts SDK setup, which
 * runs asynchronously; InitCompleteListener later sets the ready flag, subscribes this object to
 * message topics and creates the cloud voiceprint engine. SDK messages and voiceprint results all
 * go into the single callBack lambda, so only one subscriber at a time receives topic and payload
 * pairs. Manual recognition runs through startSpeakVoice and stopSpeakVoice, and the final text
 * reaches the Callback2 set by setSpeechVoiceCallBack. Most calls assume initialization has
 * finished, and several only print DDSNotInitCompleteException.
 */
package com.valmebex.roki.jetpack.ui.speech.manage

import android.content.Context
import android.media.AudioManager
import com.quavador.ailog.AILog
import com.quavador.dui.dds.DDS
import com.quavador.dui.dds.DDSConfig
import com.quavador.dui.dds.agent.ASREngine
import com.quavador.dui.dds.agent.MessageObserver
import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException
import com.quavador.export.config.AICloudVprintConfig
import com.quavador.export.engines2.AICloudVprintEngine
import com.quavador.export.intent.AICloudVprintIntent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.google.gson.Gson
import com.elsaria.Callback2
import com.elsaria.ui.ext.dialogs.ProgressDialogHelper
import com.valmebex.roki.MobApp
import com.valmebex.roki.ui.bean3.SpeechBean
import org.json.JSONException
import org.json.JSONObject

object SpeechNewManage : MessageObserver {

    private const val TAG = "SpeechNewManage"

    /**
     * Set to true only by InitCompleteListener.onInitComplete; once it is true, later init calls
     * return before showing the dialog or starting the SDK again.
     */
    var isInitComplete: Boolean = false
    /**
     * Holds one listener, and setting a new one replaces the old. The listener classes also invoke
     * it with their own topics init, onUnregister and onQueryResult.
     */
    internal var callBack: ((topic: String?, message: String?) -> Unit)? = null
    /**
     * Stays null until SDK initialization completes, so unregisterCloudVprint and queryCloudVprint
     * do nothing before then; each initCloudVprintEngine call replaces it.
     */
    var mVprintEngine: AICloudVprintEngine? = null
    private var Speech_callback: Callback2<String>? = null

    /**
     * Passed to startListening; of its hooks, only finalResults forwards anything.
     */
    val ASRcallback: ASREngine.Callback = object : ASREngine.Callback() {

        override fun beginningOfSpeech() {
        }

        override fun endOfSpeech() {
        }

        override fun bufferReceived(buffer: ByteArray) {
        }

        override fun rmsChanged(rmsdB: Float) {
            //录音音量返回
        }

        override fun partialResults(asrResult: String) {
            val bean = Gson().fromJson(asrResult, SpeechBean::class.java)
        }

        override fun finalResults(asrResults: String) {
            try {
                // Expects a JSON object with a text field, e.g. {"text":"hello"} hands hello to
                // Speech_callback; malformed JSON or a missing key is printed and dropped.
                val result = JSONObject(asrResults)
                val text = result["text"].toString()
                Speech_callback?.onCompleted(text)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        override fun error(error: String) {
        }

    }

    fun init() {
        // Debug mode is set on every call, even when the guard below returns early.
        DDS.getInstance().setDebugMode(2);
        AILog.d(TAG, "思必驰初始化 init: ")
        // The flag is set later by InitCompleteListener, so this guard only skips calls made after
        // initialization has finished.
        if (isInitComplete) {
            return
        }
        // The non-cancelable dialog stays up until InitCompleteListener hides it; the cast throws
        // if there is no top activity.
        ProgressDialogHelper.show(ActivityUtils.getTopActivity() as Context, "服务初始化，请稍等……", false, false)
        //创建SDK的配置信息
        val config = createConfig(DDSConfig())
        //SDK初始化
        DDS.getInstance().init(
            MobApp.getInstance().applicationContext,
            config,
            InitCompleteListener(),
            AuthResultListener()
        )
    }

    /**
     * Builds a fresh config with fixed entries and then adds every entry from c after them.
     */
    fun createConfig(c: DDSConfig): DDSConfig {
        val config = DDSConfig()
        config.addConfig("PRODUCT_ID", "YOUR_PRODUCT_ID")
        config.addConfig("USER_ID", "quavador")
        config.addConfig("ALIAS_KEY", "test1")
        config.addConfig("API_KEY", "YOUR_API_KEY")
        config.addConfig("DEVICE_NAME", DeviceUtils.getUniqueDeviceId())
        config.addConfig("PRODUCT_KEY", "YOUR_PRODUCT_KEY")
        config.addConfig("PRODUCT_SECRET", "YOUR_PRODUCT_SECRET")
        //使用该变量参数可以让发音没有引擎啦声音，音量大小用音量按钮控制，而不是默认的程序控制呦
        config.addConfig("STREAM_TYPE", AudioManager.STREAM_MUSIC)
        //声纹
        config.addConfig("VPRINT_ENABLE", "true")
        // [必填] 资源文件名
        config.addConfig("DUICORE_ZIP", "general/mini-duicore.zip")
        config.addConfig("CUSTOM_ZIP", "general/product.zip")
        // 用于存放sdk运行配置，日志等资源
        val mDDSPath = MobApp.getInstance().applicationContext.getExternalFilesDir("quavador")
        // getExternalFilesDir returns null when external storage is unavailable, and then a null
        // path is passed here.
        config.addConfig(
            "CACHE_PATH",
            mDDSPath?.absolutePath
        )
        // 100 * 1024 * 1024 = 104857600 bytes, i.e. 100 MiB.
        config.addConfig("CACHE_SIZE", 100 * 1024 * 1024)
        val map = c.map
        for (entry in map.entries) {
            config.addConfig(entry.key, entry.value)
        }
        return config
    }

    /**
     * InitCompleteListener calls this after SDK setup. Any earlier engine is destroyed first so
     * only one stays live, and its results are routed to CloudVprintListener.
     */
    internal fun initCloudVprintEngine() {
        if (mVprintEngine != null) {
            mVprintEngine?.destroy()
        }
        mVprintEngine = AICloudVprintEngine.createInstance()
        // 云声纹的配置
        val mConfig = AICloudVprintConfig()
        mConfig.setMode(AICloudVprintConfig.Mode.TEXT_NO_RELATED_SHORT_TIME)
        // 设置监听器的回调
        mVprintEngine?.init(mConfig, CloudVprintListener())
    }

    /**
     * 反注册
     */
    fun unregisterCloudVprint(userId: String) {
        // The result arrives later in CloudVprintListener.onUnregister, which forwards success to
        // callBack as topic onUnregister.
        val intent = AICloudVprintIntent()
        intent.setUserId(userId)
        intent.setGroupId("Device")
        intent.setOrganization("quavador-sz")
        //unregister（删除注册的声纹）
        mVprintEngine?.unregister(intent)
    }

    /**
     * 查询
     */
    fun queryCloudVprint(userId: String) {
        // Uses the same group and organization as unregisterCloudVprint plus the mode set in
        // initCloudVprintEngine; the answer comes back through onQueryResult.
        val intent = AICloudVprintIntent()
        intent.setUserId(userId)
        intent.setOrganization("quavador-sz")
        intent.setGroupId("Device")
        intent.setMode(AICloudVprintConfig.Mode.TEXT_NO_RELATED_SHORT_TIME)
        //query（查询指定声纹的信息）
        mVprintEngine?.query(intent)
    }

    /**
     * Every listed topic then arrives in onMessage on this object.
     */
    internal fun registerMessageObserver(messages: Array<String>) {
        DDS.getInstance().agent.subscribe(messages, this)
    }

    /**
     * Meant to be paired with avatarRelease; if the SDK is not initialized, the exception is only
     * printed.
     */
    fun avatarPress() {
        try {
            DDS.getInstance().agent.avatarPress()
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
    }

    fun avatarRelease() {
        try {
            DDS.getInstance().agent.avatarRelease()
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
    }

    /**
     * Resets isInitComplete, so a later init call sets the SDK up again.
     */
    fun sdkRelease() {
        mVprintEngine?.destroy()
        mVprintEngine = null
        DDS.getInstance().release()
        isInitComplete = false
    }

    fun stopDialog() {
        DDS.getInstance().agent.stopDialog()
    }

    /**
     * Every subscribed SDK topic passes through here; with no callBack set, messages are only
     * logged.
     */
    override fun onMessage(topic: String?, message: String?) {
        AILog.d(TAG, "onMessage: topic:$topic, message:$message")
        callBack?.invoke(topic, message)
    }

    /**
     * Sets the TTS volume, then picks mode 0 for levels up to 1 and mode 1 for higher levels, e.g.
     * level 3 gives mode 1.
     */
    fun switchVoice(level:Int){
        DDS.getInstance().agent.ttsEngine.volume = level
        if (level <= 1){
            DDS.getInstance().agent.setDDSMode(0)
        }else{
            DDS.getInstance().agent.setDDSMode(1)
        }
    }

    fun getVoiceLeve():Int{
        return DDS.getInstance().agent.ttsEngine.volume
    }

    fun setOnMessageCallBack(callBack: (topic: String?, message: String?) -> Unit){
        this.callBack = callBack
    }

    /**
     * 开始语音监听接口
     */
    public fun startSpeakVoice(){
        var asrEngine = DDS.getInstance().agent.asrEngine
        // Without VAD, listening continues until stopSpeakVoice, and the final text is then
        // delivered through ASRcallback.finalResults.
        val params = ASREngine.ListeningParams()
        //非VAD 模式，用户手动说话的时候需要将VAD 关闭
        params.vadEnable = false
        try {
            if (asrEngine != null){
                asrEngine.startListening(params, ASRcallback)
            }else{
                // Fetches the engine from the agent again when the first reference was null.
                DDS.getInstance().agent.asrEngine.startListening(params, ASRcallback)
            }
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
    }

    /**
     * 停止监听接口
     */
    public fun stopSpeakVoice(){
        // Ends the session started by startSpeakVoice; if the SDK is not initialized, the
        // exception is printed, not thrown.
        var asrEngine = DDS.getInstance().agent.asrEngine
        try {
            if (asrEngine != null){
                asrEngine.stopListening()
            }else{
                DDS.getInstance().agent.asrEngine.stopListening()
            }
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps only one receiver; passing null stops delivery of recognized text.
     */
    fun setSpeechVoiceCallBack(callback: Callback2<String>?){
        this@SpeechNewManage.Speech_callback = callback
    }
}
