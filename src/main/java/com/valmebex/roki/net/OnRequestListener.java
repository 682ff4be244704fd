package com.valmebex.roki.net;

/** Result of a BaseApi request; what is the request code the call was made with. */
public interface OnRequestListener {

    void onSuccess(int what, int code, Object result);

    void onFailure(int what, int code, String message, Object result);

    /** A cached result shown before the network answer; ignored unless a screen wants it. */
    default void onSaveCache(int what, int code, Object result) {
    }
}
