package com.elsaria.plat.io;

import com.elsaria.Helper;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.io.device.msg.MsgCallback;

/**
 * Device reply callback for commands whose caller wants no value: afterSuccess sees the reply
 * first, then the caller hears success; failures go straight to the caller.
 */
public abstract class RCMsgCallbackWithVoid implements MsgCallback {

    private final VoidCallback callback;

    public RCMsgCallbackWithVoid(VoidCallback callback) {
        this.callback = callback;
    }

    protected abstract void afterSuccess(Msg msg);

    @Override
    public void onSuccess(Msg msg) {
        afterSuccess(msg);
        Helper.onSuccess(callback);
    }

    @Override
    public void onFailure(Throwable t) {
        Helper.onFailure(callback, t);
    }
}
