/*
 * Wraps View.postOnAnimation, which needs API level 16, so the runnable runs on the next animation
 * frame.
 */
package com.quadebex.mtym.module.chat.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
