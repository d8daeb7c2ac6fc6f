/*
 * Edits a report title and returns it to the calling screen. The field is filled from the "title"
 * extra when that text is not empty. The "完成" button returns the text as a "title" extra with
 * RESULT_OK and closes the screen. Empty text shows a toast and leaves the screen open.
 */
package com.quadebex.mtym.module.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;

public class ReportTitleActivity extends BaseActivity {
    private EditText titleEditText;
    private TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_report_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        initTitleBar();
        titleEditText = findViewById(R.id.activity_report_title_EditText);
        Bundle bundle = getIntent().getExtras();
        // The incoming bundle is read without a null check, so callers are expected to always
        // supply a "title" extra.
        if (!TextUtils.isEmpty(bundle.getString("title").toString())){
            titleEditText.setText(bundle.getString("title").toString());
        }
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_reportTitle_titlebar);
        mTitleBar.setTitle(getString(R.string.create_report_title));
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
                String titleString = titleEditText.getText().toString();
                // Only text that is not empty is returned; the back button closes the screen
                // without setting a result.
                if (TextUtils.isEmpty(titleString)) {
                    MSToast.show(getString(R.string.string_empty));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", titleString);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }
}
