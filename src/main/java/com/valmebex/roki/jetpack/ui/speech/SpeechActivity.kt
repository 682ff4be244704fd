/*
 * Drives a speech-assistant chat screen where the user either holds a view to talk or types a
 * question, and both paths hand the input to the DDS agent. Replies come back through the
 * SpeechNewManage message callback. "dm.output" messages are parsed into SpeechRecipeBean,
 * optionally passed to SpeechDeviceCmdManage, shown as a chat bubble in mSpeechListAdapter and
 * saved through the view model. switchState is written by the text watcher and the keyboard
 * listener and decides what the send/switch button does. Recommended phrases are requested in
 * loadNetData and shown via observe, and stopDialog ends the session when the screen is destroyed.
 */
package com.valmebex.roki.jetpack.ui.speech

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.quavador.dui.dds.DDS
import com.quavador.dui.dds.exceptions.DDSNotInitCompleteException
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SPUtils
import com.hjq.toast.ToastUtils
import com.elsaria.plat.Plat
import com.elsaria.utils.LogUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.base.BaseVmActivity
import com.valmebex.roki.jetpack.ext.gone
import com.valmebex.roki.jetpack.ext.visible
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.jetpack.ui.speech.history.SpeechHistoryActivity
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechDeviceCmdManage
import com.valmebex.roki.jetpack.ui.speech.manage.SpeechNewManage
import com.valmebex.roki.model.bean.SpeechMessageBean
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.page.login.helper.CmccLoginHelper
import com.valmebex.roki.ui.page.recipedetail.KeyboardWatcherPro

import java.util.ArrayList

import kotlinx.android.synthetic.main.speech_activity.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the soft-keyboard listener so that opening and closing the keyboard can change
 * switchState and the send-button icon.
 */
class SpeechActivity : BaseVmActivity<SpeechViewModel>(), KeyboardWatcherPro.SoftKeyboardStateListener {

    /**
     * 1 means the input is empty and the button does nothing, 2 means there is text and the button
     * sends it, 3 means the keyboard closed on an empty field and the button returns to the
     * hold-to-talk layout; the initial 0 also does nothing.
     */
    var switchState = 0

    /**
     * Holds plain recommendation strings; it starts with no data and is filled from the view model
     * in observe.
     */
    val mAdapter by lazy { SpeechRecommendListAdapter(R.layout.speech_item, null) }

    val mSpeechListAdapter by lazy { SpeechListAdapter() }

    override fun getLayoutId() = R.layout.speech_activity

