/*
 * Each suspend method hands its arguments unchanged to the matching call on
 * RetrofitManager.apiService and returns the response wrapper exactly as received. The calls cover
 * creating chats, reading history, pages and welcome text, deleting history, listing AI functions,
 * voting, reporting, copying messages, and getting a file signature and uploading files. Nothing
 * here maps, caches or catches errors, so any failure from the network call reaches the caller.
 * Each method must be called from a coroutine.
 */
package com.valmebex.roki.jetpack.ui.speech.foodbigmodel

import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileSignBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatFileUploadBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatHistoryBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatListAiFunctionBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatPageBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.ChatWelcomeBean
import com.valmebex.roki.jetpack.ui.speech.foodbigmodel.bean.CreateChatBean

/**
 * repository
 */
class BigFoodRepository {
    //    创建会话
    suspend fun createChat(params: HashMap<String, Any>): BaseResponseBean<CreateChatBean> {
        // The params map goes through as given, so its keys must match what the service call
        // expects.
        return RetrofitManager.apiService.createChat(params)
    }

    //    获取历史记录
    suspend fun getChathistory(params: HashMap<String, Any>): BaseResponseBean<ChatHistoryBean> {
        return RetrofitManager.apiService.getChathistory(params)
    }

    //    查询会话消息分页
    suspend fun getChatPage(params: HashMap<String, Any>): BaseResponseBean<ChatPageBean> {
        return RetrofitManager.apiService.getChatPage(params)
    }

    //    欢迎语
    suspend fun getChatWelcome(params: HashMap<String, Any>): BaseResponseBean<ChatWelcomeBean> {
        return RetrofitManager.apiService.getChatWelcome(params)
    }

    //    删除历史记录
    suspend fun deleteChatHis(id: Long): BaseResponseBean<Any> {
        // Unlike most calls here, deletion takes only the record id and returns an untyped body.
        return RetrofitManager.apiService.deleteChatHis(id)
    }

    //    listAiFunction
    suspend fun getListAiFunction(): BaseResponseBean<List<ChatListAiFunctionBean>> {
        // Takes no arguments; the list comes back inside the response wrapper, and the caller must
        // unwrap it.
        return RetrofitManager.apiService.getListAiFunction()
    }

    //设置投票
    suspend fun chatSetVot(params: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.chatSetVot(params)
    }

    //举报
    suspend fun chatReport(params: HashMap<String, Any>): BaseResponseBean<Any> {
        return RetrofitManager.apiService.chatReport(params)
    }
    //    复制
    suspend fun chatCopyMsg(params: HashMap<String, Any>): BaseResponseBean<String> {
        return RetrofitManager.apiService.chatCopyMsg(params)
    }
    //    获取文件上传所需签名信息
    suspend fun chatGetFileSign(): BaseResponseBean<ChatFileSignBean> {
        // Takes no arguments; any link between this signature and a later chatFileUpload call is
        // left to the caller.
        return RetrofitManager.apiService.chatGetFileSign()
    }
    //    文件上传
    suspend fun chatFileUpload(params: HashMap<String, Any>): BaseResponseBean<ChatFileUploadBean> {
        return RetrofitManager.apiService.chatFileUpload(params)
    }

}
