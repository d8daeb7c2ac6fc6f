// Replacement for the XPopup library: the options a XPopup.Builder collects for one popup.
package com.lxj.xpopup.core;

import android.graphics.PointF;
import android.view.View;

public class PopupInfo {
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean autoOpenSoftInput = false;
    public boolean autoDismiss = true;
    /** 0 means the popup's own default width limit. */
    public int maxWidth = 0;
    /** Attach popups open next to this view, or else at touchPoint. */
    public View atView;
    public PointF touchPoint;
}
