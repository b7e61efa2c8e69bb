// Stand-in for XPopup's BasePopupView (not served here): show() inflates the subclass's
// getImplLayoutId() layout (onCreate once), places it and adds the popup as a full-window overlay on the
// activity's decor view; dismiss() removes it and calls onDismiss().
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo;
    private View mImplView;
    private boolean mShow;

    public BasePopupView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupInfo.dismissOnTouchOutside) {
                    dismiss();
                }
            }
        });
        setFocusableInTouchMode(true);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.dismissOnBackPressed) {
                    dismiss();
                }
                return true;
            }
        });
    }

    /** The popup's content layout. */
    protected abstract int getImplLayoutId();

    /** Where the content sits in the window-sized popup. */
    protected abstract void placeImplView(FrameLayout.LayoutParams params);

    /** The content is inflated; find its views here. */
    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public BasePopupView show() {
        if (mShow) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        boolean create = mImplView == null;
        if (create) {
            mImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            // Taps on the content must not reach the outside-tap listener.
            mImplView.setClickable(true);
            addView(mImplView);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mImplView.getLayoutParams();
        placeImplView(params);
        mImplView.setLayoutParams(params);
        setBackgroundColor(popupInfo.hasShadowBg ? 0x7F000000 : 0);
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShow = true;
        requestFocus();
        if (create) {
            onCreate();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!mShow) {
            return;
        }
        mShow = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeView(mImplView);
            mImplView = null;
        }
        // Called at once here, unlike XPopup, which calls onDismiss after its dismiss animation
        // ends.
        onDismiss();
    }

    public boolean isShow() {
        return mShow;
    }
}
