/*
 * Immutable record of one picked media file: original path, optional compressed and cropped paths,
 * and a numeric kind, all set once in the constructor.
 */
package com.bm001.arena.compress.bean;

/**
 * 选中的一个媒体文件（由 PictureSelectorConfig.obtainMultipleResult 从选择器结果转来）。
 */
public class LocalMedia {

    /** 原文件路径 */
    private final String path;
    /** 压缩后文件路径，未压缩为空 */
    private final String compressPath;
    /** 裁剪后文件路径，未裁剪为空 */
    private final String cutPath;
    /** 1 图片，2 视频，3 音频 */
    private final int mimeType;

    public LocalMedia(String path, String compressPath, String cutPath, int mimeType) {
        this.path = path;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public int getMimeType() {
        return mimeType;
    }
}
