/*
 * Builds and runs an Android runtime-permission request from a permission list plus optional
 * callbacks that are set through chained setters. request() runs on the UI thread and records the
 * permissions that are already granted. It then either reports success at once, hands the
 * ungranted permissions to an explain-reason callback first, or passes the request to a headless
 * InvisibleFragment that is found or added by tag. Later rounds go through
 * showHandlePermissionDialog, which re-requests, opens the app's system settings page, or finishes
 * through onPermissionDialogCancel. requestCallback is stored only by request(), so requestAgain
 * and onPermissionDialogCancel report nothing until request() has run.
 */
package com.bm001.arena.permissionx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.android.config.ConfigConstant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PermissionBuilder {

    public FragmentActivity activity;

    //权限工具必备需要字段
    public List<String> allPermissions; //需请求的权限
    /**
     * Two explain variants can both be set; request() calls the second one first, then this one.
     */
    private ExplainReasonScopeCallback explainReasonCallback = null;
    private ExplainReasonScopeCallback2 explainReasonCallback2 = null;
    private ForwardToSettingsScopeCallback forwardToSettingsCallback = null;
    private InvisibleFragment.RequestCallback requestCallback = null;
    /**
     * Cleared on first use inside request(), so the explain-first path runs at most once per
     * builder.
     */
    private boolean explainReasonBeforeRequest = false;//是否强制使用请求权限前就解释
    protected ExplainReasonScope explainReasonScope = new ExplainReasonScope(this);
    protected ForwardToSettingsScope forwardToSettingsScope = new ForwardToSettingsScope(this);
    /**
     * Set to true by showHandlePermissionDialog and never reset in this class.
     */
    protected boolean showDialogCalled = false;
    //权限的显示结果
    protected Set<String> grantedPermissions = new HashSet<>();          // 授权通过的权限列表
    protected Set<String> deniedPermissions = new HashSet<>();  // 用户拒绝的权限列表
    protected Set<String> permanentDeniedPermissions = new HashSet<>();   // 总是拒绝的权限列表
    /**
     * forwardToSettings appends to this list and nothing here clears it, so it grows across
     * settings trips.
     */
    protected List<String> forwardPermissions = new ArrayList();  //临时跳转到设置页面需要请求的权限

    public PermissionBuilder(FragmentActivity activity, List<String> permissions) {
        this.activity = activity;
        this.allPermissions = permissions;
    }

    /**
     * Links the callback back to this builder through its permissionBuilder field; a null callback
     * throws NullPointerException here.
     */
    public PermissionBuilder onExplainRequestReason(ExplainReasonScopeCallback callback) {
        explainReasonCallback = callback;
        explainReasonCallback.permissionBuilder = this;
        return this;
    }

    public PermissionBuilder onExplainRequestReason(ExplainReasonScopeCallback2 callback) {
        explainReasonCallback2 = callback;
        explainReasonCallback2.permissionBuilder = this;
        return this;
    }

    public PermissionBuilder onForwardToSettings(ForwardToSettingsScopeCallback callback) {
        forwardToSettingsCallback = callback;
        forwardToSettingsCallback.permissionBuilder = this;
        return this;
    }

    public PermissionBuilder explainReasonBeforeRequest() {
        explainReasonBeforeRequest = true;
        return this;
    }

    //开始请求权限
    public void request(final InvisibleFragment.RequestCallback callback) {
        // runOnUiThread runs the block at once when already on the UI thread, so the callback may
        // fire before request() returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestCallback = callback;
                List<String> requestPermissionList = new ArrayList<>();
                // Partitions the list, e.g. [CAMERA, LOCATION] with CAMERA held gives
                // grantedPermissions {CAMERA} and requestPermissionList [LOCATION].
                for (String permission : allPermissions) {
                    if (PermissionX.isGranted(activity, permission)) {
                        grantedPermissions.add(permission);
                    } else {
                        requestPermissionList.add(permission);
                    }
                }
                // Also taken when allPermissions is empty; the callback then gets true, the full
                // list and an empty denied list.
                if (requestPermissionList.isEmpty()) {
                    callback.callback(true, allPermissions, new ArrayList<String>());
                } else {
                    // Explain-first path: no system request is made, the ungranted permissions are
                    // marked denied, and the callbacks are expected to continue the flow through
                    // this builder.
                    if (explainReasonBeforeRequest && (explainReasonCallback != null || explainReasonCallback2 != null)) {//调用请求权限前的回调
                        //只有在使用onExplainRequestReason()时才会使用explainReasonBeforeRequest参数
                        explainReasonBeforeRequest = false;
                        deniedPermissions.addAll(requestPermissionList);
                        if (explainReasonCallback2 != null) {
                            //直接返回需要请求的权限集合
                            explainReasonCallback2.callbcak(true, requestPermissionList.toArray(new String[requestPermissionList.size()]));
                        }
                        if (explainReasonCallback != null) {
                            //解释需要请求权限的原因
                            explainReasonCallback.callbcak(requestPermissionList.toArray(new String[requestPermissionList.size()]));
                        }
                    } else {
                        // Requests the full allPermissions list, including ones already granted,
                        // not just requestPermissionList.
                        requestNow(allPermissions, callback);
                    }
                }
            }
        });
    }

    /**
     * Re-requests the given permissions together with those already granted, e.g. granted {CAMERA}
     * plus [LOCATION] requests both; HashSet iteration leaves the order of the granted part
     * unspecified.
     */
    protected void requestAgain(List<String> permissions) {
        if (permissions.isEmpty()) {//传递的参数值有可能为空
            onPermissionDialogCancel();
        } else if (requestCallback != null) {//重新请求权限
            List<String> grantedPermissionList = new ArrayList<>(grantedPermissions.size());
            Iterator<String> iterator = grantedPermissions.iterator();
            while (iterator.hasNext()) {
                grantedPermissionList.add(iterator.next());
            }
            grantedPermissionList.addAll(permissions);
            requestNow(grantedPermissionList, requestCallback);
        }
    }

    /**
     * Keeps only permissions that belong to this request and are not yet granted, e.g. [A, B, X]
     * with A granted and X not in allPermissions leaves [B]; if none are left, no dialog is shown
     * and the result is reported.
     */
    protected void showHandlePermissionDialog(boolean goSettings, final List<String> permissions, String message, String positiveText, String negativeText) {
        showDialogCalled = true;
        final List<String> filteredPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (!grantedPermissions.contains(permission) && allPermissions.contains(permission)) {
                filteredPermissionList.add(permission);
            }
        }
        if (filteredPermissionList.isEmpty()) {
            onPermissionDialogCancel();
            return;
        }
        // The dialog is attached to the current foreground activity from BasisConfigConstant,
        // which may differ from this builder's activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(BasisConfigConstant.getForegroundActivity());
        builder.setTitle("权限提示");
        builder.setMessage(message);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!goSettings) {
                    requestAgain(filteredPermissionList);
                } else {//调用外部设置权限界面
                    forwardToSettings(filteredPermissionList);
                }
            }
        });
        builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onPermissionDialogCancel();
            }
        });
        // With cancel disabled, the user can close the dialog only through a button, so each close
        // leads to a re-request, a settings trip or the final result.
        builder.setCancelable(false);
        builder.setIcon(ConfigConstant.getInstance().mLogicIconId);
        builder.create().show();
    }

    /**
     * Hands the builder and every callback to the fragment, which performs the system request and
     * reports back through them.
     */
    private void requestNow(List<String> activePermissions, InvisibleFragment.RequestCallback callback) {
        getInvisibleFragment().requestNow(this, explainReasonCallback, explainReasonCallback2
                , forwardToSettingsCallback, callback, activePermissions.toArray(new String[activePermissions.size()]));
    }

    private InvisibleFragment getInvisibleFragment() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // The fixed tag makes repeated requests on one activity reuse the same fragment.
        Fragment existedFragment = fragmentManager.findFragmentByTag("InvisibleFragment");
        if (existedFragment != null) {
            return (InvisibleFragment) existedFragment;
        } else {
            InvisibleFragment invisibleFragment = new InvisibleFragment();
            try {
                // commitNow attaches the fragment before requestNow is called on it, also after the
                // activity has saved its state. If the commit throws, the unattached instance is
                // still returned.
                fragmentManager.beginTransaction().add(invisibleFragment, "InvisibleFragment").commitNowAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return invisibleFragment;
        }
    }

    /*
    请求的权限统一存放在permissionBuilder.forwardPermissions
    */
    private void forwardToSettings(List<String> permissions) {
        forwardPermissions.addAll(permissions);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI of this app opens its own details page in system settings.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try {
            // Request code 2 sends the result to the fragment's onActivityResult; if that throws,
            // the foreground activity starts it instead and receives the result itself.
            getInvisibleFragment().startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
            BasisConfigConstant.getForegroundActivity().startActivityForResult(intent, 2);
        }
    }

    /**
     * Reports the final result: granted is true only when both denied sets are empty, e.g. denied
     * {LOCATION} gives (false, granted list, [LOCATION]); a permission held in both sets appears
     * twice.
     */
    private void onPermissionDialogCancel() {
        List<String> refusePersionList = new ArrayList<>();
        refusePersionList.addAll(deniedPermissions);
        refusePersionList.addAll(permanentDeniedPermissions);
        if (requestCallback != null) {
            List<String> grantedPermissionList = new ArrayList<>(grantedPermissions.size());
            Iterator<String> iterator = grantedPermissions.iterator();
            while (iterator.hasNext()) {
                grantedPermissionList.add(iterator.next());
            }
            requestCallback.callback(refusePersionList.isEmpty(), grantedPermissionList, refusePersionList);
        }
    }
}
