/*
 * Callbacks for clicks on the left and right title text, each given the clicked View.
 */
package com.quadebex.mtym.module.punchclock.listener;

import android.view.View;

public interface TwoTitleBarListener {
    void LeftTitleTextClicked(View v);
    void RightTitleTextClicked(View v);
}
