/*
 * Handles files on disk and content Uris: recursive delete, stream copying, MIME lookup by
 * extension, bitmap saving to the app cache, and resolving a Uri to a readable path.
 * copySystemFileToAppSandbox combines these on a background pool. It tries getRealPathFromURI
 * first; otherwise it names the copy with queryDisplayName and streams it through copyFile into
 * the cache's sandbox folder. It then posts a single-entry or empty result to the main thread.
 * copy and closeQuietly are the shared stream helpers that FileUtil also calls.
 */
package com.bm001.arena.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bm001.arena.thread.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文件工具：删除、复制、MIME 类型、位图落盘、Uri 转路径、把系统文件复制进应用沙盒。
 */
public class BasisToolFile {

    /**
     * 复制到沙盒的结果。
     */
    public static class AppSandboxFile {
        /**
         * 文件绝对路径
         */
        public String path;
        /**
         * 是否为复制到应用缓存目录的副本（用完可删除）
         */
        public boolean isAppCacheFile;

        public AppSandboxFile(String path, boolean isAppCacheFile) {
            this.path = path;
            this.isAppCacheFile = isAppCacheFile;
        }
    }

    /**
     * Receiver for copySystemFileToAppSandbox; the list holds at most one entry, and an empty list
     * means no usable file was produced.
     */
    public interface ICopySystemFileToAppSandboxCallback {
        /**
         * 在主线程回调；失败时列表为空。
         */
        void copyFinish(List<AppSandboxFile> sandboxFiles);
    }

    /**
     * 删除文件，目录则连同内容一起删除。
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // return value reports only whether this top-level entry was removed.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null on an I/O error; in that case only the directory's own delete
            // is attempted.
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 按路径删除；路径为空时什么都不做。
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return deleteFile(new File(filePath));
    }

    /**
     * 由文件名（或路径、URL）的扩展名得出 MIME 类型，未知时返回 null。
     */
    public static String getMimeType(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // The query and fragment are stripped first so URLs work: "/img/Photo.JPG?v=2" gives name
        // "Photo.JPG" and ext "jpg", which MimeTypeMap maps to "image/jpeg".
        String name = FileUtil.getFileName(fileName);
        String ext = FileUtil.getFileExtName(name).toLowerCase(Locale.ROOT);
        String mimeType = null;
        if (!TextUtils.isEmpty(ext)) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        // URLConnection's own filename table is the fallback for extensions the Android map
        // doesn't know and for names without an extension.
        if (mimeType == null) {
            mimeType = URLConnection.guessContentTypeFromName(name);
        }
        return mimeType;
    }

    /**
     * 把输入流全部写到输出流（都不关闭）
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        // read returns -1 only at end of stream; writing just len bytes keeps a short final read
        // from copying stale buffer contents.
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * 把输入流写到 destPath（覆盖），缺失的上级目录会被创建；输入流会被关闭。
     */
    public static boolean copyFile(String destPath, InputStream inputStream) {
        File destFile = new File(destPath);
        File parent = destFile.getParentFile();
        // The mkdirs result isn't checked; a failure surfaces as an IOException from
        // FileOutputStream and a false return.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(destFile);
            copy(inputStream, outputStream);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on success and failure alike, so the caller gives up
            // ownership of inputStream by passing it here.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    /**
     * 把位图存到应用缓存目录（外部缓存优先），文件名以 .png 结尾存 PNG，否则存 JPEG。
     *
     * @return 文件绝对路径，失败返回 null
     */
    public static String saveBitmapToFile(Bitmap bitmap, String fileName) {
        Context context = UIUtils.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File file = new File(dir, fileName);
        // The suffix check ignores case, so "a.PNG" is saved as PNG, while "a.webp" or a name
        // without a suffix is saved as JPEG; quality 100 only affects JPEG.
        Bitmap.CompressFormat format = fileName.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // If compress returns false, the method returns null; a file with the same name in the
            // cache is overwritten on every call.
            if (!bitmap.compress(format, 100, outputStream)) {
                return null;
            }
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * Uri 对应的本地文件路径：file 协议直接取路径，content 协议查询媒体库的 _data 列；查不到返回 null。
     */
    public static String getRealPathFromURI(Uri uri, Activity activity) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                // Only the _data column is requested; a provider that doesn't expose it gives a
                // negative index or throws, and both cases end in null.
                cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * 在后台线程把系统文件（如文件选择器返回的 Uri）变成应用可读的文件：不强制复制且能解析出可读的真实路径时直接用它，
     * 否则把内容复制到应用缓存目录的 sandbox 下（isAppCacheFile 为 true）。结果在主线程回调。
     */
    public static void copySystemFileToAppSandbox(final Activity activity, final Uri uri, final boolean forceCopy,
                                                  final ICopySystemFileToAppSandboxCallback callback) {
        // The application context supplies the cache directory, content resolver and display-name
        // query, while the activity is still used for getRealPathFromURI.
        final Context context = activity.getApplicationContext();
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<AppSandboxFile> result = new ArrayList<>(1);
                try {
                    // forceCopy skips path resolution entirely, so the content is copied even when
                    // a real path exists.
                    String realPath = forceCopy ? null : getRealPathFromURI(uri, activity);
                    // A resolved path that can't be read falls through to the copy branch instead
                    // of being returned.
                    if (!TextUtils.isEmpty(realPath) && new File(realPath).canRead()) {
                        result.add(new AppSandboxFile(realPath, false));
                    } else {
                        File dir = context.getExternalCacheDir();
                        if (dir == null) {
                            dir = context.getCacheDir();
                        }
                        // Copies with the same display name share one destination and overwrite
                        // each other.
                        String destPath = new File(new File(dir, "sandbox"), queryDisplayName(context, uri)).getAbsolutePath();
                        InputStream inputStream = context.getContentResolver().openInputStream(uri);
                        // A null stream or a failed copy leaves the result empty; copyFile closes
                        // the stream whether or not the copy succeeds.
                        if (inputStream != null && copyFile(destPath, inputStream)) {
                            result.add(new AppSandboxFile(destPath, true));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The post comes after the try/catch, so the callback runs once on the main thread
                // even when an exception was thrown; callback must therefore be non-null.
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.copyFinish(result);
                    }
                });
            }
        });
    }

    private static String queryDisplayName(Context context, Uri uri) {
        String name = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (TextUtils.isEmpty(name)) {
            // The fallback order is the provider's display name, then the Uri's last path segment,
            // then the current time in milliseconds.
            name = uri.getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(System.currentTimeMillis());
        }
        // A display name never leaves the sandbox folder.
        return new File(name).getName();
    }

    /**
     * Package-private so FileUtil can reuse it; a null argument is ignored and a failure to close
     * is swallowed.
     */
    static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
