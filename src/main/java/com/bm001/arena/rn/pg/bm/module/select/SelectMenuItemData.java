/*
 * Plain data for one menu entry, exposed through public fields.
 */
package com.bm001.arena.rn.pg.bm.module.select;

/**
 * 选择菜单的一项：text 显示的文字，pageName 选中后回调的值
 */
public class SelectMenuItemData {
    public String text;
    public String pageName;
}
