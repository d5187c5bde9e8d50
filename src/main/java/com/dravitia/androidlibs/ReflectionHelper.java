package com.dravitia.androidlibs;

import android.util.Log;

public class ReflectionHelper {
    private static final String TAG = "ReflectionHelper";

    /**
     * The value of a static field, or null when it can't be read.
     */
    public static Object getConstantValue(Class<?> clazz, String name) {
        try {
            return clazz.getField(name).get(null);
        } catch (Exception e) {
            Log.e(TAG, "can't read " + clazz.getName() + "." + name, e);
            return null;
        }
    }

    /**
     * Calls a public method and returns its result, or null when the call fails.
     */
    public static Object invokeInstanceMethod(Object instance, String name, Class<?>[] paramTypes, Object[] args) {
        try {
            return instance.getClass().getMethod(name, paramTypes).invoke(instance, args);
        } catch (Exception e) {
            Log.e(TAG, "can't call " + name, e);
            return null;
        }
    }
}
