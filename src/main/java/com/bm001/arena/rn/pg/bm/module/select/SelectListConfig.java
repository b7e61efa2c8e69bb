/*
 * Plain settings for the selection list popup, read through public fields.
 */
package com.bm001.arena.rn.pg.bm.module.select;

/**
 * 选择列表弹窗的配置
 */
public class SelectListConfig {
    public String title;
    /** 选中项是否显示对勾 */
    public boolean needSelectedTick;
}
