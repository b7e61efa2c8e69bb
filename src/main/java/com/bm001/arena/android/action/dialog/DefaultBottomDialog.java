/*
 * Shows an inflated layout as a bottom-anchored dialog that spans the full width, sizes to its
 * content, slides in and has a transparent window background. The caller's IDefaultDialogConfig
 * gets the inflated view and this manager before the view is attached, so its handlers can call
 * close(). Every dismissal goes through close(), which clears the held dialog.
 */
package com.bm001.arena.android.action.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bm001.arena.android.action.R;
import com.bm001.arena.util.UIUtils;

/**
 * class intro：标准的底部展示的弹窗
 **/
public class DefaultBottomDialog {

    /**
     * Set only while a dialog is showing; close() resets it to null, so a later close() finds null
     * and skips dismiss().
     */
    private Dialog mDialog;

    public void show(Activity dcoActivity, int dialogView, final IDefaultDialogConfig configCallBackInterface){
        try {
            mDialog = new Dialog(dcoActivity, R.style.default_theme_dialog);
            View view = UIUtils.inflate(dialogView);
            if (configCallBackInterface != null){
                // Runs before setContentView, so the callback sees a view that is not yet in a
                // window.
                configCallBackInterface.configView(view,this);
            }
            // The back key and touches outside do not dismiss it, so closing relies on close()
            // being called from the layout's own controls.
            mDialog.setCancelable(false);
            mDialog.setContentView(view);
            // Clears mDialog however the dialog goes away.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    close();
                }
            });
            // Full width, content height and bottom gravity, with the side margins zeroed so no
            // side gap remains.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            view.setLayoutParams(layoutParams);
            Window window = mDialog.getWindow();
            if (window != null){
                window.setWindowAnimations(R.style.dialog_slide_bottom_anim);//设置窗口弹出动画
                window.setGravity(Gravity.BOTTOM);
                // With a transparent window background, only the layout's own drawing is visible.
                window.setBackgroundDrawable(new ColorDrawable(0x0));
                window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
        void configView(View dialogView, DefaultBottomDialog manager);
    }
}
