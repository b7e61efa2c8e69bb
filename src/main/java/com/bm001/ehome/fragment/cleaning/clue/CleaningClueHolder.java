/*
 * Customer sub-page with four nav categories, from all to closed deals; its empty text reads
 * "暂无客户".
 */
package com.bm001.ehome.fragment.cleaning.clue;

import com.bm001.ehome.fragment.cleaning.CleaningSubPageHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 客户分页
 */
public class CleaningClueHolder extends CleaningSubPageHolder {
    @Override
    protected List<String> getNavNames() {
        return Arrays.asList("全部", "新客户", "跟进中", "已成交");
    }

    @Override
    protected String getTitle() {
        return "客户";
    }
}
