/*
 * Models a combined stove and sterilizer cabinet as one connected device. It polls both parts,
 * copies incoming status, event and fault messages into its public fields, and sends control
 * commands. Polling sends two ID 190 requests, one per category code. Replies with ID 191 are
 * routed by that code to the sterilizer or stove fields, then announced through onStatusChanged.
 * Each command builds an ID 192 message carrying the terminal type, user and category code,
 * followed by key/length/value triples whose count is given in ArgumentNumber, and most commands
 * re-announce status once the device acknowledges.
 */
package com.valmebex.common.pojos.device.stoveSterilizerOne;

import com.hjq.toast.ToastUtils;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.valmebex.common.events.StoveSterFinishEvent;
import com.valmebex.common.events.StoveSterilizeAlarmEvent;
import com.valmebex.common.events.StoveSterilizeStatusChangeEvent;
import com.valmebex.common.io.device.TerminalType;

import java.io.Serializable;

/**
 * 灶具消毒柜一体机
 */


public class AbsStoveSterilizerOne extends AbsDeviceHub implements IStoveSterilizerOne, Serializable {

    public short faultCode; //设备故障代码
    private final static String TAG = AbsStoveSterilizerOne.class.getSimpleName();

    //灶具属性
    public short stove_head_num;//灶头数量
    public short stove_head_type;
    public short stove_powerState;//灶电源状态
    public short stove_v_chip;
    public short stove_gear;
    public short stove_temp;
    public short stove_time;
    public short stove_powerState2;
    public short stove_right_head_fixed_time_switch;
    public short stove_right_head_residue_time;

    //消毒属性
    public short sterPowerCtrl;
    public short sterWorkCtrl;
    public short sterPowerState;//消毒电源状态
    public short sterWorkState;
    public short sterilWorkModel; //消毒工作模式
    public short sterilWorkModelTime; //消毒工作模式时间
    public int sterilOrderTime;//消毒预约时间（默认分钟）
    public short sterilWorkRemainderTime; //消毒剩余工作时间（默认分钟）
    public int sterilOrderRemainderTime;//消毒预约剩余时间（默认分钟）
    public short sterilLockStatus;  //儿童锁状态
    public short sterilCurrentTemp;//消毒当前温度
    public short sterilWorkTemp;//消毒工作温度
    public short sterilFaultCode;//消毒故障码
    public short sterilSmartWorkSwitch;
    public short sterilSmartWorkStatus;
    public short sterilSmartWorkModel;

    public short repice_id;

    /**
     * Read once per instance at construction and sent as TerminalType in every command below.
     */
    protected short terminalType = TerminalType.getType();

    public AbsStoveSterilizerOne(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }


