package com.quaralia.core.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reaches classes that may not be in the app (optional plugins) by name. Each call gives null
 * when the class, method or field is not there.
 */
public class ReflectUtil {

    public static Object invokeMethod(String className, String methodName) {
        return invokeMethod(className, methodName, new Class<?>[0], new Object[0]);
    }

    /**
     * Calls a static method.
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a static field.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
