package com.valmebex.common.io.device;

import com.elsaria.io.msgs.IMsg;
import com.elsaria.plat.INoticeReceiver;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.pojos.device.AbsDevice;
import com.elsaria.services.TaskService;

/**
 * Hands each unsolicited device message (status report, event, alarm) to its device model, on
 * the main thread.
 */
public class RokiNoticeReceiver implements INoticeReceiver {

    @Override
    public void onReceivedMsg(IMsg msg) {
        if (!(msg instanceof Msg)) {
            return;
        }
        final Msg m = (Msg) msg;
        final IDevice device = Plat.deviceService.lookupChild(m.getDeviceGuid());
        if (device instanceof AbsDevice) {
            TaskService.getInstance().postUiTask(() -> ((AbsDevice) device).onReceivedMsg(m));
        }
    }
}
