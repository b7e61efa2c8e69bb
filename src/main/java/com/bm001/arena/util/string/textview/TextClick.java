/*
 * Clickable span that draws its text in a fixed color, with or without an underline. Subclasses
 * supply onClick.
 */
package com.bm001.arena.util.string.textview;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击文字：指定文字颜色和是否加下划线，点击由子类实现 {@link #onClick(android.view.View)}。
 */
public abstract class TextClick extends ClickableSpan {

    private final int mColor;
    private final boolean mUnderline;

    public TextClick(int color, boolean underline) {
        mColor = color;
        mUnderline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(mUnderline);
    }
}
