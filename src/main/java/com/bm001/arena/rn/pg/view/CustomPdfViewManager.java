/*
 * Exposes a PDF viewer to React Native as "CustomPdfView" with a single init command carrying a
 * URL. The file is downloaded through the app's network helper behind a progress dialog and
 * written to the app cache directory under a name taken from the URL. It is then loaded into the
 * latest view on the main thread. Render errors on a page show a toast, and setup exceptions are
 * sent to JavaScript as an "onPopTabSetInitError" event. Only the most recently created view is
 * held, and commands act on it rather than on the view passed in.
 */
package com.bm001.arena.rn.pg.view;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bm001.arena.android.config.ConfigConstant;
import com.bm001.arena.network.v1.BizNetworkHelp;
import com.bm001.arena.util.FileUtil;
import com.bm001.arena.util.UIUtils;
import com.bm001.arena.widget.message.MessageManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okio.BufferedSink;
import okio.Okio;

/**
 * React Native PDF View Manager
 */
public class CustomPdfViewManager extends SimpleViewManager<CustomPdfView>
        implements OnPageErrorListener {

    /**
     * Context of the latest view, used only to emit the error event.
     */
    private ThemedReactContext mContext;

    private Activity mCurrentActivity;

    /**
     * Latest created view. Nothing here sets it back to null, so the guard in receiveCommand only
     * matters before the first view exists.
     */
    private CustomPdfView mCustomPdfView ;

    @Override
    protected CustomPdfView createViewInstance(ThemedReactContext reactContext) {
        Log.i("CustomPdfView", "----createViewInstance" );
        this.mContext = reactContext;
        this.mCurrentActivity = mContext.getCurrentActivity()!=null?mContext.getCurrentActivity() : ConfigConstant.getForegroundActivity();
        // Created with no attribute set.
        mCustomPdfView = new CustomPdfView(mCurrentActivity, null) ;
        return mCustomPdfView ;
    }

    @Override
    public void onDropViewInstance(CustomPdfView view) {
        Log.i("CustomPdfView", "----onDropViewInstance" );
        super.onDropViewInstance(view);
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        Map map = MapBuilder.of(HANDLE_METHOD_NAME_INIT,HANDLE_METHOD_ID_INIT);
        map.put(HANDLE_METHOD_NAME_INIT,HANDLE_METHOD_ID_INIT);
        return map ;
    }

    @Override
    public void receiveCommand(CustomPdfView root, int commandId, ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        Log.i(TAG, "receiveCommand: commandId"+commandId );
        // Commands that arrive before any view has been created are ignored.
        if(mCustomPdfView == null){
            return ;
        }
        switch (commandId){
            case HANDLE_METHOD_ID_INIT:{
                try {
                    // The first argument must be the URL string. A wrong type throws inside the
                    // try block and is reported as the error event.
                    String pdfDownloadUrlPath = args.getString(0);

                    if(!TextUtils.isEmpty(pdfDownloadUrlPath)){
                        // The cache file is named after the URL's file name, so two URLs with the
                        // same name share one cache file and the later download overwrites it.
                        String fileName  = FileUtil.getFileName(pdfDownloadUrlPath);
                        MessageManager.showProgressDialog("加载中...");
                        //下载pdf到本地缓存后再预览
                        BizNetworkHelp.getInstance().downloadAsyncHttp(pdfDownloadUrlPath, new BizNetworkHelp.NetworkCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                // The dialog closes on both success and failure, before any file
                                // work.
                                MessageManager.closeProgressDialog();
                                // A successful download result is assumed to be an InputStream.
                                InputStream inputStream = (InputStream)result ;

                                String cacheFilePath = UIUtils.getContext().getCacheDir().getPath() + File.separator + fileName;

                                BufferedSink sink = null;
                                try {
                                    //will be overwritten if it already exists.
                                    sink = Okio.buffer(Okio.sink(new File(cacheFilePath)));
                                    sink.writeAll(Okio.source(inputStream));

                                    //开始显示
                                    UIUtils.runInMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Display is scheduled only after writeAll returned
                                            // without an IOException.
                                            displayFromUri(cacheFilePath,fileName);
                                        }
                                    });
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        if(sink!=null) {
                                            sink.close();
                                        }
                                    } catch (IOException e){
                                        e.printStackTrace();
                                    }
                                }

                            }

                            @Override
                            public void onFailure(Object result) {
                                // A failed download only closes the dialog; no event or toast is
                                // raised.
                                MessageManager.closeProgressDialog();
                            }
                        });
                    }
                } catch (Exception e) {
                    mContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("onPopTabSetInitError", Arguments.createMap());
                }
                break;
            }

        }
    }

    /**
     * Recycles any document already loaded into the view before loading the cached file from page
     * 0, with annotations rendered and 10 units of spacing between pages.
     */
    private void displayFromUri(String cacheFilePath,String fileName) {
        if(mCustomPdfView!=null){
            if(!mCustomPdfView.isRecycled()){
                mCustomPdfView.recycle();
            }
            mCustomPdfView.fromFile(new File(cacheFilePath))
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .spacing(10)
                    .onPageError(this)
                    .load();
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        // Called once for each page that fails to render, so a broken file can show several
        // toasts.
        UIUtils.showToastShort("无法预览当前PDF文件");
    }

    @Override
    public String getName() {
        return SYNOPTIC_NETWORK_CUSTOM_VIEW;
    }

    private static final String TAG = "CustomPdfView";

    /**
     * Must match the name/id pair in getCommandsMap and the id JavaScript sends.
     */
    private static final int HANDLE_METHOD_ID_INIT = 1;
    private static final String HANDLE_METHOD_NAME_INIT = "init";

    private static final String SYNOPTIC_NETWORK_CUSTOM_VIEW = "CustomPdfView";

}
