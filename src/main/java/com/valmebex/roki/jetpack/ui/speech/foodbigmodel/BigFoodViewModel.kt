/*
 * Wraps chat-related repository requests for the UI. Each public method starts a request inside
 * the inherited launch helper, unwraps the response with apiData and stores the result in a
 * matching LiveData field. Many methods then hand that same stored value to a caller-supplied
 * callback, so screens can either observe the field or react through the callback.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel

import androidx.lifecycle.MutableLiveData
import com.elsaria.Callback
import com.elsaria.Callback2
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileSignBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileUploadBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatListAiFunctionBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatWelcomeBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CreateChatBean
import java.util.HashMap

class BigFoodViewModel: BaseViewModel() {
    /**
     * Created on first access and then shared by every request method below.
     */
    val repository by lazy { BigFoodRepository() }

    /**
     * Each LiveData field keeps only the latest result of its request, so a later call replaces
     * the value any observer sees.
     */
    val createChatBean = MutableLiveData<CreateChatBean>()

    val chathistoryValue = MutableLiveData<ChatHistoryBean>()

    val chatpageValue = MutableLiveData<ChatPageBean>()

    val chatWelcomeValue = MutableLiveData<ChatWelcomeBean>()

    val deleteChatHisValue = MutableLiveData<Any>()

    val listAiFunctionValue = MutableLiveData<List<ChatListAiFunctionBean>>()

    val chatSetVotValue = MutableLiveData<Any>()

    val chatReportValue = MutableLiveData<Any>()

    val chatCopyMsgValue = MutableLiveData<String>()

    val chatGetFileSignValue = MutableLiveData<ChatFileSignBean>()

    val chatFileUploadValue = MutableLiveData<ChatFileUploadBean>()

    /**
     * 创建聊天
     */
    fun createChat(map: HashMap<String, Any>){
        launch({
            // Assigning value rather than using postValue follows the LiveData rule that setValue
            // must run on the main thread.
            createChatBean.value = repository.createChat(map).apiData()
        }, false)
    }

    /**
     * 获取聊天历史
     */
    fun getChathistory(map: HashMap<String, Any>){
        launch({
            chathistoryValue.value = repository.getChathistory(map).apiData()
        }, false)
    }

    /**
     * 获取聊天历史
     */
    fun getChathistory(map: HashMap<String, Any>, callback2: Callback2<ChatHistoryBean>){
        // Both getChathistory overloads write the same field, so observers of chathistoryValue are
        // notified whichever overload is called.
        launch({
            chathistoryValue.value = repository.getChathistory(map).apiData()
            // The callback gets the value just stored, read back from the LiveData, so it is the
            // same object observers receive.
            callback2.onCompleted(chathistoryValue.value)
        }, false)
    }

    /**
     * 获取子页面
     */
    fun getChatPage(map: HashMap<String, Any>, callback2: Callback2<ChatPageBean>){
        launch({
            chatpageValue.value = repository.getChatPage(map).apiData()
            callback2.onCompleted(chatpageValue.value)
        }, false)
    }

    /**
     * 获取聊天欢迎页和提示词
     */
    fun getChatWelcome(map: HashMap<String, Any>){
        launch({
            chatWelcomeValue.value = repository.getChatWelcome(map).apiData()
        }, false)
    }

    /**
     * 删除对话
     */
    fun deleteChatHis(id: Long, callback2: Callback2<Any>){
        // Unlike most requests, this one takes the record id directly instead of a parameter map.
        launch({
            deleteChatHisValue.value = repository.deleteChatHis(id).apiData()
            callback2.onCompleted(deleteChatHisValue.value)
        }, false)
    }

    /**
     * 获取功能列表
     */
    fun getListAiFunction(){
        launch({
            listAiFunctionValue.value = repository.getListAiFunction().apiData()
        }, false)
    }

    /**
     * 点赞
     */
    fun chatSetVot(map: HashMap<String, Any>, callback2: Callback2<Any>){
        launch({
            chatSetVotValue.value = repository.chatSetVot(map).apiData()
            callback2.onCompleted(chatSetVotValue.value)
        }, false)
    }

    /**
     * 举报
     */
    fun chatReport(map: HashMap<String, Any>, callback2: Callback2<Any>){
        launch({
            chatReportValue.value = repository.chatReport(map).apiData()
            callback2.onCompleted(chatReportValue.value)
        }, false)
    }

    /**
     * 复制消息
     */
    fun chatCopyMsg(map: HashMap<String, Any>, callback2: Callback2<String>){
        launch({
            chatCopyMsgValue.value = repository.chatCopyMsg(map).apiData()
            callback2.onCompleted(chatCopyMsgValue.value)
        }, false)
    }

    /**
     * 获取文件签名
     */
    fun chatGetFileSign(callback: Callback<ChatFileSignBean>){
        launch({
            // This is the only method that catches exceptions itself. A failure in the request or
            // in apiData skips onSuccess and reaches the caller through onFailure.
            try {
                chatGetFileSignValue.value = repository.chatGetFileSign().apiData()
                callback.onSuccess(chatGetFileSignValue.value)
            }catch (e: Exception){
                // An exception thrown by onSuccess is also caught here, so it reaches the same
                // callback's onFailure.
                callback.onFailure(e)
            }
        }, false)
    }

    /**
     * 上传文件
     */
    fun chatFileUpload(map: HashMap<String, Any>, callback2: Callback2<ChatFileUploadBean>){
        launch({
            // The upload parameters are passed through unchanged, and the response is both stored
            // and passed to the callback, as in the other callback methods.
            chatFileUploadValue.value = repository.chatFileUpload(map).apiData()
            callback2.onCompleted(chatFileUploadValue.value)
        }, false)
    }
}
