// Stand-in for orcameralib's CameraActivity (not served here): the ID-card camera screen; with no camera here it returns RESULT_CANCELED at once.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 证件拍摄页。拍到照片时结果里带 "path"（照片路径）和 "lookDemo"；这里没有相机，打开即取消返回。
 */
public class CameraActivity extends Activity {
    /** 证件类型：IDCardFront、IDCardBack、businessLicense。 */
    public static final String KEY_CONTENT_TYPE = "contentType";
    /** 照片保存路径。 */
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    /** 拍摄提示文字。 */
    public static final String KEY_HINT_TEXT = "hintText";

    public static void actionStart(Activity activity, String contentType, String outputFilePath, String hintText, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(KEY_CONTENT_TYPE, contentType);
        intent.putExtra(KEY_OUTPUT_FILE_PATH, outputFilePath);
        intent.putExtra(KEY_HINT_TEXT, hintText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 没有相机可用
        setResult(RESULT_CANCELED);
        finish();
    }
}
