/*
 * Models a water heater: keeps its last reported state in public short fields, refreshes those
 * fields from two sources, and sends control commands over one of two routes. Devices that IotHelp
 * marks as SSE devices load all properties over REST when constructed and then update from
 * IotSseEvent pushes; they are controlled through named REST functions that take parameter maps.
 * Other devices are polled with message 190 (only while Plat.DEBUG is set) and update from
 * incoming message 191. They are controlled through message 192, which is built as
 * key/length/value groups plus an ArgumentNumber that counts those groups. A full status update
 * ends in a HeaterStatusChangeEvent, while device events and faults become HeaterReportEvent and
 * HeaterAlarmEvent. Most setters first check userAuthStatus and, when the user is not authorized,
 * open an authorization dialog instead of sending anything.
 */
package com.valmebex.common.pojos.device.heater;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.common.eventbus.Subscribe;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.Plat;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.RCReponse;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.HeaterAlarmEvent;
import com.valmebex.common.events.HeaterReportEvent;
import com.valmebex.common.events.HeaterStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.io.device.TerminalType;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotPropertiesHeaterBean;
import com.valmebex.common.iot.IotSseEvent;
import com.valmebex.common.iot.ReservationZeroColdWaterListBean;
import com.valmebex.roki.ui.mdialog.AuthorizationDialog;
import com.valmebex.roki.utils.ErrorUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * The public short fields are the one cached state that both the 191 handler and sseUpdateUi
 * overwrite; listeners are expected to read them after a HeaterStatusChangeEvent.
 */
public class AbsHeater extends AbsDeviceHub implements IHeater, Serializable {

    //系统状态
    public short sysState;

    //水量大小设定
    public short setWaterAmount;

    //当前工作温度
    public short workTemperature;

    //当前水温
    public short currentTemperature;

    //加压开关
    public short pressurizeSwitch;

    //零冷水类型
    public short zeroColdWaterType;

    //零冷水模式
    public short zeroColdWaterMode;

    //零冷水设置时间
    public short zeroColdWaterModeSetTime;

    //零冷水工作时间
    public short zeroColdWaterModeWorkedTime;

    //工作模式
    public short workMode = -1;

    //加压实际工作时间
    public short pressurizeRunTime;

    //云菜单建议工作温度
    public short cloudOfferWorkTemp;

    //进水温度
    public short inletWaterTemp;

    //本次零冷水流量
    public short thisTimeWaterFlow;

    //开关机状态
    public short powerCtrl;

    //本次用水总量
    public short actThisTimeWaterTotalAmount;

    //本次用水时间
    public short actThisTimeWaterTime;

    //故障代码
    public short faultCode;

    /**
     * Starts at 3, and isUserNoAuth treats only values below 2 as unauthorized, so a new object
     * allows control until a report lowers this value.
     */
    public short userAuthStatus = 3;

    /**
     * Read once, when the object is created, and reused by every command on both routes; if the
     * terminal type changes later, commands still send this first value.
     */
    protected short terminalType = TerminalType.getType();

    /**
     * Creating the object has side effects: it subscribes to events and, for SSE devices, starts
     * an asynchronous REST query straight away.
     */
    public AbsHeater(DeviceInfo deviceInfo) {
        super(deviceInfo);
        // Registration lets the @Subscribe method onEvent receive IotSseEvent posts; without it,
        // SSE pushes would never reach this device.
        EventUtils.regist(this);
        // Runs after the field initializers, so terminalType and the default field values are
        // already set before any reply can arrive.
        iotAllPropertyQuery();
    }

    /**
     * Only SSE devices are queried; for other devices this does nothing, and their state comes
     * from 191 messages instead.
     */
    @Override
    public void iotAllPropertyQuery(){
        if (IotHelp.isIotSseDevice(this)) {
            RokiRestHelper.getIotDeviceProperty(getGuid().getGuid(), new Callback<IotPropertiesBean>() {
                @Override
                public void onSuccess(IotPropertiesBean iotPropertiesBean) {
                    // The response's data map is converted into the heater bean, and sseUpdateUi
                    // applies only the properties that are non-empty.
                    IotPropertiesHeaterBean heaterBean = IotJsonHelp.mapDataToBean(iotPropertiesBean.getData(), IotPropertiesHeaterBean.class);
                    sseUpdateUi(heaterBean);
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failed query only shows the error text as a toast, and the fields keep
                    // their current values.
                    ToastUtils.show(t.getMessage());
                }
            });
        }
    }

