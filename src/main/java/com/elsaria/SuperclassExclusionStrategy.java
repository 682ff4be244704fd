/*
 * Gson ExclusionStrategy that skips a field when any superclass of its declaring class declares a
 * field with the same name. The superclass chain is walked with getDeclaredField, and no class is
 * ever skipped as a whole.
 */
package com.elsaria;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.reflect.Field;

public class SuperclassExclusionStrategy implements ExclusionStrategy {

    /**
     * 自定义的不需要序列化的类的属性
     */
    @Override
    public boolean shouldSkipField(FieldAttributes fa) {
        String fieldName = fa.getName();
        Class<?> theClass = fa.getDeclaringClass();
        if (isFieldInSuperclass(theClass, fieldName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 自定义不需要序列化的类
     */
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    /**
     * Starts at the direct superclass, so the declaring class itself never matches, and stops once
     * getSuperclass returns null.
     */
    private boolean isFieldInSuperclass(Class<?> subclass, String fieldName) {
        Class<?> superclass = subclass.getSuperclass();
        Field field;
        while (superclass != null) {
            field = getField(superclass, fieldName);
            if (field != null)
                return true;
            superclass = superclass.getSuperclass();
        }
        return false;
    }

    private Field getField(Class<?> theClass, String fieldName) {
        try {
            // A missing name raises NoSuchFieldException, which is mapped to null for "not found".
            return theClass.getDeclaredField(fieldName);
        } catch (Exception e) {
            return null;
        }
    }

}
