/*
 * Wraps PictureSelector to open a single-pick or multi-pick media chooser, and converts the
 * returned entries into the app's own LocalMedia type. Both launch methods share one Glide-backed
 * image engine and always ask the chooser to compress images. The single-pick variant maps a
 * photoType code to gallery or camera, and to image, video or both. The activity gets the result
 * under the request code and passes the Intent to obtainMultipleResult.
 */
package com.bm001.arena.multimedia.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bm001.arena.compress.bean.LocalMedia;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片/视频选择器（PictureSelector）的几种配置，以及把选择结果转成 {@link LocalMedia}。
 */
public class PictureSelectorConfig {

    /** initPhotoVideoConfig 的结果请求码 */
    public static final int CHOOSE_REQUEST = PictureConfig.CHOOSE_REQUEST;

    /** 选择器列表/预览的图片加载 */
    private static final ImageEngine GLIDE_ENGINE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        // The long-image view and completion callback are ignored, so long images load into the
        // plain ImageView like any other.
        @Override
        public void loadImage(Context context, String url, ImageView imageView,
                              SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };

    /**
     * 单选一张图片或一段视频，图片压缩；结果以请求码 188 回到 activity。
     *
     * @param photoType      1 相册选图（可拍照）、2 直接拍照、3 相册选视频（可录像）、4 直接录像、
     *                       5 相册选图片或视频、6 相册选图（不带拍照）
     * @param clip           图片是否裁剪
     * @param videoMaxSecond 可选/可录视频的最长秒数
     * @param circleCrop     圆形裁剪框
     * @param cropRatioW     裁剪框宽高比的宽，与 cropRatioH 任一 <=0 时比例不限
     * @param cropRatioH     裁剪框宽高比的高
     */
    public static void initPhotoVideoConfig(Activity activity, int photoType, boolean clip, int videoMaxSecond,
                                            boolean circleCrop, float cropRatioW, float cropRatioH) {
        PictureSelector selector = PictureSelector.create(activity);
        PictureSelectionModel model;
        // Cases 2 to 5 choose camera or gallery for image, video or both. Any other value,
        // including 1 and 6, opens the image gallery, and only 6 hides the camera entry; for
        // example, photoType 7 behaves like 1.
        switch (photoType) {
            case 2:
                model = selector.openCamera(PictureMimeType.ofImage());
                break;
            case 3:
                model = selector.openGallery(PictureMimeType.ofVideo());
                break;
            case 4:
                model = selector.openCamera(PictureMimeType.ofVideo());
                break;
            case 5:
                model = selector.openGallery(PictureMimeType.ofAll());
                break;
            default:
                model = selector.openGallery(PictureMimeType.ofImage()).isCamera(photoType != 6);
                break;
        }
        // Single mode with direct return ends the chooser once one item is picked; one limit
        // bounds both selectable and recorded video length.
        model.imageEngine(GLIDE_ENGINE)
                .selectionMode(PictureConfig.SINGLE)
                .isSingleDirectReturn(true)
                .isCompress(true)
                .isEnableCrop(clip)
                .circleDimmedLayer(circleCrop)
                .videoMaxSecond(videoMaxSecond)
                .recordVideoSecond(videoMaxSecond);
        // The ratio is passed as integers scaled by 100, so 1.5 by 1 becomes 150 by 100 and two
        // decimals survive; a zero or negative side leaves the ratio unset.
        if (cropRatioW > 0 && cropRatioH > 0) {
            model.withAspectRatio(Math.round(cropRatioW * 100), Math.round(cropRatioH * 100));
        }
        model.forResult(CHOOSE_REQUEST);
    }

    /**
     * 多选（相册，可拍照），图片压缩。
     *
     * @param maxNum      最多选几个
     * @param mediaType   0 图片和视频、1 图片、2 视频、3 音频
     * @param selected    已选中的项
     * @param requestCode 结果请求码
     */
    public static void initMultiConfigWithRequestCode(Activity activity, int maxNum, int mediaType,
                                                      List<com.luck.picture.lib.entity.LocalMedia> selected, int requestCode) {
        // mediaType goes straight to openGallery, maxNum caps both image and video counts, and the
        // previous selection is preloaded so the user can adjust it.
        PictureSelector.create(activity)
                .openGallery(mediaType)
                .imageEngine(GLIDE_ENGINE)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxNum)
                .maxVideoSelectNum(maxNum)
                .isCompress(true)
                .selectionData(selected)
                .forResult(requestCode);
    }

    /**
     * 选择器返回的结果；path 为文件的绝对路径（有真实路径时取真实路径）。
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<com.luck.picture.lib.entity.LocalMedia> list = PictureSelector.obtainMultipleResult(data);
        // Sized to the input, and the output keeps one entry per selected item in the same order.
        List<LocalMedia> result = new ArrayList<>(list.size());
        for (com.luck.picture.lib.entity.LocalMedia media : list) {
            // Use the real path when the library supplies one, else getPath; compressed and
            // cropped paths pass through unchanged, and the mime string goes through
            // PictureMimeType.getMimeType.
            String path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
            result.add(new LocalMedia(path, media.getCompressPath(), media.getCutPath(),
                    PictureMimeType.getMimeType(media.getMimeType())));
        }
        return result;
    }
}
