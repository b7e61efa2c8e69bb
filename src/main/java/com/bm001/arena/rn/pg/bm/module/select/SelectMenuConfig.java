/*
 * Holds the menu's placement offsets and the ordered list of items it shows.
 */
package com.bm001.arena.rn.pg.bm.module.select;

import java.util.List;

/**
 * 选择菜单的配置：offsetX/offsetY 为菜单左上角距窗口左上角的距离（dp）
 */
public class SelectMenuConfig {
    public int offsetX;
    public int offsetY;
    public List<SelectMenuItemData> menuItems;
}
