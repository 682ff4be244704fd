/*
 * Drives login-dependent startup through the platform account and device services, reporting back
 * through async callbacks. warmUpIfLoggedIn refreshes the user and then requests the family list
 * whatever the outcome. ensureSessionReady chains a user refresh, then loads devices only when the
 * device list is empty, before reporting success.
 */
package com.valmebex.roki.service;

import androidx.annotation.Nullable;

import com.elsaria.Callback;
import com.elsaria.Helper;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.SessionReadyEvent;
import com.elsaria.plat.pojos.User;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;

import java.util.List;

/**
 * Centralizes the session startup sequence.
 */
public final class SessionBootstrap {
    private SessionBootstrap() {
    }

    public static void warmUpIfLoggedIn() {
        if (!Plat.accountService.isLogon()) {
            return;
        }
        Plat.accountService.ensureUser(new Callback<User>() {
            @Override
            public void onSuccess(User user) {
                // The family list is fetched on success and failure alike; the ensureUser result
                // only delays it.
                AppService.getInstance().getFamilyList();
            }

            @Override
            public void onFailure(Throwable t) {
                AppService.getInstance().getFamilyList();
            }
        });
    }

    public static void ensureSessionReady(@Nullable final Callback<Void> callback) {
        // A null callback returns at once, so no user refresh or device load starts either.
        if (callback == null) {
            return;
        }

        if (!Plat.accountService.isLogon()) {
            Helper.onFailure(callback, new IllegalStateException("not logged in"));
            return;
        }

        Plat.accountService.ensureUser(new Callback<User>() {
            @Override
            public void onSuccess(User user) {
                // With devices already present, success is reported without posting
                // SessionReadyEvent, so listeners only hear of readiness after a fresh load.
                if (!Plat.deviceService.isEmpty()) {
                    Helper.onSuccess(callback, null);
                    return;
                }

                Plat.deviceService.ensureDevicesLoaded(new Callback<List<DeviceInfo>>() {
                    @Override
                    public void onSuccess(List<DeviceInfo> result) {
                        EventUtils.postEvent(new SessionReadyEvent());
                        Helper.onSuccess(callback, null);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Any failure, from the user refresh or the device load, goes to the
                        // caller unchanged.
                        Helper.onFailure(callback, t);
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
                Helper.onFailure(callback, t);
            }
        });
    }
}
