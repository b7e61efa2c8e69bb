/*
 * Reserves a gap of mSpace pixels after each list row along the list's orientation, plus one
 * before the first row when includeEdge is set, and paints those gaps in the constructor's colour.
 * getItemOffsets reserves the space; onDraw then fills the area between each child's edges and its
 * decorated bounds, shortened by mInset on the cross axis.
 */
package com.bm001.arena.basis.pullrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 条目间距：相邻条目之间留 space 像素，并以 color 画出（color 为 0 时不画）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mSpace;
    private final int mInset;
    private final boolean mIncludeEdge;
    private final Paint mPaint = new Paint();

    /**
     * @param orientation 列表方向 {@link LinearLayoutManager#VERTICAL} / HORIZONTAL
     * @param inset       间距色块两端缩进（像素）
     * @param includeEdge 第一条之前、最后一条之后也留间距
     */
    public SpaceItemDecoration(Context context, int orientation, int color, int space, int inset, boolean includeEdge) {
        mOrientation = orientation;
        mSpace = space;
        mInset = inset;
        mIncludeEdge = includeEdge;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        // Space 10 with three rows and includeEdge false gives trailing gaps 10, 10, 0 and no
        // leading gap; with includeEdge true the first row also gets 10 before and every row gets
        // 10 after.
        int before = mIncludeEdge && position == 0 ? mSpace : 0;
        int after = last && !mIncludeEdge ? 0 : mSpace;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A colour int of 0 is fully transparent, so drawing is skipped.
        if (mPaint.getColor() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Rect bounds = new Rect();
            // Decorated bounds include the offsets from getItemOffsets and the margins, so the
            // strips between them and the child's edges cover the reserved gaps.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // mInset shortens each strip at both ends on the cross axis; a side with no
                // reserved gap gives a zero-height strip.
                c.drawRect(bounds.left + mInset, bounds.top, bounds.right - mInset, child.getTop(), mPaint);
                c.drawRect(bounds.left + mInset, child.getBottom(), bounds.right - mInset, bounds.bottom, mPaint);
            } else {
                c.drawRect(bounds.left, bounds.top + mInset, child.getLeft(), bounds.bottom - mInset, mPaint);
                c.drawRect(child.getRight(), bounds.top + mInset, bounds.right, bounds.bottom - mInset, mPaint);
            }
        }
    }
}
