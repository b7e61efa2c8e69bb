package com.bm001.arena.android.action.poster.stickerview;

/**
 * 贴纸拖动删除（拖到垃圾桶）的回调
 */
public interface IEditTrash {
    /**
     * 拖动中
     *
     * @param enter 是否在拖动（显示垃圾桶）
     * @param full  是否已拖到垃圾桶区域
     */
    void triggerTrash(boolean enter, boolean full);

    /**
     * 拖动结束
     *
     * @param o 拖进垃圾桶要删除的贴纸（{@link Sticker} 或文字贴纸 View），null 表示没有拖进垃圾桶
     */
    void requestDelete(Object o);

    /**
     * 屏幕坐标 (x, y) 是否在垃圾桶区域
     */
    boolean isTrashContainerRect(float x, float y);
}
