package com.valmebex.roki.ui.activity3.device.base.other;

import android.app.Activity;
import android.content.Context;

import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;

/**
 * Loads a device type's configuration (its functions by group, e.g. backgroundFunc) from the cloud
 * for pages that are not a DeviceBaseActivity, and hands it to the listener.
 */
public class DeviceParamManage {

    public interface OnParamListener {
        void onLoadData(Reponses.DeviceResponse data);

        void onFail();
    }

    private OnParamListener listener;

    public DeviceParamManage(OnParamListener listener) {
        this.listener = listener;
    }

    public void setOnParamListener(OnParamListener listener) {
        this.listener = listener;
    }

    /** Fetches the configuration of device type dt (category dc) for the device guid. */
    public void getDataMethod(Context context, String userId, String dt, String dc, String guid) {
        CloudHelper.getDeviceByParams(userId, dt, null, null, new Callback<Reponses.DeviceResponse>() {
            @Override
            public void onSuccess(Reponses.DeviceResponse response) {
                if (listener == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                listener.onLoadData(response);
            }

            @Override
            public void onFailure(Throwable t) {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
