// Stand-in for Cockroach's ExceptionHandler (not served here): told by Cockroach about the exceptions it catches.
package com.wanjian.cockroach;

public abstract class ExceptionHandler {

    /** An exception reached the default handler (any thread). */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    /** The main thread is kept alive: from now on its looper runs inside Cockroach's guard. */
    protected abstract void onEnterSafeMode();

    /** A main-thread exception hit while an activity was being started, shown or drawn. */
    protected abstract void onMayBeBlackScreen(Throwable e);

    /** In safe mode the main looper threw again; the exception was caught and the looper goes on. */
    protected abstract void onBandageExceptionHappened(Throwable throwable);
}
