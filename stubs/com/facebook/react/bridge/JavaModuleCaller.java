// Stand-in for React Native's bridge call path (not served here; no JS engine): calls a module's @ReactMethod by name with JS-like arguments, as the bridge would for a JS call.
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 以 JS 的方式调用原生模块的方法（本替身新增，RN 中由桥完成）。
 * <p>
 * 参数按方法的参数类型转换：Number 转 int/Integer/double/Double/float/Float，
 * java.util.Map 转 ReadableMap，List 或 Object[] 转 ReadableArray；
 * 其他值（String、Boolean、ReadableMap、ReadableArray、Callback、Promise、null）原样传入。
 * Promise 参数直接传一个 Promise（如 new PromiseImpl(resolve, reject)）。
 * 方法在调用线程上同步执行（RN 中在原生模块线程上执行）。
 */
public final class JavaModuleCaller {

    private JavaModuleCaller() {
    }

    /**
     * 在 context 登记的模块中按名字找模块并调用其方法。
     */
    public static Object call(ReactContext context, String moduleName, String methodName, Object... args) {
        NativeModule module = context.getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        return call(module, methodName, args);
    }

    /**
     * 调用 module 上名为 methodName 的 @ReactMethod 方法，返回方法的返回值（void 方法为 null）。
     */
    public static Object call(NativeModule module, String methodName, Object... args) {
        Method target = null;
        // getMethods() finds only public methods, inherited ones included. React Native's module
        // wrapper scans the class's declared methods instead.
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                if (target != null) {
                    throw new IllegalArgumentException("Java Module " + module.getName()
                            + " method name already registered: " + methodName);
                }
                target = method;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("Native module " + module.getName()
                    + " has no @ReactMethod named " + methodName);
        }
        Object[] jsArgs = args != null ? args : new Object[0];
        Class<?>[] types = target.getParameterTypes();
        // A wrong argument count throws IllegalArgumentException here, whereas React Native
        // reports it as a NativeArgumentsParseException.
        if (jsArgs.length != types.length) {
            throw new IllegalArgumentException(module.getName() + "." + methodName + " got "
                    + jsArgs.length + " arguments, expected " + types.length);
        }
        Object[] javaArgs = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            javaArgs[i] = convertArgument(jsArgs[i], types[i]);
        }
        try {
            target.setAccessible(true);
            return target.invoke(module, javaArgs);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Could not invoke " + module.getName() + "." + methodName, cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not invoke " + module.getName() + "." + methodName, e);
        }
    }

    /**
     * 把一个 JS 风格的值转换为参数类型 type 需要的值（规则见类说明）。
     */
    public static Object convertArgument(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        // intValue truncates, e.g. 2.9 gives 2 and -2.9 gives -2, matching React Native's cast of
        // the JS double to int.
        if ((type == int.class || type == Integer.class) && value instanceof Number) {
            return ((Number) value).intValue();
        }
        if ((type == double.class || type == Double.class) && value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if ((type == float.class || type == Float.class) && value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (type == ReadableMap.class && value instanceof Map) {
            return Arguments.makeNativeMap((Map<String, Object>) value);
        }
        if (type == ReadableArray.class && value instanceof List) {
            return Arguments.makeNativeArray((List) value);
        }
        if (type == ReadableArray.class && value instanceof Object[]) {
            return Arguments.makeNativeArray(Arrays.asList((Object[]) value));
        }
        // A value of an unconvertible type, such as a String for an int parameter, is passed as
        // is, and Method.invoke then throws IllegalArgumentException. React Native fails earlier,
        // reading the wrong type from the JS arguments.
        return value;
    }
}
