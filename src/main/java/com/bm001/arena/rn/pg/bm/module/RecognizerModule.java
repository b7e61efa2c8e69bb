/*
 * Exposes a React Native module named "AIApi" that runs speech recognition through XfRecognizer
 * and sends its results to JavaScript as "speechRecognition" events. Starting moves to the UI
 * thread and asks for recording and storage permissions. Only after they are granted does it build
 * and start a recognizer. Stopping halts the current recognizer.
 */
package com.bm001.arena.rn.pg.bm.module;

import android.Manifest;
import android.app.Activity;
import android.util.ArrayMap;

import androidx.fragment.app.FragmentActivity;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.items.iflytek.XfRecognizer;
import com.bm001.arena.rn.util.NativeCallRnUtil;
import com.bm001.arena.util.PermissionTool;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import io.reactivex.disposables.CompositeDisposable;

public class RecognizerModule extends ReactContextBaseJavaModule {

    private static final String MODULE_NAME = "AIApi";
    private static final String RN_EVENT_NAME = "speechRecognition";

    /**
     * The current recognizer: start replaces it and stop acts on it. It stays null until
     * permission is first granted.
     */
    private XfRecognizer mXfRecognizer;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RecognizerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void startSpeechRecognition(ReadableMap info) {
        // An activity is needed from one of the two sources, and it must be a FragmentActivity
        // because of the cast below.
        final Activity activity;
        if (getCurrentActivity() != null) {
            activity = getCurrentActivity();
        } else {
            activity = ArenaBaseActivity.getForegroundActivity();
        }

        // The permission check and recognizer setup run on the UI thread, not on the thread that
        // called the React method.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PermissionTool.checkPermission((FragmentActivity) activity, "即将申请的权限是语音识别需要的", "本功能需要读写存储卡和录音权限", new Runnable() {
                    @Override
                    public void run() {
                        // Each start stops the previous recognizer before replacing it, so stop
                        // reaches every one.
                        if (mXfRecognizer != null) {
                            mXfRecognizer.stop();
                        }
                        mXfRecognizer = new XfRecognizer(activity);
                        mXfRecognizer.setRecognizerListener(new XfRecognizer.XfRecognizerListener() {
                            @Override
                            public void onResult(ArrayMap<String, Object> arrayMap) {
                                // Each result is sent as an event, not a callback reply, so one
                                // start can produce many results.
                                NativeCallRnUtil.nativeCallRn(getReactApplicationContext(), RN_EVENT_NAME, arrayMap);
                            }
                        });
                        mXfRecognizer.start();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        //拒绝授权
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        });
    }

    @ReactMethod
    public void stopSpeechRecognition(ReadableMap info) {
        if (mXfRecognizer != null) {
            mXfRecognizer.stop();
        }
        // clear empties the container but leaves it usable for later additions, unlike dispose.
        compositeDisposable.clear();
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
