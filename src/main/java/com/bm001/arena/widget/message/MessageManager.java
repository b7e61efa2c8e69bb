/*
 * Shows modal dialogs on the foreground activity: a progress dialog, a success or warning message
 * that closes itself after two seconds, and a dialog with an OK button. Every public method moves
 * to the main thread first, so both static fields are read and written only there. sProgressView
 * tracks the current progress dialog and mLastMessageView the newest shown dialog. forget clears
 * whichever field points at a view when that view closes, whether by code, the back key or its
 * dismiss listener. A delayed close acts only on the view it captured, so it never closes a newer
 * dialog.
 */
package com.bm001.arena.widget.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm001.arena.android.config.BasisConfigConstant;
import com.bm001.arena.util.UIUtils;

/**
 * 页面上的提示框：加载框、自动消失的成功/警告提示、带"确定"按钮的对话框。
 * 显示在当前前台 Activity 上（{@link BasisConfigConstant#getForegroundActivity()}），可在任意线程调用。
 */
public class MessageManager {

    /**
     * 提示类型
     */
    public enum SingleMessageType {
        /**
         * SUCCESS gets a check-mark icon; any other type gets "!".
         */
        SUCCESS,
        WARNING
    }

    /**
     * 提示自动消失的时间（毫秒）
     */
    private static final long MESSAGE_DURATION = 2000;

    /**
     * 最近显示且还未关闭的提示框（加载框或提示），没有时为 null
     */
    public static MessageView mLastMessageView;

    /**
     * 当前的加载框
     */
    private static MessageView sProgressView;

    /**
     * 一个显示中的提示框。
     */
    public static class MessageView {

        private final Dialog mDialog;
        /**
         * Fixed at creation. Inside this class it only sets whether the dialog is cancelable, in
         * show.
         */
        private final boolean mLockScreen;

        MessageView(Dialog dialog, boolean lockScreen) {
            mDialog = dialog;
            mLockScreen = lockScreen;
        }

        /**
         * 是否锁屏：锁屏的提示框不能用返回键关闭，页面暂停或返回时也不随之关闭，只能由代码关闭。
         */
        public boolean lockScreen() {
            return mLockScreen;
        }

        void dismiss() {
            // The isShowing check skips dialogs that are already closed. Runtime failures of
            // dismiss are swallowed, so closing never throws to the caller.
            if (mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (RuntimeException e) {
                    // The window of a destroyed activity is already gone.
                }
            }
        }
    }

    /**
     * 显示加载框，可用返回键关闭。
     */
    public static void showProgressDialog(String msg) {
        // Cancelable, so the back key closes it and its dismiss listener clears the fields.
        showProgressDialog(msg, false);
    }

