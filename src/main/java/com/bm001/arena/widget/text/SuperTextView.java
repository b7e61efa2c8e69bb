/*
 * TextView whose background is replaced at construction by one GradientDrawable, so its corners
 * and stroke can be changed later. A plain color background from the layout is kept as the fill
 * color. Any other background is dropped, and the fill becomes 0, fully transparent.
 */
package com.bm001.arena.widget.text;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bm001.arena.util.UIUtils;

/**
 * 可设置圆角与描边的 TextView：背景换成一个 GradientDrawable，布局里的纯色背景作为填充色。
 */
public class SuperTextView extends TextView {
    private final GradientDrawable mBackground = new GradientDrawable();

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable background = getBackground();
        mBackground.setColor(background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0);
        // All later setters change mBackground, which this view now uses as its background.
        setBackground(mBackground);
    }

    /**
     * 圆角半径（px）
     */
    public void setCorner(float corner) {
        mBackground.setCornerRadius(corner);
    }

    /**
     * 描边颜色，描边宽 1dp
     */
    public void setStrokeColor(int color) {
        // The width is 1dp rounded to px. At density 2.75 that is 2.75 + 0.5 = 3.25, giving 3 px.
        mBackground.setStroke(UIUtils.dip2px(1), color);
    }
}
