/*
 * Single-method callback fired when the floating card is tapped.
 */
package com.bm001.arena.service.floatview;

/**
 * 悬浮窗点击监听
 */
public interface FloatViewListener {
    void onClick();
}
