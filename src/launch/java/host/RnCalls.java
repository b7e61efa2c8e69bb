package host;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaModuleCaller;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The RN example: what a page's JS does. It takes the native modules from the app's own RN host,
 * calls a module's method by name with JSON arguments ("base.getUUID {}" or "extra.showChoosePicker
 * [{...}]") or a view manager's command ("CustomPdfView.init \"URL\""), and prints what comes back
 * through callbacks, promises and device events.
 */
public final class RnCalls {
    /**
     * Makes sure the device-event printer is added once, to the first context handed out.
     */
    private static boolean listening;

    private RnCalls() {
    }

    public static ReactContext context() {
        ReactInstanceManager manager = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().getReactInstanceManager();
        // Creates the RN context on first use; later calls reuse the current one.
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
        // "base.getUUID {}" gives module base, method getUUID and one argument, the parsed map.
        String[] parts = call.trim().split("\\s+", 2);
        String module = parts[0].substring(0, parts[0].indexOf('.'));
        String method = parts[0].substring(parts[0].indexOf('.') + 1);
        Object json = parts.length > 1 ? JSON.parse(parts[1]) : null;
        // A JSON array is the argument list itself, any other value is the single argument, and no
        // JSON means none. To pass one array, wrap it as [[...]].
        List<?> given = json instanceof List ? (List<?>) json : json == null ? Arrays.asList() : Arrays.asList(json);
        NativeModule target = context().getNativeModule(module);
        // Not a native module, so the name is tried as a view manager.
        if (target == null) {
            view(module, method, given);
            return;
        }
        // The first public @ReactMethod with this name is used; overloads are not told apart.
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(ReactMethod.class)) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                int next = 0;
                // Callback and Promise parameters get printers. The other parameters take the
                // given arguments in order, and missing ones are null.
                for (int i = 0; i < types.length; i++) {
                    if (types[i] == Callback.class) {
                        args[i] = printer("callback");
                    } else if (types[i] == Promise.class) {
                        args[i] = new PromiseImpl(printer("resolve"), printer("reject"));
                    } else {
                        args[i] = next < given.size() ? given.get(next++) : null;
                    }
                }
                // Only a non-void method returns something to print.
                Object back = JavaModuleCaller.call(target, method, args);
                if (back != null) {
                    System.out.println("<- returned " + back);
                }
                return;
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + call);
    }

    /**
     * "VIEWMANAGER.COMMAND [args]" as a JS component does: the view manager's view is created once
     * (on the current activity), then gets the command of that name from getCommandsMap().
     */
    @SuppressWarnings({"rawtypes"})
    private static void view(String name, String command, List<?> args) {
        ReactApplicationContext context = (ReactApplicationContext) context();
        ViewManager manager = null;
        for (ViewManager vm : ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getOrCreateViewManagers(context)) {
            // If two view managers share the name, the last one is used.
            manager = vm.getName().equals(name) ? vm : manager;
        }
        if (manager == null) {
            throw new IllegalArgumentException("no module or view manager " + name);
        }
        // One view per manager name is kept for the whole run, so later commands reach the same
        // view.
        View view = VIEWS.get(name);
        if (view == null) {
            view = manager.createView(new ThemedReactContext(context, context.getCurrentActivity()));
            VIEWS.put(name, view);
            System.out.println("<- view " + view.getClass().getName());
        }
        // The command name is looked up as its int id, and the arguments go over as one native
        // array in order.
        manager.receiveCommand(view, (int) manager.getCommandsMap().get(command), Arguments.makeNativeArray(args));
    }

    private static final Map<String, View> VIEWS = new HashMap<>();

    private static Callback printer(String kind) {
        return values -> System.out.println("<- " + kind + " " + JSON.toJSONString(plain(values)));
    }

    /** RN maps and arrays as Java maps and lists, so they print as JSON. */
    private static Object plain(Object value) {
        // Callback values arrive as Object[], and each is converted in turn.
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object v : (Object[]) value) {
                list.add(plain(v));
            }
            return list;
        }
        return value instanceof ReadableMap ? ((ReadableMap) value).toHashMap()
                : value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }
}
