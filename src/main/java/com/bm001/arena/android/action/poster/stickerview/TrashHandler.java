/*
 * Shows the trash area while a drag is in progress and hides it otherwise, switching its selected
 * look and hint text depending on whether the item is over it.
 */
package com.bm001.arena.android.action.poster.stickerview;

import android.view.View;
import android.widget.TextView;

/**
 * 垃圾桶区域的显示：拖动时出现，贴纸拖到上面时变为选中状态并提示松手删除
 */
public class TrashHandler {
    public View mTrashContainer;
    public View mIcon;
    public TextView mTvHint;

    public void triggerTrash(boolean enter, boolean full) {
        mTrashContainer.setVisibility(enter ? View.VISIBLE : View.GONE);
        mTrashContainer.setSelected(full);
        mIcon.setSelected(full);
        mTvHint.setText(full ? "松手即可删除" : "拖动到此处删除");
    }
}
