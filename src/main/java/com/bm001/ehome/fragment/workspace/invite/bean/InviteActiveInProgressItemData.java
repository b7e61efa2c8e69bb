/*
 * Plain field holder for one prize of an invite activity.
 */
package com.bm001.ehome.fragment.workspace.invite.bean;

/**
 * 活动奖品：prizePrice 单位为分；prizeInfoType 1 且 prizeTarget 1 的是首页弹窗展示的大礼包。
 */
public class InviteActiveInProgressItemData {
    public String id;
    public String prizeName;
    public int prizeInfoType;
    public int prizeTarget;
    public int prizePrice;
}
