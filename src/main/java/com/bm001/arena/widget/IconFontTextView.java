/*
 * TextView that, when constructed, loads an icon font from the file path given by CacheApplication
 * and keeps the default typeface if that file does not exist. setTextImg2 turns a hexadecimal code
 * point into the matching character.
 */
package com.bm001.arena.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bm001.arena.cache.CacheApplication;

import java.io.File;

/**
 * 显示图标字体的TextView：字体取下载的 CacheApplication.getArenaIcon()，文件不存在时用默认字体
 */
public class IconFontTextView extends TextView {

    public IconFontTextView(Context context) {
        super(context);
        initTypeface();
    }

    public IconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    private void initTypeface() {
        // The path is read on every construction, so a font file that appears later is used by
        // views created after it.
        File file = new File(CacheApplication.getInstance().getArenaIcon());
        if (file.exists()) {
            setTypeface(Typeface.createFromFile(file));
        }
    }

    /**
     * 按十六进制的unicode（如 e6a1）显示图标
     */
    public void setTextImg2(String unicode) {
        // Example: "e6a1" parses to 0xE6A1, a single char. Code points above 0xFFFF become
        // surrogate pairs, and non-hex input throws NumberFormatException.
        setText(new String(Character.toChars(Integer.parseInt(unicode, 16))));
    }
}
