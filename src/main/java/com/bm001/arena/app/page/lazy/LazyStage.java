package com.bm001.arena.app.page.lazy;

/**
 * 延迟任务执行的阶段
 */
public enum LazyStage {
    /**
     * 页面第一次 onResume（Fragment 成为当前页）时
     */
    PAGE_RESUME
}
