// Stand-in for android-pdf-viewer's PDFView (not served here; its renderer is native): checks the file is a PDF, counts its pages and shows "PDF: N pages" instead of rendering them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PDF 预览控件。没有渲染器：load() 读入文件，文件不以 "%PDF" 开头（或读不了）时经 onPageError 报错；
 * 否则数出页对象（"/Type /Page"，不含 "/Pages"）的个数作为页数，并在控件中间显示 "PDF: N pages"。
 * 结果在主线程上生效，与真实控件异步解码后一样。
 */
public class PDFView extends RelativeLayout {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTextView;
    private boolean mRecycled = true;
    private int mPageCount;
    private int mCurrentPage;
    private int mSpacing;
    private boolean mAnnotationRendering;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.DKGRAY);
        mTextView.setTextSize(16);
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mTextView, params);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    /** 丢掉已加载的文档。 */
    public void recycle() {
        mRecycled = true;
        mPageCount = 0;
        mCurrentPage = 0;
        mTextView.setText("");
    }

    public int getPageCount() {
        return mPageCount;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /** 加载参数，load() 开始加载。 */
    public class Configurator {
        private final File mFile;
        private int mDefaultPage;
        private boolean mEnableAnnotationRendering;
        private int mSpacing;
        private OnPageErrorListener mOnPageErrorListener;

        private Configurator(File file) {
            mFile = file;
        }

        public Configurator defaultPage(int defaultPage) {
            mDefaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            mEnableAnnotationRendering = enable;
            return this;
        }

        public Configurator spacing(int spacing) {
            mSpacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            mOnPageErrorListener = listener;
            return this;
        }

        public void load() {
            recycle();
            // Spacing and annotation rendering are only stored; nothing here draws pages, so they
            // change no output.
            PDFView.this.mSpacing = mSpacing;
            PDFView.this.mAnnotationRendering = mEnableAnnotationRendering;
            final int defaultPage = mDefaultPage;
            final OnPageErrorListener errorListener = mOnPageErrorListener;
            int pages = -1;
            Throwable error = null;
            try {
                // The whole file is read on the calling thread before load() returns, and only the
                // result waits for the main thread; android-pdf-viewer decodes in a background
                // task.
                String content = read(mFile);
                if (!content.startsWith("%PDF")) {
                    error = new IOException("File is not a PDF: " + mFile);
                } else {
                    pages = 0;
                    Matcher matcher = PAGE_OBJECT.matcher(content);
                    while (matcher.find()) {
                        pages++;
                    }
                }
            } catch (IOException e) {
                error = e;
            }
            final int pageCount = pages;
            final Throwable loadError = error;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadError != null) {
                        if (errorListener != null) {
                            // A failed load is reported here with the default page as the page
                            // number; in android-pdf-viewer a failed load goes to the listener set
                            // with onError, and onPageError is for a page that fails to render.
                            errorListener.onPageError(defaultPage, loadError);
                        }
                        return;
                    }
                    mRecycled = false;
                    mPageCount = pageCount;
                    mCurrentPage = pageCount > 0 ? Math.max(0, Math.min(defaultPage, pageCount - 1)) : 0;
                    mTextView.setText("PDF: " + pageCount + " pages");
                }
            });
        }
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[(int) file.length()];
            int offset = 0;
            while (offset < buffer.length) {
                int n = in.read(buffer, offset, buffer.length - offset);
                if (n < 0) {
                    break;
                }
                offset += n;
            }
            return new String(buffer, 0, offset, Charset.forName("ISO-8859-1"));
        } finally {
            in.close();
        }
    }
}
