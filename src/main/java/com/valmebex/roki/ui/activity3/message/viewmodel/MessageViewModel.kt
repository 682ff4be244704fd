/*
 * Fetches message lists from the API and posts them to LiveData that screens observe. Each method
 * runs one apiService call through BaseViewModel.launch with false as its second argument, and
 * stores the apiDataAll result in a field. Two recipe fetches share one field.
 */
package com.valmebex.roki.ui.activity3.message.viewmodel

import androidx.lifecycle.MutableLiveData

import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.net.request.bean.CommentDetail
import com.valmebex.roki.ui.activity3.message.bean.ReplayMsgBean
import com.valmebex.roki.ui.activity3.message.bean.ShowWorksMsgBean

class MessageViewModel : BaseViewModel() {

    val pageMessage = MutableLiveData<BaseResponseBean<List<ShowWorksMsgBean>>>()
    val anyReadMessage = MutableLiveData<BaseResponseBean<Any>>()

    /**
     * Written by both getRecipeMsgList and getRecipeLikeMsgList, so observers see whichever
     * response was stored last.
     */
    val recipeMsgList = MutableLiveData<BaseResponseBean<List<CommentDetail>>>()
    val msgList = MutableLiveData<BaseResponseBean<List<ReplayMsgBean>>>()

    fun getCircleMsgList(map: HashMap<String, Any>) {
        // If the call returns null, the safe call sets msgList to null instead of keeping its old
        // value.
        launch({ msgList.value = RetrofitManager.apiService.getCircleMsgList(map)?.apiDataAll() }, false)
    }

    fun putReadAll(type: Int) {
        // The result is not stored, so observers learn nothing about this call's outcome from this
        // view model.
        launch({ RetrofitManager.apiService.putReadAll(type) }, false)
    }

    fun getRecipeMsgList(map: HashMap<String, Any>) {
        launch({
            recipeMsgList.value = RetrofitManager.apiService.getRecipeMessageList(map)?.apiDataAll()
        }, false)
    }

    fun getRecipeLikeMsgList(map: HashMap<String, Any>) {
        launch({
            recipeMsgList.value =
                RetrofitManager.apiService.getRecipeLikeMessageList(map)?.apiDataAll()
        }, false)
    }

    fun getMyPostList(map: HashMap<String, Any>) {
        launch({
            pageMessage.value = RetrofitManager.apiService.pageMessage(map)?.apiDataAll()
        }, false)
    }

    fun readMessage(map: HashMap<String, Any>) {
        launch({
            anyReadMessage.value = RetrofitManager.apiService.readMessage(map).apiDataAll()
        }, false)
    }

}
