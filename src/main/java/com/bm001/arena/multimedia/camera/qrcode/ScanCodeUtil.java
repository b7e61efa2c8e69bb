/*
 * Launches the zxing scan screen with a fixed prompt and beep enabled; the scan result comes back
 * through the calling activity's onActivityResult.
 */
package com.bm001.arena.multimedia.camera.qrcode;

import android.app.Activity;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * 扫码：打开 zxing 的扫码页，结果回到 activity 的 onActivityResult，用 IntentIntegrator.parseActivityResult 取出。
 */
public class ScanCodeUtil {

    public static void scan(Activity activity) {
        new IntentIntegrator(activity)
                .setPrompt("将二维码/条码放入框内，即可自动扫描")
                .setBeepEnabled(true)
                .initiateScan();
    }
}
