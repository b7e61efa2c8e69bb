package com.bm001.arena.app.page.lazy;

/**
 * 可延迟初始化的页面单元：由 LazyFragment 在配置的阶段调用 {@link #lazy()}
 */
public interface ILazyItem {
    /**
     * @return 延迟配置；null 表示不延迟，LazyFragment 不会调用 lazy()
     */
    LazyConfig isNeedLazy();

    /**
     * 到达延迟阶段时执行一次
     */
    void lazy();
}