    @Override
    public void onPolling() {
        // The two queries differ only in categoryCode, so one poll covers both halves of the
        // appliance; if building or sending the first throws, the second is skipped and the trace
        // is only printed.
        try {
            //查询消毒柜和灶具状态
            Msg onSteriMsg = newReqMsg((short) 190);
            onSteriMsg.putOpt("categoryCode", StoveSterilizerOneConstant.STRILIZE_ONE);
            // No callback is passed; the answer arrives later as an ID 191 message handled in
            // onReceivedMsg.
            sendMsg(onSteriMsg, null);
            Msg stoveMsg = newReqMsg((short) 190);
            stoveMsg.putOpt("categoryCode", StoveSterilizerOneConstant.STOVE_ONE);
            sendMsg(stoveMsg, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged() {
        // Listeners receive the whole device object, so they read the freshly updated public
        // fields rather than a list of changes.
        postEvent(new StoveSterilizeStatusChangeEvent(this));
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        // The base class sees the message first; the branches below only update this class's
        // fields and post events.
        super.onReceivedMsg(msg);
        short categoryCode;
        switch (msg.getID()) {
            case 191:    //状态数据
                // Every optInt result is narrowed to short, keeping only the low 16 bits; the two
                // order time fields are read as int because they are declared int.
                categoryCode = (short) msg.optInt("categoryCode");
                switch (categoryCode) {
                    case StoveSterilizerOneConstant.STRILIZE_ONE:    //消毒柜一体机状态数据
                        sterPowerState = (short) msg.optInt("sterilPowerState");
                        sterWorkState = (short) msg.optInt("sterilWorkStatus");
                        sterilWorkModel = (short) msg.optInt("sterilWorkModel");
                        sterilFaultCode = (short) msg.optInt("sterilFaultCode");
                        sterilWorkModelTime = (short) msg.optInt("sterilWorkModelTime");
                        sterilOrderTime = msg.optInt("sterilOrderTime");
                        sterilWorkRemainderTime = (short) msg.optInt("sterilWorkRemainderTime");
                        sterilOrderRemainderTime = msg.optInt("sterilOrderRemainderTime");
                        sterilLockStatus = (short) msg.optInt("sterilLockStatus");
                        sterilSmartWorkSwitch = (short) msg.optInt("sterilSmartWorkSwitch");
                        sterilSmartWorkStatus = (short) msg.optInt("sterilSmartWorkStatus");
                        sterilSmartWorkModel = (short) msg.optInt("sterilSmartWorkModel");
                        break;
                    // Only the two power states and the right-head timer are read from stove
                    // status; the other stove fields are not filled by this branch.
                    case StoveSterilizerOneConstant.STOVE_ONE:
                        stove_powerState = (short) msg.optInt("powerState");
                        stove_powerState2 = (short) msg.optInt("powerState2");
                        stove_right_head_fixed_time_switch = (short) msg.optInt("stove_right_head_fixed_time_switch");
                        stove_right_head_residue_time = (short) msg.optInt("stove_right_head_residue_time");
                        break;
                }
                // Runs after either branch and also when the category code matches neither, in
                // which case no field has changed.
                onStatusChanged();
                break;
            case 194:    //事件数据
                // Only sterilizer events are forwarded; event messages for any other category are
                // dropped.
                categoryCode = (short) msg.optInt("categoryCode");
                switch (categoryCode) {
                    case StoveSterilizerOneConstant.STRILIZE_ONE:    //消毒柜事件
                        short sterilEventCode = (short) msg.optInt("sterilEventCode");
                        EventUtils.postEvent(new StoveSterFinishEvent(this, sterilEventCode));
                        break;
                }
                break;
            // Fault messages are not filtered by category; the category code travels with the
            // fault code so subscribers can tell stove faults from sterilizer faults.
            case 197:    //故障数据
                categoryCode = (short) msg.optInt("categoryCode");
                short alarmCode = (short) msg.optInt("faultCode");
                postEvent(new StoveSterilizeAlarmEvent(this, alarmCode, categoryCode));
                break;
        }

    }

    /**
     * Returns true when the device is offline, after showing an offline toast, and false when
     * connected, so callers return early on true.
     */
    public boolean judgeSter() {
        if (!isConnected()) {
            ToastUtils.show("已离线");
            return true;
        } else
            return false;
    }

    /**
     * Always sends power, work control, mode and mode time, and adds the order time triple only
     * when orderTime is positive; argumentNumber is sent as given, so with orderTime 0 the message
     * holds four triples and the caller should pass 4, or 5 when an order time is included.
     */
    @Override
    public void setStoveSterModel(short argumentNumber, short power, short steriWorkPower, short steriWorkModel, short steriWorkModelTime, int orderTime, VoidCallback callback) {
        try {
            // Every command here uses request ID 192; the type field tells them apart (2 here, 1
            // for shutdown, 3 for the lock, 4 for the stove timer, 5 for smart mode).
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", StoveSterilizerOneConstant.STRILIZE_ONE);
            msg.putOpt("ArgumentNumber", argumentNumber);//参数个数
            msg.putOpt("type", 2);
            msg.putOpt("sterilPowerCtrlKey", 2);
            msg.putOpt("sterilPowerCtrLength", 1);
            msg.putOpt("sterilPowerCtrl", power);
            msg.putOpt("workCtrlKey", 4);
            msg.putOpt("workCtrlLength", 1);
            msg.putOpt("workCtrl", steriWorkPower);
            msg.putOpt("sterilWorkModelKey", 6);
            msg.putOpt("sterilWorkModelLength", 1);
            msg.putOpt("sterilWorkModel", steriWorkModel);
            msg.putOpt("sterilWorkModelTimeKey", 9);
            msg.putOpt("sterilWorkModelTimeLeanth", 2);
            msg.putOpt("sterilWorkModelTime", steriWorkModelTime);
            if (orderTime > 0) {
                msg.putOpt("sterilOrderTimeKey", 11);
                msg.putOpt("sterilOrderTimeLength", 4);
                msg.putOpt("sterilOrderTime", orderTime);
            }

            // Acknowledgement does not change any field; onStatusChanged only prompts listeners to
            // refresh, and new values arrive with the next status message.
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
     * Sends a single power-control triple with value 0, so ArgumentNumber is fixed at 1.
     */
    @Override
    public void shutSterilizer(VoidCallback callback) {
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", StoveSterilizerOneConstant.STRILIZE_ONE);
            msg.putOpt("ArgumentNumber", 1);//参数个数
            msg.putOpt("type", 1);
            msg.putOpt("sterilPowerCtrlKey", 2);
            msg.putOpt("sterilPowerCtrLength", 1);
            msg.putOpt("sterilPowerCtrl", 0);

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
     * Sends two triples, power control 1 and lock status 0, so the cabinet's power field is set
     * along with the lock field.
     */
    @Override
    public void openChildLock(VoidCallback callback) {
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", StoveSterilizerOneConstant.STRILIZE_ONE);
            msg.putOpt("ArgumentNumber", 2);//参数个数
            msg.putOpt("type", 3);
            msg.putOpt("sterilPowerCtrlKey", 2);
            msg.putOpt("sterilPowerCtrLength", 1);
            msg.putOpt("sterilPowerCtrl", 1);
            msg.putOpt("sterilLockStatusHeader_Key", 13);
            msg.putOpt("sterilLockStatusHeader_Leng", 1);
            msg.putOpt("sterilLockStatus", 0);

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


    @Override
    public void setSteriSmart(short value, VoidCallback callback) {
        /***
         * 消毒柜 操控行为
         * 智能操控
         */
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", StoveSterilizerOneConstant.STRILIZE_ONE);
            msg.putOpt("ArgumentNumber", 1);//参数个数
            msg.putOpt("type", 5);
            msg.putOpt("sterilSmartWorkSwitchKey", 50);
            msg.putOpt("sterilSmartWorkSwitchLength", 1);
            msg.putOpt("sterilSmartWorkSwitch", value);

            // Unlike the other commands, success does not call onStatusChanged, so listeners learn
            // of the new switch state only from the next status message.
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
     * Addresses the stove category rather than the sterilizer, sending the right head's timer
     * switch and time as two triples; argumentNumber comes from the caller and should be 2 to
     * match.
     */
    @Override
    public void setStoveRightTimedShutdown(short argumentNumber, short srtValue, short swithcValue, VoidCallback callback) {
        try {
            Msg msg = newReqMsg((short) 192);
            msg.putOpt("TerminalType", terminalType);
            msg.putOpt("UserId", getSrcUser());
            msg.putOpt("categoryCode", StoveSterilizerOneConstant.STOVE_ONE);
            msg.putOpt("ArgumentNumber", argumentNumber);//参数个数
            msg.putOpt("type", 4);
            msg.putOpt("stove_right_head_fixed_time_switchKey", 138);
            msg.putOpt("stove_right_head_fixed_time_switchLength", 1);
            msg.putOpt("stove_right_head_fixed_time_switch", swithcValue);
            msg.putOpt("stove_right_head_fixed_timeKey", 139);
            msg.putOpt("stove_right_head_fixed_timeLength", 2);
            msg.putOpt("stove_right_head_fixed_time", srtValue);
            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg successMsg) {
                    // Copies the sent values into the local fields before announcing, so listeners
                    // see the new timer at once instead of waiting for the next poll; a later
                    // stove status message overwrites them with the device's own figures.
                    stove_right_head_fixed_time_switch = swithcValue;
                    stove_right_head_residue_time = srtValue;
                    onStatusChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
