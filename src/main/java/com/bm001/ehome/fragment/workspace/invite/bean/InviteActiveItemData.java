package com.bm001.ehome.fragment.workspace.invite.bean;

/**
 * 奖品列表的一行：数额 count 与单位 description，说明 info，按钮跳转的页面 page（102 为阿姨页）。
 */
public class InviteActiveItemData {
    /**
     * Plain data row; any field missing from the response stays null or 0.
     */
    public String id;
    public int count;
    public String description;
    public String info;
    public int page;
}
