/*
 * Moves bytes between streams, files and the system picture collection, and derives file names
 * from paths or URLs. doDownloadFileToSave runs on a background pool and first picks an extension.
 * It then opens the source through openSource: a shared lazy OkHttp client for http/https, or a
 * FileInputStream otherwise. The data is written to the cache's download folder under the URL's
 * MD5, optionally copied into the picture collection via saveImageToPictures, and the result is
 * posted as success or one error message on the main thread. The screenshot and PNG helpers are
 * separate from that path.
 */
package com.bm001.arena.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.bm001.arena.thread.ThreadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件工具：流与字节、文件名与扩展名、下载图片并保存到相册、截屏存图。
 */
public class FileUtil {

    /**
     * Created on the first HTTP download by the synchronized getHttpClient and reused by every
     * later download.
     */
    private static OkHttpClient sHttpClient;

    /**
     * 图片保存结果回调，在主线程回调。
     */
    public interface ISaveImageToAblumCallback {
        /**
         * @param path 下载到本地的文件路径
         */
        void success(String path);

        void error(String error);
    }

    /**
     * 读完输入流返回全部字节，并关闭输入流。
     */
    public static byte[] streamToBytes(InputStream inputStream) throws IOException {
        // The input is closed even if reading fails; the byte-array output needs no closing.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BasisToolFile.copy(inputStream, outputStream);
            return outputStream.toByteArray();
        } finally {
            BasisToolFile.closeQuietly(inputStream);
        }
    }

    /**
     * 写入字节并关闭输出流。
     */
    public static boolean saveBytesToFile(FileOutputStream outputStream, byte[] bytes) {
        // The caller hands the stream over, and it is closed here on both success and failure.
        try {
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            BasisToolFile.closeQuietly(outputStream);
        }
    }

    /**
     * 路径或 URL 的文件名：最后一个 / 之后的部分，去掉 ? 和 # 之后的内容。
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        // Query and fragment are cut before the last slash is located, so "/a/b.png?v=2#t" gives
        // "b.png"; with no slash, lastIndexOf returns -1 and the whole string is kept.
        int index = name.indexOf('?');
        if (index >= 0) {
            name = name.substring(0, index);
        }
        index = name.indexOf('#');
        if (index >= 0) {
            name = name.substring(0, index);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 扩展名（不含点），没有扩展名返回空串。
     */
    public static String getFileExtName(String path) {
        String name = getFileName(path);
        int index = name.lastIndexOf('.');
        // A trailing dot means no extension, so "name." gives "". Only the last dot counts, so
        // "a.tar.gz" gives "gz", and a leading dot as in ".cfg" gives "cfg".
        if (index < 0 || index == name.length() - 1) {
            return "";
        }
        return name.substring(index + 1);
    }

    /**
     * 下载图片并保存到系统相册。
     */
    public static void saveImageToAblum(Activity activity, String url, String fileType, ISaveImageToAblumCallback callback) {
        // Always saves into the picture collection as well.
        saveImageToAblum(activity, url, fileType, true, callback);
    }

    /**
     * 下载图片到本地；saveToAblum 为 true 时同时存入系统相册。
     */
    public static void saveImageToAblum(Activity activity, String url, String fileType, boolean saveToAblum, ISaveImageToAblumCallback callback) {
        doDownloadFileToSave(url, fileType, saveToAblum, callback);
    }

    /**
     * 在后台线程把 url（http/https，或本地文件路径）下载到应用缓存目录的 download 下，
     * 文件名为 url 的 MD5 加扩展名 fileType（为空时取 url 的扩展名，再没有则用 jpg）；
     * saveToAblum 为 true 时再存入系统相册。结果在主线程回调。
     */
    public static void doDownloadFileToSave(final String url, final String fileType, final boolean saveToAblum,
                                            final ISaveImageToAblumCallback callback) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String error = null;
                String localPath = null;
                try {
                    if (TextUtils.isEmpty(url)) {
                        error = "图片地址为空";
                    } else {
                        // fileType is used as given, without a leading dot, e.g. "png". Otherwise
                        // "/a/b.webp?x=1" yields "webp", and a URL without an extension falls back
                        // to "jpg".
                        String ext = !TextUtils.isEmpty(fileType) ? fileType : getFileExtName(url);
                        if (TextUtils.isEmpty(ext)) {
                            ext = "jpg";
                        }
                        Context context = UIUtils.getContext();
                        File dir = context.getExternalCacheDir();
                        if (dir == null) {
                            dir = context.getCacheDir();
                        }
                        // Naming by the URL's hash means a second download of the same URL
                        // overwrites the earlier file instead of adding a new one.
                        File file = new File(new File(dir, "download"), MD5Util.hash(url) + "." + ext);
                        // copyFile closes the source stream, which for an HTTP source also
                        // releases the response body.
                        if (!BasisToolFile.copyFile(file.getAbsolutePath(), openSource(url))) {
                            error = "下载失败";
                        } else {
                            localPath = file.getAbsolutePath();
                            // The MIME type comes from the saved name's extension: "jpg" maps to
                            // image/jpeg, and an unknown extension gives null, which
                            // saveImageToPictures treats as image/jpeg. That method also closes
                            // the FileInputStream.
                            if (saveToAblum && !saveImageToPictures(new FileInputStream(file), BasisToolFile.getMimeType(file.getName()))) {
                                // localPath is already set here, but any error makes the callback
                                // report only the error.
                                error = "保存到相册失败";
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from openSource, such as the HTTP status one or a missing local
                    // file, land here with their message appended.
                    error = "下载失败：" + e.getMessage();
                }
                final String finalError = error;
                final String finalPath = localPath;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // callback is optional; the file is still downloaded and saved when it is
                        // null.
                        if (callback == null) {
                            return;
                        }
                        if (finalError == null) {
                            callback.success(finalPath);
                        } else {
                            callback.error(finalError);
                        }
                    }
                });
            }
        });
    }

    private static InputStream openSource(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // execute blocks, which is why this is reached only from the background task.
            Response response = getHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // An unsuccessful status or a missing body closes the response before throwing, so the
            // connection isn't left open.
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            return body.byteStream();
        }
        String path = url.startsWith("file://") ? url.substring(7) : url;
        return new FileInputStream(path);
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (sHttpClient == null) {
            sHttpClient = new OkHttpClient();
        }
        return sHttpClient;
    }

    /**
     * 把图片流写入系统相册（Pictures 目录），流会被关闭。
     *
     * @param mimeType 例如 image/jpeg，为空按 image/jpeg
     * @return 是否成功
     */
    public static boolean saveImageToPictures(InputStream inputStream, String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "image/jpeg";
        }
        // The subtype becomes the display-name extension: "image/png" gives "png", and
        // "image/jpeg" is shortened to "jpg".
        String ext = mimeType.substring(mimeType.indexOf('/') + 1);
        if ("jpeg".equals(ext)) {
            ext = "jpg";
        }
        ContentResolver resolver = UIUtils.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + ext);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // RELATIVE_PATH exists only from API 29; on older versions the row is inserted without a
        // folder hint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        OutputStream outputStream = null;
        try {
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // If insert or openOutputStream returns null, the method returns false, and the
            // finally block still closes the input stream.
            if (uri == null) {
                return false;
            }
            outputStream = resolver.openOutputStream(uri);
            if (outputStream == null) {
                return false;
            }
            BasisToolFile.copy(inputStream, outputStream);
            outputStream.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            BasisToolFile.closeQuietly(inputStream);
            BasisToolFile.closeQuietly(outputStream);
        }
    }

    /**
     * 截取 Activity 当前界面，去掉顶部状态栏区域。
     */
    public static Bitmap shotActivityNoStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        Bitmap full = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        decorView.draw(new Canvas(full));
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status-bar height and clamped to
        // 0..height-1 so the crop keeps at least one row. For example, height 2000 and top 80
        // keeps rows 80 to 1999, giving a bitmap 1920 pixels high.
        int statusBarHeight = Math.max(0, Math.min(frame.top, height - 1));
        Bitmap bitmap = Bitmap.createBitmap(full, 0, statusBarHeight, width, height - statusBarHeight);
        // createBitmap can return the source itself when the crop covers all of it (top 0), so
        // full is recycled only when a separate copy was made.
        if (bitmap != full) {
            full.recycle();
        }
        return bitmap;
    }

    /**
     * 把位图以 PNG 存为 dir/fileName.png。
     *
     * @return 文件绝对路径，失败返回 null
     */
    public static String saveImageFile(String dir, Bitmap bitmap, String fileName) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // ".png" is always appended, so fileName should carry no extension; an existing file with
        // that name is overwritten.
        File file = new File(folder, fileName + ".png");
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                return null;
            }
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            BasisToolFile.closeQuietly(outputStream);
        }
    }
}
