/*
 * Builds a horizontal, vertically centred row of two text views, padded 8dp on each side: a glyph
 * drawn with the given typeface and a plain label. toGlyph turns the icon id into one character.
 * Colors come through string setters that parse values such as "#333333" with Color.parseColor,
 * and both views start at the same dark grey.
 */
package com.bm001.arena.h5.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏右侧菜单按钮：图标字体的字形加文字。iconId 是字形的十六进制码（如 "e60a"），
 * 不是十六进制时原样显示。
 */
public class IconFontButton extends LinearLayout {

    private final TextView mIconView;
    private final TextView mTextView;

    public IconFontButton(Context context, AttributeSet attrs, Typeface typeface, String iconId, String text) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8dp is converted to pixels for the current density, e.g. 16px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        mIconView = new TextView(context);
        mIconView.setTypeface(typeface);
        mIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mIconView.setText(toGlyph(iconId));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setText(text);
        setTextColor("#333333");
        setIconColor("#333333");
        addView(mIconView);
        addView(mTextView);
    }

    private static String toGlyph(String iconId) {
        if (iconId == null) {
            return "";
        }
        try {
            // Hex text becomes one code point: "e60a" parses to 0xE60A, which is 58890, a single
            // char. Any run of hex digits is read this way, so a label such as "add" also becomes
            // a glyph.
            return new String(Character.toChars(Integer.parseInt(iconId, 16)));
        } catch (IllegalArgumentException e) {
            return iconId;
        }
    }

    /**
     * Overloads View's int version. An unparsable string makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public void setBackgroundColor(String color) {
        setBackgroundColor(Color.parseColor(color));
    }

    public void setTextColor(String color) {
        mTextView.setTextColor(Color.parseColor(color));
    }

    public void setIconColor(String color) {
        mIconView.setTextColor(Color.parseColor(color));
    }
}
