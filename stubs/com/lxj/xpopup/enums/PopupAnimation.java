// Stand-in for XPopup's PopupAnimation (not served here): names a popup's show animation (the stand-in
// popups appear and go without animating).
package com.lxj.xpopup.enums;

/**
 * Only four of XPopup's animation names.
 */
public enum PopupAnimation {
    NoAnimation,
    ScaleAlphaFromCenter,
    TranslateAlphaFromRight,
    TranslateFromBottom
}
