package com.bm001.arena.util.image;

public class ImageUtil {

    /**
     * url 为空或为 "null" 时返回 replace，否则追加 OSS 缩放参数
     */
    public static String replaceOssImgNullWith(String url, String replace) {
        // Whitespace-only input is not treated as empty and still gets the suffix.
        if (url == null || url.length() == 0 || url.trim().equalsIgnoreCase("null")){
            return replace;
        }
        // For example, "a.jpg" becomes "a.jpg?x-oss-process=image/resize,h_200/sharpen,100". A URL
        // that already has a query string gets the parameter after "&".
        String imgSizeConf = (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,h_200/sharpen,100";
        return url + imgSizeConf;
    }

}
