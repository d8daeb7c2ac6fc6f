/*
 * Plain class, not an activity subtype, holding a single ProgressBar field.
 */
package com.quadebex.mtym.module.chat.ui;

import android.widget.ProgressBar;

public class EaseShowNormalFileActivity {
    private ProgressBar progressBar;
}
