/*
 * Holds LiveData for the circle list, a circle's detail and the result of joining a circle. Each
 * request method runs a service call through the inherited launch helper. It then stores the
 * unwrapped response in the matching LiveData for observers.
 */
package com.valmebex.roki.ui.page.friend.circle.mode

import androidx.lifecycle.MutableLiveData
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.ui.page.friend.post.topic.detail.CircleBean
import com.valmebex.roki.ui.page.friend.post.topic.detail.JoinState

class CircleModel : BaseViewModel() {
    val circleList = MutableLiveData<BaseResponseBean<List<CircleBean>>>()
    var circleDetail = MutableLiveData<BaseResponseBean<CircleBean>>()
    var joinState: MutableLiveData<JoinState> = MutableLiveData()
    fun getCircleList(map: HashMap<String, Any>) {
        launch({
            // Observers receive whatever apiDataAll returns. This is null when the service call
            // itself returns null.
            circleList.value =
                RetrofitManager.apiService.getCircleList(map)
                    ?.apiDataAll()
        }, false)
    }

    fun getCircleDetail(map: HashMap<String, Any>) {
        launch({
            circleDetail.value =
                RetrofitManager.apiService.getCircleDetail(map)
                    ?.apiDataAll()
        }, false)
    }

    fun getPostPraise(map: HashMap<String, Any>) {
        launch({
        }, false)
    }

    fun joinCircle(map: HashMap<String, Any>) {
        launch({
            val data =
                RetrofitManager.apiService.joinCircle(map)
                    ?.apiDataAll()
            // The result is paired with the circle id from the request map, so the map must hold a
            // String under "id" or the cast throws. A null response leaves both the success flag
            // and the message null.
            joinState.value =
                JoinState(map["id"] as String, data?.data as Boolean?, data?.msg)
        }, false)
    }


}
