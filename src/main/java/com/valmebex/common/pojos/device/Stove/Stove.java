/*
 * Tracks a multi-burner stove and sends its commands, choosing per call between IoT functions and
 * category-32 192 requests through isIotSseDevice(). Property maps fill the three StoveHead
 * objects and the shared fields through readHead. They then post a status event, a burn event when
 * burn codes came, and an alarm event for each burner whose fault code newly appeared. 191 replies
 * fill only the left and right heads. key() turns a burner id into its protocol key for every
 * non-IoT command, and ONE_EYE_TYPES is static, so one single-burner report marks that device type
 * for all instances.
 */
package com.valmebex.common.pojos.device.Stove;

import com.elsaria.VoidCallback;
import com.elsaria.plat.io.device.msg.Msg;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.valmebex.common.events.StoveAlarmEvent;
import com.valmebex.common.events.StoveBurnStatusChangedEvent;
import com.valmebex.common.events.StoveStatusChangedEvent;
import com.valmebex.common.io.device.marshal.FrameKeys;
import com.valmebex.common.pojos.device.AbsCommonDevice;
import com.valmebex.common.pojos.device.Pot.Pot;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gas/induction stove with a left and a right burner (a middle one on some models). State comes
 * from IoT properties or from 191 status replies of stove category 32; commands go as IoT
 * functions or as 192 settings of that category (right-burner keys are the left ones + 128).
 */
public class Stove extends AbsCommonDevice implements Serializable {

    private static final int CATEGORY = 32;
    private static final int RIGHT = 128;
    /** Types that reported a single burner. */
    private static final Set<String> ONE_EYE_TYPES = new HashSet<>();

    public StoveHead leftHead = new StoveHead((short) 0);
    public StoveHead rightHead = new StoveHead((short) 1);
    /**
     * ihId 2; in this class only onIotProperties reads into it, and 191 replies leave it alone.
     */
    public StoveHead middleHead = new StoveHead((short) 2);
    /** The smart pot sitting on this stove, if any. */
    public Pot bindPot;
    public boolean isLock;
    public short leftTemp, rightTemp;
    public short leftBurnCode, rightBurnCode;
    public short leftModelCode, rightModelCode;

    public Stove(DeviceInfo deviceInfo) {
        super(deviceInfo);
    }

    public static boolean isOneEyeStove(String dt) {
        return ONE_EYE_TYPES.contains(dt);
    }

    @Override
    public void onPolling() {
        if (isIotSseDevice()) {
            return;
        }
        sendReq((short) 190, params("categoryCode", CATEGORY), null);
    }

    @Override
    public void onStatusChanged() {
        postEvent(new StoveStatusChangedEvent(this));
    }

    @Override
    protected void onIotProperties(Map<String, Object> d) {
        // stoveNum is compared through its text, so both the string "1" and an Integer 1 match; a
        // type, once added, is never removed here.
        if ("1".equals(String.valueOf(d.get("stoveNum")))) {
            ONE_EYE_TYPES.add(getDt());
        }
        // Alarm ids are saved before readHead overwrites them, so alarm() can tell a new fault
        // from one already reported.
        short[] alarms = {leftHead.alarmId, rightHead.alarmId, middleHead.alarmId};
        readHead(d, "left", leftHead);
        readHead(d, "right", rightHead);
        readHead(d, "middle", middleHead);
        leftTemp = prop(d, "leftCurrTemperature", leftTemp);
        rightTemp = prop(d, "rightCurrTemperature", rightTemp);
        // lockState is read as a short and turned back into a boolean; only 1 counts as locked.
        isLock = prop(d, "lockState", (short) (isLock ? 1 : 0)) == 1;
        leftBurnCode = prop(d, "leftBurnCode", leftBurnCode);
        rightBurnCode = prop(d, "rightBurnCode", rightBurnCode);
        leftModelCode = prop(d, "leftModelCode", leftModelCode);
        rightModelCode = prop(d, "rightModelCode", rightModelCode);
        onStatusChanged();
        // The burn event needs the keys themselves in the map, not a change of value.
        if (d.containsKey("leftBurnCode") || d.containsKey("rightBurnCode")) {
            postEvent(new StoveBurnStatusChangedEvent(this));
        }
        alarm(leftHead, alarms[0]);
        alarm(rightHead, alarms[1]);
        alarm(middleHead, alarms[2]);
    }

    private void readHead(Map<String, Object> d, String side, StoveHead head) {
        head.status = prop(d, side + "WorkState", head.status);
        head.level = prop(d, side + "Level", head.level);
        head.time = prop(d, side + "TimedRemainingTime", head.time);
        head.alarmId = prop(d, side + "Alarm", head.alarmId);
    }

    /** A burner alarm is told once, when it appears. */
    private void alarm(StoveHead head, short before) {
        // Example: before 0 and now 5 posts; before 5 and now 5 posts nothing; 0 or a negative
        // value never posts, so clearing a fault is silent.
        if (head.alarmId > 0 && head.alarmId != before) {
            postEvent(new StoveAlarmEvent(this, head, head.alarmId));
        }
    }