    /**
     * 显示加载框（替换已显示的加载框）。
     *
     * @param lockScreen true 时不能用返回键关闭，只能 {@link #closeProgressDialog()}
     */
    public static void showProgressDialog(final String msg, final boolean lockScreen) {
        // Dialogs must be created on the main thread, and the static fields are touched only
        // there.
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                doShowProgressDialog(msg, lockScreen);
            }
        });
    }

    /**
     * 显示加载框，timeOut 毫秒后仍未关闭则自动关闭。
     */
    public static void showProgressDialog(final String msg, final int timeOut) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Null when there is no usable foreground activity; no timeout is scheduled then.
                final MessageView view = doShowProgressDialog(msg, false);
                if (view != null) {
                    UIUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Identity check so that the timer closes only its own dialog.
                            // Example: show A with 5000 ms, then show B at 2000 ms; at 5000 ms
                            // sProgressView is B, so B stays.
                            if (sProgressView == view) {
                                closeView(view);
                            }
                        }
                    }, timeOut);
                }
            }
        });
    }

    /**
     * 关闭加载框。
     */
    public static void closeProgressDialog() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Does nothing when no progress dialog is tracked.
                if (sProgressView != null) {
                    closeView(sProgressView);
                }
            }
        });
    }

    /**
     * 显示一条成功或警告提示，{@value #MESSAGE_DURATION} 毫秒后自动消失；没有前台页面时用 Toast。
     */
    public static void showMessage(final String msg, final SingleMessageType type) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    // Without a live activity, a toast shows the text instead, and nothing is
                    // tracked.
                    UIUtils.showToastShort(msg);
                    return;
                }
                Dialog dialog = createDialog(activity);
                TextView icon = new TextView(activity);
                // U+2714 is a heavy check mark. The icon is text, so it takes the text color and
                // size set below.
                icon.setText(type == SingleMessageType.SUCCESS ? "\u2714" : "!");
                icon.setTextColor(Color.WHITE);
                icon.setTextSize(28);
                icon.setGravity(Gravity.CENTER);
                dialog.setContentView(createContent(activity, icon, msg));
                // Always cancelable, and it becomes mLastMessageView, so doCloseMessage or the
                // back key can close it early.
                final MessageView view = show(dialog, false);
                // Safe after an early close: forget checks identity and dismiss checks isShowing,
                // so the timer then changes nothing.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeView(view);
                    }
                }, MESSAGE_DURATION);
            }
        });
    }

    /**
     * 显示带"确定"按钮的对话框；没有前台页面时用 Toast。
     */
    public static void showDialogMessage(final String msg) {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    UIUtils.showToastShort(msg);
                    return;
                }
                // A null click listener still shows the button. AlertDialog dismisses itself on
                // click, which runs the dismiss listener set in show.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton("确定", null)
                        .create();
                // Registered through show like the other dialogs, so it becomes mLastMessageView.
                show(dialog, false);
            }
        });
    }

    /**
     * 关闭最近显示的提示框。
     */
    public static void doCloseMessage() {
        UIUtils.runInMainThread(new Runnable() {
            @Override
            public void run() {
                // Closes whatever was shown last, which may be the progress dialog. Closing it
                // also clears sProgressView.
                if (mLastMessageView != null) {
                    closeView(mLastMessageView);
                }
            }
        });
    }

    private static MessageView doShowProgressDialog(String msg, boolean lockScreen) {
        // The previous progress dialog is closed before the activity check, so it closes even when
        // nothing new can be shown.
        if (sProgressView != null) {
            closeView(sProgressView);
        }
        Activity activity = getActivity();
        if (activity == null) {
            return null;
        }
        Dialog dialog = createDialog(activity);
        ProgressBar progressBar = new ProgressBar(activity);
        dialog.setContentView(createContent(activity, progressBar, msg));
        // show also makes this view mLastMessageView.
        MessageView view = show(dialog, lockScreen);
        sProgressView = view;
        return view;
    }

    /**
     * Single place where every dialog gets its cancel mode, its dismiss listener and its
     * registration as the last view.
     */
    private static MessageView show(Dialog dialog, boolean lockScreen) {
        final MessageView view = new MessageView(dialog, lockScreen);
        // A non-cancelable dialog ignores the back key. createDialog already turns off closing by
        // outside taps.
        dialog.setCancelable(!lockScreen);
        // Covers closes that do not go through closeView, such as the back key or the OK button,
        // so the fields never keep a closed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                forget(view);
            }
        });
        dialog.show();
        // Set after show, so the newest dialog wins even while an older one is still open.
        mLastMessageView = view;
        return view;
    }

    private static void closeView(MessageView view) {
        // Forget runs before dismiss so the fields are cleared even if the dialog is not showing
        // or dismiss fails. The dismiss listener then calls forget again, which does nothing.
        forget(view);
        view.dismiss();
    }

    private static void forget(MessageView view) {
        // Each field is cleared only if it still refers to this view, so a newer dialog stored
        // there is left alone.
        if (sProgressView == view) {
            sProgressView = null;
        }
        if (mLastMessageView == view) {
            mLastMessageView = null;
        }
    }

    private static Activity getActivity() {
        Activity activity = BasisConfigConstant.getForegroundActivity();
        // A finishing or destroyed activity cannot host a dialog, so it counts as no activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        return activity;
    }

    private static Dialog createDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since window features are fixed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // Transparent window background so that only the rounded content shows. A dim amount
            // of 0.1 darkens the page behind only slightly.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.1f);
        }
        // Outside taps never close these dialogs; only the back key, for cancelable ones, or code
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 深色圆角底上，上面一个图标（或进度圈），下面一行白字。
     */
    private static LinearLayout createContent(Context context, android.view.View top, String msg) {
        // dp values become px through UIUtils.dip2px, which needs UIUtils.init to have run.
        int padding = UIUtils.dip2px(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(UIUtils.dip2px(120));
        GradientDrawable background = new GradientDrawable();
        // Black at about 80% opacity (0xCC is 204 of 255).
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(UIUtils.dip2px(8));
        layout.setBackground(background);
        layout.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null or empty msg leaves just the top view, with no text row.
        if (msg != null && msg.length() != 0) {
            TextView textView = new TextView(context);
            textView.setText(msg);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(14);
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = UIUtils.dip2px(10);
            layout.addView(textView, params);
        }
        return layout;
    }
}
