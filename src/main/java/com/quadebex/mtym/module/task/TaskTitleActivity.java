/*
 * Edits a task title and hands it back to the calling activity. initView sets up the title bar,
 * fills the input from the title extra when it is non-empty and keeps the type extra. The right
 * title-bar button trims the input and, for empty text or any character outside the allowed set,
 * shows a toast and stays on screen. Otherwise it returns type and title with RESULT_OK; the left
 * button finishes without a result.
 */
package com.quadebex.mtym.module.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * @功能描述 ：任务标题
 */
public class TaskTitleActivity extends BaseActivity {

    /**
     * Received from the caller and returned unchanged alongside the title.
     */
    private int type;
    private EditText titleEditText;

    private TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_task_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * @功能描述 : 界面的初始化
     */
    private void initView() {
        initTitleBar();
        titleEditText = (EditText) findViewById(R.id.activity_task_title_EditText);

        Bundle bundle = getIntent().getExtras();
        // getInt yields 0 when no type extra was sent.
        type = bundle.getInt("type");

        //传递过来的标题不为空时填入输入框
        if (!TextUtils.isEmpty((bundle.getString("title")).toString())) {
            titleEditText.setText((bundle.getString("title")).toString());
        }
    }

    /**
     * @功能描述 : 标题栏的初始化
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_tasktitle_titlebar);
        mTitleBar.setTitle(getString(R.string.task_detail_title));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightText("完成");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {

            @Override
            public void onClick(View v) {
                // Trimmed first, so input of only spaces counts as empty and the returned title
                // has no surrounding whitespace.
                String title = titleEditText.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    MSToast.show(getString(R.string.string_empty));
                    return;
                }

                // The whole string may contain only ASCII letters and digits, the common CJK
                // ideograph range and a short list of half- and full-width punctuation; spaces are
                // not in the set, so "buy milk" is rejected while "buy,milk" passes.
                if (!(title.matches("^[A-Za-z0-9\u4e00-\u9fa5.\uFF0C,\u3002\uFF1F?\uFF01!\u201C\u201D]+$"))) {
                    MSToast.show("禁止输入特殊符号!");
                    return;
                }

                // Reached only after both checks pass, so a returned title is never empty.
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
