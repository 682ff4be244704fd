/*
 * Implements ICookerLink by passing start and stop straight to the finder that FinderFactory
 * returns for COOKER_LINK, taken once per instance. Results, including the found DeviceInfo, come
 * through the callback given to start.
 */
package com.valmebex.roki.ui.view.networkoptimization;

import com.elsaria.Callback;
import com.elsaria.plat.io.device.ICookerLink;
import com.elsaria.plat.io.device.IDeviceFinder;
import com.elsaria.plat.io.device.finder.FinderFactory;
import com.elsaria.plat.pojos.device.DeviceInfo;

/**
 * Provisioning of a cooker's Wi-Fi module through the cooker-link finder.
 */
public class CookerNetLink implements ICookerLink {

    private final IDeviceFinder finder = FinderFactory.getFinder(FinderFactory.COOKER_LINK);

    @Override
    public void start(String ssid, String pwd, int timeout, Callback<DeviceInfo> callback) {
        finder.start(ssid, pwd, timeout, callback);
    }

    @Override
    public void stop() {
        finder.stop();
    }
}
