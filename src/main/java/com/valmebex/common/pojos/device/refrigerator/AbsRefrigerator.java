/*
 * Keeps a refrigerator's latest IoT property values in public fields and announces each refresh.
 * Values arrive two ways: a full property query over REST, started by the constructor, and SSE
 * events received through the event bus subscription. Both are mapped to
 * IotPropertiesRefrigeratorBean and passed to sseUpdateUi. That method overwrites only the fields
 * the bean carries, turning loosely typed raw values into ints and booleans with the static unwrap
 * and parse helpers, and then calls onStatusChanged. The display methods read these fields to
 * build temperature strings.
 */
package com.valmebex.common.pojos.device.refrigerator;

import com.google.common.eventbus.Subscribe;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.elsaria.Callback;
import com.elsaria.plat.pojos.device.AbsDeviceHub;
import com.elsaria.plat.pojos.device.DeviceInfo;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.common.events.RefrigeratorStatusChangeEvent;
import com.valmebex.common.io.cloud.RokiRestHelper;
import com.valmebex.common.iot.IotHelp;
import com.valmebex.common.iot.IotJsonHelp;
import com.valmebex.common.iot.IotPropertiesBean;
import com.valmebex.common.iot.IotPropertiesRefrigeratorBean;
import com.valmebex.common.iot.IotSseEvent;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;

public class AbsRefrigerator extends AbsDeviceHub implements Serializable {

    /**
     * Valid set-point ranges in ℃; displayTemp uses them to decide whether a set temperature that
     * was never reported still looks usable.
     */
    public static final int FRIDGE_SET_TEMP_MIN = 1;
    public static final int FRIDGE_SET_TEMP_MAX = 7;
    public static final int FREEZER_SET_TEMP_MIN = -25;
    public static final int FREEZER_SET_TEMP_MAX = -17;
    /** 急冻模式-微冻 */
    public final static int FAST_MODE_MICRO_FREEZE = 16;
    /** 设备状态-故障 */
    public final static int DEVICE_STATUS_FAULT = 1;

    public int deviceStatus;

    /**
     * Each field keeps its last parsed value and changes only when a report includes that
     * property; a value that fails to parse becomes 0 or false.
     */
    public int refrigeratorSetTemp;
    public int refrigeratorTemp;
    public int freezerSetTemp;
    public int freezerTemp;
    public int fastMode;
    public int doorOpenAlarm;

    public boolean ecoMode;
    public boolean autoIce;
    public boolean moistFreshMode;
    public boolean aiLowNoise;

    /**
     * Set to true the first time the matching temperature is reported and never set back to false
     * here; they let displayTemp tell a real reading of 0 from an unset field.
     */
    public boolean hasRefrigeratorSetTemp;
    public boolean hasRefrigeratorTemp;
    public boolean hasFreezerSetTemp;
    public boolean hasFreezerTemp;

    /**
     * Registers on the event bus before running the first full query, so the instance is already
     * subscribed to SSE events when the initial state is being fetched.
     */
    public AbsRefrigerator(DeviceInfo deviceInfo) {
        super(deviceInfo);
        EventUtils.regist(this);
        iotAllPropertyQuery();
    }

