/*
 * Ties a device hub to the IoT server-sent event stream and turns that device's alarm messages
 * into alarm events. The constructor registers with the event bus and requests every property.
 * Each incoming SSE payload is parsed and checked against this device's id. For an EVENT message
 * that carries an alarm, an AbsCommonAlarmEvent is posted after a delay of one second.
 */
package com.valmebex.common.pojos.device;

import android.util.Log;

import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.AbsCommonAlarmEvent;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotPropertiesOvenOneBean;
import com.valmebex.common.iot.IotSseEvent;

import java.io.Serializable;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class AbsCommonDevice extends AbsDeviceHub implements Serializable {

    public AbsCommonDevice(DeviceInfo device) {
        super(device);
        // Registration must happen before any SSE arrives, or onEvent never receives it.
        EventUtils.regist(this);
        iotAllPropertyQuery();
    }

    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    /**
     * Every registered device receives every SSE, so each one parses the payload and drops those
     * meant for other devices.
     */
    public void initSseListener(String sseData) {
        final IotPropertiesBean baseBean = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);
        if (!Objects.equals(baseBean.getDeviceId(), this.getID())) {
            return;
        }
        // The payload is always read as the oven-one shape, whichever device type this is.
        final IotPropertiesOvenOneBean bean = IotJsonHelp.mapToDeviceBean(baseBean, IotPropertiesOvenOneBean.class);
        if ("EVENT".equals(baseBean.getMessageType()) && bean.isAlarm()) {
            Log.e("iot报警", "initSseListener: " + (int) bean.getAlarm());
            // Each alarm gets its own Timer, and the task cancels that Timer after posting, so its
            // background thread ends after one run.
            final Timer timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    postEvent(new AbsCommonAlarmEvent(AbsCommonDevice.this, bean.getAlarm()));
                    timer.cancel();
                }
            };
            // Posting happens 1000 ms later on the Timer thread, not on the thread that delivered
            // the SSE.
            timer.schedule(task, 1000);
        }
    }
}
