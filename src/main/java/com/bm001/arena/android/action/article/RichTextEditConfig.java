/*
 * Builds the rich text editor's toolbar entries from a row of on/off flags. Each enabled flag adds
 * one top-level entry, always in the same order. The first four entries are group headers.
 * ToolAdapter shows a header's children in its related adapter when the header is tapped, and
 * those children carry JavaScript orders or color swatches. The last two entries carry the
 * caller's runnables.
 */
package com.bm001.arena.android.action.article;

import android.app.Activity;

import com.bm001.arena.util.ShapeUtil;
import com.bm001.arena.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RichTextEditConfig {

    /**
     * enabledToolIndex 中对应位置的值为1时启用该工具，位置依次为：
     * <p>
     * 字号
     * 字形
     * 对齐
     * 字体颜色
     * 添加图片
     * 添加视频
     */
    public static List<ToolActionItem> config(ArrayList<Integer> enabledToolIndex,
                                              final Activity activity,
                                              final Runnable addImageRunnable,
                                              final Runnable addVideoRunnable) {
        // A null enabledToolIndex yields an empty list. A shorter list disables only the trailing
        // tools: [1, 0, 1] gives just the font size and alignment headers.
        List<ToolActionItem> toolActionItems = new ArrayList<>(10);

        List<ToolActionItem> toolActionItemsSingle = new ArrayList<>(10);

        // A flag is read only when the list is long enough to hold it. The comparison unboxes the
        // Integer, so a null element at a checked position throws NullPointerException.
        if (enabledToolIndex != null && enabledToolIndex.size() >= 1 && enabledToolIndex.get(0) == 1) {
            List<ToolActionItem> toolActionItemsCategory = new ArrayList<>(10);
            ToolActionItem bigTitle = new ToolActionItem("大标题", "javascript:RE.setFontSize('6');");
            // With canUncheck false, tapping a size again keeps it selected instead of clearing
            // it. The body size starts checked.
            bigTitle.canUncheck = false;
            toolActionItemsCategory.add(bigTitle);
            ToolActionItem smallTitle = new ToolActionItem("小标题", "javascript:RE.setFontSize('5');");
            smallTitle.canUncheck = false;
            toolActionItemsCategory.add(smallTitle);
            ToolActionItem body = new ToolActionItem("正文", "javascript:RE.setFontSize('3');", true);
            body.canUncheck = false;
            toolActionItemsCategory.add(body);
            ToolActionItem auxiliary = new ToolActionItem("辅助信息", "javascript:RE.setFontSize('2');");
            auxiliary.canUncheck = false;
            toolActionItemsCategory.add(auxiliary);
            toolActionItems.add(new ToolActionItem("字号", toolActionItemsCategory));
        }

        if (enabledToolIndex != null && enabledToolIndex.size() >= 2 && enabledToolIndex.get(1) == 1) {
            List<ToolActionItem> toolActionItemsCategory = new ArrayList<>(10);
            // FLAG_ONLY makes these four exclusive in ToolAdapter: picking one first re-executes
            // the previously applied exclusive order, then runs its own order 200 ms later.
            toolActionItemsCategory.add(new ToolActionItem("加粗", "javascript:RE.setBold();", ToolActionItem.FLAG_ONLY));
            toolActionItemsCategory.add(new ToolActionItem("倾斜", "javascript:RE.setItalic();", ToolActionItem.FLAG_ONLY));
            toolActionItemsCategory.add(new ToolActionItem("下划线", "javascript:RE.setUnderline();", ToolActionItem.FLAG_ONLY));
            toolActionItemsCategory.add(new ToolActionItem("中划线", "javascript:RE.setStrikeThrough();", ToolActionItem.FLAG_ONLY));
            toolActionItems.add(new ToolActionItem("字形", toolActionItemsCategory));
        }

        if (enabledToolIndex != null && enabledToolIndex.size() >= 3 && enabledToolIndex.get(2) == 1) {
            List<ToolActionItem> toolActionItemsCategory = new ArrayList<>(10);
            // These have no flag, so ToolAdapter runs each order directly; left alignment starts
            // checked.
            toolActionItemsCategory.add(new ToolActionItem("靠左对齐", "javascript:RE.setJustifyLeft();", true));
            toolActionItemsCategory.add(new ToolActionItem("居中对齐", "javascript:RE.setJustifyCenter();"));
            toolActionItemsCategory.add(new ToolActionItem("靠右对齐", "javascript:RE.setJustifyRight();"));
            toolActionItems.add(new ToolActionItem("对齐", toolActionItemsCategory));
        }

        if (enabledToolIndex != null && enabledToolIndex.size() >= 4 && enabledToolIndex.get(3) == 1) {
            List<ToolActionItem> toolActionItemsCategory = new ArrayList<>(10);
            // Each swatch is named by its own hex color: ToolAdapter draws any item whose name
            // starts with '#' as a swatch and passes the name to Color.parseColor on tap. The
            // radius is half of 26dp in pixels with integer division, so 53px gives 26.
            int radius = UIUtils.dip2px(26.0F);
            toolActionItemsCategory.add(new ToolActionItem("#333333", ShapeUtil.createShape(-1, radius / 2, -1, "", "#333333"), true));
            toolActionItemsCategory.add(new ToolActionItem("#EB3934", ShapeUtil.createShape(-1, radius / 2, -1, "", "#EB3934")));
            toolActionItemsCategory.add(new ToolActionItem("#FFBE01", ShapeUtil.createShape(-1, radius / 2, -1, "", "#FFBE01")));
            toolActionItemsCategory.add(new ToolActionItem("#A1CA5A", ShapeUtil.createShape(-1, radius / 2, -1, "", "#A1CA5A")));
            toolActionItemsCategory.add(new ToolActionItem("#49B0E9", ShapeUtil.createShape(-1, radius / 2, -1, "", "#49B0E9")));
            toolActionItemsCategory.add(new ToolActionItem("#654399", ShapeUtil.createShape(-1, radius / 2, -1, "", "#654399")));
            toolActionItemsCategory.add(new ToolActionItem("#F28DB6", ShapeUtil.createShape(-1, radius / 2, -1, "", "#F28DB6")));
            toolActionItemsCategory.add(new ToolActionItem("#32B69C", ShapeUtil.createShape(-1, radius / 2, -1, "", "#32B69C")));
            toolActionItems.add(new ToolActionItem("字体颜色", toolActionItemsCategory));
        }

        if (enabledToolIndex != null && enabledToolIndex.size() >= 5 && enabledToolIndex.get(4) == 1) {
            // With no order and needCheckedFlag false, ToolAdapter only runs the runnable and
            // leaves the row's checked state alone. A null runnable makes the tap do nothing
            // beyond emptying the second-level list.
            toolActionItems.add(new ToolActionItem("添加图片", addImageRunnable, false));
        }

        if (enabledToolIndex != null && enabledToolIndex.size() >= 6 && enabledToolIndex.get(5) == 1) {
            toolActionItems.add(new ToolActionItem("添加视频", addVideoRunnable, false));
        }
        return toolActionItems;
    }
}
