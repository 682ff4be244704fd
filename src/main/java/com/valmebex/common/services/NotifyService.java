package com.valmebex.common.services;

import android.content.Context;

import com.elsaria.services.AbsService;
import com.elsaria.utils.EventUtils;

/**
 * The app's notification service: once started it receives the app's events (device alarms, pushes …)
 * through its subscriber methods and turns them into notices for the user.
 */
public abstract class NotifyService extends AbsService {

    @Override
    public void init(Context context, Object... params) {
        super.init(context, params);
        EventUtils.regist(this);
    }

    @Override
    public void dispose() {
        EventUtils.unregist(this);
        super.dispose();
    }
}
