/*
 * Shows an inflated layout as a centered, non-cancelable dialog that fills the window, dims what
 * is behind it to 0.3 and has zero decor padding. The caller's IDefaultDialogConfig gets the
 * inflated view and this manager before the view is attached, so its handlers can call close().
 * Every dismissal goes through close(), which clears the held dialog.
 */
package com.bm001.arena.android.action.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bm001.arena.android.action.R;
import com.bm001.arena.util.UIUtils;

/**
 * class intro：标准居中布局
 **/
public class DefaultCenterDialog {

    /**
     * Set only while a dialog is showing; close() resets it to null, so a later close() skips
     * dismiss().
     */
    private Dialog mDialog;

    public void show(Activity dcoActivity, int dialogView, final IDefaultDialogConfig configCallBackInterface){
        try {
            mDialog = new Dialog(dcoActivity, R.style.default_theme_dialog);
            View view = UIUtils.inflate(dialogView);
            if (configCallBackInterface != null){
                // Runs before setContentView, so the callback configures a view that is not yet in
                // a window.
                configCallBackInterface.configView(view,this);
            }

            // The back key and outside touches do not close it, so the layout needs a control that
            // calls close().
            mDialog.setCancelable(false);
            mDialog.setContentView(view);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    close();
                }
            });
            // Unlike the bottom variant, the root view matches the parent in both directions.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);
            Window window = mDialog.getWindow();
            if (window != null){
                window.setWindowAnimations(R.style.dialog_slide_center_anim);//设置窗口弹出动画
                window.setGravity(Gravity.CENTER);
                window.setDimAmount(0.3f);
                // Removing the decor padding lets the content reach the window edges.
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            mDialog.show();
        }catch (Throwable e){
        }
    }

    /**
     * Dismisses the dialog if one is held, then drops the reference.
     */
    public void close(){
        if (mDialog != null){
            mDialog.dismiss();
        }
        mDialog = null;
    }

    /**
     * 配置View的回调
     */
    public interface IDefaultDialogConfig{
        /**
         * 配置事件
         */
        void configView(View dialogView, DefaultCenterDialog manager);
    }
}
