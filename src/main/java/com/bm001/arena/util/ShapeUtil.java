/*
 * Builds a GradientDrawable from colour strings and sizes; in each int argument, -1 means keep the
 * drawable's default.
 */
package com.bm001.arena.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class ShapeUtil{

    public static GradientDrawable createShape(int mStrokeWidth,int mRadius,int mShape, String mStrokeColor,String mSolidColor) {
        // -1 marks the case where no stroke colour was given.
        int strokeColor=-1;
        if (mStrokeColor!=null&&!mStrokeColor.equals("")){//有描边色
            strokeColor= Color.parseColor(mStrokeColor);//边框颜色
        }
        // The fill colour is required, and a string that cannot be parsed makes Color.parseColor
        // throw.
        int  mSolidColorI = Color.parseColor(mSolidColor);//内部填充色
        GradientDrawable shape = new GradientDrawable();// 定义shape

        shape.setColor(mSolidColorI);// 设置内部填充色
        if (mShape == -1) {// 设置shape
            shape.setShape(GradientDrawable.RECTANGLE);
        } else {
            shape.setShape(mShape);
        }
        if (mRadius != -1) {// 设置圆角大小
            shape.setCornerRadius(mRadius);
        }
        // A stroke is drawn only when both a width and a colour were supplied.
        if (mStrokeWidth != -1 && strokeColor != -1) {// 设置边框颜色和宽度
            shape.setStroke(mStrokeWidth, strokeColor);
        }
        return shape;
    }


}
