/*
 * Edits a group's description and returns it to the caller. onCreate loads the group by the
 * contactID extra and pre-fills the editor. A label shows the current character count and is
 * refreshed after each edit. Confirm writes the text into the loaded group, sends the update
 * through the IM SDK, and finishes with RESULT_OK carrying the new text.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.base.BABaseActivity;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupDescActivity extends BABaseActivity {

    /**
     * Result extra key for the saved description.
     */
    public static final String INTENT_KEY_GROUP_DESC = "groupDesc";

    @BindView(R.id.et_group_desc)
    EditText etGroupDesc;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    private BAGroup group;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_desc);
        ButterKnife.bind(this);

        mTitleBar.setTitle(R.string.im_text_group_desc);
        etGroupDesc.setHint(R.string.im_text_group_desc_hint);

        // The group comes from local storage; when none is found the editor just stays empty.
        group = BADataHelper.getGroupByID(this, getIntent().getStringExtra("contactID"));
        if (group != null) {
            etGroupDesc.setText(group.getDesc());
            if (!TextUtils.isEmpty(group.getDesc())) {
                // Puts the cursor after the existing text so typing appends.
                etGroupDesc.setSelection(group.getDesc().length());
            }
        }

        mTitleBar.setRightText(getString(R.string.im_text_ensure));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {


                // No length check is made; any text, including an empty one, is saved.
                String desc = etGroupDesc.getText().toString();
                group.setDesc(desc);
                BAIM.getInstance().updateGroupInfos(group);

                Intent intent = new Intent();
                intent.putExtra(INTENT_KEY_GROUP_DESC, desc);
                // The caller receives the description under INTENT_KEY_GROUP_DESC.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Count label: text length followed by a fixed resource suffix, so a five-character
        // description shows 5 and then that suffix.
        String gpDesc = String.valueOf(etGroupDesc.getText().toString().length()) + getString(R.string.im_change_group_desc);
        tvTextCount.setText(gpDesc);
        etGroupDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same formula as the initial label, recomputed from the whole text after every
                // change.
                String groupDesc = String.valueOf(etGroupDesc.getText().toString().length()) +
                        getString(R.string.im_change_group_desc);
                tvTextCount.setText(groupDesc);
            }
        });
    }
}