    /**
     * Sends a status request without waiting for a reply; any answer comes back later through
     * onReceivedMsg.
     */
    @Override
    public void onPolling() {
        try {
            // Polling happens only when Plat.DEBUG is true; otherwise this method sends nothing.
            if (Plat.DEBUG) {
                // SSE devices get their state from pushes, so they are never polled.
                if (IotHelp.isIotSseDevice(this)) {
                    return;
                }
                // Request 190 carries only categoryCode 11, the same category value that every
                // command message in this class sends.
                Msg msg = newReqMsg((short) 190);
                msg.putOpt("categoryCode", 11);
                // The null callback means nobody is notified of the outcome of the send.
                sendMsg(msg, null);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so a failed poll never reaches the scheduler that
            // calls this method.
            e.printStackTrace();
        }
    }

    /**
     * Every state-refresh path funnels through here, so HeaterStatusChangeEvent is the one signal
     * a UI needs to re-read the fields.
     */
    @Override
    public void onStatusChanged() {
        postEvent(new HeaterStatusChangeEvent(this));
    }

    /**
     * Dispatches incoming binary messages by ID; IDs other than 191, 194 and 197 are ignored after
     * the base class has seen them.
     */
    @Override
    public void onReceivedMsg(Msg msg) {
        // The base hub handles the message before the heater-specific switch runs. Any exception
        // thrown while reading fields is printed and swallowed below, so a malformed message
        // cannot escape the receive path.
        super.onReceivedMsg(msg);
        try {
            int id = msg.getID();
            switch (id) {
                // 191 replaces the whole cached state in one step; each value is narrowed from int
                // to short.
                case 191:
                    // The (short) cast keeps only the low 16 bits, so an out-of-range value wraps
                    // around; for example, 70000 becomes 4464 (70000 − 65536).
                    sysState = (short) msg.optInt("sysState");
                    workMode = (short) msg.optInt("heaterWorkMode");
                    currentTemperature = (short) msg.optInt("currentTemperature");
                    workTemperature = (short) msg.optInt("workTemperature");
                    setWaterAmount = (short) msg.optInt("setWaterAmount");
                    zeroColdWaterType = (short) msg.optInt("zeroColdWaterType");
                    zeroColdWaterMode = (short) msg.optInt("zeroColdWaterMode");
                    zeroColdWaterModeSetTime = (short) msg.optInt("zeroColdWaterModeSetMin");
                    zeroColdWaterModeWorkedTime = (short) msg.optInt("zeroColdWaterModeWorkTime");
                    pressurizeSwitch = (short) msg.optInt("increaseFunSwitch");
                    pressurizeRunTime = (short) msg.optInt("increaseFunTime");
                    cloudOfferWorkTemp = (short) msg.optInt("cloudsRuleWorkTemp");
                    inletWaterTemp = (short) msg.optInt("inletWaterTemp");
                    faultCode = (short) msg.optInt("faultCode");
                    // userAuthStatus changes only when the key is present, so a 191 message
                    // without it keeps the previous authorization state instead of resetting it.
                    if (msg.has("userAuthStatus")) {
                        userAuthStatus = (short) msg.optInt("userAuthStatus", 3);
                    }
                    // One status event is posted after all fields are assigned, so listeners never
                    // see a half-updated state.
                    onStatusChanged();
                    break;
                // 194 updates only zeroColdWaterMode and posts a report event carrying the event
                // code; it posts no status-change event.
                case 194:
                    short evenCode = (short) msg.optInt("evenCode");
                    zeroColdWaterMode = (short) msg.optInt("zeroColdWaterMode");
                    postEvent(new HeaterReportEvent(this, evenCode));
                    break;
                // 197 turns a fault report into an alarm event.
                case 197:
                    // This local variable shadows the field, so this case leaves the faultCode
                    // field as it was and only passes the value to the event.
                    short faultCode = (short) msg.optInt("faultCode");
                    postEvent(new HeaterAlarmEvent(this, faultCode));
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every IotSseEvent reaches every registered heater; initSseListener drops pushes that belong
     * to other devices.
     */
    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    /**
     * Handles one SSE push: it applies the property values first, then, for EVENT messages, posts
     * either an alarm or a report.
     */
    public void initSseListener(String sseData) {
        // Non-SSE devices ignore pushes completely.
        if (isIotSseDevice()) {
            IotPropertiesBean iotPropertiesBean = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);
            String deviceId = iotPropertiesBean.getDeviceId();
            // Pushes are matched by device ID against this device's guid, so several heaters can
            // share the one event stream without updating each other.
            if (!Objects.equals(deviceId, getGuid().getGuid())) {
                return;
            }
            // The bean may be null; sseUpdateUi then returns without changes, and the event branch
            // below is also skipped.
            IotPropertiesHeaterBean heaterBean = IotJsonHelp.mapToDeviceBean(iotPropertiesBean, IotPropertiesHeaterBean.class);
            sseUpdateUi(heaterBean);
            // Only EVENT messages produce events, chosen by isAlarm. An alarm carries getAlarm();
            // anything else is a report that carries the protocol event code. Other message types
            // just update the fields.
            if ("EVENT".equals(iotPropertiesBean.getMessageType()) && heaterBean != null) {
                if (heaterBean.isAlarm()) {
                    postEvent(new HeaterAlarmEvent(this, heaterBean.getAlarm()));
                } else {
                    postEvent(new HeaterReportEvent(this, heaterBean.getProtocolEventCode()));
                }
            }
        }
    }

    /**
     * Applies a partial property set: each field is overwritten only when its string is non-empty,
     * so values that are absent keep their previous state. For example, a push containing only
     * workTemperature "45" changes just workTemperature to 45 and then posts one status event.
     */
    private void sseUpdateUi(IotPropertiesHeaterBean iotPropertiesBean) {

        // A null bean means there is nothing to apply, and no status event is posted either.
        if (iotPropertiesBean == null) {
            return;
        }
        //powerState
        if (!StringUtils.isEmpty(iotPropertiesBean.getPowerState())) {
            // The powerState property is stored in sysState; this is the SSE counterpart of the
            // 191 key sysState.
            sysState = IotHelp.convertToShort(iotPropertiesBean.getPowerState());
        }
        //workMode
        if (!StringUtils.isEmpty(iotPropertiesBean.getWorkMode())) {
            workMode = IotHelp.convertToShort(iotPropertiesBean.getWorkMode());
        }
        //currentTemperature
        if (!StringUtils.isEmpty(iotPropertiesBean.getCurrentTemperature())) {
            currentTemperature = IotHelp.convertToShort(iotPropertiesBean.getCurrentTemperature());
        }
        //workTemperature
        if (!StringUtils.isEmpty(iotPropertiesBean.getWorkTemperature())) {
            workTemperature = IotHelp.convertToShort(iotPropertiesBean.getWorkTemperature());
        }
        //waterVolume
        if (!StringUtils.isEmpty(iotPropertiesBean.getWaterVolume())) {
            setWaterAmount = IotHelp.convertToShort(iotPropertiesBean.getWaterVolume());
        }
        //zeroColdWaterMode
        if (!StringUtils.isEmpty(iotPropertiesBean.getZeroColdWaterMode())) {
            zeroColdWaterMode = IotHelp.convertToShort(iotPropertiesBean.getZeroColdWaterMode());
        }
        //zeroColdWaterWorkTime
        if (!StringUtils.isEmpty(iotPropertiesBean.getZeroColdWaterWorkTime())) {
            // The property names do not match the field names here: zeroColdWaterWorkTime fills
            // the set time, and the next block fills the worked time from
            // zeroColdWaterActualWorkTime.
            zeroColdWaterModeSetTime = IotHelp.convertToShort(iotPropertiesBean.getZeroColdWaterWorkTime());
        }
        //zeroColdWaterActualWorkTime
        if (!StringUtils.isEmpty(iotPropertiesBean.getZeroColdWaterActualWorkTime())) {
            zeroColdWaterModeWorkedTime = IotHelp.convertToShort(iotPropertiesBean.getZeroColdWaterActualWorkTime());
        }
        //pressurizationSwitch
        if (!StringUtils.isEmpty(iotPropertiesBean.getPressurizationSwitch())) {
            pressurizeSwitch = IotHelp.convertToShort(iotPropertiesBean.getPressurizationSwitch());
        }
        //pressurizationActualWorkTime
        if (!StringUtils.isEmpty(iotPropertiesBean.getPressurizationActualWorkTime())) {
            pressurizeRunTime = IotHelp.convertToShort(iotPropertiesBean.getPressurizationActualWorkTime());
        }
        //cloudSuggestionWorkTemperature
        if (!StringUtils.isEmpty(iotPropertiesBean.getCloudSuggestionWorkTemperature())) {
            cloudOfferWorkTemp = IotHelp.convertToShort(iotPropertiesBean.getCloudSuggestionWorkTemperature());
        }
        //inletWaterTemperature
        if (!StringUtils.isEmpty(iotPropertiesBean.getInletWaterTemperature())) {
            inletWaterTemp = IotHelp.convertToShort(iotPropertiesBean.getInletWaterTemperature());
        }
        //faultCode
        if (!StringUtils.isEmpty(iotPropertiesBean.getFaultCode())) {
            faultCode = IotHelp.convertToShort(iotPropertiesBean.getFaultCode());
        }

        // Unlike the other properties, this one can change authorization, which isUserNoAuth reads
        // before every gated command.
        if (!StringUtils.isEmpty(iotPropertiesBean.getUserAuthStatus())) {
            userAuthStatus = IotHelp.convertToShort(iotPropertiesBean.getUserAuthStatus());
        }

        // Runs once for every non-null bean, even when no property was present.
        onStatusChanged();
    }

    /**
     * type chooses the command: 1 sends power only, 2 sends power with work mode, and 3 sends the
     * group built in that branch. The REST route and the binary route each build their own form of
     * that choice.
     */
    @Override
    public void setHeaterSmartConfig(final short type, short powerCtrl, short workMode,
                                     short workTemperature, short waterAmount
            , final VoidCallback callback) {
        // The gate applies only when powerCtrl is non-zero, so a value of 0 is sent even without
        // authorization.
        if (isUserNoAuth() && powerCtrl != 0) {
            showUserAuthDialog();
            return;
        }
        // SSE devices send a REST function call and return early; the binary message below is used
        // only for the other devices.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            String method = "";
            params.put("powerCtrl", powerCtrl);
            params.put("controlTerminalType", terminalType);
            // powerCtrl and controlTerminalType are already in the map for every type; type 1 adds
            // nothing more and calls powerControl.
            if (type == 1) {
                method = "powerControl";
            } else if (type == 2) {
                // Types 2 and 3 both call setWorkMode and build the same parameters here.
                method = "setWorkMode";
                params.put("workMode", workMode);
                // Temperature and water volume are sent only when positive, so 0 means leave the
                // device's current value unchanged.
                if (workTemperature > 0) {
                    params.put("workTemperature", workTemperature);
                }
                if (waterAmount > 0) {
                    params.put("waterVolume", waterAmount);
                }

            } else if (type == 3) {
                method = "setWorkMode";
                params.put("workMode", workMode);
                if (workTemperature > 0) {
                    params.put("workTemperature", workTemperature);
                }
                if (waterAmount > 0) {
                    params.put("waterVolume", waterAmount);
                }
            }
            // The request is asynchronous, and this method returns before it completes.
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), method, params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    // The fields are not changed here, so this status event carries the cached
                    // values until a push or query updates them.
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    // A failure is shown to the user through ErrorUtils and does not reach the
                    // caller's callback.
                    ErrorUtils.INSTANCE.showError(t);
                }
            });

