/*
 * Mirrors the state of a fresh-air and air-conditioning unit in public fields and sends control
 * commands to it over IoT. The fields are filled from a REST property query at construction and
 * from pushed SSE messages, and both sources pass through sseUpdateUi, which then posts a
 * status-change event. Control methods send a device function call and, only on success, write the
 * requested values into the fields before the callback and status event run. Each query, push and
 * control path returns early when the device is not an IoT SSE device.
 */
package com.valmebex.common.pojos.device.airmanager;

import com.blankj.utilcode.util.StringUtils;
import com.google.common.eventbus.Subscribe;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.AirManagerAlarmEvent;
import com.valmebex.common.events.AirManagerStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesAirManagerBean;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotSseEvent;
import com.valmebex.roki.utils.ErrorUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AbsAirManager extends AbsDeviceHub implements Serializable {

    public short powerState;// 0 off 1 on
    public short airConditionerRunMode;// 0.待机 1.制冷 2.制热 3.自洁状态
    public short freshAirRunMode;//新风模式 0.关闭 1.普通 2.爆炒
    public float airConditionerSettingTemperature;
    public float airConditionerCurrentTemperature;

    public short airflowSpeed;//空调内机风速 0.自动 1.静音 2.弱 3.强
    public short faultCode;//故障码 不为0 有故障
    public short alarmCode;//报警码 不为0 有报警

    public AbsAirManager(DeviceInfo info) {
        super(info);
        // Registration lets onEvent receive IotSseEvent pushes; the query then loads the current
        // property values.
        EventUtils.regist(this);
        iotAllPropertyQuery();
    }

    /**
     * 1. IOT 连接模式下，设备上行状态信息，都需要主动查询
     * 2.IOT的设备属性单独由各个自己的业务去实现
     * 3.设备属性包括：（
     * 1.1 设备在线状态
     * 1.2 设备内部属性，如开关，档位（火力），温度，灯光，童锁，报警，其他自定义属性
     * 4. 基类方法，仅仅列出试用更多设备的统一逻辑。各个设备需要重新更具iot实现自己子类中业务属性查询和刷新
     * 1.3 定时任务 危险操作属性
     */
    /**
     * 设备属性查询接口：实现设备属性查询接口
     */
    @Override
    public void iotAllPropertyQuery() {
        boolean isIotDev = IotHelp.isIotSseDevice(this);
        if (isIotDev) {
            RokiRestHelper.getIotDeviceProperty(this.getGuid().getGuid(), new Callback<IotPropertiesBean>() {
                @Override
                public void onSuccess(IotPropertiesBean iotPropertiesBean) {
                    //新风机 Bean
                    IotPropertiesAirManagerBean data = IotJsonHelp.mapDataToBean(iotPropertiesBean.getData(), IotPropertiesAirManagerBean.class);
                    sseUpdateUi(data);
                }

                @Override
                public void onFailure(Throwable t) {
                    // On failure the fields keep their previous values and the error is shown as a
                    // toast.
                    ToastUtils.show(t.getMessage());
                }
            });
        }
    }

    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    public void initSseListener(String sseData) {
        if (!IotHelp.isIotSseDevice(this))
            return;
        IotPropertiesBean datas = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);
        if (datas != null) {
            // Every instance receives every push, so messages that fail to parse or carry another
            // device ID are ignored.
            if (!Objects.equals(datas.getDeviceId(), this.getGuid().getGuid())) {
                return;
            }

            //新风机 Bean
            IotPropertiesAirManagerBean data = IotJsonHelp.mapToDeviceBean(datas, IotPropertiesAirManagerBean.class);
            sseUpdateUi(data);
            // The alarm event follows the status event, and it is only posted for "EVENT" messages
            // whose bean reports an alarm.
            if ("EVENT".equals(datas.getMessageType()) && data != null && data.isAlarm()) {
                postEvent(new AirManagerAlarmEvent(this, data.getAlarm()));
            }
        }
    }

    /**
     * Each field is overwritten only when its string is non-empty, so a partial payload keeps
     * earlier values: a payload with only powerState "1" sets powerState to 1 and leaves the
     * temperatures untouched.
     */
    private void sseUpdateUi(IotPropertiesAirManagerBean data) {
        if (data == null) {
            return;
        }
        if (!StringUtils.isEmpty(data.getPowerState())) {
            powerState = IotHelp.convertToShort(data.getPowerState());
        }
        if (!StringUtils.isEmpty(data.getAirConditionerRunMode())) {
            airConditionerRunMode = IotHelp.convertToShort(data.getAirConditionerRunMode());
        }
        if (!StringUtils.isEmpty(data.getFreshAirRunMode())) {
            freshAirRunMode = IotHelp.convertToShort(data.getFreshAirRunMode());
        }
        if (!StringUtils.isEmpty(data.getAirConditionerSettingTemperature())) {
            // Float.parseFloat turns "24.5" into 24.5f; a non-numeric string throws
            // NumberFormatException, which stops the remaining fields and skips onStatusChanged.
            airConditionerSettingTemperature = Float.parseFloat(data.getAirConditionerSettingTemperature());
        }
        if (!StringUtils.isEmpty(data.getAirConditionerCurrentTemperature())) {
            airConditionerCurrentTemperature = Float.parseFloat(data.getAirConditionerCurrentTemperature());
        }
        if (!StringUtils.isEmpty(data.getAirflowSpeed())) {
            airflowSpeed = IotHelp.convertToShort(data.getAirflowSpeed());
        }
        if (!StringUtils.isEmpty(data.getFaultCode())) {
            faultCode = IotHelp.convertToShort(data.getFaultCode());
        }
        // The status event is posted even when no field changed.
        onStatusChanged();
    }

    @Override
    public void onStatusChanged() {
        postEvent(new AirManagerStatusChangeEvent(this));
    }


    public boolean isPowerOff() {
        // Any non-zero value counts as on.
        return powerState == 0;
    }

    /**
     * 新风设备开关
     *
     * @param powerState 0 关 1 开
     * @param callback
     */
    public void powerCtrl(int powerState, VoidCallback callback) {

        // Non-IoT devices return without calling the callback, so a caller waiting on it gets
        // neither success nor failure.
        if (!IotHelp.isIotSseDevice(this)) {
            return;
        }
        Map<String, Object> postData = new HashMap<>();
        postData.put("powerCtrl", powerState);
        //0 - App 1 - 智慧屏
        postData.put("controlTerminalType", 0);
        RokiRestHelper.setIotDeviceFunction(this.getGuid().getGuid(), "powerCtrl", postData, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // Local state takes the requested value rather than reading it back; switching off
                // also resets the run mode to 0 so the fields match an off unit until the next
                // push.
                AbsAirManager.this.powerState = (short) powerState;
                if (powerState == 0) {
                    AbsAirManager.this.airConditionerRunMode = 0;
                }
                // The caller's callback runs before the status event reaches listeners.
                if (callback != null) callback.onSuccess();
                onStatusChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure no field changes, and the error is shown and then passed to the
                // callback.
                ErrorUtils.INSTANCE.showError(t);
                if (callback != null) callback.onFailure(t);
            }
        });
    }

    /**
     * 新风设备 设置工作状态
     *
     * @param params   "airConditionerRunMode": 空调运行模式 短整型 0.待机状态 1.制冷 2.制热 3.自洁状态
     *                 "freshAirRunMode" : 新风模式 短整型 0.关闭 1.普通 2.爆炒
     *                 "airConditionerSettingTemperature" : 设定温度 0=18 1=19 2=20 依此类推：短整型  2400：24℃
     *                 "airflowSpeed": 风速 短整型 0.自动 1.静音 2.弱 3.强
     * @param callback
     */
    public void airConditionerWorkCtrl(Map<String, Object> params, VoidCallback callback) {

        if (!IotHelp.isIotSseDevice(this)) {
            return;
        }
        // A null or empty map returns silently, again without calling the callback.
        if (params == null || params.isEmpty()) {
            return;
        }
        // The copy lets controlTerminalType be added without changing the caller's map, which is
        // later used unchanged for the local update.
        Map<String, Object> postData = new HashMap<>(params);
        postData.put("controlTerminalType", 0);
        RokiRestHelper.setIotDeviceFunction(this.getGuid().getGuid(), "airConditionerWorkCtrl", postData, new Callback<RCReponse>() {
            @Override
            public void onSuccess(RCReponse rcReponse) {
                // The caller's original map, not postData, is applied, so controlTerminalType
                // never reaches the fields.
                applyOptimisticUpdate(params);
                if (callback != null) callback.onSuccess();
                onStatusChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                ErrorUtils.INSTANCE.showError(t);
                if (callback != null) callback.onFailure(t);
            }
        });
    }

    /**
     * API 成功后立即更新本地状态
     */
    private void applyOptimisticUpdate(Map<String, Object> params) {
        // Only four known keys are applied, and only when their values are Numbers; a value such
        // as the string "2" is still sent to the device but leaves the local field unchanged until
        // the next refresh.
        if (params.containsKey("airConditionerRunMode")) {
            Object val = params.get("airConditionerRunMode");
            if (val instanceof Number) {
                airConditionerRunMode = ((Number) val).shortValue();
            }
        }
        if (params.containsKey("airConditionerSettingTemperature")) {
            Object val = params.get("airConditionerSettingTemperature");
            if (val instanceof Number) {
                // The sent number is stored without conversion: sending 2400 stores 2400.0f.
                airConditionerSettingTemperature = ((Number) val).floatValue();
            }
        }
        if (params.containsKey("airflowSpeed")) {
            Object val = params.get("airflowSpeed");
            if (val instanceof Number) {
                airflowSpeed = ((Number) val).shortValue();
            }
        }
        if (params.containsKey("freshAirRunMode")) {
            Object val = params.get("freshAirRunMode");
            if (val instanceof Number) {
                freshAirRunMode = ((Number) val).shortValue();
            }
        }
    }
}
