/*
 * Holds one toolbar entry and its mutable selection state for ToolAdapter. The constructors build
 * the four kinds the adapter tells apart: a group header with children, a command leaf with a
 * JavaScript order, a color swatch with a background shape, and an action leaf with a runnable.
 */
package com.bm001.arena.android.action.article;

import android.graphics.drawable.GradientDrawable;

import java.util.List;

public class ToolActionItem {

    /**
     * Value of mFlag that marks an item as exclusive with the other FLAG_ONLY items.
     */
    public static final int FLAG_ONLY = 1;

    public String name;
    /**
     * JavaScript passed to RichEditor.exec on a tap; when this is null or empty, the adapter runs
     * clickRunable instead.
     */
    public String order;
    public int mFlag = 0;//0为可多选 FLAG_ONLY为互斥选
    /**
     * checked drives the highlight and is also cleared when a sibling is tapped. lastChecked holds
     * only the state left by this item's own last tap, and it decides whether the item must be
     * undone before another exclusive item runs.
     */
    public boolean checked;
    public boolean lastChecked;
    public boolean needCheckedFlag = true;//默认自带选择器
    /**
     * When false, tapping the item (a group header or a leaf) always selects it instead of toggling.
     */
    public boolean canUncheck = true;
    /**
     * A non-empty list makes this item a group header whose children fill the related adapter.
     */
    public List<ToolActionItem> mChilds;
    public GradientDrawable shapeBg;
    public Runnable clickRunable;

    public ToolActionItem(String name) {
        this.name = name;
    }

    public ToolActionItem(String name, String order) {
        this.name = name;
        this.order = order;
    }

    public ToolActionItem(String name, String order, int mFlag) {
        this.name = name;
        this.order = order;
        this.mFlag = mFlag;
    }

    public ToolActionItem(String name, String order, boolean checked) {
        this.name = name;
        this.order = order;
        this.checked = checked;
    }

    public ToolActionItem(String name, List<ToolActionItem> mChilds) {
        this.name = name;
        this.mChilds = mChilds;
    }

    public ToolActionItem(String name, GradientDrawable shapeBg) {
        this.name = name;
        this.shapeBg = shapeBg;
    }

    public ToolActionItem(String name, GradientDrawable shapeBg, boolean checked) {
        this.name = name;
        this.checked = checked;
        this.shapeBg = shapeBg;
    }

    public ToolActionItem(String name, Runnable clickRunable) {
        this.name = name;
        this.clickRunable = clickRunable;
    }

    public ToolActionItem(String name, Runnable clickRunable, boolean needCheckedFlag) {
        this.name = name;
        this.clickRunable = clickRunable;
        this.needCheckedFlag = needCheckedFlag;
    }
}
