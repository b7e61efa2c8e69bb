package com.bm001.arena.h5.callback;

/**
 * openUri 打开的页面返回（请求码 1005）时，把它带回的 localJSdata 交给页面。
 */
public interface OpenUriCallback {
    /**
     * Called when the page opened by openUri returns with its localJSdata.
     */
    void executeCallback(String msg);
}
