/*
 * Shows a comment's context menu as its own screen. onCreate keeps the object passed under the
 * "message" extra, and copy hands that same object back under "message" with result code 20 before
 * finishing.
 */
package com.quadebex.mtym.module.dynamics;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;

import java.io.Serializable;

public class CommentContextMenuActivity extends BaseActivity {
    public final static int REQUEST_CODE_COMMENT_CONTEXT_MENU = 21;
    public final static int RESULT_CODE_COMMENT_COPY = 20;

    private Serializable message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getIntent().getSerializableExtra("message");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view consumes closes the menu without calling setResult, so the
        // caller receives RESULT_CANCELED.
        finish();
        return true;
    }

    public void copy(View view) {
        Intent result = new Intent();
        result.putExtra("message", message);
        setResult(RESULT_CODE_COMMENT_COPY, result);
        finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.dynamic_context_menu_for_text;
    }
}
