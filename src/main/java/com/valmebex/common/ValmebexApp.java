package com.valmebex.common;

import com.elsaria.plat.PlatApp;
import com.valmebex.common.services.NotifyService;

/**
 * Base Application of the Valmebex apps. PlatApp's onCreate sets up the platform (initPlat); after it this
 * starts the app's notification service.
 */
public abstract class ValmebexApp extends PlatApp {

    private static ValmebexApp instance;

    public static ValmebexApp getInstance() {
        return instance;
    }

    /** The service that turns the app's events into notices. */
    public abstract NotifyService getNotifyService();

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        NotifyService notifyService = getNotifyService();
        if (notifyService != null) {
            notifyService.init(this);
        }
    }

    @Override
    public void onTerminate() {
        NotifyService notifyService = getNotifyService();
        if (notifyService != null) {
            notifyService.dispose();
        }
        super.onTerminate();
    }
}
