package com.bm001.arena.rn.pg.bm.module.select;

import com.bm001.arena.rn.pg.bm.module.holder.CustomDataHandlerConfig;

import java.util.List;

/**
 * 选择盒子弹窗的配置
 */
public class SelectBoxConfig {
    /**
     * The int fields default to 0. So selectType and maxSelectSize must be set: 0 is neither
     * single, multi nor the unlimited value -1.
     */
    public String title;
    /** 1 单选（点选即完成），2 多选 */
    public int selectType;
    /** 一行显示几个 */
    public int lineShowNum;
    /** 多选最多可选几个，-1 不限 */
    public int maxSelectSize;
    /** 选中项是否显示对勾 */
    public boolean needSelectedTick;
    /** 长按选项是否回调（longPressSelectValue） */
    public boolean needLongPress;
    /** 多选选满 maxSelectSize 后是否仍需点确定；false 选满即完成 */
    public boolean needOkBtn;
    /** 多选时是否按 mCustomDataHandlerConfigs 预先处理互斥项 */
    public boolean needCheckPre;
    public List<CustomDataHandlerConfig> mCustomDataHandlerConfigs;
}
