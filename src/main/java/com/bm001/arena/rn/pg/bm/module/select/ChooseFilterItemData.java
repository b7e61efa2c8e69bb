/*
 * One option row: the shown text, the value reported for it and its checked flag.
 */
package com.bm001.arena.rn.pg.bm.module.select;

/**
 * 选择盒子/选择列表的一个选项
 */
public class ChooseFilterItemData {
    public String text;
    public String value;
    /** 是否处于选中状态 */
    public boolean checked;
}
