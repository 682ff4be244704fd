/*
 * Keeps an air conditioner device in step with IoT property data. On construction it registers on
 * the event bus and requests all properties over REST, and afterwards pushed server-sent-event
 * data arrives through onEvent. Both paths map the payload to an IotAirConditionerBean and, for a
 * non-null bean, post a status-change event; pushed messages of type "EVENT" whose bean reports an
 * alarm also post an alarm event.
 */
package com.valmebex.common.pojos.device.airconditioner;

import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.elsaria.utils.LogUtils;
import com.valmebex.common.events.AirConditionerAlarmEvent;
import com.valmebex.common.events.AirConditionerStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotAirConditionerBean;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotSseEvent;

import java.io.Serializable;
import java.util.Objects;

public class AbsAirConditioner extends AbsDeviceHub implements Serializable {

    public AbsAirConditioner(DeviceInfo info) {
        super(info);
        // Registering lets the Subscribe-annotated onEvent receive posted IotSseEvent objects,
        // while the query below fetches the initial state.
        EventUtils.regist(this);
        iotAllPropertyQuery();
    }

    /**
     * 1. IOT 连接模式下，设备上行状态信息，都需要主动查询
     * 2.IOT的设备属性单独由各个自己的业务去实现
     * 3.设备属性包括：
     * （1）设备在线状态
     * （2）设备内部属性，如开关，档位（火力），温度，灯光，童锁，报警，其他自定义属性
     * 4. 基类方法，仅仅列出试用更多设备的统一逻辑。各个设备需要重新更具iot实现自己子类中业务属性查询和刷新
     */
    /**
     * 设备属性查询接口：实现设备属性查询接口
     */
    @Override
    public void iotAllPropertyQuery() {
        // Devices that are not IoT SSE devices skip the request, so no status event comes from
        // this path.
        boolean isIotDev = IotHelp.isIotSseDevice(this);
        if (isIotDev) {
            RokiRestHelper.getIotDeviceProperty(this.getGuid().getGuid(), new Callback<IotPropertiesBean>() {
                @Override
                public void onSuccess(IotPropertiesBean datas) {
                    //TODO: IOT 处理设备告警，消息
                    IotAirConditionerBean data = IotJsonHelp.mapToDeviceBean(datas, IotAirConditionerBean.class);
                    // The mapped bean's fields are not stored here; a non-null bean only leads to
                    // onStatusChanged.
                    sseUpdateUi(data);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed query only shows the error message as a toast and leaves the device
                    // state as it was.
                    ToastUtils.show(t.getMessage());
                }
            });

        }
    }

    @Override
    public void onStatusChanged() {
        // Listeners get this device instance itself and read its state from it.
        postEvent(new AirConditionerStatusChangeEvent(this));
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);

    }

    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    public void initSseListener(String sseData) {
        boolean isIotDev = isIotSseDevice();
        if (isIotDev) {
            IotPropertiesBean datas = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);
            // Each device instance receives every pushed event, so payloads that fail to parse or
            // carry another device ID are dropped here.
            if (datas == null || !Objects.equals(datas.getDeviceId(), this.getGuid().getGuid())) {
                return;
            }
            LogUtils.d("initSseListener", "air sseData" + sseData);
            //空调 Bean
            IotAirConditionerBean data = IotJsonHelp.mapToDeviceBean(datas, IotAirConditionerBean.class);
            sseUpdateUi(data);
            // The status event from sseUpdateUi is posted before the alarm event, and alarms are
            // raised only from pushed "EVENT" messages, never from the startup query.
            if ("EVENT".equals(datas.getMessageType()) && data != null && data.isAlarm()) {
                postEvent(new AirConditionerAlarmEvent(this, data.getAlarm()));
            }
        }
    }

    private void sseUpdateUi(IotAirConditionerBean data) {
        // A null bean posts nothing.
        if (data == null) {
            return;
        }
        onStatusChanged();
    }
}
