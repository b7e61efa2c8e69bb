/*
 * Order sub-page with five nav categories covering the payment and service states; its empty text
 * reads "暂无订单".
 */
package com.bm001.ehome.fragment.cleaning.order;

import com.bm001.ehome.fragment.cleaning.CleaningSubPageHolder;

import java.util.Arrays;
import java.util.List;

/**
 * 订单分页
 */
public class CleaningOrderHolder extends CleaningSubPageHolder {
    @Override
    protected List<String> getNavNames() {
        return Arrays.asList("全部", "待支付", "待服务", "已完成", "已取消");
    }

    @Override
    protected String getTitle() {
        return "订单";
    }
}
