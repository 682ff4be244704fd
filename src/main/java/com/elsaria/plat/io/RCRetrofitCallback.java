package com.elsaria.plat.io;

import com.elsaria.Callback;
import com.elsaria.Helper;
import com.elsaria.plat.pojos.RCReponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit callback for cloud replies: an HTTP error or an RCReponse that is no success goes to
 * the caller's callback as a failure; otherwise afterSuccess gets the body (which may be null).
 */
public class RCRetrofitCallback<T> implements retrofit2.Callback<T> {

    private final Callback<?> callback;

    public RCRetrofitCallback(Callback<?> callback) {
        this.callback = callback;
    }

    /** Hook for the successful reply; subclasses pass it on as their caller wants. */
    protected void afterSuccess(T body) {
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
