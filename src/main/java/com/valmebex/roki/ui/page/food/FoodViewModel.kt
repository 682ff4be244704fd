/*
 * Holds a LiveData of recipe-list responses and fills it inside the base class's launch by calling
 * the API service's getPFoodList with a caller-built query map.
 */
package com.valmebex.roki.ui.page.food

import androidx.lifecycle.MutableLiveData
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager

class FoodViewModel : BaseViewModel() {
    val pFoodList = MutableLiveData<BaseResponseBean<List<Recipe>>>()

    fun getPFoodList(map: HashMap<String, Any>) {
        launch({
            pFoodList.value =
                RetrofitManager.getApiService().getPFoodList(map)
        }, false, isShowToast = false)
    }
}
