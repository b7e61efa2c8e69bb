/*
 * Runs background download jobs chosen by a "taskName" intent extra: the bundle
 * check-and-download, the font download, or both in that order. IntentService handles each intent
 * on its worker thread and stops itself once its queue is empty.
 */
package com.bm001.arena.rn.cache;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 服务，用于下载rn bundle和ttf
 */
public class DownloadBundleAndTtfService extends IntentService {

    private static final String TAG = "DownloadBundleAndTtfService---";
    public static final String PARAM_TASK_NAME = "taskName";
    public static final String TASK_DOWNLOAD_TTF = "ttf";
    public static final String TASK_DOWNLOAD_RN_BUNDLE = "rnBundle";
    public static final String TASK_DOWNLOAD_RN_BUNDLE_TTF = "rnBundleTtf";
    /**
     * 重试下载次数
     */
    private int mRetryDownloadSize = 2;

    public DownloadBundleAndTtfService() {
        super("DownloadBundleAndTtfService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("BM001_LOG", "DownloadBundleAndTtfService---开始执行");

        Bundle extras = intent.getExtras();
        String taskName = extras.getString(PARAM_TASK_NAME);
        doTask(taskName);
    }

    /**
     * 执行任务
     *
     * @param taskName 任务名称
     */
    public void doTask(String taskName) {
        // A task name that matches no case does nothing. The combined task runs both tasks one
        // after the other on the same thread, so the font download starts only after the bundle
        // task returns.
        switch (taskName) {
            case TASK_DOWNLOAD_RN_BUNDLE:
                new DownloadRNBundleTask().run();
                break;
            case TASK_DOWNLOAD_TTF:
                new DownloadTtfTask().run();
                break;
            case TASK_DOWNLOAD_RN_BUNDLE_TTF:
                new DownloadRNBundleTask().run();
                new DownloadTtfTask().run();
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("BM001_LOG", "DownloadBundleAndTtfService---执行完成");

    }
}
