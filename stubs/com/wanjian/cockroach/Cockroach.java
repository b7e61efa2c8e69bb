// Stand-in for Cockroach (not served here): a crash guard. install() sets the default uncaught
// exception handler; it reports each exception to the ExceptionHandler, lets a background thread die
// without the app, and when the main thread's looper threw, enters safe mode: the main thread runs its
// looper again, catching and reporting every further exception instead of dying.
package com.wanjian.cockroach;

import android.content.Context;
import android.os.Looper;

public final class Cockroach {
    private static ExceptionHandler sExceptionHandler;
    private static boolean sSafeMode;

    private Cockroach() {
    }

    /**
     * The library's install also hooks ActivityThread's message callback to finish an activity
     * whose lifecycle call throws; this stub only reports it.
     */
    public static synchronized void install(Context context, ExceptionHandler exceptionHandler) {
        sExceptionHandler = exceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                sExceptionHandler.onUncaughtExceptionHappened(thread, throwable);
                if (thread == Looper.getMainLooper().getThread() && !sSafeMode) {
                    if (isLifecycleException(throwable)) {
                        sExceptionHandler.onMayBeBlackScreen(throwable);
                    }
                    enterSafeMode();
                }
            }
        });
    }

    /** Runs on the main thread from its uncaught exception handler and does not return. */
    private static void enterSafeMode() {
        sSafeMode = true;
        sExceptionHandler.onEnterSafeMode();
        while (true) {
            try {
                Looper.loop();
            } catch (Throwable e) {
                if (isLifecycleException(e)) {
                    sExceptionHandler.onMayBeBlackScreen(e);
                }
                sExceptionHandler.onBandageExceptionHappened(e);
            }
        }
    }

    /** Thrown while the framework started, resumed or drew an activity. */
    private static boolean isLifecycleException(Throwable e) {
        for (StackTraceElement element : e.getStackTrace()) {
            String cls = element.getClassName();
            String method = element.getMethodName();
            if ("android.view.Choreographer".equals(cls)
                    || ("android.app.ActivityThread".equals(cls) && (method.startsWith("handle") || method.startsWith("perform")))) {
                return true;
            }
        }
        return false;
    }
}
