/*
 * Used by SelectMenuPopup, which passes the tapped item's pageName after dismissing itself.
 */
package com.bm001.arena.rn.pg.bm.module.holder;

/**
 * 选择菜单的结果：选中项的 pageName
 */
public interface ISelectMenuCallback {
    void selectFinish(String pageName);
}
