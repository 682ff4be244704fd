/*
 * Copies field values from an old object onto a new one by reflection, leaving the new object's
 * value wherever the old one looks unset: an empty String, null, or a zero or false boxed
 * primitive as judged by isDefaultPrimitiveValue.
 */
package com.valmebex.common.iot;

import java.lang.reflect.Field;

/**
 * 将旧对象的 [非空/非默认值] 字段合并到新对象
 * String 支持非空更新
 */
public class BeanMergeUtils {

    /**
     * 将旧对象的非空/非默认值字段合并到新对象
     * @param newObj 新对象（会被修改）
     * @param oldObj 旧对象（仅作为数据源）
     */
    public static void merge(Object newObj, Object oldObj) {
        if (newObj == null || oldObj == null) return;

        // Only fields declared by the new object's own class are visited, not inherited ones; if
        // oldObj is not of that class, field.get throws and the catch skips that field.
        Field[] fields = newObj.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);

                Object oldValue = field.get(oldObj);
                Object newValue = field.get(newObj);

                // 特殊处理 String：仅当旧值非空时才覆盖
                if (oldValue instanceof String) {

                    String oldStr = (String) oldValue;
                    if (oldStr != null && !oldStr.isEmpty()) {
                        field.set(newObj, oldValue); // 使用旧的非空值
                    }
                }
                else if (oldValue != null && !isDefaultPrimitiveValue(oldValue)) {
                    field.set(newObj, oldValue);
                }
            } catch (Exception e) {
               // 忽略无法访问的字段
            }
        }
    }

    /**
     * 判断是否为基本类型的默认值（如 0, false, 0.0f 等）
     */
    private static boolean isDefaultPrimitiveValue(Object value) {
        if (value instanceof Integer) return (Integer)value == 0;
        if (value instanceof Short) return (Short)value == 0;
        if (value instanceof Long) return (Long)value == 0L;
        if (value instanceof Float) return (Float)value == 0.0f;
        if (value instanceof Double) return (Double)value == 0.0d;
        if (value instanceof Boolean) return !(Boolean)value;
        // Byte and Character values fall through to false, so a zero byte is still copied, while
        // Integer 0 is not.
        return false;
    }

}
