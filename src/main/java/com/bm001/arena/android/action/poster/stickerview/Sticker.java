/*
 * Holds one bitmap with the matrix that places it on the canvas. Hit tests map a point back
 * through the inverse matrix, while drawing maps the bitmap's corners forward to outline it and to
 * place the delete button at its top-left corner. Line widths and the button radius scale with
 * screen density.
 */
package com.bm001.arena.android.action.poster.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * 图片贴纸：一张图和它在 {@link StickerLayout} 上的变换（位置、缩放、旋转）
 */
public class Sticker {
    final Bitmap mBitmap;
    /**
     * Maps bitmap pixels to canvas coordinates; it starts as identity, so an untouched sticker
     * sits at the origin at natural size.
     */
    final Matrix mMatrix = new Matrix();
    private final float mDensity;

    public Sticker(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 四个角在画布上的坐标：左上、右上、右下、左下
     */
    private float[] corners() {
        float w = mBitmap.getWidth();
        float h = mBitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        mMatrix.mapPoints(points);
        return points;
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch point back into bitmap pixels, so a rotated or scaled sticker is tested
        // against its own rectangle; e.g. with a matrix scaling by 2, canvas point (100, 50) maps
        // to (50, 25).
        mMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= mBitmap.getWidth() && point[1] <= mBitmap.getHeight();
    }

    /**
     * 是否点在删除按钮（左上角的圆）上
     */
    boolean inDelBtn(float x, float y) {
        float[] c = corners();
        // The hit radius is 12 dp, the same as the drawn button: 36 px at density 3.
        return Math.hypot(x - c[0], y - c[1]) <= 12 * mDensity;
    }

    /**
     * @param edit   编辑状态画出边框
     * @param delBtn 编辑状态下在左上角画删除按钮
     */
    void draw(Canvas canvas, Paint paint, boolean edit, boolean delBtn) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawBitmap(mBitmap, mMatrix, paint);
        if (!edit) {
            return;
        }
        float[] c = corners();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1.5f * mDensity);
        for (int i = 0; i < 8; i += 2) {
            // (i + 2) % 8 wraps the last edge back to the first corner, so four lines close the
            // outline.
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
        }
        if (delBtn) {
            float r = 12 * mDensity;
            float d = r / 2;
            paint.setColor(0xFFE53935);
            canvas.drawCircle(c[0], c[1], r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, paint);
            canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, paint);
        }
    }
}
