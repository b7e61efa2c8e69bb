// Stand-in for Umeng share's UMImage (not served here): a shared picture from a URL, a file or a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/**
 * 分享的图片：网址（toUrl）、本地文件（asFileImage）或位图（asBitmap），三者之一。
 */
public class UMImage extends BaseMediaObject {
    private final File mFile;
    private final Bitmap mBitmap;

    public UMImage(Context context, String url) {
        super(url);
        mFile = null;
        mBitmap = null;
    }

    public UMImage(Context context, File file) {
        super(null);
        mFile = file;
        mBitmap = null;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
        mFile = null;
        mBitmap = bitmap;
    }

    public File asFileImage() {
        return mFile;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }
}
