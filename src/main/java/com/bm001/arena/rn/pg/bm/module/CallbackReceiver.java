/*
 * Hands one broadcast result back to a React Native callback and then stops listening. onReceive
 * reads "success" and "message" from the extras and moves to the main thread. There it answers
 * through RNHelper, drops the callback and unregisters from the LocalBroadcastManager of
 * UIUtils.getContext().
 */
package com.bm001.arena.rn.pg.bm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bm001.arena.util.UIUtils;
import com.facebook.react.bridge.Callback;

public class CallbackReceiver extends BroadcastReceiver {

    /**
     * Key for a success message, so the answer is {dataKey: message}.
     */
    private final String mDataKey;
    public Callback mCallback;

    public CallbackReceiver(String dataKey, Callback callback) {
        mDataKey = dataKey;
        mCallback = callback;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        Bundle extras = intent.getExtras();
        // Intents without extras are ignored, and the receiver stays registered.
        if (extras == null || extras.size() == 0) {
            return;
        }

        // A missing flag counts as failure, answered as {error: message}.
        final boolean success = extras.getBoolean("success", false);
        final String message = intent.getExtras().getString("message");

        Log.i("BM001_LOG", "CallbackReceiver:接受到结果：" + success + "--" + message);

        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Once the callback is cleared, any later delivery does nothing.
                if (mCallback != null) {
                    try {
                        if (success) {
                            RNHelper.configCallbackSuccess(mCallback, mDataKey, message);
                        } else {
                            RNHelper.configCallbackError(mCallback, "error", message);
                        }
                    } finally {
                        // Because this runs in finally, the callback is dropped even if answering
                        // threw. Errors from unregistering are ignored.
                        mCallback = null;
                        try {
                            LocalBroadcastManager.getInstance(UIUtils.getContext())
                                    .unregisterReceiver(CallbackReceiver.this);
                        } catch (Throwable e) {

                        }
                    }
                }
            }
        });
    }
}
