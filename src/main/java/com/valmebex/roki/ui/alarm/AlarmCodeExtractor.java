/*
 * Reads a device's current alarm code by checking its runtime type and taking the matching status
 * field or fields. extract is the only entry point: it tries fixed type checks in order, hands the
 * multi-source devices to helpers that pick one code by priority, and wraps the result in an
 * Extracted holding the code, an event type and an optional sub-device type. A null device, an
 * unmatched type and, for most sources, a code of zero or below all yield null.
 */
package com.valmebex.roki.ui.alarm;

import com.elsaria.plat.pojos.device.IDevice;
import com.valmebex.common.pojos.device.Oven.AbsOven;
import com.valmebex.common.pojos.device.Steamoven.AbsSteamoven;
import com.valmebex.common.pojos.device.Sterilizer.Steri826;
import com.valmebex.common.pojos.device.Sterilizer.Steri829;
import com.valmebex.common.pojos.device.Stove.Stove;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifier;
import com.valmebex.common.pojos.device.WaterPurifier.AbsWaterPurifierNew;
import com.valmebex.common.pojos.device.cook.AbsCooker;
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher;
import com.valmebex.common.pojos.device.heater.AbsHeater;
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove;
import com.valmebex.common.pojos.device.rika.AbsRika;
import com.valmebex.common.pojos.device.rika.RikaAlarmCodeBean;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOne;
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew;
import com.valmebex.common.pojos.device.stoveSterilizerOne.AbsStoveSterilizerOne;

/**
 * 从各类设备的状态字段中提取告警码。
 */
public final class AlarmCodeExtractor {

    private AlarmCodeExtractor() {}

    /**
     * 从设备状态中提取告警码，无告警或不支持告警的设备返回 null。
     */
    public static Extracted extract(IDevice device) {
        if (device == null) return null;

        // Checks run top to bottom and the first match returns, so a device that is an instance of
        // several listed types is read through the earliest branch; keep more specific types above
        // their parents when adding branches.
        if (device instanceof AbsSteameOvenOneNew) {
            AbsSteameOvenOneNew d = (AbsSteameOvenOneNew) device;
            return of(d.faultCode);
        }
        if (device instanceof AbsSteameOvenOne) {
            AbsSteameOvenOne d = (AbsSteameOvenOne) device;
            return of(d.alarm);
        }
        if (device instanceof AbsDishWasher) {
            AbsDishWasher d = (AbsDishWasher) device;
            return of(d.alarmId);
        }
        if (device instanceof AbsHeater) {
            AbsHeater d = (AbsHeater) device;
            return of(d.faultCode);
        }
        if (device instanceof AbsWaterPurifierNew) {
            AbsWaterPurifierNew d = (AbsWaterPurifierNew) device;
            return of(d.faultCode);
        }
        if (device instanceof AbsWaterPurifier) {
            AbsWaterPurifier d = (AbsWaterPurifier) device;
            return of(d.alarm);
        }
        if (device instanceof AbsIntegratedStove) {
            return extractIntegrated((AbsIntegratedStove) device);
        }
        if (device instanceof AbsRika) {
            return extractRika((AbsRika) device);
        }
        if (device instanceof Stove) {
            return extractStove((Stove) device);
        }
        if (device instanceof AbsOven) {
            return of(((AbsOven) device).alarm);
        }
        if (device instanceof AbsSteamoven) {
            AbsSteamoven d = (AbsSteamoven) device;
            // alarm takes precedence and alarmId is used only when alarm is 0, e.g. alarm 0 with
            // alarmId 5 gives 5, while alarm 3 with alarmId 5 gives 3.
            int alert = (d.alarm != 0) ? d.alarm : (int) d.alarmId;
            return of(alert);
        }
        if (device instanceof Steri826) {
            return of(((Steri826) device).AlarmStautus);
        }
        if (device instanceof Steri829) {
            return of(((Steri829) device).AlarmStautus);
        }
        if (device instanceof AbsCooker) {
            return of(((AbsCooker) device).alarm);
        }
        if (device instanceof AbsStoveSterilizerOne) {
            return of(((AbsStoveSterilizerOne) device).faultCode);
        }
        return null;
    }

