/*
 * Collects a one-line task title over a blurred backdrop and returns it to the screen that started
 * it. On creation the input takes focus, the soft keyboard opens, and a blurred version of the
 * bitmap in TaskActivity.blurBitmap is shown behind the form. The single icon either returns the
 * trimmed title as the "title" extra with RESULT_OK or just closes, and every exit, the back key
 * included, goes through finish so the same transition plays.
 */
package com.quadebex.mtym.module.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.BlurTools;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.module.task.view.ClipImageView;

public class CreateQuickTaskActivity extends BaseActivity {

    private EditText quickTaskEditText;
    private ImageView quickTaskImageView;

    private Bitmap blurBitmap;
    private ClipImageView frontView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        StatusBarManager.initImmersionBar(this, true);
        quickTaskEditText = (EditText) findViewById(R.id.activity_quick_task_EditText);

        // Taking focus first lets showSoftInput open the keyboard on this field as soon as the
        // screen appears.
        quickTaskEditText.setFocusable(true); // 重新获取焦点
        quickTaskEditText.setFocusableInTouchMode(true);
        quickTaskEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) quickTaskEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(quickTaskEditText, 0);

        frontView = (ClipImageView) findViewById(R.id.front_image);
        if (blurBitmap == null){
            // Blurs the bitmap kept in TaskActivity's static field, then puts a bitmap spanning
            // its full width and height into the front image view.
            blurBitmap = BlurTools.fastblur(this, TaskActivity.blurBitmap, 10);
            Bitmap bitmapCopy = Bitmap.createBitmap(blurBitmap, 0, 0, blurBitmap.getWidth(),blurBitmap.getHeight());
            frontView.setImageBitmap(bitmapCopy);
        }
        quickTaskEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same rule as the click handler: non-blank text after trimming shows
                // submit, and blank or whitespace-only text shows close. quickTaskImageView is
                // assigned further down in initView, which finishes before any text change can
                // reach this callback.
                String title = s.toString().trim();
                if (title.length() > 0) {
                    quickTaskImageView.setImageResource(R.drawable.ico_arrow_submit);
                } else {
                    quickTaskImageView.setImageResource(R.drawable.ico_arrow_close);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        quickTaskImageView = (ImageView) findViewById(R.id.activity_quick_task_ImageView);
        quickTaskImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = quickTaskEditText.getText().toString().trim();
                // An empty title ends the screen with no result set, so the caller receives
                // RESULT_CANCELED; otherwise RESULT_OK carries the title.
                if (TextUtils.isEmpty(title)) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", title);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                hideIM();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every exit path: R.anim.activity_close animates the screen being returned to,
        // and 0 gives this one no exit animation.
        overridePendingTransition(R.anim.activity_close, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN so it runs the overridden finish; other keys and actions
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_createquick_task;
    }
}
