package com.bm001.arena.app.page;

/**
 * 未授权（EventBus）：微信授权被拒绝、取消或失败时发出，登录页收到后关闭登录中的进度框
 */
public class UnAuthEvent {
}
