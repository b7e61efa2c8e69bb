/*
 * Shows an error dialog on the foreground activity. Its refresh button rebuilds the RN instance
 * through RnApplication.resetPreLoadRn and, when the page is an RN container, recreates that page
 * so it mounts on the new instance. With lockScreen set, refreshing is the only way to close the
 * dialog.
 */
package com.bm001.arena.rn.error;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bm001.arena.basis.ArenaBaseActivity;
import com.bm001.arena.rn.RnApplication;
import com.bm001.arena.rn.manager.RNRunContainerActivity;

/**
 * RN页面出错时提示用户刷新重试：刷新会重置RN并重建当前的RN页面
 */
public class RNExceptionDialog {

    /**
     * 在前台页面上显示提示，需在主线程调用
     *
     * @param lockScreen true 时只能点刷新，不能取消
     */
    public void showRNExceptionHint(boolean lockScreen) {
        final Activity activity = ArenaBaseActivity.getForegroundActivity();
        // Without a foreground activity, or with one already finishing, there is no window to
        // attach the dialog to, so the hint is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("页面出错了")
                .setMessage("页面加载异常，可以刷新后重试")
                .setCancelable(!lockScreen)
                .setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RnApplication.getInstance().resetPreLoadRn();
                        if (activity instanceof RNRunContainerActivity) {
                            // Recreating runs onDestroy and onCreate again, so the container
                            // mounts a fresh root view on the reset instance.
                            activity.recreate();
                        }
                    }
                });
        if (!lockScreen) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }
}