    @Override
    public void iotAllPropertyQuery() {
        // Only SSE-capable devices are queried. If the request fails, the callback does nothing
        // and every field keeps its current value.
        if (IotHelp.isIotSseDevice(this)) {
            RokiRestHelper.getIotDeviceProperty(this.getGuid().getGuid(), new Callback<IotPropertiesBean>() {
                @Override
                public void onSuccess(IotPropertiesBean iotPropertiesBean) {
                    IotPropertiesRefrigeratorBean bean = IotJsonHelp.mapDataToBean(iotPropertiesBean.getData(), IotPropertiesRefrigeratorBean.class);
                    sseUpdateUi(bean);
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    @Subscribe
    public void onEvent(IotSseEvent event) {
        initSseListener(event.getSseData());
    }

    /**
     * Parses the raw SSE JSON and drops it if it does not parse or if its deviceId differs from
     * this device's guid, because every registered device gets each event.
     */
    public void initSseListener(String sseData) {
        if (!IotHelp.isIotSseDevice(this)) {
            return;
        }

        IotPropertiesBean bean = JsonUtils.json2Pojo(sseData, IotPropertiesBean.class);

        if (bean == null || !Objects.equals(bean.getDeviceId(), this.getGuid().getGuid())) {
            return;
        }

        IotPropertiesRefrigeratorBean fridgeBean = IotJsonHelp.mapToDeviceBean(bean, IotPropertiesRefrigeratorBean.class);
        sseUpdateUi(fridgeBean);
    }

    /**
     * Partial update: a property that is absent, null or an empty string leaves its field
     * untouched. For example, a report with only freezerTemp changes freezerTemp and
     * hasFreezerTemp and nothing else. onStatusChanged is called for every non-null bean, even one
     * that changed nothing.
     */
    private void sseUpdateUi(IotPropertiesRefrigeratorBean bean){
        if (bean == null) {
            return;
        }
        if (hasProperty(bean.getDeviceStatus())) {
            deviceStatus = parseInt(bean.getDeviceStatus());
        }
        if (hasProperty(bean.getRefrigeratorTemp())) {
            refrigeratorTemp = parseInt(bean.getRefrigeratorTemp());
            hasRefrigeratorTemp = true;
        }
        if (hasProperty(bean.getRefrigeratorSetTemp())) {
            refrigeratorSetTemp = parseInt(bean.getRefrigeratorSetTemp());
            hasRefrigeratorSetTemp = true;
        }
        if (hasProperty(bean.getFreezerTemp())) {
            freezerTemp = parseInt(bean.getFreezerTemp());
            hasFreezerTemp = true;
        }
        if (hasProperty(bean.getFreezerSetTemp())) {
            freezerSetTemp = parseInt(bean.getFreezerSetTemp());
            hasFreezerSetTemp = true;
        }
        if (hasProperty(bean.getEcoMode())) {
            ecoMode = parseBool(bean.getEcoMode());
        }
        if (hasProperty(bean.getFastMode())) {
            fastMode = parseInt(bean.getFastMode());
        }
        if (hasProperty(bean.getAutoIce())) {
            autoIce = parseBool(bean.getAutoIce());
        }
        if (hasProperty(bean.getMoistFreshMode())) {
            moistFreshMode = parseBool(bean.getMoistFreshMode());
        }
        if (hasProperty(bean.getAiLowNoise())) {
            aiLowNoise = parseBool(bean.getAiLowNoise());
        }
        // A report that has either doorStatus or miscStatus recomputes doorOpenAlarm from both of
        // them, with the missing one passed as null.
        if (hasProperty(bean.getDoorStatus()) || hasProperty(bean.getMiscStatus())) {
            doorOpenAlarm = parseDoorOpen(bean.getDoorStatus(), bean.getMiscStatus());
        }
        onStatusChanged();
    }

    public String displayFridgeTemp() {
        return displayTemp(
                hasRefrigeratorSetTemp, refrigeratorSetTemp, FRIDGE_SET_TEMP_MIN, FRIDGE_SET_TEMP_MAX,
                hasRefrigeratorTemp, refrigeratorTemp);
    }

    public String displayFreezerTemp() {
        return displayTemp(
                hasFreezerSetTemp, freezerSetTemp, FREEZER_SET_TEMP_MIN, FREEZER_SET_TEMP_MAX,
                hasFreezerTemp, freezerTemp);
    }

    /**
     * A reported set temperature wins. Without one, an in-range setTemp is still shown; otherwise
     * the current temperature is shown. For example, with the fridge defaults (setTemp 0, which is
     * outside 1..7, and no reading with temp 0) the result is "--℃", but after a reading of 0 it
     * becomes "0℃".
     */
    public static String displayTemp(
            boolean hasSetTemp, int setTemp, int setMin, int setMax,
            boolean hasTemp, int temp) {
        if(hasSetTemp){
            return setTemp + "℃";
        }
        if (setTemp < setMin || setTemp > setMax) {
            if (hasTemp) {
                return  temp + "℃";
            } else if (temp == 0) {
                return "--℃";
            } else {
                return temp + "℃";
            }
        } else {
            return setTemp + "℃";
        }
    }
    /** 解开 IOT props 外层包装（形如 {value: "..."}） */
    private static Object unwrapRawValue(Object raw) {
        // Non-map values are returned as they are. A map without a non-null "value" is also
        // returned unchanged, so the parsers later treat it as unreadable.
        if (!(raw instanceof Map)) return raw;
        Object v = ((Map<?, ?>) raw).get("value");
        if (v == null) return raw;
        // property = {value:{value:"..."}} 这类多层包装，内层 value 非空时继续递归剥开
        if (v instanceof Map && ((Map<?, ?>) v).containsKey("value") && ((Map<?, ?>) v).get("value") != null) {
            return unwrapRawValue(v);
        }
        return v;
    }

    /**
     * Only null and "" count as missing, so 0, false and maps are treated as present values.
     */
    private static boolean hasProperty(Object rawProperty) {
        if (rawProperty == null) return false;
        if (rawProperty instanceof String) return !((String) rawProperty).isEmpty();
        return true;
    }

    /**
     * Numbers are truncated toward zero: "3.7" gives 3 and "-18.5" gives -18. Blank or unparsable
     * text gives 0, and so does a map that could not be unwrapped.
     */
    private static int parseInt(Object rawProperty) {
        Object v = unwrapRawValue(rawProperty);
        if (v == null) return 0;
        if (v instanceof Number) return ((Number) v).intValue();
        String s = String.valueOf(v).trim();
        if (s.isEmpty()) return 0;
        try {
            return (int) Double.parseDouble(s);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * A true result comes only from Boolean true, a nonzero number, "1", or "true" in any letter
     * case; anything else, such as "yes", gives false.
     */
    private static boolean parseBool(Object rawProperty) {
        Object v = unwrapRawValue(rawProperty);
        if (v == null) return false;
        if (v instanceof Boolean) return (Boolean) v;
        if (v instanceof Number) return ((Number) v).intValue() != 0;
        String s = String.valueOf(v);
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * Returns 1 as soon as any door in doorStatus is open. Otherwise the result is miscStatus's
     * doorOpenAlarm value, which may be some other integer.
     */
    private static int parseDoorOpen(Object rawDoorStatus, Object rawMiscStatus) {
        // 优先以 doorStatus 是否有门未关为准；否则再用 miscStatus 中的 doorOpenAlarm
        if (isDoorOpenFromDoorStatus(rawDoorStatus)) {
            return 1;
        }
        return parseDoorOpenAlarmFromMisc(rawMiscStatus);
    }

    /**
     * Accepts a Gson object, a Map (serialized to JSON and parsed back), or JSON text. Any parse
     * or type error counts as all doors closed.
     */
    private static boolean isDoorOpenFromDoorStatus(Object rawDoorStatus) {
        Object v = unwrapRawValue(rawDoorStatus);
        if (v == null) return false;
        try {
            JsonObject obj;
            if (v instanceof JsonObject) {
                obj = (JsonObject) v;
            } else if (v instanceof Map) {
                JsonElement el = JsonUtils.parse(JsonUtils.pojo2Json(v));
                if (!el.isJsonObject()) return false;
                obj = el.getAsJsonObject();
            } else {
                JsonElement el = JsonUtils.parse(String.valueOf(v));
                if (!el.isJsonObject()) return false;
                obj = el.getAsJsonObject();
            }
            // The door counts as open when any of the three compartment flags is set.
            return isDoorFlagOpen(obj, "freezer")
                    || isDoorFlagOpen(obj, "refrigerator1")
                    || isDoorFlagOpen(obj, "refrigerator2");
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * A flag is read the same way as parseBool reads a value, but from a JSON primitive; missing
     * keys, nulls, arrays and objects count as closed.
     */
    private static boolean isDoorFlagOpen(JsonObject obj, String key) {
        if (!obj.has(key) || obj.get(key).isJsonNull()) return false;
        JsonElement e = obj.get(key);
        if (!e.isJsonPrimitive()) return false;
        if (e.getAsJsonPrimitive().isBoolean()) return e.getAsBoolean();
        if (e.getAsJsonPrimitive().isNumber()) return e.getAsInt() != 0;
        String s = e.getAsString();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /**
     * Uses the same three input shapes as the door check. A missing key, a null, or a value
     * getAsInt cannot read gives 0; a numeric string such as "2" gives 2.
     */
    private static int parseDoorOpenAlarmFromMisc(Object rawMiscStatus) {
        Object v = unwrapRawValue(rawMiscStatus);
        if (v == null) return 0;
        try {
            JsonObject obj;
            if (v instanceof JsonObject) {
                obj = (JsonObject) v;
            } else if (v instanceof Map) {
                JsonElement el = JsonUtils.parse(JsonUtils.pojo2Json(v));
                if (!el.isJsonObject()) return 0;
                obj = el.getAsJsonObject();
            } else {
                JsonElement el = JsonUtils.parse(String.valueOf(v));
                if (!el.isJsonObject()) return 0;
                obj = el.getAsJsonObject();
            }
            if (obj.has("doorOpenAlarm") && !obj.get("doorOpenAlarm").isJsonNull()) {
                return obj.get("doorOpenAlarm").getAsInt();
            }
        } catch (Exception ignored) {
            return 0;
        }
        return 0;
    }

    /**
     * Posts a RefrigeratorStatusChangeEvent that carries this instance, so listeners read the
     * fields directly from it.
     */
    @Override
    public void onStatusChanged() {
        RefrigeratorStatusChangeEvent event = new RefrigeratorStatusChangeEvent(this);
        postEvent(event);
    }
}
