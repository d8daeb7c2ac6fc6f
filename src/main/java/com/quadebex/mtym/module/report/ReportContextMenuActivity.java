/*
 * A small menu screen that keeps the "message" and "title" extras it was started with. copy
 * returns both to the caller with RESULT_CODE_COPY, while any touch the activity itself receives
 * closes it without setting a result.
 */
package com.quadebex.mtym.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;

public class ReportContextMenuActivity extends BaseActivity {

    public static final int REQUEST_CODE_CONTEXT_MENU = 21;
    public static final int RESULT_CODE_COPY = 20;
    private String message;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        message = getIntent().getStringExtra("message");
        title = getIntent().getStringExtra("title");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onTouchEvent runs only for touches that no child view consumed, so taps outside the
        // menu's views close the screen.
        finish();
        return true;
    }

    public void copy(View view) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        setResult(RESULT_CODE_COPY, intent);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.dynamic_context_menu_for_text;
    }
}
