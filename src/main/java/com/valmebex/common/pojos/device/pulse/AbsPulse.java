/*
 * Pulse device type whose event bus subscription and SSE data handler are both empty, so incoming
 * SSE events have no effect on it.
 */
package com.valmebex.common.pojos.device.pulse;

import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.iot.IotSseEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;

public class AbsPulse  extends AbsCommonDevice {
    public AbsPulse( DeviceInfo info) {
        super(info);
    }

    /**
     * Subscribed on the event bus but does nothing, so it ignores every IotSseEvent it receives.
     */
    @Override
    @Subscribe
    public void onEvent(IotSseEvent event) {

    }

    @Override
    public void initSseListener(String sseData) {

    }
}
