/*
 * Runs router file downloads one at a time on the long-running pool, keyed by file URI. add queues
 * a URI together with its task and callback, scheduleNext starts the head of the queue when
 * nothing is active, and removeCallBackByUri ends the active task and starts the next one. Until
 * the active URI's callback is removed, no later task starts. Every method synchronizes on the
 * single instance, so the queue, both maps and the active URI change together.
 */
package com.bm001.arena.rn.cache;

import com.bm001.arena.thread.ThreadManager;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * 按顺序逐个执行路由文件的下载任务，并按文件地址保存各任务的回调。
 * 一个任务在其回调被 {@link #removeCallBackByUri(String)} 移除时算作结束，随后开始下一个。
 */
public class SerialExecutor {

    private static final SerialExecutor sInstance = new SerialExecutor();

    private final ArrayDeque<String> mUris = new ArrayDeque<>();
    private final Map<String, Runnable> mTasks = new HashMap<>();
    private final Map<String, DownloadManager.DownloadRouterCallBack> mCallBacks = new HashMap<>();
    private String mActiveUri;

    public static SerialExecutor getInstance() {
        return sInstance;
    }

    /**
     * 加入一个下载任务；同一地址已在等待或下载时只更新回调
     */
    public synchronized void add(String uri, DownloadManager.DownloadRouterCallBack callBack, Runnable task) {
        // A URI that still holds a callback is either queued or running, so it is not queued
        // twice. For example, adding "a" twice before it finishes keeps the first task and uses
        // the second callback.
        boolean pending = mCallBacks.containsKey(uri);
        mCallBacks.put(uri, callBack);
        if (!pending) {
            mUris.offer(uri);
            mTasks.put(uri, task);
        }
    }

    /**
     * 没有任务在执行时开始下一个
     */
    public synchronized void scheduleNext() {
        // The assignment inside the condition polls only when idle. An empty queue leaves
        // mActiveUri null.
        if (mActiveUri == null && (mActiveUri = mUris.poll()) != null) {
            // The task is removed when it starts, while its callback stays until
            // removeCallBackByUri is called.
            ThreadManager.getLongPool().execute(mTasks.remove(mActiveUri));
        }
    }

    public synchronized DownloadManager.DownloadRouterCallBack getCallBackByUri(String uri) {
        return mCallBacks.get(uri);
    }

    /**
     * 移除回调，该地址的任务结束，开始下一个
     */
    public synchronized void removeCallBackByUri(String uri) {
        mCallBacks.remove(uri);
        // Only the active URI frees the slot. Removing the callback of a URI that is merely queued
        // does not start anything.
        if (uri != null && uri.equals(mActiveUri)) {
            mActiveUri = null;
            scheduleNext();
        }
    }
}
