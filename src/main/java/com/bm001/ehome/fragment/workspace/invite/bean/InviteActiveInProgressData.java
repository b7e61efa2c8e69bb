/*
 * Adds id, name, state and the activity's prizes to the inherited prize list; WorkspaceHolder
 * reads state and prizeList.
 */
package com.bm001.ehome.fragment.workspace.invite.bean;

import java.util.List;

/**
 * 邀请有礼活动（/b/activity/queryAction）：state 1 未开始，2 进行中，3 已结束。
 */
public class InviteActiveInProgressData extends InviteActiveData {
    public String id;
    public String name;
    public int state;
    public List<InviteActiveInProgressItemData> activityPrizeVO;
}
