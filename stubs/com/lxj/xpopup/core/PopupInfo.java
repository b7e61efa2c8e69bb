// Stand-in for XPopup's PopupInfo (not served here): the options XPopup.Builder sets on a popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasShadowBg = true;
    /** The next show() builds the popup content again (and calls onCreate again). */
    public boolean isDestroyOnDismiss;
    /** AttachPopupView: shown below this view; without it at offsetX / offsetY from the top left. */
    public View atView;
    public int offsetX;
    public int offsetY;
    /** Kept; the stand-in does not animate, move up for the keyboard or drag. */
    public PopupAnimation popupAnimation;
    public boolean moveUpToKeyboard = true;
    public boolean enableDrag = true;
}
