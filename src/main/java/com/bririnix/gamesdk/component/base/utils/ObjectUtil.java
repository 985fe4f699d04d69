/*
 * Flattens an object's fields into a string map by reflection. This is how PayParams becomes
 * request and log data keyed by its field names.
 */
package com.bririnix.gamesdk.component.base.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * 对象工具
 */
public class ObjectUtil {

    /**
     * Maps the object's own instance fields by field name to their String values (null stays
     * null). Static fields, such as GameRoleParams.TYPE_*, are left out.
     */
    public static HashMap<String, String> objectToMap(Object object) {
        HashMap<String, String> map = new HashMap<>();
        // getDeclaredFields covers this class's own fields, private ones included, but not fields
        // of a superclass.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Synthetic fields, such as an inner class's reference to its outer instance, are also
            // dropped.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                map.put(field.getName(), value == null ? null : String.valueOf(value));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
