/*
 * Reads static fields and calls static methods of a class named at run time, with access checks
 * turned off so private members work too. Either call returns null on any failure.
 */
package com.quaralia.core.util.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 按类名读取静态字段、调用静态方法
 */
public class ReflectUtil {

    /**
     * @return 字段值；类或字段不存在时为null
     */
    public static Object getField(String className, String fieldName) {
        try {
            // getDeclaredField finds only fields declared in that class itself, not inherited
            // ones, and get(null) works only for static fields.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 方法返回值；类或方法不存在、调用出错时为null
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
}
