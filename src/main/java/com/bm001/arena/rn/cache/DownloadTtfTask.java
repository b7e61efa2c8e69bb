/*
 * Downloads the icon font to CacheApplication's arena icon path and skips the download when the
 * local file already came from the same URL. The skip works because the URL is saved alongside the
 * file, and run writes that record only after the new file is fully in place. The no-argument
 * constructor reads the URL stored under SP_KEY_TTF_URL, which defaults to empty; an empty URL
 * makes run do nothing.
 */
package com.bm001.arena.rn.cache;

import android.text.TextUtils;
import android.util.Log;

import com.bm001.arena.cache.CacheApplication;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.util.BasisToolFile;

import java.io.File;
import java.io.InputStream;

/**
 * 下载图标字体（ttf）到 CacheApplication.getArenaIcon()，供 IconFontTextView 等使用
 */
public class DownloadTtfTask implements Runnable {

    //RN配置下发的ttf下载地址（extra.configPramToNative 保存）
    public static final String SP_KEY_TTF_URL = "iconfontTtfDownloadUrl";
    //本地ttf文件对应的下载地址
    private static final String SP_KEY_TTF_FILE_URL = "iconfontTtfFileUrl";

    private final String mUrl;

    /**
     * 下载已保存的ttf地址
     */
    public DownloadTtfTask() {
        this(CacheApplication.getInstance().readSpCache(SP_KEY_TTF_URL, String.class, ""));
    }

    public DownloadTtfTask(String url) {
        mUrl = url;
    }

    /**
     * 地址不为空，且本地没有字体文件或文件来自其他地址时需要下载
     */
    public boolean checkNeedDownload(String url) {
        // For example, an empty url never downloads. A missing font file, or a saved file URL that
        // differs from url, triggers a download.
        return !TextUtils.isEmpty(url) && (!new File(CacheApplication.getInstance().getArenaIcon()).exists()
                || !url.equals(CacheApplication.getInstance().readSpCache(SP_KEY_TTF_FILE_URL, String.class, "")));
    }

    @Override
    public void run() {
        if (!checkNeedDownload(mUrl)) {
            return;
        }
        // A null stream means the request failed, and the existing font and its URL record are
        // kept.
        InputStream inputStream = BizNetworkHelp.getInstance().downloadHttp(mUrl);
        if (inputStream == null) {
            return;
        }
        String path = CacheApplication.getInstance().getArenaIcon();
        // The temporary file is the target path plus CacheManager.FILE_TEMP. The URL record below
        // is refreshed only when both the copy and the rename succeed, so a failed write makes
        // checkNeedDownload true again on the next run.
        File temp = new File(path + CacheManager.FILE_TEMP);
        //先写临时文件，完整后再替换，避免读到写了一半的字体
        if (BasisToolFile.copyFile(temp.getPath(), inputStream) && temp.renameTo(new File(path))) {
            CacheApplication.getInstance().refreshSpCache(SP_KEY_TTF_FILE_URL, String.class, mUrl, true);
            Log.i("BM001_LOG", "DownloadTtfTask---下载完成");
        }
    }
}
