/*
 * Checked exception that keeps a message and its wrapped cause together.
 */
package com.bm001.arena.util;

/**
 * 上报崩溃时包装原始异常，消息中带上公司与用户信息。
 */
public class CrashException extends Exception {

    public CrashException(String message, Throwable cause) {
        super(message, cause);
    }
}
