/*
 * Reads a whole image file into memory and returns it as single-line Base64. An empty path or any
 * read error gives "".
 */
package com.bm001.arena.util.photo;

import android.text.TextUtils;
import android.util.Base64;

import com.bm001.arena.util.FileUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具。
 */
public class ImgHelp {

    /**
     * 图片文件内容的 base64（不换行）；路径为空或读不出时返回 ""。
     */
    public static String imgToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // try-with-resources closes the stream on both success and IOException.
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(FileUtil.streamToBytes(in), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }
}