    // ---- 内部提取方法 ----

    /**
     * 集成灶：按 faultCode > stove_faultCode > stove_faultCode2 > fan_faultCode 优先级提取。
     */
    private static Extracted extractIntegrated(AbsIntegratedStove d) {
        // Only positive values count and the first positive field wins, e.g. faultCode 0 with
        // stove_faultCode 7 yields code 7, event type 0 and sub-device type 32.
        if (d.faultCode > 0) {
            // 附带当前蒸烤子设备类型
            int subType = d.getActiveSteamOvenCategoryCode();
            return new Extracted(d.faultCode, 0, subType);
        }
        if (d.stove_faultCode > 0) {
            return new Extracted(d.stove_faultCode, 0, Integer.valueOf(32));
        }
        if (d.stove_faultCode2 > 0) {
            return new Extracted(d.stove_faultCode2, 0, Integer.valueOf(32));
        }
        if (d.fan_faultCode > 0) {
            // The fan fault is the only integrated-stove source reported with event type 1, and it
            // carries sub-device type 31.
            return new Extracted(d.fan_faultCode, 1, Integer.valueOf(31));
        }
        return null;
    }

    /** 睿卡：按设备型号映射不同告警码字段 */
    private static Extracted extractRika(AbsRika d) {
        RikaAlarmCodeBean bean = d.getRikaAlarmCodeBean();
        // Without a code bean there is nothing to read, so the device reports no alarm.
        if (bean == null) return null;

        String dp = d.getDp();
        // Model-specific codes are chosen by exact dp match and a zero code falls through to the
        // shared fan and stove checks; a negative code passes the != 0 test but of() turns it into
        // null, so the method returns null without trying later fields.
        if ("RIKAX".equals(dp) && bean.getSterilAlarmCode() != 0) {
            return of(bean.getSterilAlarmCode());
        }
        if ("RIKAZ".equals(dp) && bean.getSteamAlarmCode() != 0) {
            return of(bean.getSteamAlarmCode());
        }
        if ("RIKAY".equals(dp) && bean.getSteamOvenAlarmCode() != 0) {
            return of(bean.getSteamOvenAlarmCode());
        }
        // 通用睿卡：优先风机，再灶
        if (bean.getFanAlarmCode() != 0) {
            // This bypasses of(), so any non-zero fan code, including a negative one, is returned,
            // with event type 1.
            return new Extracted(bean.getFanAlarmCode(), 1);
        }
        if (bean.getStoveAlarmCode() != 0) {
            return of(bean.getStoveAlarmCode());
        }
        return null;
    }

    /** 灶具：按 左 > 右 > 中 优先级 */
    private static Extracted extractStove(Stove d) {
        // Null burner heads are skipped and the first head with a positive alarmId wins, so a left
        // alarm hides a simultaneous right or middle one.
        if (d.leftHead != null && d.leftHead.alarmId > 0) {
            return of(d.leftHead.alarmId);
        }
        if (d.rightHead != null && d.rightHead.alarmId > 0) {
            return of(d.rightHead.alarmId);
        }
        if (d.middleHead != null && d.middleHead.alarmId > 0) {
            return of(d.middleHead.alarmId);
        }
        return null;
    }

    /**
     * Shared filter for single-field sources: 12 gives code 12 with event type 0 and no sub-device
     * type, while 0 or a negative value gives null.
     */
    private static Extracted of(int alertValue) {
        return alertValue > 0 ? new Extracted(alertValue, 0) : null;
    }

    /**
     * 提取结果：告警码 + 事件类型 + 查询时使用的子设备类型（可为 null）。
     */
    public static final class Extracted {
        public final int code;
        public final int eventType;
        /**
         * Null for every source except the integrated stove.
         */
        public final Integer subDeviceType;

        /**
         * Shorthand for results without a sub-device type.
         */
        public Extracted(int code, int eventType) {
            this(code, eventType, null);
        }

        public Extracted(int code, int eventType, Integer subDeviceType) {
            this.code = code;
            this.eventType = eventType;
            this.subDeviceType = subDeviceType;
        }
    }
}
