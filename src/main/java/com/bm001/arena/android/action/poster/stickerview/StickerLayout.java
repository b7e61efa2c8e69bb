/*
 * Keeps an ordered list of bitmap stickers, draws them bottom to top, and turns touches into
 * changes to the matrix of the one sticker in edit state. A down selects the topmost sticker under
 * the finger and moves it to the end of the list so it draws last. If no sticker is hit, the
 * gesture is declined so views below receive it. One finger drags once the touch slop is passed,
 * and two fingers scale and rotate around their midpoint. The trash callback hears about hovering
 * while dragging and about the drop on release.
 */
package com.bm001.arena.android.action.poster.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片贴纸层：画出所有 {@link Sticker}；点选贴纸进入编辑状态（边框），单指拖动、双指缩放旋转，
 * 拖到垃圾桶区域松手删除（经 {@link IEditTrash}）。没点中贴纸的触摸交给下面的控件
 */
public class StickerLayout extends View {
    /**
     * List order is draw order: the last entry is on top and is checked first when hit testing.
     */
    private final List<Sticker> mStickers = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Minimum finger travel in pixels before a one-finger move starts dragging, so a plain tap
     * selects without shifting the sticker.
     */
    private final int mTouchSlop;
    /**
     * Sticker drawn with frame and buttons; null when nothing is selected.
     */
    private Sticker mEditSticker;
    private boolean mNeedDelBtn = true;
    private IEditTrash mEditTrash;
    /**
     * Previous pointer position, two-finger distance and angle in degrees; each MOVE applies only
     * the change since these values and then stores the new ones.
     */
    private float mLastX, mLastY, mLastDist, mLastAngle;
    /**
     * Set once a one-finger drag passes the slop; only a dragged sticker reports its drop to the
     * trash on release.
     */
    private boolean mMoved;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 编辑状态下是否显示删除按钮
     */
    public void setNeedDelBtn(boolean needDelBtn) {
        mNeedDelBtn = needDelBtn;
        invalidate();
    }

    public void setEditTrash(IEditTrash editTrash) {
        mEditTrash = editTrash;
    }

    /**
     * 加到中间，缩放到不超过本层宽高的一半，并进入编辑状态
     */
    public void addSticker(Sticker sticker) {
        float w = sticker.mBitmap.getWidth();
        float h = sticker.mBitmap.getHeight();
        // Fits the bitmap into half the layer and never enlarges it; e.g. a 1000x400 bitmap on a
        // 1080x1920 layer gives min(1, min(0.54, 2.4)) = 0.54. The layer must already be laid out,
        // since a width of 0 gives scale 0.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / w, getHeight() / 2f / h));
        sticker.mMatrix.setScale(scale, scale);
        // Centers the scaled bitmap; with the numbers above the x offset is (1080 - 540) / 2 =
        // 270.
        sticker.mMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
        mStickers.add(sticker);
        mEditSticker = sticker;
        invalidate();
    }

    public void removeSticker(Sticker sticker) {
        mStickers.remove(sticker);
        if (mEditSticker == sticker) {
            mEditSticker = null;
        }
        invalidate();
    }

    public void removeAllSticker() {
        mStickers.clear();
        mEditSticker = null;
        invalidate();
    }

    /**
     * 退出编辑状态（去掉边框和按钮，例如出图前）
     */
    public void clearEditStatus() {
        mEditSticker = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : mStickers) {
            sticker.draw(canvas, mPaint, sticker == mEditSticker, mNeedDelBtn);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tap on the delete button of the already selected sticker removes it and
                // consumes the gesture before any hit test.
                if (mNeedDelBtn && mEditSticker != null && mEditSticker.inDelBtn(x, y)) {
                    removeSticker(mEditSticker);
                    return true;
                }
                mEditSticker = null;
                // Walks from the top of the draw order down and stops at the first hit, so with
                // overlapping stickers the visible one is chosen.
                for (int i = mStickers.size() - 1; i >= 0 && mEditSticker == null; i--) {
                    if (mStickers.get(i).contains(x, y)) {
                        mEditSticker = mStickers.get(i);
                    }
                }
                invalidate();
                if (mEditSticker == null) {
                    // Returning false on DOWN means this view gets no further events of the
                    // gesture, letting the touch fall through to views beneath.
                    return false;
                }
                // 选中的贴纸放到最上层
                mStickers.remove(mEditSticker);
                mStickers.add(mEditSticker);
                mLastX = x;
                mLastY = y;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the second finger, so the first two-finger MOVE neither scales nor
                // rotates by a jump.
                mLastDist = distance(event);
                mLastAngle = angle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mEditSticker == null) {
                    break;
                }
                if (event.getPointerCount() > 1) {
                    float dist = distance(event);
                    float angle = angle(event);
                    float px = (event.getX(0) + event.getX(1)) / 2;
                    float py = (event.getY(0) + event.getY(1)) / 2;
                    // Skips scaling when the previous distance was 0, which would divide by zero.
                    if (mLastDist > 0) {
                        // Example: fingers spreading from 100 to 150 px scale the sticker by 1.5
                        // about their midpoint.
                        mEditSticker.mMatrix.postScale(dist / mLastDist, dist / mLastDist, px, py);
                    }
                    mEditSticker.mMatrix.postRotate(angle - mLastAngle, px, py);
                    mLastDist = dist;
                    mLastAngle = angle;
                } else {
                    // Until the finger has moved mTouchSlop from the down point nothing moves;
                    // mLastX/mLastY stay at the down point, so the distance keeps being measured
                    // from there.
                    if (!mMoved && Math.hypot(x - mLastX, y - mLastY) < mTouchSlop) {
                        break;
                    }
                    mEditSticker.mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                    mMoved = true;
                    if (mEditTrash != null) {
                        // Shows the trash and whether the finger's raw screen point lies on it;
                        // raw coordinates are used because the trash area is a separate view.
                        mEditTrash.triggerTrash(true, mEditTrash.isTrashContainerRect(event.getRawX(), event.getRawY()));
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指接着拖动
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(rest);
                mLastY = event.getY(rest);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a dragged sticker reports a drop; a CANCEL always passes null, so the
                // sticker stays and the trash can close.
                if (mMoved && mEditSticker != null && mEditTrash != null) {
                    boolean inTrash = event.getActionMasked() == MotionEvent.ACTION_UP
                            && mEditTrash.isTrashContainerRect(event.getRawX(), event.getRawY());
                    mEditTrash.requestDelete(inTrash ? mEditSticker : null);
                }
                mMoved = false;
                break;
            default:
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        // Distance between pointers 0 and 1; only called while at least two pointers are down.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // Angle in degrees of the line from pointer 0 to pointer 1, in the range -180 to 180; the
        // difference between two calls is the rotation to apply.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
