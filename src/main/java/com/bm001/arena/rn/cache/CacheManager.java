/*
 * Keeps downloaded route files in one cache directory and names each file by the route's URI
 * scheme plus a hash of its remote file, so saving, lookup and existence checks all arrive at the
 * same path. Saving streams the data into a ".temp" file, optionally putting a common bundle from
 * assets first, and renames it once the write is complete. A lookup that finds no file queues a
 * download on SerialExecutor, and DownloadManager later calls saveRouter to store the result. The
 * single instance is built eagerly when the class loads, so its directory is fixed from then on.
 */
package com.bm001.arena.rn.cache;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bm001.arena.rn.router.Router;
import com.bm001.arena.util.BasisToolFile;
import com.bm001.arena.util.MD5Util;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.util.log.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 管理缓存
 */
public class CacheManager {

    /**
     * Created when the class loads, so the application context from UIUtils must already be
     * available at that point.
     */
    private static CacheManager sCacheManager = new CacheManager();

    public static final String FILE_TEMP = ".temp";
    public static String DOWNLOAD = "download";
    public static final String COMMON_BUNDLE = "common.android.bundle"; //差分包所依赖的common文件，放在assets目录

    /**
     * Always ends with a separator, and every cached path is built by appending to it.
     */
    private String basePath;

    private CacheManager() {
        // External app storage is preferred when it is mounted and the platform returns a
        // directory; otherwise a "download" folder under the internal files directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = UIUtils.getContext().getExternalFilesDir(DOWNLOAD);
            if (file != null) {
                basePath = file.getPath() + File.separator;
            }
        }
        if (TextUtils.isEmpty(basePath)) {
            basePath = UIUtils.getContext().getFilesDir().getPath() + File.separator + DOWNLOAD + File.separator;
        }
        LogUtils.d("baseFile:" + basePath);
    }

    public static CacheManager getInstance() {
        return sCacheManager;
    }

    @Deprecated
    public String getBasePath() {
        return basePath;
    }

    /**
     * 将下载的数据流存储到本地文件
     */
    public void saveRouter(Router router, InputStream inputStream) throws IOException {
        String[] split = router.getUri().split("://");
        String newName = basePath + split[0] + File.separator + MD5Util.hash(router.getRemote_file()) + "." + MimeTypeMap.getFileExtensionFromUrl(router.getRemote_file());
        String tempName = basePath + split[0] + File.separator + MD5Util.hash(router.getRemote_file()) + "." + MimeTypeMap.getFileExtensionFromUrl(router.getRemote_file()) + FILE_TEMP;
        File newFile = new File(newName);
        File parentFile = newFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // A file that is already cached is kept as it is, and the method returns before reading
        // the stream.
        if (newFile.exists()) {
            return;
        }
        // 使用之前需要删除临时文件
        File tempFile = new File(tempName);
        // Leftovers from an interrupted earlier write are removed so the new data starts in an
        // empty file.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        tempFile.createNewFile();
        // 打开输出流
        FileOutputStream fos = new FileOutputStream(tempFile, false);
        // 拆分包先写入assets中的common文件，再写入下载的数据
        byte[] b = new byte[1024];
        InputStream common;
        // For split packages the output is the common bundle followed by the downloaded diff,
        // joined into one file.
        if (router.getProperties() != null && router.getProperties().getSplit()) {
            common = UIUtils.getContext().getAssets().open(COMMON_BUNDLE);
            while (true) {
                int len = common.read(b);
                if (len == -1) {
                    break;
                }
                fos.write(b, 0, len);
            }
            common.close();
        }
        while (true) {
            int len = inputStream.read(b);
            if (len == -1) {
                break;
            }
            fos.write(b, 0, len);
        }
        inputStream.close();
        fos.flush();
        fos.close();
        // The rename happens only after the stream is fully written and closed, so a partly
        // written file never carries the final name.
        renameFile(tempName);
        router.setLocal_remote_file(newName);

    }

    /**
     * Deletes each entry of the given directory except the one whose absolute path equals newName.
     */
    private void deleteOutdateFile(File newFile, String newName) {
        File[] files = newFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (!files[i].getAbsolutePath().equals(newName)) {
                BasisToolFile.deleteFile(files[i]);
            }
        }
    }

    private void renameFile(String tempName) throws IOException {
        try {
            File tempFile = new File(tempName);
            if (tempFile.exists()) {
                // Strips the temp suffix to recover the final name that saveRouter computed.
                String newName = tempName.replaceAll(FILE_TEMP, "");
                File newFile = new File(newName);
                if (!tempFile.renameTo(newFile)) {
                    throw new IOException("rename file fail");
                }
            } else {
                LogUtils.i("file", "file not exist");
            }
        } catch (Exception e) {
            throw new IOException("没有下载到临时文件");
        }
    }

    public void getRouterLocalFile(Router router, DownloadManager.DownloadRouterCallBack callBack) {
        if (router == null) {
            callBack.onFailure("router == null");
            return;
        }
        String[] split = router.getUri().split("://");
        String localFileName = basePath + split[0] + File.separator + MD5Util.hash(router.getRemote_file()) + "." + MimeTypeMap.getFileExtensionFromUrl(router.getRemote_file());
        File file = new File(localFileName);
        // The local path is set before the existence check so the callback sees it on either path.
        router.setLocal_remote_file(localFileName);
        if (file.exists()) {
            if (callBack != null) {
                callBack.onSuccess(router);
            }
        } else {
            // The work is keyed by remote file together with the callback; DownloadManager later
            // fetches and removes the callback by that key instead of using the one passed to it.
            SerialExecutor.getInstance().add(router.getRemote_file(), callBack, new Runnable() {
                @Override
                public void run() {
                    DownloadManager.getInstance().downloadRouter(router, callBack);
                }
            });
            SerialExecutor.getInstance().scheduleNext();

        }
    }

    /**
     * True only if a file exists at the derived cache path; no download is started.
     */
    public boolean hasRouterInLocal(Router router) {
        String[] split = router.getUri().split("://");
        String remoteFileName = basePath + split[0] + File.separator + MD5Util.hash(router.getRemote_file()) + "." + MimeTypeMap.getFileExtensionFromUrl(router.getRemote_file());
        return new File(remoteFileName).exists();
    }
}
