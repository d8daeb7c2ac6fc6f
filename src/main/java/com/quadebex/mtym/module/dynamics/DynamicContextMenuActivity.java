package com.quadebex.mtym.module.dynamics;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;

import java.io.Serializable;

/**
 * Overlay menu for a long-pressed text: "copy" hands the "message" extra back with RESULT_CODE_COPY,
 * a touch anywhere else closes it without a result.
 */
public class DynamicContextMenuActivity extends BaseActivity {
    public final static int RESULT_CODE_COPY = 1;

    private Serializable message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getIntent().getSerializableExtra("message");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    public void copy(View view) {
        setResult(RESULT_CODE_COPY, new Intent().putExtra("message", message));
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.dynamic_context_menu_for_text;
    }
}