    @Override
    public void onReceivedMsg(Msg msg) {
        super.onReceivedMsg(msg);
        // Other categories that share message 191 are dropped before any field is touched.
        if (msg.getID() != 191 || msg.optInt("categoryCode") != CATEGORY) {
            return;
        }
        leftHead.status = (short) msg.optInt("powerState");
        leftHead.level = (short) msg.optInt("stove_gear");
        leftHead.time = (short) msg.optInt("stove_time");
        leftTemp = (short) msg.optInt("stove_temp");
        rightHead.status = (short) msg.optInt("powerState2");
        rightHead.level = (short) msg.optInt("stove_gear2");
        rightHead.time = (short) msg.optInt("stove_time2");
        rightTemp = (short) msg.optInt("stove_temp2");
        onStatusChanged();
        // Burn codes keep their old values unless the reply carries them, and the burn event goes
        // out only then.
        if (msg.has("leftBurnCode") || msg.has("rightBurnCode")) {
            leftBurnCode = (short) msg.optInt("leftBurnCode", leftBurnCode);
            rightBurnCode = (short) msg.optInt("rightBurnCode", rightBurnCode);
            postEvent(new StoveBurnStatusChangedEvent(this));
        }
    }

    /** Turns a burner on (status 1) or off (status 0). */
    public void setStoveStatus(boolean isCook, short ihId, short status, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot("powerControl", params("stoveHead", ihId, "powerCtrl", status, "isCook", isCook), callback);
        } else {
            // Key 2 is the burner's power key; on the right burner it becomes 130.
            sendReq((short) 192, args(CATEGORY, new int[]{key(ihId, 2), 1, status}), callback);
        }
    }

    /** Timed shutdown of a burner after the given seconds; 0 cancels it. */
    public void setStoveShutdown(short ihId, short seconds, VoidCallback callback) {
        // Any value above 0 turns the timer on: 90 sends on=1 with 90, and 0 sends on=0 with 0.
        int on = seconds > 0 ? 1 : 0;
        if (isIotSseDevice()) {
            sendIot("setTimedShutdown", params("stoveHead", ihId, "timedShutdown", on, "setTime", seconds), callback);
        } else {
            // Key 10 is the one-byte timer switch and key 11 the two-byte time, which become 138
            // and 139 on the right burner.
            sendReq((short) 192, args(CATEGORY, new int[]{key(ihId, 10), 1, on}, new int[]{key(ihId, 11), 2, seconds}), callback);
        }
    }

    /** Sets the burner interaction options (burn-dry, pot linkage ...) of one burner. */
    public void setInteraction(short ihId, List<InteractionBean> list, VoidCallback callback) {
        if (isIotSseDevice()) {
            sendIot("setInteraction", params("stoveHead", ihId, "interactionList", list), callback);
            return;
        }
        int[][] triples = new int[list.size()][];
        for (int i = 0; i < list.size(); i++) {
            InteractionBean b = list.get(i);
            // A bean with no values sends 0; only its first value is ever sent, whatever its
            // length says.
            triples[i] = new int[]{key(ihId, FrameKeys.STOVE_INTERACTION + b.key), b.length, b.values.length > 0 ? b.values[0] : 0};
        }
        sendReq((short) 192, args(CATEGORY, triples), callback);
    }

    /** Asks for the interaction settings; they arrive as a StoveBurnStatusChangedEvent. */
    public void getStoveInteraction(VoidCallback callback) {
        if (isIotSseDevice()) {
            iotAllPropertyQuery();
            // On IoT models the callback is told of success as soon as iotAllPropertyQuery()
            // returns.
            if (callback != null) callback.onSuccess();
        } else {
            sendReq((short) 190, params("categoryCode", CATEGORY), callback);
        }
    }

    /** Sends all steps of a recipe for one burner at once: each step has level and stepDuration. */
    public void setOneSendAllParameter(int headId, String recipeId, List<HashMap<String, Object>> steps, VoidCallback callback) {
        Map<String, Object> p = params("stoveHead", headId, "recipeId", recipeId, "stepList", steps);
        if (isIotSseDevice()) {
            sendIot("setRecipeSteps", p, callback);
        } else {
            // The non-IoT path sends the same named map, not key triples.
            sendReq((short) 192, p, callback);
        }
    }

    private static int key(int ihId, int key) {
        // Only id 1 is offset, and 0 and 2 keep the left key: key(1, 10) is 138 and key(2, 10) is
        // 10.
        return ihId == 1 ? key + RIGHT : key;
    }

    /**
     * Per-burner state; ihId 0 is left, 1 right and 2 middle, as the Stove fields set them.
     */
    public static class StoveHead implements Serializable {
        public short ihId;
        public short status;
        public short level;
        /**
         * Remaining timed-shutdown value, from the TimedRemainingTime property or from stove_time
         * in 191 replies.
         */
        public int time;
        public short alarmId;

        public StoveHead(short ihId) {
            this.ihId = ihId;
        }

        public boolean isLeft() {
            return ihId == 0;
        }
    }

    /**
     * One interaction setting for setInteraction: key is added to FrameKeys.STOVE_INTERACTION,
     * length goes into the triple as is, and values[0] is the value.
     */
    public static class InteractionBean implements Serializable {
        public int key;
        public int length;
        public int[] values;
    }
}
