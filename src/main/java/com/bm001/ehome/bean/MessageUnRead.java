/*
 * Holds three unread counts: task reminders, site messages and notices.
 */
package com.bm001.ehome.bean;

public class MessageUnRead {

    /**
     * 任务提醒未读数
     */
    public int taskRemindNum;

    /**
     * 站点消息未读数
     */
    public int siteMessageNum;

    /**
     * 通知消息未读数
     */
    public int noticeNum;

}
