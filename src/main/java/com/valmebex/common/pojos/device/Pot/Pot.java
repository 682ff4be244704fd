package com.valmebex.common.pojos.device.Pot;

import com.elsaria.Callback;
import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.PotAlarmEvent;
import com.valmebex.common.events.PotStatusChangedEvent;
import com.valmebex.common.pojos.device.AbsCommonDevice;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Smart pot, a sub device of a hood or integrated stove. Commands: 153 interaction (start/stop
 * and options), 156 temperature curve, 158 stirring (electric) curve, 162 a whole recorded cook;
 * the hood-pot (dry) linkage is queried (190) and set (192) as key 1. IoT models take the
 * commands as functions named by their id.
 */
public class Pot extends AbsCommonDevice implements IPot, Serializable {

    /** Burner the pot stands on: 0 left, 1 right. */
    public int Pot_BindHead;
    public short Pot_ElectricValue;
    /** Set once a battery level has come from the pot. */
    public boolean potElectricReceived;
    /** An unread cooking record is stored on the pot (1). */
    public short Pot_LocalRecordState;
    /** Lid open (1). */
    public short Pot_LisState;
    public short Pot_LocalMode;
    public short Pot_LocalModeStep;
    public short Pot_LocalModeStepRemainingTime;
    public short Pot_ModeRemainingTime;
    public short Pot_ModelState;
    public int Pot_PositiveSpeed;
    public int Pot_NegativeSpeed;
    public short Pot_setModeSecond;
    public int potESPMode;
    public int potStatus;
    public float tempUp;
    public short pot_time;
    /** Hood dries the pot after cooking (1). */
    public short mDrySwitch;
    public short mPotBurningWarnSwitch;

