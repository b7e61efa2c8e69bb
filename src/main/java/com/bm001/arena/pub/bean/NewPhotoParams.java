package com.bm001.arena.pub.bean;

/**
 * 一次选图/拍照请求的参数，结果返回时据此决定返回原图还是压缩图、是否带 base64。
 */
public class NewPhotoParams {

    private final boolean returnOriginal;
    private final int returnType;

    /**
     * @param returnOriginal 返回原图路径（否则压缩图）
     * @param maxSize        图片大小上限（KB），选择器按自身压缩规则处理，这里不保存
     * @param returnType     1 时同时返回压缩图的 base64
     * @param clip           是否裁剪（已交给选择器）
     * @param photoType      选择方式（已交给选择器）
     */
    public NewPhotoParams(boolean returnOriginal, int maxSize, int returnType, boolean clip, int photoType) {
        this.returnOriginal = returnOriginal;
        this.returnType = returnType;
    }

    public boolean isReturnOriginal() {
        return returnOriginal;
    }

    /**
     * Only 1 adds the compressed image's base64; any other value returns paths only.
     */
    public int getReturnType() {
        return returnType;
    }
}
