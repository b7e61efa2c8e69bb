/*
 * Lazily builds two fixed-size daemon pools; each is created once behind a synchronized getter and
 * reused for every later call.
 */
package com.bm001.arena.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池：长任务池（网络、文件等耗时任务）与短任务池（计算、解码等较快的任务）。
 * 任务在后台线程执行，结果由调用方通过 UIUtils 投递回主线程。
 * 线程为守护线程，空闲 60 秒后回收，不会阻止进程退出。
 */
public class ThreadManager {

    private static ExecutorService sLongPool;
    private static ExecutorService sShortPool;

    /**
     * 耗时任务线程池（最多 5 个线程并行）。
     */
    public static synchronized ExecutorService getLongPool() {
        if (sLongPool == null) {
            sLongPool = createPool("arena-long", 5);
        }
        return sLongPool;
    }

    /**
     * 短任务线程池（最多 3 个线程并行）。
     */
    public static synchronized ExecutorService getShortPool() {
        if (sShortPool == null) {
            sShortPool = createPool("arena-short", 3);
        }
        return sShortPool;
    }

    private static ExecutorService createPool(final String name, int size) {
        // Core and maximum sizes are equal and the queue is unbounded, so once 5 or 3 threads are
        // busy, new tasks queue rather than spawn threads or get rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            // Per-pool counter that gives thread names such as arena-long-1 and arena-long-2.
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name + "-" + mCount.getAndIncrement());
                thread.setDaemon(true);
                return thread;
            }
        });
        // Lets even core threads end after the 60-second keep-alive, so an idle pool holds no
        // threads.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