            return;
        }
        try {
            // Message 192 is shared by all commands; the type field and the set of
            // key/length/value groups tell them apart.
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // ArgumentNumber must equal the number of groups added, so each optional group below
            // also increments the count.
            if (type == 1) {
                int ArgumentNumber = 1;
                // Models other than HD1i1 and HT830 get an extra terminal-type group under key
                // 0xfe.
                if (isSetControlType()) {
                    msg.putOpt("heaterTerminalTypeKey", 0xfe);
                    msg.putOpt("heaterTerminalTypeLength", 1);
                    msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
                    ArgumentNumber++;
                }
                // Models other than HD1i1, HT830 and HT520 count UserId as one more argument.
                if (isSetUserId()) {
                    msg.putOpt("UserId", getSrcUser());
                    ArgumentNumber++;
                }
                // For any model outside those three, both extras apply and type 1 sends 3. HT520
                // gets only the terminal-type group, giving 2, and HD1i1 or HT830 stays at 1.
                msg.putOpt("ArgumentNumber", ArgumentNumber);
                msg.putOpt("type", type);
                msg.putOpt("powerCtrlKey", 2);
                msg.putOpt("powerCtrlLength", 1);
                msg.putOpt("powerCtrl", powerCtrl);
            } else if (type == 2) {
                // Starts at 2 because this type always sends two groups: power (key 2) and work
                // mode (key 3).
                int ArgumentNumber = 2;
                if (isSetControlType()) {
                    msg.putOpt("heaterTerminalTypeKey", 0xfe);
                    msg.putOpt("heaterTerminalTypeLength", 1);
                    msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
                    ArgumentNumber++;
                }
                if (isSetUserId()) {
                    msg.putOpt("UserId", getSrcUser());
                    ArgumentNumber++;
                }
                msg.putOpt("ArgumentNumber", ArgumentNumber);
                msg.putOpt("type", type);
                msg.putOpt("powerCtrlKey", 2);
                msg.putOpt("powerCtrlLength", 1);
                msg.putOpt("powerCtrl", powerCtrl);
                msg.putOpt("heaterWorkModeKey", 3);
                msg.putOpt("heaterWorkModeLength", 1);
                msg.putOpt("heaterWorkMode", workMode);
            } else if (type == 3) {
                // Starts at 1 because this type sends a single group, under key 5.
                int ArgumentNumber = 1;
                if (isSetControlType()) {
                    msg.putOpt("heaterTerminalTypeKey", 0xfe);
                    msg.putOpt("heaterTerminalTypeLength", 1);
                    msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
                    ArgumentNumber++;
                }
                if (isSetUserId()) {
                    msg.putOpt("UserId", getSrcUser());
                    ArgumentNumber++;
                }
                msg.putOpt("ArgumentNumber", ArgumentNumber);
                msg.putOpt("type", type);
                msg.putOpt("workTemperatureKey", 5);
                msg.putOpt("workTemperatureLength", 1);
                msg.putOpt("workTemperature", workMode);
            }

            // The wrapper passes the result to the caller's callback; afterSuccess also posts a
            // status event, which again carries cached values.
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending are printed only, and the callback is
            // not called.
            e.printStackTrace();
        }
    }

    /**
     * Sets power, mode, temperature and, optionally, water amount in one command; unlike
     * setHeaterSmartConfig, the authorization gate applies to every call, including power-off.
     */
    @Override
    public void setHeaterWorkMode(short powerCtrl, short workMode, short workTemperature,
                                  short waterAmount, final VoidCallback callback) {
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        // On the SSE route, temperature and volume are optional (sent only when positive), while
        // power, mode and terminal type are always sent.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("powerCtrl", powerCtrl);
            params.put("workMode", workMode);
            if (workTemperature > 0) {
                params.put("workTemperature", workTemperature);
            }
            if (waterAmount > 0) {
                params.put("waterVolume", waterAmount);
            }
            // controlTerminalType is sent on every SSE call that goes through this method.
            params.put("controlTerminalType", terminalType);
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), "setWorkMode", params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            // On the binary route, temperature is always sent; only the water amount is optional.
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // The count is 3 for power, mode and temperature, or 4 when a water amount is added.
            // For example, a model outside HD1i1/HT830/HT520 with waterAmount 0 sends 5, and the
            // same model with waterAmount 10 sends 6.
            int ArgumentNumber = 3;
            if (waterAmount > 0) {
                ArgumentNumber = 4;
            }
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("type", 4);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            msg.putOpt("powerCtrl", powerCtrl);
            msg.putOpt("heaterWorkModeKey", 3);
            msg.putOpt("heaterWorkModeLength", 1);
            msg.putOpt("heaterWorkMode", workMode);
            msg.putOpt("workTemperatureKey", 5);
            msg.putOpt("workTemperatureLength", 1);
            msg.putOpt("workTemperature", workTemperature);
            // The water amount uses a 2-byte length, unlike the 1-byte groups, so values above one
            // byte fit.
            if (waterAmount > 0) {
                msg.putOpt("setWaterAmountKey", 6);
                msg.putOpt("setWaterAmountLength", 2);
                msg.putOpt("setWaterAmount", waterAmount);
            }
            // On success a status event is posted, as with the other mode commands.
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches pressurization on or off with a single setting.
     */
    @Override
    public void setHeaterPressurize(short pressurizeState, final VoidCallback callback) {
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        // On SSE devices this calls pressurizationControl with the switch value and the terminal
        // type.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("pressurizationSwitch", pressurizeState);
            params.put("controlTerminalType", terminalType);
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), "pressurizationControl", params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // The count starts at 1 for the increaseFunSwitch group under key 13, plus the
            // optional model groups.
            int ArgumentNumber = 1;
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            // Type 5 identifies this command within message 192.
            msg.putOpt("type", 5);
            msg.putOpt("increaseFunSwitchKey", 13);
            msg.putOpt("increaseFunSwitchLength", 1);
            msg.putOpt("increaseFunSwitch", pressurizeState);
            // afterSuccess is empty, so on the binary route success reaches only the caller's
            // callback and no status event is posted; the SSE route does post one.
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets temperature and water amount; cupNum is sent as the water volume value.
     */
    @Override
    public void setHeaterTempWater(short temp, short cupNum, final VoidCallback callback) {
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        // The SSE call always sends powerCtrl 1 and the currently cached workMode. Before any
        // state has arrived, that cached value is still its initial -1, and -1 is what gets sent.
        // controlTerminalType is not included on this route.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("powerCtrl", 1);
            params.put("workMode", workMode);
            params.put("waterVolume", cupNum);
            params.put("workTemperature", temp);
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), "setWorkMode", params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            msg.putOpt("type", 6);
            // Two groups are sent: temperature (key 5) and water amount (key 6, length 2); this
            // command carries no power group.
            int ArgumentNumber = 2;
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("workTemperatureKey", 5);
            msg.putOpt("workTemperatureLength", 1);
            msg.putOpt("workTemperature", temp);

            msg.putOpt("setWaterAmountKey", 6);
            msg.putOpt("setWaterAmountLength", 2);
            msg.putOpt("setWaterAmount", cupNum);
            // As with pressurization, a binary success posts no status event.
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode 0 stops zero-cold-water; any other mode starts instant heating for the given set time.
     */
    @Override
    public void startHeaterImmediateHeat(short ZeroColdWaterMode, short ZeroColdWaterModeSetTime,
                                         final VoidCallback callback) {
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            String method = "";
            // On SSE devices, stopping sends only the mode, and starting also sends
            // zeroColdWaterWorkTime.
            if (ZeroColdWaterMode == 0) {
                method = "stopZeroColdWater";
                params.put("zeroColdWaterMode", ZeroColdWaterMode);
            } else {
                method = "startInstantHeat";
                params.put("zeroColdWaterMode", ZeroColdWaterMode);
                params.put("zeroColdWaterWorkTime", ZeroColdWaterModeSetTime);
            }
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), method, params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // The count is always 3: power, mode (key 10) and set minutes (key 11), plus the
            // optional model groups.
            int ArgumentNumber = 3;
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("type", 7);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            // powerCtrl is fixed at 1 here, so it is also 1 when the mode is 0.
            msg.putOpt("powerCtrl", 1);
            msg.putOpt("zeroColdWaterModeKey", 10);
            msg.putOpt("zeroColdWaterModeLength", 1);
            msg.putOpt("zeroColdWaterMode", ZeroColdWaterMode);
            msg.putOpt("zeroColdWaterModeSetMinKey", 11);
            msg.putOpt("zeroColdWaterModeSetMinLength", 1);
            msg.putOpt("zeroColdWaterModeSetMin", ZeroColdWaterModeSetTime);
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //启动零冷水开关
    public void startHeaterZeroColdMode(short mode, byte[] bytes, final VoidCallback callback) {
        // Unlike the other setters, this one builds the binary message for every device, with no
        // authorization gate and no SSE route; bytes is used only when mode is 2.
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            int ArgumentNumber = 2;
            // Mode 2 adds two groups, raising the base count from 2 to 4.
            if (mode == 0x02) {
                ArgumentNumber = 4;
            }
            msg.putOpt("type", 8);
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            msg.putOpt("powerCtrl", 1);
            msg.putOpt("zeroColdWaterModeKey", 10);
            msg.putOpt("zeroColdWaterModeLength", 1);
            msg.putOpt("zeroColdWaterMode", mode);
            // The format and valid-data groups are added only for mode 2, matching the count
            // above.
            if (mode == 0x02) {
                // This command sends format value 1, while the minute-based reservation commands
                // send 2.
                msg.putOpt("zeroColdWaterModeFormatKey", 82);
                msg.putOpt("zeroColdWaterModeFormatLength", 1);
                msg.putOpt("zeroColdWaterModeFormat", 1);
                msg.putOpt("zeroColdWaterModeValidKey", 84);
                msg.putOpt("zeroColdWaterModeValidLength", 21);
                // The bytes are sent as Gson's JSON form of the array (a number list such as
                // "[1,-1]"), under a length that is fixed at 21.
                msg.putOpt("zeroColdWaterModeValid", new Gson().toJson(bytes));
            }
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //分钟启动零冷水开关
    public void startHeaterZeroColdModeMin(short mode, byte[] bytes, List<ReservationZeroColdWaterListBean> list,
                                           final VoidCallback callback) {
        // Reservation command: the SSE route uses the list and ignores bytes, while the binary
        // route uses bytes and ignores the list.
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        // The SSE route checks the list and never looks at mode to decide between stopping and
        // starting.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            String method = "";
            // A null or empty list turns the call into a stop, sending mode 0 whatever mode was
            // passed.
            if (list == null || list.isEmpty()) {
                method = "stopZeroColdWater";
                params.put("zeroColdWaterMode", 0);
            } else {
                method = "startReservationZeroColdWater";
                params.put("powerCtrl", 1);
                params.put("zeroColdWaterMode", mode);
                // Format 2 matches the zeroColdWaterModeFormat value sent on the binary route
                // below.
                params.put("reservationZeroColdWaterDataFormat", 2);
                params.put("reservationZeroColdWaterList", list);
            }
            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), method, params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // Mode 2 adds three groups (format, segment count and data), raising the base count
            // from 2 to 5.
            int ArgumentNumber = 2;
            if (mode == 2) {
                ArgumentNumber = 5;
            }
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("type", 9);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            msg.putOpt("powerCtrl", 1);
            msg.putOpt("zeroColdWaterModeKey", 10);
            msg.putOpt("zeroColdWaterModeLength", 1);
            msg.putOpt("zeroColdWaterMode", mode);
            // Only mode 2 sends the reservation data; other modes send power and mode alone.
            if (mode == 2) {
                msg.putOpt("zeroColdWaterModeFormatKey", 82);
                msg.putOpt("zeroColdWaterModeFormatLength", 1);
                msg.putOpt("zeroColdWaterModeFormat", 2);
                msg.putOpt("zeroColdWaterModesegmentsKey", 83);
                msg.putOpt("zeroColdWaterModesegmentsLength", 1);
                // Each segment takes 5 bytes, and integer division drops any remainder: 15 bytes
                // give 3 segments, 12 bytes give 2. A null array sends 0 segments with length 0.
                msg.putOpt("zeroColdWaterModesegments", bytes == null ? 0 : bytes.length / 5);
                msg.putOpt("zeroColdWaterModeValidKey", 84);
                msg.putOpt("zeroColdWaterModeValidLength", bytes == null ? 0 : bytes.length);
                // The length group above uses the actual array size, unlike the fixed 21 used by
                // startHeaterZeroColdMode.
                msg.putOpt("zeroColdWaterModeValid", new Gson().toJson(bytes));
            }
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as startHeaterZeroColdModeMin, except on the SSE route: this version always sends
     * startReservationZeroColdWater, even for a null or empty list, and never sends a stop.
     */
    public void startHeaterZeroColdModeMin2(short mode, byte[] bytes, List<ReservationZeroColdWaterListBean> list,
                                            final VoidCallback callback) {
        if (isUserNoAuth()) {
            showUserAuthDialog();
            return;
        }
        // The list is passed unchecked to the request parameters.
        if (isIotSseDevice()) {
            HashMap<String, Object> params = new HashMap<>();
            String method = "startReservationZeroColdWater";
            params.put("powerCtrl", 1);
            params.put("zeroColdWaterMode", mode);
            params.put("reservationZeroColdWaterDataFormat", 2);
            params.put("reservationZeroColdWaterList", list);

            RokiRestHelper.setIotDeviceFunction(getGuid().getGuid(), method, params, new Callback<RCReponse>() {
                @Override
                public void onSuccess(RCReponse rcReponse) {
                    callback.onSuccess();
                    onStatusChanged();
                }

                @Override
                public void onFailure(Throwable t) {
                    ErrorUtils.INSTANCE.showError(t);
                }
            });
            return;
        }
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", 11);
            // From here on, the binary route matches startHeaterZeroColdModeMin exactly, including
            // the count rule and the group keys.
            int ArgumentNumber = 2;
            if (mode == 2) {
                ArgumentNumber = 5;
            }
            if (isSetControlType()) {
                ArgumentNumber++;
                msg.putOpt("heaterTerminalTypeKey", 0xfe);
                msg.putOpt("heaterTerminalTypeLength", 1);
                msg.putOpt("heaterTerminalType", TerminalType.getHeaterType());
            }
            if (isSetUserId()) {
                msg.putOpt("UserId", getSrcUser());
                ArgumentNumber++;
            }
            msg.putOpt("ArgumentNumber", ArgumentNumber);
            msg.putOpt("type", 9);
            msg.putOpt("powerCtrlKey", 2);
            msg.putOpt("powerCtrlLength", 1);
            msg.putOpt("powerCtrl", 1);
            msg.putOpt("zeroColdWaterModeKey", 10);
            msg.putOpt("zeroColdWaterModeLength", 1);
            msg.putOpt("zeroColdWaterMode", mode);
            if (mode == 2) {
                msg.putOpt("zeroColdWaterModeFormatKey", 82);
                msg.putOpt("zeroColdWaterModeFormatLength", 1);
                msg.putOpt("zeroColdWaterModeFormat", 2);
                msg.putOpt("zeroColdWaterModesegmentsKey", 83);
                msg.putOpt("zeroColdWaterModesegmentsLength", 1);
                // As before, the segment count is bytes.length / 5 with the remainder dropped.
                msg.putOpt("zeroColdWaterModesegments", bytes == null ? 0 : bytes.length / 5);
                msg.putOpt("zeroColdWaterModeValidKey", 84);
                msg.putOpt("zeroColdWaterModeValidLength", bytes == null ? 0 : bytes.length);
                msg.putOpt("zeroColdWaterModeValid", new Gson().toJson(bytes));
            }
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {

                @Override
                protected void afterSuccess(Msg msg) {
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides whether commands carry the terminal-type group under key 0xfe: HD1i1 and HT830 leave
     * it out. Each builder also adds one to ArgumentNumber when this returns true.
     */
    private boolean isSetControlType() {
        if (getDt().equals("HD1i1") || getDt().equals("HT830")) {
            return false;
        }
        return true;
    }

    /**
     * Decides whether UserId counts as an extra argument: HD1i1, HT830 and HT520 leave it out. In
     * every builder, the result changes only the count, because UserId is written into the message
     * in either case.
     */
    private boolean isSetUserId() {
        if (getDt().equals("HD1i1") || getDt().equals("HT830") || getDt().equals("HT520")) {
            return false;
        }
        return true;
    }

    /**
     * Values 0 and 1 (and anything negative) count as unauthorized; the default 3, and any value
     * of 2 or more, allow commands.
     */
    public boolean isUserNoAuth() {
        return userAuthStatus < 2;
    }

    /**
     * Checks again itself, so a caller can call it without checking first; it does nothing when
     * the user is already authorized.
     */
    public void showUserAuthDialog() {
        if (isUserNoAuth()) {
            // The dialog opens over whatever activity is on top at the time and is given the
            // device model string.
            AuthorizationDialog.Companion.show(ActivityUtils.getTopActivity(), getDt());
        }
    }
}
