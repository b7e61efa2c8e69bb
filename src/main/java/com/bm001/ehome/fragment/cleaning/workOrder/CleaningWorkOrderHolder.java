/*
 * Work-order sub-page with five nav categories, running from all through dispatch and service to
 * done; its empty text reads "暂无派工单".
 */
package com.bm001.ehome.fragment.cleaning.workOrder;

import com.bm001.ehome.fragment.cleaning.CleaningSubPageHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 派工单分页
 */
public class CleaningWorkOrderHolder extends CleaningSubPageHolder {
    @Override
    protected List<String> getNavNames() {
        return Arrays.asList("全部", "待派工", "待服务", "服务中", "已完成");
    }

    @Override
    protected String getTitle() {
        return "派工单";
    }
}
