/*
 * Most helpers here read the single application Context that init stores, for resources, display
 * metrics, system services and toasts, so calling them before init throws NullPointerException.
 * Main-thread work goes through runInMainThread: it runs inline when already on the main looper
 * and otherwise posts to a new Handler bound to that looper. The toast helpers route through it,
 * so they can be called from any thread. doRestart is separate from the stored context: it
 * schedules the launcher activity through AlarmManager, finishes the given activity and then kills
 * its own process.
 */
package com.bm001.arena.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * UI 工具：应用 Context、主线程调度、尺寸换算、资源、Toast、输入法与剪贴板。
 * <p>
 * Application 须在 onCreate 中调用 {@link #init(Context)}，之后 {@link #getContext()} 才有值。
 */
public class UIUtils {

    /**
     * Set only by init and null until then. After that, getContext returns it for the life of the
     * process.
     */
    private static Context sContext;

    /**
     * 保存应用 Context（取 getApplicationContext，Application 本身即返回自身）。
     */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the passed context when getApplicationContext returns null, so sContext is
        // non-null whenever a non-null context was passed.
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Each call makes a new Handler, but all of them feed the main looper's single queue, so plain
     * posts from different calls still run in the order they were posted.
     */
    private static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 在主线程执行：当前就在主线程则立即执行，否则投递到主线程。
     */
    public static void runInMainThread(Runnable runnable) {
        // On the main thread the runnable has finished before this method returns. From other
        // threads it is only queued, so callers cannot rely on it having run yet.
        if (isMainThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * 同 {@link #runInMainThread(Runnable)}（与 Activity#runOnUiThread 语义一致）。
     */
    public static void runOnUiThread(Runnable runnable) {
        runInMainThread(runnable);
    }

    /**
     * 投递到主线程消息队列，稍后执行。
     */
    public static boolean post(Runnable runnable) {
        // Unlike runInMainThread, this always queues, even on the main thread, so the runnable
        // runs after the current message. The boolean is Handler.post's result.
        return getMainHandler().post(runnable);
    }

    /**
     * 延迟 delayMillis 毫秒后在主线程执行。
     */
    public static boolean postDelayed(Runnable runnable, long delayMillis) {
        return getMainHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * dp 转 px（四舍五入）。
     */
    public static int dip2px(float dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input. Example at
        // density 2.75: 10dp gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 10dp 对应的像素值。
     */
    public static int getDip10() {
        return dip2px(10);
    }

    public static int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorResId) {
        return ContextCompat.getColor(getContext(), colorResId);
    }

    /**
     * 用应用 Context 加载布局，不挂父容器。
     */
    public static View inflate(int layoutResId) {
        return LayoutInflater.from(getContext()).inflate(layoutResId, null);
    }

    /**
     * 当前应用的版本号（versionCode），读取失败返回 -1。
     */
    public static int getAppVersion() {
        try {
            // Reads the int versionCode field. Any exception, such as the package not being found,
            // yields -1 instead of propagating.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void showToastShort(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(final String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * 系统 Toast，可在任意线程调用。
     */
    public static void showToastBySystem(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * msg and duration are final so the anonymous runnable can capture them. The toast is built
     * with the application context, not an activity.
     */
    private static void showToast(final String msg, final int duration) {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), msg, duration).show();
            }
        });
    }

    /**
     * 复制文本到剪贴板。
     */
    public static void copy(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with plain text under the fixed label "text".
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 复制文本到剪贴板并提示 toastMsg。
     */
    public static void copy(String text, String toastMsg) {
        copy(text);
        showToastShort(toastMsg);
    }

    /**
     * 弹出软键盘，输入焦点给 view。
     */
    public static void showIME(View view) {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        // SHOW_IMPLICIT marks the request as not explicitly made by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 收起 view 所在窗口的软键盘。
     */
    public static void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the window the view is attached to, so the view has to be attached
        // for this to affect a keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 重启应用：100ms 后由 AlarmManager 重新打开启动页，关闭当前页并结束进程。
     */
    public static void doRestart(Application application, Activity activity) {
        // Without a launch intent nothing is scheduled, but the activity is still finished and the
        // process is still killed.
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (launchIntent != null) {
            // NEW_TASK allows starting from the non-activity Application context. CLEAR_TASK makes
            // the relaunch start in a fresh task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // CANCEL_CURRENT replaces any earlier pending intent with the same request code 0.
            // FLAG_IMMUTABLE is added only from API 23, where it first exists.
            int flags = PendingIntent.FLAG_CANCEL_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(application, 0, launchIntent, flags);
            AlarmManager alarmManager = (AlarmManager) application.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device. The 100 ms delay lets the
            // alarm fire after this process is gone.
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
        }
        if (activity != null) {
            activity.finish();
        }
        // Kills this process, so nothing after a call to doRestart can be expected to run.
        Process.killProcess(Process.myPid());
    }
}
