/*
 * Single-method callback through which a scanner hands back what it read.
 */
package com.bm001.arena.callback;

/**
 * 扫码结果监听：code 是扫到的内容。
 */
public interface ScanCodeListener {
    void scan(String code);
}
