/*
 * Turns device property maps into JSON and then into typed beans. dataToJson first runs
 * normalizeNumbers over the whole map, collapsing whole-valued floating numbers to integers and
 * unwrapping value/time wrappers, then serialises the result. mapDataToBean and mapToDeviceBean
 * parse that JSON into the requested class, so the target class must match the normalised shape.
 */
package com.valmebex.common.iot;

import com.elsaria.utils.JsonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IotJsonHelp {

    /**
     * 将可无损表示为整数的 Double/Float 转为 Integer（超出 int 范围的 Double 转为 Long），并递归处理 Map 与 List；
     * 属性值包装（仅含 value/time/timestamp/ts）取其 value。
     */
    private static Object normalizeNumbers(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (!Double.isNaN(d) && !Double.isInfinite(d)) {
                // The cast truncates toward zero, so equality with d holds only for whole numbers:
                // 3.0 becomes 3, 3.5 stays a Double, and 1.0E10 fits no int so it comes back as
                // the Long 10000000000.
                long rounded = (long) d;
                if (d == rounded) {
                    if (rounded >= Integer.MIN_VALUE && rounded <= Integer.MAX_VALUE) {
                        return (int) rounded;
                    }
                    return rounded;
                }
            }
            return value;
        }
        if (value instanceof Float) {
            float f = (Float) value;
            if (!Float.isNaN(f) && !Float.isInfinite(f)) {
                int integer = (int) f;
                if (f == integer) {
                    return integer;
                }
            }
            return value;
        }
        if (value instanceof Map<?, ?>) {
            Map<?, ?> map = (Map<?, ?>) value;
            // A map such as {value: 25, ts: 1700} is replaced by its normalised value 25, dropping
            // the time keys; a map holding only value also counts as a wrapper.
            if (isPropertyValueWrapper(map)) {
                return normalizeNumbers(map.get("value"));
            }
            // Rebuilding into a LinkedHashMap keeps the source map's iteration order in the output
            // JSON.
            Map<Object, Object> resultMap = new LinkedHashMap<Object, Object>(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                resultMap.put(entry.getKey(), normalizeNumbers(entry.getValue()));
            }
            return resultMap;
        }
        if (value instanceof List<?>) {
            List<?> list = (List<?>) value;
            List<Object> resultList = new ArrayList<Object>(list.size());
            for (Object item : list) {
                resultList.add(normalizeNumbers(item));
            }
            return resultList;
        }
        return value;
    }

    private static boolean isPropertyValueWrapper(Map<?, ?> map) {
        if (map == null || !map.containsKey("value")) {
            return false;
        }
        for (Object key : map.keySet()) {
            // String.valueOf makes non-String keys compare by their text, and a null key becomes
            // "null", which fails the check.
            String extraKey = String.valueOf(key);
            if (!"value".equals(extraKey)
                    && !"time".equals(extraKey)
                    && !"timestamp".equals(extraKey)
                    && !"ts".equals(extraKey)) {
                return false;
            }
        }
        return true;
    }

    public static String dataToJson(Map<String, ?> data) {
        if (data == null) return "";
        return JsonUtils.pojo2Json(normalizeNumbers(data));
    }

    /**
     * IotPropertiesBean.data / Map<String,Object> 转具体产品类型
     */
    public static <T> T mapDataToBean(Map<String, ?> data, Class<T> clazz) {
        return JsonUtils.json2Pojo(dataToJson(data), clazz);
    }

    /**
     * IotPropertiesBean -> 产品类型（走 {@link #mapDataToBean}）
     */
    public static <T> T mapToDeviceBean(IotPropertiesBean propertiesBean, Class<T> clazz) {
        // propertiesBean must not be null, since its data is read without a check.
        return mapDataToBean(propertiesBean.getData(), clazz);
    }
}
