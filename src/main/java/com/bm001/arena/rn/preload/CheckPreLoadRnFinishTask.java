/*
 * Polls the preloader through UIUtils every 100 ms and runs the page task once one of three things
 * happens: the configured module's preloaded root view is ready, it errors out, or 2000 ms of
 * waiting have been counted. Every path runs the task through mFinishRunnable, whose mFinish flag
 * lets it run at most once even when several paths fire. cancle sets the same flag, which stops
 * both the polling and the task.
 */
package com.bm001.arena.rn.preload;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.error.LogRecord;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;

/**
 * 打开RN页面前等待预加载的根View完成，完成（或预加载不可用、超时）后在主线程执行打开页面的任务
 */
public class CheckPreLoadRnFinishTask implements Runnable {

    /**
     * With these values the check runs at waited = 0, 100, ..., 2000, which is 21 times, before it
     * gives up.
     */
    private static final long CHECK_INTERVAL = 100;
    private static final long MAX_WAIT = 2000;

    private final Runnable mTask;
    private final boolean mCheckInstanceManager;
    /**
     * Counts the scheduled delays, not real elapsed time, so the real wait is at least this long.
     */
    private long mWaited;
    private boolean mFinish;

    private CheckPreLoadRnFinishTask(Runnable task, boolean checkInstanceManager) {
        mTask = task;
        mCheckInstanceManager = checkInstanceManager;
    }

    /**
     * @param task                 打开页面的任务
     * @param immediately          立即执行，不等待预加载（首次打开RN，页面自己显示加载画面）
     * @param checkInstanceManager 检查预加载的根View是否已被其他页面占用（占用时重置预加载）
     * @param showProgress         等待期间显示加载框（由任务关闭）
     */
    public static CheckPreLoadRnFinishTask start(Runnable task, boolean immediately, boolean checkInstanceManager, boolean showProgress) {
        CheckPreLoadRnFinishTask checkTask = new CheckPreLoadRnFinishTask(task, checkInstanceManager);
        if (immediately) {
            UIUtils.runInMainThread(checkTask.mFinishRunnable);
        } else {
            if (showProgress) {
                MessageManager.showProgressDialog("加载中...");
            }
            UIUtils.runInMainThread(checkTask);
        }
        return checkTask;
    }

    private final Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFinish) {
                mFinish = true;
                mTask.run();
            }
        }
    };

    @Override
    public void run() {
        if (mFinish) {
            return;
        }
        String moduleName = ConfigConstant.getInstance().mRNModuleName;
        //没有预加载的View时页面自己创建
        if (ReactNativePreLoader.getReactRootViewItem(moduleName) == null) {
            mFinishRunnable.run();
            return;
        }
        //完成或出错（已重置预加载）时执行任务
        ReactNativePreLoader.checkReactRootViewPreLoadFinish(moduleName, mCheckInstanceManager, mFinishRunnable, mFinishRunnable);
        if (mFinish) {
            return;
        }
        if (mWaited >= MAX_WAIT) {
            LogRecord.getInstance().record("检查预加载RN是否完成--超时");
            mFinishRunnable.run();
        } else {
            mWaited += CHECK_INTERVAL;
            UIUtils.postDelayed(this, CHECK_INTERVAL);
        }
    }

    /**
     * 取消：任务不再执行
     */
    public void cancle() {
        // Checks that are already posted still run but return at once because of the flag. A task
        // that has already run is not undone.
        mFinish = true;
    }
}
