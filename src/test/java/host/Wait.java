package host;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs the main looper (its clock too) while the app's background work (network) goes on. */
public final class Wait {
    private Wait() {
    }

    /**
     * The Application posts its RN and H5 setup once it has read the saved environment: waits for
     * it. ARouter, a library singleton, keeps the first test's Application: it gets this one, as in
     * a new process.
     */
    public static void appStarted() {
        // A started service is the sign that the setup has run; peek leaves it queued, so repeated
        // calls still pass.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void until(BooleanSupplier done) {
        // Fifteen seconds of wall time, not of looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each round moves the looper clock 100 ms and sleeps 20 ms for background threads, so
            // 15 s of waiting can pass up to about 75 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
