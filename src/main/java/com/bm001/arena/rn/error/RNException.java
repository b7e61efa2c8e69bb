/*
 * Checked exception that carries a message and an optional cause for RN page errors, with no added
 * state.
 */
package com.bm001.arena.rn.error;

/**
 * RN页面的异常，用于上报
 */
public class RNException extends Exception {

    public RNException(String message) {
        super(message);
    }

    public RNException(String message, Throwable cause) {
        super(message, cause);
    }
}