    public Pot(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new PotStatusChangedEvent(this));
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        Pot_PositiveSpeed = prop(d, "frontRotationalSpeed", Pot_PositiveSpeed);
        Pot_NegativeSpeed = prop(d, "reverseRotationalSpeed", Pot_NegativeSpeed);
        potESPMode = prop(d, "stirringMode", potESPMode);
        Object temp = d.get("temperature");
        if (temp != null) tempUp = Float.parseFloat(String.valueOf(temp));
        Pot_BindHead = prop(d, "bindPosition", Pot_BindHead);
        Pot_ElectricValue = prop(d, "electricQuantity", Pot_ElectricValue);
        potElectricReceived |= d.containsKey("electricQuantity");
        Pot_LocalRecordState = prop(d, "localRecordState", Pot_LocalRecordState);
        Pot_ModelState = prop(d, "modeState", Pot_ModelState);
        Pot_LisState = prop(d, "potCoverState", Pot_LisState);
        pot_time = prop(d, "runningTime", pot_time);
        potStatus = prop(d, "systemState", potStatus);
        Pot_LocalMode = prop(d, "localModeCookMode", Pot_LocalMode);
        Pot_ModeRemainingTime = prop(d, "localModeCookRemainingTime", Pot_ModeRemainingTime);
        Pot_LocalModeStep = prop(d, "totalStep", Pot_LocalModeStep);
        Pot_LocalModeStepRemainingTime = prop(d, "currentStepRemainingTime", Pot_LocalModeStepRemainingTime);
        Pot_setModeSecond = prop(d, "currentStepTotalTime", Pot_setModeSecond);
        mDrySwitch = prop(d, "drySwitch", mDrySwitch);
        onStatusChanged();
        if (d.containsKey("alarm")) {
            postEvent(new PotAlarmEvent(this, prop(d, "alarm", (short) 0)));
        }
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        switch (msg.getID()) {
            case 191:
                onIotProperties(props(msg)); // FrameKeys.POT names the reported keys as the IoT properties
                break;
            case 197:
                postEvent(new PotAlarmEvent(this, (short) msg.optInt("faultCode")));
                break;
            default:
                break;
        }
    }

    /** Interaction entries: key, length and length values, plus time/temp on curve steps. */
    public static class Interaction implements Serializable {
        public int key;
        public int length;
        public int[] value;
        public int time;
        public int temp;
    }

    /**
     * Sends the entries; on curve commands a 6-byte entry ends in temperature and time and a
     * 3-byte entry in time, a 5-byte mode entry in time (two bytes each, little-endian).
     */
    private void send(short cmd, List<Interaction> list, boolean curve, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot(String.valueOf(cmd), params("interactionList", list), callback);
            return;
        }
        JSONArray args = new JSONArray();
        for (Interaction in : list) {
            int[] v = new int[in.length];
            if (in.value != null) {
                System.arraycopy(in.value, 0, v, 0, Math.min(in.value.length, in.length));
            }
            if (curve && in.length == 6) {
                v[2] = in.temp & 0xFF;
                v[3] = in.temp >> 8 & 0xFF;
                v[4] = in.time & 0xFF;
                v[5] = in.time >> 8 & 0xFF;
            } else if (curve && in.length == 3) {
                v[1] = in.time & 0xFF;
                v[2] = in.time >> 8 & 0xFF;
            } else if (in.length == 5) {
                v[3] = in.time & 0xFF;
                v[4] = in.time >> 8 & 0xFF;
            }
            JSONArray t = new JSONArray().put(in.key).put(in.length);
            for (int b : v) {
                t.put(b);
            }
            args.put(t);
        }
        sendReq(cmd, params("ArgumentNumber", list.size(), "args", args), callback);
    }

    /** The entries behind a header entry (key 0) holding a burner or menu slot. */
    private static List<Interaction> withHeader(int value, List<Interaction> list) {
        Interaction head = new Interaction();
        head.length = 1;
        head.value = new int[]{value};
        List<Interaction> all = new ArrayList<>(list);
        all.add(0, head);
        return all;
    }

    public void setInteraction(List<Interaction> list, VoidCallback callback) {
        send((short) 153, list, false, callback);
    }

    /** Temperature curve of a restored cook on burner headId. */
    public void setPOTCurveRestoreTemp(int headId, List<Interaction> list, VoidCallback callback) {
        send((short) 156, withHeader(headId, list), true, callback);
    }

    /** Stirring curve of a restored cook. */
    public void setPOTCurveRestoreElectric(List<Interaction> list, VoidCallback callback) {
        send((short) 158, list, true, callback);
    }

    /** Stores a favourite menu's temperature curve in menu slot. */
    public void setPMenu(Integer slot, List<Interaction> list, VoidCallback callback) {
        send((short) 156, withHeader(slot, list), true, callback);
    }

    /** Stores a favourite menu's stirring curve in menu slot. */
    public void setPOTElectric(Integer slot, List<Interaction> list, VoidCallback callback) {
        send((short) 158, withHeader(slot, list), true, callback);
    }

    /** One prepared frame of a recorded cook. */
    public void setPOTRestoreCook(ByteArrayOutputStream frame, VoidCallback callback) {
        sendReq((short) 162, params("raw", frame.toByteArray()), callback);
    }

    /** 1 the hood dries the pot after cooking, 0 not; 2/3 the burning warning on/off. */
    public void setFanPotLink(short value, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot("192", params("drySwitch", value), callback);
        } else {
            sendReq((short) 192, params("ArgumentNumber", 1, "args", new JSONArray().put(new JSONArray().put(1).put(1).put(value))), callback);
        }
    }

    /** Reads the linkage setting into mDrySwitch, then calls back. */
    @SuppressWarnings("rawtypes")
    public void getFanPotLink(final Callback callback) {
        if (isIotSseDevice()) {
            iotAllPropertyQuery();
            callback.onSuccess(mDrySwitch);
            return;
        }
        try {
            Msg msg = newReqMsg((short) 190);
            msg.putOpt("ArgumentNumber", 0);
            msg.putOpt("args", new JSONArray());
            sendMsg(msg, new com.elsaria.plat.io.device.msg.MsgCallback() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(Msg reply) {
                    mDrySwitch = (short) reply.optInt("drySwitch", mDrySwitch);
                    callback.onSuccess(mDrySwitch);
                }

                @Override
                public void onFailure(Throwable t) {
                    callback.onFailure(t);
                }
            });
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}
