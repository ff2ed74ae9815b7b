/*
 * Wraps a class loaded by name and builds an instance through a declared constructor, private ones
 * included, whose parameters accept the given arguments. get then returns that instance,
 * unchecked-cast to whatever type the caller assigns it to. Calls run in the order reflect,
 * newInstance, get, because get returns null until a constructor has run. An unknown class name
 * gives IllegalArgumentException, and a constructor that throws gives IllegalStateException.
 */
package com.zalrerex.common.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * 反射: ReflectUtils.reflect(className).newInstance(args).get()
 */
public class ReflectUtils {
    private final Class<?> type;
    private Object object;

    private ReflectUtils(Class<?> type) {
        this.type = type;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public ReflectUtils newInstance(Object... args) {
        for (Constructor<?> constructor : type.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            // Only the argument count and each argument's type are compared, so among overloads
            // the first match in the order getDeclaredConstructors returns wins; a null argument
            // matches any parameter type.
            if (types.length != args.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) {
                // a primitive parameter takes its boxed value, of the class an element of its array comes boxed in
                match = args[i] == null || types[i].isInstance(args[i]) || types[i].isPrimitive()
                        && Array.get(Array.newInstance(types[i], 1), 0).getClass() == args[i].getClass();
            }
            if (match) {
                try {
                    constructor.setAccessible(true);
                    object = constructor.newInstance(args);
                    return this;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + type.getName() + " takes these arguments");
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
