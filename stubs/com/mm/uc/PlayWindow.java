// Stand-in for the Dahua play SDK (not rebuilt): the view PlayManager plays into; nothing is drawn.
package com.mm.uc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayWindow extends FrameLayout {
    public PlayWindow(Context context) {
        super(context);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
