/*
 * Edits the current user's nickname within a group and returns it once the IM SDK confirms.
 * onCreate pre-fills the editor from the intent and registers a receiver for the nickname
 * broadcast. Confirm validates 1 to 20 characters, sends the request with the logged-in user's ID
 * and shows a waiting dialog. Only a broadcast matching this group and this user closes the dialog
 * and finishes with RESULT_OK. The receiver stays registered from onCreate until onDestroy.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAUtil;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ClearEditText;
import com.quadebex.mtym.common.widget.TitleBar;

public class BAModifyGroupNicknameActivity extends BABaseActivity {

    /**
     * Intent extra key used both for the incoming current nickname and for the confirmed one in
     * the result.
     */
    public static final String INTENT_KEY_GROUP_NICKNAME = "groupNickname";

    @BindView(R.id.et_group_name)
    ClearEditText etGroupNickName;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    private String groupID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the group-name layout; only the title set below differs.
        setContentView(R.layout.im_activity_modify_group_name);
        ButterKnife.bind(this);

        groupID = getIntent().getStringExtra("contactID");
        etGroupNickName.setText(getIntent().getStringExtra(INTENT_KEY_GROUP_NICKNAME));
        if (!TextUtils.isEmpty(getIntent().getStringExtra(INTENT_KEY_GROUP_NICKNAME))) {
            // Cursor is placed after the pre-filled nickname.
            etGroupNickName.setSelection(getIntent()
                    .getStringExtra(INTENT_KEY_GROUP_NICKNAME).length());
        }

        mTitleBar.setTitle(R.string.im_text_group_nickname);
        mTitleBar.setRightText(getString(R.string.im_text_ensure));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {

                String nickname = etGroupNickName.getText().toString();

                // Same 1 to 20 character rule as the group name, so an empty or 21-character
                // nickname shows the toast and sends nothing.
                if (nickname.length() > 20 || nickname.length() < 1) {
                    BAUtil.showToast(BAModifyGroupNicknameActivity.this, R.string.im_group_name_length_limited);
                    return;
                }

                BAIM.getInstance().setGroupNickName(groupID, BALoginInfos.getInstance().getUserID(), nickname);
                // The screen stays open behind the waiting dialog until the matching broadcast
                // arrives.
                getWaitingDialog().show();
            }
        });


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnSetGroupNickName");
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Completes the save started by the confirm button; broadcasts for other groups or other
     * members are ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.bellelin.imm.OnSetGroupNickName".equals(intent.getAction())) {
                String id = intent.getStringExtra("groupID");
                String childID = intent.getStringExtra("childID");
                String nickName = intent.getStringExtra("nickName");
                // Both the group ID and the member ID must match, so another member's nickname
                // change in the same group does not close this screen.
                if (groupID.equals(id) && childID.equals(
                        BALoginInfos.getInstance().getUserID())) {
                    getWaitingDialog().dismiss();
                    Intent it = new Intent();
                    // The returned nickname is the one carried by the broadcast, not the editor
                    // text.
                    it.putExtra(INTENT_KEY_GROUP_NICKNAME, nickName);
                    BAModifyGroupNicknameActivity.this.setResult(RESULT_OK, it);
                    finish();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate.
        unregisterReceiver(receiver);
    }
}
