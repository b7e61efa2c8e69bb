/*
 * Infers soft keyboard visibility by comparing the root view's height with the visible display
 * frame on every global layout pass, and forwards each transition to registered listeners. The
 * isSoftKeyboardOpened flag makes each transition fire only once: "opened" only when the gap grows
 * beyond a quarter of the root height while the flag is false, and "closed" only when it drops
 * below that quarter while the flag is true. The opened height subtracts the status bar height
 * unless the activity window is fullscreen. Two static helpers show or hide the keyboard for a
 * given view, independent of any instance.
 */
package io.agora.openlive.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.LinkedList;
import java.util.List;

/**
 * Simple helper to add and remove callbacks for soft keyboard.
 */
public class KeyBoardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Notified in registration order; duplicates are allowed and null entries are skipped during
     * notification.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    /**
     * Written only when an open is reported, so after a close it still holds the last opened
     * height.
     */
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;
    /**
     * 状态栏高度，即屏幕顶部的高度
     */
    private int statusBarHeight = -1;

    public KeyBoardHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        // Registration happens in the constructor, so the helper starts listening as soon as it is
        // built; nothing in this class unregisters it.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Looks up the platform's status_bar_height dimen by name; an identifier of 0 means it was
        // not found.
        int identifier = activityRootView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            statusBarHeight = activityRootView.getContext().getResources()
                    .getDimensionPixelSize(identifier);
        }
    }

    /**
     * Keyboard is assumed to be closed initially.
     *
     * @param activityRootView
     */
    public KeyBoardHelper(View activityRootView) {
        this(activityRootView, false);
    }

    public boolean isFullScreen(Activity activity) {
        int fullScreenFlag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        int flag = activity.getWindow().getAttributes().flags;
        // True only when every bit of FLAG_FULLSCREEN is set in the window's flags.
        return (flag & fullScreenFlag) == fullScreenFlag;
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);

        // Example: root height 2000, visible frame top 80 and bottom 1200 give 2000 - 1120 = 880,
        // above the threshold 2000 / 4 = 500, so an open of 880 - statusBarHeight is reported.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

        // A gap exactly equal to the quarter threshold matches neither branch, so the state and
        // listeners stay unchanged.
        if (!isSoftKeyboardOpened && heightDiff > activityRootView.getRootView().getHeight() / 4) { // if more than 1/4 of the screen, its probably a keyboard
            isSoftKeyboardOpened = true;
            if (activityRootView.getContext() instanceof Activity) {
                // The height of the status bar (which is not included in Rect r) should not be included in the keyboard's height.
                if (!isFullScreen((Activity) activityRootView.getContext())) {
                    notifyOnSoftKeyboardOpened(heightDiff - statusBarHeight);
                } else {
                    notifyOnSoftKeyboardOpened(heightDiff);
                }
            } else {
                // Outside an Activity context fullscreen cannot be checked, so the raw gap is
                // reported.
                notifyOnSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < activityRootView.getRootView().getHeight() / 4) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    /**
     * 手动设置键盘的状态
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened) {
        // Changes the state without notifying anyone; the next layout pass compares against it, so
        // setting true suppresses the open report until a close has been seen.
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }

    public boolean isSoftKeyboardOpened() {
        return isSoftKeyboardOpened;
    }

    /**
     * Default value is zero (0)
     *
     * @return last saved keyboard height in px
     */
    public int getLastSoftKeyboardHeightInPx() {
        // Returns 0 until the first open has been reported.
        return lastSoftKeyboardHeightInPx;
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        // Removes only the first entry equal to the listener.
        listeners.remove(listener);
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        // Stored before notifying so listeners calling getLastSoftKeyboardHeightInPx see the new
        // height.
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;

        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public static void showKeyBoard(Activity activity, View editTextProxy) {
        final InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.showSoftInput(editTextProxy, 0);
        }
    }

    public static void hideKeyBoard(Activity activity, View editTextProxy) {
        final InputMethodManager imm = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            imm.hideSoftInputFromWindow(editTextProxy.getWindowToken(), 0);
        }
    }

    /**
     * Opened carries the computed keyboard height in pixels; closed carries no data.
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
