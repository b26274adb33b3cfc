/*
 * Reflectively looks up a class by name and invokes its public no-argument static method named
 * init; tryInit reports any exception as false instead of throwing.
 */
package app.ads;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassInitHelper {
    /**
     * 尝试调用指定类的静态init方法，失败时返回false
     */
    public static boolean tryInit(String className) {
        try {
            init(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 调用指定类的静态init方法
     */
    public static void init(String className) throws
            ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        Class<?> c = Class.forName(className);
        Method m = c.getMethod("init");
        // The null receiver only works because init is required to be static.
        m.invoke(null);
    }
}