    override fun initData() {
        setTitleText("老板食神")
        tv_title.setTextColor(Color.BLACK)
        img_back.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.ic_arrow_back))
        img_edit.setImageResource(R.mipmap.spee_record)
        img_edit_add.setImageResource(R.mipmap.icon_voice_open)
        img_edit_add.setOnClickListener {
            LogUtils.i("VoiceLeve", SpeechNewManage.getVoiceLeve().toString())
            // A level above 1 counts as sound on, so a tap drops it to 1 and shows the closed
            // icon; otherwise it is raised to 250, e.g. 250 becomes 1 and 1 becomes 250.
            when(SpeechNewManage.getVoiceLeve()>1){
                true->{
                    SpeechNewManage.switchVoice(1)
                    img_edit_add.setImageResource(R.mipmap.icon_voice_close)
                }
                false->{
                    SpeechNewManage.switchVoice(250)
                    img_edit_add.setImageResource(R.mipmap.icon_voice_open)
                }
            }
        }
        // The saved "SpeechVoice" level is restored only when the DDS agent exists; a stored level
        // of 1 or less shows the closed icon.
        if(DDS.getInstance().agent!=null){
            when(SPUtils.getInstance().getInt("SpeechVoice")>1){
                true->{
                    img_edit_add.setImageResource(R.mipmap.icon_voice_open)
                }
                false->{
                    img_edit_add.setImageResource(R.mipmap.icon_voice_close)
                }
            }
            SpeechNewManage.switchVoice(SPUtils.getInstance().getInt("SpeechVoice"))
        }
        KeyboardUtils.fixAndroidBug5497(this)
        // Any change in the soft keyboard scrolls the chat to its last message so it is not hidden
        // behind the keyboard.
        KeyboardUtils.registerSoftInputChangedListener(this){
            scrollBottom()
        }
        img_edit.setOnClickListener {
            // History needs a logged-in account; without one the login flow starts and the history
            // screen is not opened.
            if (!Plat.accountService.isLogon()){
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            ActivityUtils.startActivity(SpeechHistoryActivity::class.java)
        }

        ll_check.setOnClickListener {
            if (!Plat.accountService.isLogon()){
                CmccLoginHelper.getInstance().toLogin()
                return@setOnClickListener
            }
            // The rules page is built from the server's H5 base URL and passed to the web view
            // inside a nested bundle under the "url" key.
            val url = Plat.serverOpt.h5Url + "/distActTwo/index.html" + "#/explain?" //规则说明
            val intent = Intent(this@SpeechActivity, ActivityWebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("url", url)
            intent.putExtra("bundle", bundle)
            startActivity(intent)
        }

        recyclerViewRecommend.run {
            layoutManager = LinearLayoutManager(context)
            // Tapping a recommendation sends its text unchanged, the same path as a typed
            // question.
            mAdapter.setOnItemClickListener { _, _, position ->
                sendText(mAdapter.data[position] as String)
            }
            adapter = mAdapter
        }
        // An empty field on the send action only shows a toast; returning true consumes every
        // editor action, so the IME never handles any of them itself.
        et_input_text.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (et_input_text.text.toString().isEmpty()) {
                    ToastUtils.show("输入你的问题")
                } else {
                    sendText(et_input_text.text.toString())
                }
            }
            true
        }
        recyclerViewSpeech.run {
            layoutManager = LinearLayoutManager(context)
            adapter = mSpeechListAdapter
        }
        iv_speech_text_switch.setOnClickListener {
            ll_input_text.visible()
            rl_speech.gone()
            KeyboardUtils.showSoftInput(et_input_text)
        }
        iv_speech_switch.setOnClickListener {
            // Dispatches on switchState, so the same button sends text, does nothing, or leaves
            // text mode depending on the last keyboard or text change.
            when(switchState) {
                1 -> {
                    // 输入模式，空白
                }
                2 -> {
                    // 文字模式
                    sendText(et_input_text.text.toString())
                }
                // Leaves text mode: hides the input row, shows the hold-to-talk layout and closes
                // the keyboard.
                3 -> {
                    // 初始模式状态
                    ll_input_text.gone()
                    rl_speech.visible()
                    KeyboardUtils.hideSoftInput(et_input_text)
                }
                else -> {

                }
            }
        }

        // The Lottie ripple loads its images from this assets folder.
        lottie_speech_ripple.imageAssetsFolder = "speech/images"

        // The tip view works as push-to-talk: press hides the recommendations, shows the listening
        // animation and calls avatarPress; release restores the layout and calls avatarRelease.
        // Returning true keeps the gesture so the release event arrives.
        tv_tip.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    ll_recommend.gone()
                    iv_speech_text_switch.gone()
                    recyclerViewSpeech.visible()
                    ll_anim.visible()
                    tv_tip.gone()
                    rl_speech.gone()
                    lottie_speech_ripple.playAnimation()
                    SpeechNewManage.avatarPress()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    ll_anim.gone()
                    iv_speech_text_switch.visible()
                    rl_speech.visible()
                    tv_tip.visible()
                    lottie_speech_ripple.cancelAnimation()
                    SpeechNewManage.avatarRelease()
                }
            }
            true
        }
        SpeechNewManage.init()
        SpeechNewManage.setOnMessageCallBack { topic: String?, message: String? ->
            Log.e("AI-dms_node", "setOnMessageCallBack: topic:$topic  message:$message")
            // The callback's thread is not fixed, so all view and adapter work is moved onto the
            // main dispatcher.
            lifecycleScope.launch {
                withContext(Dispatchers.Main){
                    try {
                        when(topic){
                            "dm.output"->{
                                // JSONObject is used only to read "skill"; the rest of the message
                                // is mapped by Gson.
                                val jsonObject = JSONObject(message)
                                val skill = jsonObject.optString("skill")
                                val speechRecipeBean = GsonUtils.fromJson(
                                    message,
                                    SpeechRecipeBean::class.java
                                )

                                val input = speechRecipeBean.dm.input
                                val nlg = speechRecipeBean.dm.nlg
                                // A message with neither recognised input nor a reply is dropped
                                // before any bubble, save or scroll.
                                if (input.isNullOrEmpty() && nlg.isNullOrEmpty()) return@withContext
                                // Appliance-control replies are also handed to
                                // SpeechDeviceCmdManage with the view model, and still get a chat
                                // bubble afterwards.
                                if(skill=="厨电控制"){
                                    SpeechDeviceCmdManage.cmd(speechRecipeBean,mViewModel,this@SpeechActivity)
                                }
                                // Only the recipe skill contributes recipe cards, taken from the
                                // widget content; every other skill yields text-only bubbles.
                                val content = when(skill){
                                    "菜谱"->speechRecipeBean.dm.widget?.content
                                    else ->null
                                }
                                val bean = createSpeechMessageBean(input, nlg, content)
                                mSpeechListAdapter.addData(bean)
                                // Saves the same recipe list that was built for the bubble, so the
                                // stored record matches what was shown.
                                saveSpeechRecord(input, nlg, bean.chatContent.list)
                            }
                            "init"->{
                                // On "init" the current level is reapplied: 1 or less is forced to
                                // 1 with the closed icon, anything higher is set to 250.
                                when(SpeechNewManage.getVoiceLeve()<=1){
                                    true->{
                                        img_edit_add.setImageResource(R.mipmap.icon_voice_close)
                                        SpeechNewManage.switchVoice(1)

                                    }
                                    false->{
                                        img_edit_add.setImageResource(R.mipmap.icon_voice_open)
                                        SpeechNewManage.switchVoice(250)
                                    }
                                }
                            }
                            else ->{}
                        }
                        scrollBottom()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        et_input_text.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Keeps switchState in step with the field: empty gives 1, any text gives 2.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null)
                    switchState = 1
                } else {
                    iv_speech_switch.setImageResource(R.mipmap.icon_edit_up)
                    switchState = 2
                }
            }
        })

        KeyboardWatcherPro.with(mActivity).setListener(this)
    }

    /**
     * Turns an utterance and reply into a chat bubble; each recipe's extra.id is converted to
     * Long, and null content leaves the list unset. With all arguments null it yields an empty
     * placeholder bubble.
     */
    fun createSpeechMessageBean(inputText: String?, nlg: String?, content: List<Content>?): SpeechMessageBean {
        val bean = SpeechMessageBean()
        val chatContent = SpeechMessageBean.ChatContentBean()
        chatContent.inputText = inputText
        chatContent.outputText = nlg

        content?.let { list ->
            val recipeBeanList = ArrayList<SpeechMessageBean.ChatContentBean.SpeechMessageRecipeBean>()
            list.forEach {
                val messageRecipeBean = SpeechMessageBean.ChatContentBean.SpeechMessageRecipeBean()
                messageRecipeBean.id = it.extra.id.toLong()
                messageRecipeBean.imageUrl = it.imageUrl
                messageRecipeBean.title = it.title
                recipeBeanList.add(messageRecipeBean)
            }
            chatContent.list = recipeBeanList
        }
        bean.chatContent = chatContent
        return bean
    }

    /**
     * Null parts are left out of the record, e.g. input "hi" with no reply or recipes saves
     * {"chatContent": {"inputText": "hi"}}.
     */
    fun saveSpeechRecord(
        inputText: String?,
        nlg: String?,
        recipeList: List<SpeechMessageBean.ChatContentBean.SpeechMessageRecipeBean>? = null
    ) {
        val map = hashMapOf<String, Any>()
        val chatContext = hashMapOf<String, Any>()
        inputText?.let { chatContext.put("inputText", it) }
        nlg?.let { chatContext.put("outputText", it) }
        recipeList?.let { chatContext.put("list", it) }
        map["chatContent"] = chatContext
        mViewModel.saveSpeechRecord(map)
    }

    /**
     * A placeholder bubble is added before the text reaches the agent; if DDS is not ready the text
     * is not sent (no agent yet) or the exception is only printed, and the bubble and the layout
     * reset below still happen.
     */
    private fun sendText(text: String) {
        try {
            val bean = createSpeechMessageBean(null, null, null)
            mSpeechListAdapter.addData(bean)
            DDS.getInstance().agent?.sendText(text)
        } catch (e: DDSNotInitCompleteException) {
            e.printStackTrace()
        }
        ll_recommend.gone()
        recyclerViewSpeech.visible()
        // Clearing the field fires afterTextChanged, which sets switchState back to 1.
        et_input_text.setText("")
    }

    /**
     * Jumps to the last bubble only when there are at least two, e.g. 5 items scroll to position 4
     * and a single item does not scroll.
     */
    fun scrollBottom() {
        val count = mSpeechListAdapter.data.count()
        if (count > 1) {
            recyclerViewSpeech.scrollToPosition(count - 1)
        }
    }

    /**
     * Requests the recommendation list with no parameters and binds this device's unique id to the
     * current family with requestSource 1.
     */
    override fun loadNetData() {
        mViewModel.getSpeechList(hashMapOf<String, Any>())
        val bindDuiDeviceIdParam = hashMapOf<String,Any>()
        bindDuiDeviceIdParam["familyId"] = FamilyHelp.getFamilyId()
        bindDuiDeviceIdParam["duiDeviceId"] = DeviceUtils.getUniqueDeviceId()
        bindDuiDeviceIdParam["requestSource"] = 1
        mViewModel.bindDuiDeviceId(bindDuiDeviceIdParam)
    }

    /**
     * Each recommendation result replaces the whole list rather than appending to it.
     */
    override fun observe() {
        mViewModel.getList().observe(this) {
            mAdapter.setNewInstance(it.apiData() as MutableList<String>?)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The speech dialog is stopped after the base teardown, so a session never outlives this
        // screen.
        SpeechNewManage.stopDialog()
    }

    /**
     * Opening the keyboard always sets state 1, even if the field already has text, until the next
     * edit sets 2.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        iv_speech_switch.setImageResource(R.mipmap.icon_edit_up_null)
        switchState = 1
    }

    /**
     * Only an empty field switches to state 3 and the hold-to-talk icon; with text present the
     * current state is kept.
     */
    override fun onSoftKeyboardClosed() {
        val s = et_input_text.text
        if (s.isNullOrEmpty()) {
            iv_speech_switch.setImageResource(R.mipmap.speech_switch)
            switchState = 3
        }

    }

}
