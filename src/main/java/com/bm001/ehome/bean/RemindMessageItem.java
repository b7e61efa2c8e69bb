/*
 * Plain data holder with one text field, content, and no logic.
 */
package com.bm001.ehome.bean;

/**
 * 待办提醒，content 为提醒内容。
 */
public class RemindMessageItem {
    public String content;
}
