/*
 * Edits one piece of text for a caller. The "edit_string" extra pre-fills the field, and
 * confirming returns the trimmed text under the same key with RESULT_OK. Input that is empty after
 * trimming is refused with a toast, and the back arrow finishes without setting a result.
 */
package com.quadebex.mtym.module.approval.detail;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.TitleBar;

public class EditTextActivity extends BxySwipeBackActivity {
    private TitleBar mTitleBar;
    private EditText mEtContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_edit;
    }

    @Override
    protected void initView() {
        initTitleBar();

        mEtContent = findViewById(R.id.activity_applyedit_EditText);
        String editString = getIntent().getStringExtra("edit_string");
        if (!TextUtils.isEmpty(editString)) {
            mEtContent.setText(editString);
            // Places the cursor after the pre-filled text so typing continues at its end.
            mEtContent.setSelection(editString.length());
        }
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_chat;
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = (TitleBar) findViewById(R.id.activity_applyedit_titlebar);
        mTitleBar.setTitle(getString(R.string.apply_edit));
        mTitleBar.setRightText(getString(R.string.confirm));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightClickListener(v -> {
            Intent intent = new Intent();
            // Trimmed before the empty check, so a field holding only spaces counts as empty and
            // is never returned.
            String string = mEtContent.getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                MSToast.show(getString(R.string.string_empty));
                return;
            }
            intent.putExtra("edit_string", string);
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
