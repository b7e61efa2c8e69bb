package com.bm001.ehome.bean;

/**
 * 工作台统计：所选时间段（今日/本周/本月）内的各项数量。
 */
public class WorkspaceStatisticsInfo {
    /** 拨打电话数 */
    public int callPhoneCount;
    /** 反馈数 */
    public int feedbackCount;
    /** 浏览数 */
    public int browseCount;
    /** 新增阿姨数 */
    public int auntCount;
    /** 线索数 */
    public int clueCount;
    /** 订单数 */
    public int orderCount;
}
