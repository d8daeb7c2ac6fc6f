/*
 * Renames a group and returns the new name. onCreate loads the group by the contactID extra and
 * pre-fills and titles the editor by group type. Confirm accepts only 1 to 20 characters, asks the
 * IM SDK to rename the group, then finishes with RESULT_OK and the name.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.base.BABaseActivity;
import com.telravo.util.BAUtil;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ClearEditText;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupNameActivity extends BABaseActivity {
    /**
     * Result extra key for the accepted name.
     */
    public static final String INTENT_KEY_GROUP_NAME = "groupName";

    @BindView(R.id.et_group_name)
    ClearEditText etGroupName;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    private BAGroup group;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_name);
        ButterKnife.bind(this);

        // The raw ID is kept as well as the group, because renameGroup below takes the ID.
        String groupID = getIntent().getStringExtra("contactID");
        group = BADataHelper.getGroupByID(this, groupID);
        if (group != null) {
            etGroupName.setText(group.getName());
            if (!TextUtils.isEmpty(group.getName())) {
                // Cursor goes after the existing name so edits append.
                etGroupName.setSelection(group.getName().length());
            }
        }

        mTitleBar.setLeftClickListener(view -> finish());
        // 类型 2 为讨论组
        if (group != null && group.getType() == 2) {
            mTitleBar.setTitle(R.string.im_text_discuss_name);
        } else {
            mTitleBar.setTitle(R.string.im_text_group_name);
        }
        mTitleBar.setRightText(getString(R.string.im_text_ensure));
        mTitleBar.setLeftClickListener(view -> finish());

        mTitleBar.setRightClickListener(view -> {
            String name = etGroupName.getText().toString();

            // Length counts UTF-16 chars: an empty field or a 21-character name shows the toast
            // and keeps the screen open; 1 to 20 passes.
            if (name.length() > 20 || name.length() < 1) {
                BAUtil.showToast(BAModifyGroupNameActivity.this, R.string.im_group_name_length_limited);
                return;
            }

            // The rename is sent and the result returned immediately, without waiting for a reply.
            BAIM.getInstance().renameGroup(groupID, name);

            Intent intent = new Intent();
            intent.putExtra(INTENT_KEY_GROUP_NAME, name);
            setResult(RESULT_OK, intent);
            finish();
        });


    }
}
