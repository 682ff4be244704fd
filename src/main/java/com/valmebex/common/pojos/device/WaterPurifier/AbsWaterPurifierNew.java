/*
 * Keeps a mirror of a water purifier's reported state and sends it commands. Polling sends request
 * 0x00be with categoryCode 0. An incoming 0x00bf message overwrites every status field and posts a
 * status-changed event, while 0x00c5 posts an alarm event. Each control method builds a 0x00c0
 * message holding one argument and, on success, posts a status-changed event, except the micro-air
 * time setter; some first copy the sent value into the local field.
 */
package com.valmebex.common.pojos.device.WaterPurifier;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.RCMsgCallbackWithVoid;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.WaterPurifierAlarmEvent;
import com.valmebex.common.events.WaterPurifiyStatusChangedEvent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;

public class AbsWaterPurifierNew extends AbsWaterPurifier {

    private static final String TAG = "AbsWaterPurifierNew";
    // 工作状态
    public short workState;
    // 童锁状态
    public short lockStatus;
    // 故障代码
    public short faultCode;
    // 当前水质TDS 值
    public int currentTDSValue;
    // 制水模式
    public short waterProductMode;
    // 设定的出水温度
    public short setOutletWaterTemp;
    // 实际出水温度
    public short actualWaterTemp;
    // 设定出水量
    public short setQuotaOutletWater;
    /**
     * Kept as int; the matching control command sends it with length 2 rather than 1.
     */
    public int microAirWaterTime;
    // 滤芯数量
    public short filterElementNumber;
    // 滤芯参数长度
    public short filterElementSize;
    /**
     * Taken as-is from the message's FilterElementList entry (capital F), so it holds whatever
     * object the message layer stored under that key.
     */
    public List<FilterElement> filterElementList;


    public AbsWaterPurifierNew(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onPolling() {
        try {
            // The null callback means no reply is handled here; local state only changes when a
            // 0x00bf message reaches onReceivedMsg.
            Msg msg = newReqMsg((short) 0x00be);

            msg.putOpt("categoryCode", 0);

            sendMsg(msg, null);// 无需处理响应
        } catch (Exception e) {
            // Any failure building or sending the poll is printed and dropped, so polling never
            // throws to its caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged() {
        postEvent(new WaterPurifiyStatusChangedEvent(this));
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        // The base class sees every message first; this override only adds handling for ids 0x00bf
        // and 0x00c5 and ignores all others.
        super.onReceivedMsg(msg);
        int cmd = msg.getID();
        if (cmd == 0x00bf) {
            // Each value comes through optInt and is narrowed to short where the field is short,
            // keeping only the low 16 bits, e.g. 70000 becomes 4464.
            this.workState = (short) msg.optInt("workState");
            this.lockStatus = (short) msg.optInt("lockStatus");
            this.faultCode = (short) msg.optInt("faultCode");
            this.currentTDSValue = msg.optInt("currentTDSValue");
            this.waterProductMode = (short) msg.optInt("waterProductMode");
            this.setOutletWaterTemp = (short) msg.optInt("setOutletWaterTemp");
            this.actualWaterTemp = (short) msg.optInt("actualWaterTemp");
            this.setQuotaOutletWater = (short) msg.optInt("setQuotaOutletWater");
            this.microAirWaterTime = msg.optInt("microAirWaterTime");
            this.filterElementNumber = (short) msg.optInt("filterElementNumber");
            this.filterElementSize = (short) msg.optInt("filterElementSize");
            this.filterElementList =
                    (List<FilterElement>) msg.opt("FilterElementList");

            // Fired only after all fields are assigned, so listeners see a complete snapshot.
            onStatusChanged();
        } else if (cmd == 0x00c5) {
            // The alarm code is read from the faultCode key but only carried in the event;
            // this.faultCode keeps its value until the next 0x00bf status.
            short alarmCode = (short) msg.optInt("faultCode");
            postEvent(new WaterPurifierAlarmEvent(this, alarmCode));
        }
    }

    /**
     * Sends the work control value as type 1 under key 4; workState itself is not touched, so it
     * changes only with the next 0x00bf status even though a status event is posted on success.
     */
    public void WaterPurifierWorkCtrl(final short workCtrl, final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            // Every control method uses this layout: one argument, a type number picking the
            // setting, then its key, length and value.
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 1);
            msg.putOpt("workCtrlKey", 4);
            msg.putOpt("workCtrlLength", 1);
            msg.putOpt("workCtrl", workCtrl);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                    onStatusChanged();
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * Sends 0 under key 5 as type 2; the local faultCode keeps its old value until a new status
     * message arrives.
     */
    public void WaterPurifierFaultCodeReset(final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 2);
            msg.putOpt("faultCodeKey", 5);
            msg.putOpt("faultCodeLength", 1);
            msg.putOpt("faultCode", 0x00);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                    onStatusChanged();
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * On success the requested lock state is copied into lockStatus before the event, so listeners
     * see it without waiting for a poll.
     */
    public void WaterPurifierChildLock(final short lockStatus, final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 3);
            msg.putOpt("lockStatusKey", 6);
            msg.putOpt("lockStatusLength", 1);
            msg.putOpt("lockStatus", lockStatus);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                    AbsWaterPurifierNew.this.lockStatus = lockStatus;
                    onStatusChanged();
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * The value sent is filterElement + 1, so passing 0 sends 1 and passing 2 sends 3, as type 4
     * under key 0x32.
     */
    public void WaterFilterElementReset(final short filterElement, final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 4);
            msg.putOpt("filterElementResetKey", 0x32);
            msg.putOpt("filterElementResetLength", 1);
            msg.putOpt("filterElementReset", filterElement + 1);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                    onStatusChanged();
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * As with the child lock, a successful reply stores temp into setOutletWaterTemp before the
     * event is posted.
     */
    public void WaterPurifierSetTemp(final short temp, final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 5);
            msg.putOpt("setOutletWaterTempKey", 9);
            msg.putOpt("setOutletWaterTempLength", 1);
            msg.putOpt("setOutletWaterTemp", temp);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                    AbsWaterPurifierNew.this.setOutletWaterTemp = temp;
                    onStatusChanged();
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * Sends the time with length 2 under key 12 as type 6; the success hook is empty, so
     * microAirWaterTime and listeners are updated only by the next 0x00bf status.
     */
    public void WaterPurifiersetSWater(final int time, final VoidCallback callback) {
        Msg msg = newReqMsg((short) 0x00c0);
        try {
            msg.putOpt("ArgumentNumber", 1);
            msg.putOpt("type", 6);
            msg.putOpt("microAirWaterTimeKey", 12);
            msg.putOpt("microAirWaterTimeLength", 2);
            msg.putOpt("microAirWaterTime", time);

            sendMsg(msg, new RCMsgCallbackWithVoid(callback) {
                @Override
                protected void afterSuccess(Msg rcMsg) {
                }
            });
        } catch (JSONException ex) {
        }
    }

    /**
     * Per-filter record; Serializable lets instances go through Java serialization, and the
     * constructor sets only the id, leaving the other counters at 0.
     */
    public static class FilterElement implements Serializable {
        // 滤芯ID
        public int filterElementId;
        // 剩余寿命
        public int remainingLife;
        // 累计上电时长
        public int totalPowerOnTime;
        // 累计净水时长
        public int totalWaterProductTime;

        public FilterElement(int filterElementId) {
            this.filterElementId = filterElementId;
        }
    }
}
