// Stand-in for XPopup's AttachPopupView (not served here): a popup whose content sits below the builder's
// atView, moved by offsetX / offsetY (without atView: at offsetX / offsetY from the top left).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public abstract class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeImplView(FrameLayout.LayoutParams params) {
        // Always below atView here; XPopup may place it above instead.
        params.gravity = Gravity.TOP | Gravity.START;
        int[] location = new int[2];
        int below = 0;
        if (popupInfo.atView != null) {
            popupInfo.atView.getLocationInWindow(location);
            below = popupInfo.atView.getHeight();
        }
        params.leftMargin = location[0] + popupInfo.offsetX;
        params.topMargin = location[1] + below + popupInfo.offsetY;
    }
}
