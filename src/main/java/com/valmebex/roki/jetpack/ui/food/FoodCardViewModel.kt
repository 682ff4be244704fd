/*
 * Loads two recipe lists from the API service and publishes each through its own LiveData. Each
 * fetch runs inside the base class's launch block.
 */
package com.valmebex.roki.jetpack.ui.food

import androidx.lifecycle.MutableLiveData
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.common.pojos.Recipe
import com.valmebex.roki.jetpack.base.BaseViewModel
import com.valmebex.roki.jetpack.model.BaseResponseBean
import com.valmebex.roki.jetpack.model.RetrofitManager

class FoodCardViewModel : BaseViewModel() {

    val foodCardList = MutableLiveData<BaseResponseBean<List<Recipe>>>()

    fun getFoodCardList(map: HashMap<String, Any>) {
        launch {
            // The response bean is stored as returned. Setting value rather than posting it means
            // this assignment must run on the main thread.
            foodCardList.value = RetrofitManager.apiService.getFoodCardList(map)
        }
    }


    val aiRecFoodCardList = MutableLiveData<BaseResponseBean<List<AIRecRecipe>>>()

    fun getPulesRecipeList(taskId: String) {
        launch {
            // Each call replaces the previous result, and the task id is the only request
            // argument.
            aiRecFoodCardList.value = RetrofitManager.apiService.getPulesFoodCardList(taskId)
        }
    }
}
