/*
 * Inflates a footer layout that shows either a text label or an indeterminate progress bar, one at
 * a time. showProgressBar switches between the two and records the choice, which
 * getIsProgressBarShown reports.
 */
package com.prilevex.controls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.R;

public class BottomRefreshIndicator extends RelativeLayout {
    private TextView textView;
    private ProgressBar progressBar;
    private boolean isProgressBarShown;

    public BottomRefreshIndicator(Context context) {
        super(context);

        ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.bottom_refresh_indicator, this);

        textView = (TextView)findViewById(R.id.textView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        // Starts in text mode, which also initialises isProgressBarShown to false.
        showProgressBar(false);
    }

    public boolean getIsProgressBarShown() {
        return isProgressBarShown;
    }

    public void showProgressBar(boolean isShown) {
        if (isShown) {
            isProgressBarShown = true;
            textView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The bar is indeterminate only while it is visible and is set back to determinate
            // when hidden.
            progressBar.setIndeterminate(true);
        } else {
            isProgressBarShown = false;
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
        }
    }
}
