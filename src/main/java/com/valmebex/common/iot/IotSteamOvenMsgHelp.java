/*
 * Reads steam-oven stage times, the preset delay and stage temperatures out of a device Msg,
 * assembling multi-byte values from separately keyed fields; the step argument is appended to each
 * key name.
 */
package com.valmebex.common.iot;

import com.elsaria.plat.io.device.msg.Msg;

public class IotSteamOvenMsgHelp {
    private IotSteamOvenMsgHelp() {
    }

    /**
     * 获取蒸烤一体机阶段设置时间
     */
    public static int getStageSetTimeFromMsg(Msg msg, int step) {
        int setTime = 0;
        // Two layouts are read: setTime{step} plus optional setTimeH{step} gives a 16-bit value,
        // e.g. 44 and 1 give 44 + 256 = 300; otherwise setTime0b, 1b and 2b give up to 24 bits,
        // low byte first.
        if (msg.has("setTime" + step)) {
            setTime = msg.optInt("setTime" + step) & 0xFF;
            String setTimeHigh = "setTimeH" + step;
            if (msg.has(setTimeHigh)) {
                setTime |= (msg.optInt(setTimeHigh) & 0xFF) << 8;
            }
        } else {
            setTime = msg.optInt("setTime0b" + step) & 0xFF;
            String setTime1b = "setTime1b" + step;
            if (msg.has(setTime1b)) {
                setTime |= (msg.optInt(setTime1b) & 0xFF) << 8;
            }
            String setTime2b = "setTime2b" + step;
            if (msg.has(setTime2b)) {
                setTime |= (msg.optInt(setTime2b) & 0xFF) << 16;
            }
        }
        return setTime;
    }

    /**
     * 获取蒸烤一体机定时设置时间（秒）
     */
    public static int getOrderSecsFromMsg(Msg msg) {

        int orderSecs;
        if (msg.has("setOrderMinutes")) {
            // The single-key form is used whole, without masking, while the split form masks each
            // of three bytes into bits 0 to 23.
            orderSecs = msg.optInt("setOrderMinutes");
        } else {
            orderSecs = msg.optInt("setOrderMinutes01") & 0xFF;
            if (msg.has("setOrderMinutes02")) {
                orderSecs |= (msg.optInt("setOrderMinutes02") & 0xFF) << 8;
            }
            if (msg.has("setOrderMinutes03")) {
                orderSecs |= (msg.optInt("setOrderMinutes03") & 0xFF) << 16;
            }
        }

        return orderSecs;
    }

    /**
     * 获取蒸烤一体机阶段设置温度
     */
    public static int getStageSetTempFromMsg(Msg msg, int step) {
        int setTemp;

        setTemp = msg.optInt("setUpTemp" + step);
        String setTempHigh = "setUpTempHigh" + step;
        if (msg.has(setTempHigh)) {
            // Unlike the other getters, neither part is masked to a byte here; e.g. low 44 and
            // high 1 give 44 | 256 = 300.
            setTemp |= msg.optInt(setTempHigh) << 8;
        }

        return setTemp;
    }
}
