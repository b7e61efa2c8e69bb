/*
 * Reduces each picker result to one file path, keeping the input order and size.
 */
package com.bm001.arena.util;

import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器结果的处理。
 */
public class MediaUtil {

    /**
     * 每项取最终的文件路径：压缩图，否则裁剪图，否则原文件（有真实路径时取真实路径）。
     */
    public static List<String> convertLocalMediaToPath(List<LocalMedia> list) {
        List<String> paths = new ArrayList<>(list.size());
        for (LocalMedia media : list) {
            // The list must be non-null; if every earlier candidate is empty, the item's plain
            // path is added as is, even if it is empty too.
            String path = media.getCompressPath();
            if (TextUtils.isEmpty(path)) {
                path = media.getCutPath();
            }
            if (TextUtils.isEmpty(path)) {
                path = TextUtils.isEmpty(media.getRealPath()) ? media.getPath() : media.getRealPath();
            }
            paths.add(path);
        }
        return paths;
    }
}
