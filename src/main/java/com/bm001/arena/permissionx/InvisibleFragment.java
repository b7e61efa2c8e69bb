/*
 * Headless fragment that sends the system permission request for a PermissionBuilder and sorts the
 * answers into the builder's granted, denied and permanently denied sets. When permissions are
 * still missing, the explain-reason callbacks get the denials first, and the forward-to-settings
 * callback only if they don't apply. If no dialog follows, the request ends with a failure
 * callback. requestNow must run first, since it stores the builder and callbacks.
 */
package com.bm001.arena.permissionx;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 无界面的 Fragment，代 PermissionBuilder 向系统请求权限并接收结果；也接收从设置页返回的结果。
 */
public class InvisibleFragment extends Fragment {

    private static final int REQUEST_PERMISSIONS = 1;
    /** 与 PermissionBuilder.forwardToSettings 打开设置页时用的请求码一致 */
    private static final int REQUEST_SETTINGS = 2;

    /**
     * 请求结束时回调（主线程）。
     */
    public interface RequestCallback {
        /**
         * @param allGranted  是否全部授予
         * @param grantedList 已授予的权限
         * @param deniedList  被拒绝（含永久拒绝）的权限
         */
        void callback(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    private PermissionBuilder permissionBuilder;
    private ExplainReasonScopeCallback explainReasonCallback;
    private ExplainReasonScopeCallback2 explainReasonCallback2;
    private ForwardToSettingsScopeCallback forwardToSettingsCallback;
    private RequestCallback requestCallback;

    public void requestNow(PermissionBuilder builder, ExplainReasonScopeCallback explainCallback,
                           ExplainReasonScopeCallback2 explainCallback2, ForwardToSettingsScopeCallback forwardCallback,
                           RequestCallback callback, String[] permissions) {
        permissionBuilder = builder;
        explainReasonCallback = explainCallback;
        explainReasonCallback2 = explainCallback2;
        forwardToSettingsCallback = forwardCallback;
        requestCallback = callback;
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with another request code, or arriving before requestNow stored a builder, are
        // ignored.
        if (requestCode != REQUEST_PERMISSIONS || permissionBuilder == null) {
            return;
        }
        PermissionBuilder pb = permissionBuilder;
        List<String> reasonList = new ArrayList<>();
        List<String> forwardList = new ArrayList<>();
        // Bounded by both arrays, so an empty or shorter grantResults from an interrupted request
        // is never overrun.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                pb.grantedPermissions.add(permission);
                pb.deniedPermissions.remove(permission);
                pb.permanentDeniedPermissions.remove(permission);
                continue;
            }
            // 用户可能已在设置里关掉了先前授予的权限
            pb.grantedPermissions.remove(permission);
            // A true rationale flag means the system may ask again; false after a denial means
            // do-not-ask-again, so the permission moves to the permanent set.
            if (shouldShowRequestPermissionRationale(permission)) {
                reasonList.add(permission);
                pb.deniedPermissions.add(permission);
            } else {
                forwardList.add(permission);
                pb.permanentDeniedPermissions.add(permission);
                pb.deniedPermissions.remove(permission);
            }
        }
        // Checked against all of the builder's permissions, not just this batch, so a re-request
        // after settings can complete the whole request.
        if (pb.grantedPermissions.containsAll(pb.allPermissions)) {
            requestCallback.callback(true, new ArrayList<>(pb.allPermissions), new ArrayList<String>());
            return;
        }
        // 回调里若弹了解释/去设置的对话框，由对话框结束这次请求；否则在这里以拒绝结束
        pb.showDialogCalled = false;
        // Explain-reason wins: if both lists are non-empty and an explain callback exists, the
        // forward callback is skipped this round; with both explain callbacks set, version 2 runs
        // first.
        if (!reasonList.isEmpty() && (explainReasonCallback != null || explainReasonCallback2 != null)) {
            String[] reasons = reasonList.toArray(new String[0]);
            if (explainReasonCallback2 != null) {
                explainReasonCallback2.callbcak(false, reasons);
            }
            if (explainReasonCallback != null) {
                explainReasonCallback.callbcak(reasons);
            }
        } else if (!forwardList.isEmpty() && forwardToSettingsCallback != null) {
            forwardToSettingsCallback.callbcak(forwardList.toArray(new String[0]));
        }
        // If no callback led to showDialogCalled becoming true, end now, listing denied
        // permissions followed by permanently denied ones.
        if (!pb.showDialogCalled) {
            List<String> deniedList = new ArrayList<>(pb.deniedPermissions);
            deniedList.addAll(pb.permanentDeniedPermissions);
            requestCallback.callback(false, new ArrayList<>(pb.grantedPermissions), deniedList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页回来：再请求一次去设置的那些权限，已开启的会直接记为授予
        if (requestCode == REQUEST_SETTINGS && permissionBuilder != null) {
            // Copy, then clear, so requestAgain starts with an empty forward list.
            List<String> forward = new ArrayList<>(permissionBuilder.forwardPermissions);
            permissionBuilder.forwardPermissions.clear();
            permissionBuilder.requestAgain(forward);
        }
    }
}
