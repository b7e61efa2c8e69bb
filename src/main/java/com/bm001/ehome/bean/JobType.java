package com.bm001.ehome.bean;

/**
 * 工种：itemId 是列表查询里 jobIntensionsList 用的值，name 是显示的名称。
 */
public class JobType {
    public String id;
    public String itemId;
    /**
     * This is display text only; query by itemId, not by name.
     */
    public String name;
}
