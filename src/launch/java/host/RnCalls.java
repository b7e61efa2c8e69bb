package host;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The RN example: what a page's JS does. It takes the native modules from the app's own RN host,
 * calls a module's method by name with JSON arguments ("base.getUUID {}" or "extra.showChoosePicker
 * [{...}]"), and prints what comes back through callbacks, promises and device events.
 */
public final class RnCalls {
    private static boolean listening;

    private RnCalls() {
    }

    public static ReactContext context() {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        if (manager.getCurrentReactContext() == null) {
            manager.createReactContextInBackground();
        }
        ReactContext context = manager.getCurrentReactContext();
        if (!listening) {
            listening = true;
            context.addDeviceEventListener((name, data) -> System.out.println("<- event " + name + " " + data));
        }
        return context;
    }

    /** "module.method JSON": JSON is one argument, or a JSON array of the arguments before the callbacks. */
    public static void call(String call) {
        String[] parts = call.trim().split("\\s+", 2);
        String module = parts[0].substring(0, parts[0].indexOf('.'));
        String method = parts[0].substring(parts[0].indexOf('.') + 1);
        Object json = parts.length > 1 ? JSON.parse(parts[1]) : null;
        List<?> given = json instanceof List ? (List<?>) json : json == null ? Arrays.asList() : Arrays.asList(json);
        NativeModule target = context().getNativeModule(module);
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                int next = 0;
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Callback.class) {
                        args[i] = printer("callback");
                    } else if (types[i] == Promise.class) {
                        args[i] = new PromiseImpl(printer("resolve"), printer("reject"));
                    } else {
                        args[i] = next < given.size() ? given.get(next++) : null;
                    }
                }
                Object back = JavaModuleCaller.call(target, method, args);
                if (back != null) {
                    System.out.println("<- returned " + back);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + call);
    }

    private static Callback printer(String kind) {
        return values -> {
            Object[] shown = values.clone();
            for (int i = 0; i < shown.length; i++) {
                if (shown[i] instanceof ReadableMap) {
                    shown[i] = ((ReadableMap) shown[i]).toHashMap();
                } else if (shown[i] instanceof ReadableArray) {
                    shown[i] = ((ReadableArray) shown[i]).toArrayList();
                }
            }
            System.out.println("<- " + kind + " " + JSON.toJSONString(shown));
        };
    }
}
