package com.bm001.arena.rn.pg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * RN 里的 PDF 控件（CustomPdfViewManager 的 init 命令下载文件后交它加载）。
 */
public class CustomPdfView extends PDFView {

    /**
     * attrs is passed through unchanged; it may be null when the view is created from code.
     */
    public CustomPdfView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
