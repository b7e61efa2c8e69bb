/*
 * Previews a remote PDF whose url and title arrive as routed extras. The file is downloaded,
 * written into the app cache directory under the name taken from the URL, and then rendered by
 * PDFView on the UI thread. A progress dialog covers the download, and write failures and page
 * errors each show a short toast.
 */
package com.bm001.arena.android.action.pdf;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.bm001.arena.android.action.R;
import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 *@description:PDF预览
 *
 */
@Route(path = "/nativeAction/PdfPreview")
public class PdfPreviewActivity extends ArenaBaseActivity implements OnPageErrorListener {

    @Autowired(name = "url")
    public String url;
    @Autowired(name = "title")
    public String title;

    private PDFView mPdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        mPdfView = findViewById(R.id.pdfView);
        TextView tv_title = findViewById(R.id.tv_title);
        // With no title, the layout's default heading text stays.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        View iv_page_back = findViewById(R.id.iv_page_back);
        iv_page_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With an empty url, nothing is downloaded, no progress dialog appears and the viewer
        // stays blank.
        if (!TextUtils.isEmpty(url)) {
            // The same name is used for the cache file, so two URLs ending in the same file name
            // write to the same cache path.
            String fileName = FileUtil.getFileName(url);
            MessageManager.showProgressDialog("加载中...");
            BizNetworkHelp.getInstance().downloadAsyncHttp(url, new BizNetworkHelp.NetworkCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // Closed before writing, so the file write runs without the progress
                    // indicator.
                    MessageManager.closeProgressDialog();
                    InputStream inputStream = (InputStream) result;
                    // Okio.sink(File) truncates an existing file, so an earlier copy with this
                    // name is overwritten.
                    String saveFilePath = UIUtils.getContext().getCacheDir().getPath() + File.separator + fileName;
                    BufferedSink sink = null;
                    try {
                        sink = Okio.buffer(Okio.sink(new File(saveFilePath)));
                        sink.writeAll(Okio.source(inputStream));
                        // Rendering is handed to the UI thread because PDFView is a view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                displayFromUri(saveFilePath, fileName);
                            }
                        });
                    } catch (FileNotFoundException e) {
                        // On a write failure the progress dialog is already closed; the user is
                        // told the file cannot be shown.
                        e.printStackTrace();
                        UIUtils.showToastShort("无法预览当前PDF文件");
                    } catch (IOException e) {
                        e.printStackTrace();
                        UIUtils.showToastShort("无法预览当前PDF文件");
                    } finally {
                        if (sink != null) {
                            try {
                                sink.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Object result) {
                    // A failed download only closes the progress dialog; no message is shown.
                    MessageManager.closeProgressDialog();
                }
            });
        }
    }

    private void displayFromUri(String saveFilePath, String fileName) {
        // Opens at page 0, with annotations drawn and 10 units of spacing between pages; page
        // failures call back onPageError.
        mPdfView.fromFile(new File(saveFilePath))
                .defaultPage(0)    //加载哪页
                .enableAnnotationRendering(true)   //渲染注释
                .spacing(10)
                .onPageError(this)    //页面错误时执行
                .load();   //开始加载过程
    }

    @Override
    public void onPageError(int page, Throwable t) {
        UIUtils.showToastShort("无法预览当前PDF文件");
    }
}
