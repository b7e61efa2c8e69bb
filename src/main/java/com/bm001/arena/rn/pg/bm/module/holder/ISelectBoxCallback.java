/*
 * Receives the outcome of SelectBoxBottomPopup or SelectListBottomPopup: selectFinish after a
 * choice, cancel after the cancel button. Each popup dismisses itself before calling.
 */
package com.bm001.arena.rn.pg.bm.module.holder;

import com.bm001.arena.rn.pg.bm.module.select.ChooseFilterItemData;

import java.util.List;

/**
 * 选择盒子/选择列表弹窗的结果
 */
public interface ISelectBoxCallback {
    /**
     * @param selectList            选中的选项
     * @param longPressCallBackList 长按时为长按的选项，否则为 null
     */
    void selectFinish(List<ChooseFilterItemData> selectList, List<ChooseFilterItemData> longPressCallBackList);

    void cancel();
}
