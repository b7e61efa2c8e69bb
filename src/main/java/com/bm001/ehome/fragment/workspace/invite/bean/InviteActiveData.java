/*
 * Base bean that holds just the prize list the workspace checks before showing its popup.
 */
package com.bm001.ehome.fragment.workspace.invite.bean;

import java.util.List;

/**
 * 邀请有礼活动的奖品列表（/b/activity/queryAction 的 prizeList）。
 */
public class InviteActiveData {
    public List<InviteActiveItemData> prizeList;
}
