package com.elsaria.plat.io;

import com.elsaria.Helper;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.RCReponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * RCRetrofitCallback for calls whose caller wants no value, only success or failure.
 */
public class RCRetrofitCallbackWithVoid<T> implements retrofit2.Callback<T> {

    private final VoidCallback callback;

    public RCRetrofitCallbackWithVoid(VoidCallback callback) {
        this.callback = callback;
    }

    /** Hook for the successful reply: tells the caller; subclasses may pass it on as their caller wants. */
    protected void afterSuccess(T body) {
        Helper.onSuccess(callback);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onFailure(call, new Exception("HTTP " + response.code() + " " + response.message()));
            return;
        }
        T body = response.body();
        if (body instanceof RCReponse && !((RCReponse) body).isSuccess()) {
            RCReponse rc = (RCReponse) body;
            onFailure(call, new Exception(rc.msg != null ? rc.msg : "rc=" + rc.rc));
            return;
        }
        afterSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Helper.onFailure(callback, t);
    }
}
