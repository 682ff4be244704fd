/*
 * Posts a successful top-four recipe response into a MutableLiveData through postValue, which may
 * be called off the main thread. A null holder or a null response is dropped, and failures are
 * ignored, so observers keep their last value.
 */
package com.valmebex.roki.ui.activity3.device.callback;

import androidx.lifecycle.MutableLiveData;

import com.elsaria.Callback;
import com.valmebex.common.io.cloud.Reponses;

public class GetTop4DataCallback implements Callback<Reponses.GetRecipeTop4Response> {

    MutableLiveData<Reponses.GetRecipeTop4Response> data;

    public GetTop4DataCallback(MutableLiveData<Reponses.GetRecipeTop4Response> data) {
        this.data = data;
    }

    @Override
    public void onSuccess(Reponses.GetRecipeTop4Response getRecipeTop4Response) {
        if (data != null && getRecipeTop4Response != null) {
            data.postValue(getRecipeTop4Response);
        }
    }

    @Override
    public void onFailure(Throwable t) {

    }
}
