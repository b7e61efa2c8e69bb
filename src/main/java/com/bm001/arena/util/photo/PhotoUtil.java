/*
 * Holds the request codes for the ID-card front, ID-card back and business-license capture
 * screens. It also provides a singleton that receives forwarded permission results and shows one
 * toast if any permission was denied.
 */
package com.bm001.arena.util.photo;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.bm001.arena.util.UIUtils;

/**
 * 拍照相关：证件拍摄页的请求码，页面转来的权限申请结果。
 */
public class PhotoUtil {

    /** 身份证人像面 */
    public static final int PHOTO_REQUEST_IDCARD = 2001;
    /** 身份证国徽面 */
    public static final int PHOTO_REQUEST_IDCARD_BACK = 2002;
    /** 营业执照 */
    public static final int PHOTO_REQUEST_LICENSE = 2003;

    /**
     * Created eagerly when the class loads. getInstance always returns this same object.
     */
    private static final PhotoUtil INSTANCE = new PhotoUtil();

    public static PhotoUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 有权限被拒绝时提示用户去设置里开启。
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // The loop stops at the first denial, so at most one toast shows. An empty grantResults
        // array shows nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                UIUtils.showToastShort("权限被拒绝，请在设置中开启相机和存储权限");
                return;
            }
        }
    }
}
