/*
 * Lets the user edit a group's notice and submit it through the IM client's group manager, then
 * waits for a broadcast to learn the outcome. onCreate fills the field from the locally stored
 * group, keeps a character counter in step with the text, and registers a receiver for the
 * set-notice OK and fail actions. The title bar's right button opens a confirm dialog whose
 * confirm handler stores the text in newNotice and sends it. On the OK broadcast the activity
 * returns newNotice as its result, posts it on EventBus when non-empty, and finishes.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.client.BAIMClient;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑群公告
 *
 */

public class BAModifyGroupNoticeActivity extends BABaseActivity {

    @BindView(R.id.et_group_desc)
    EditText etGroupNotice;
    @BindView(R.id.tv_text_count)
    TextView tvTextCount;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    private BAGroup group;
    /**
     * Read from the "contactID" extra and passed unchanged to setGroupNotice.
     */
    private String groupID;
    public static final String INTENT_KEY_GROUP_NOTICE = "groupNotice";
    /**
     * Written by the confirm handler just before the request goes out and read back when the OK
     * broadcast arrives; it stays null until the first confirm.
     */
    private String newNotice;

    private ConfirmDialog confirmDialog;
    /**
     * Whether the cached dialog was built for an empty field; compared with the field on every tap
     * to decide whether to rebuild it.
     */
    private boolean confirmDialogClears;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_modify_group_desc);
        ButterKnife.bind(this);
        // The receiver field is assigned during construction, before onCreate runs, so it is
        // already set when it is registered here.
        registerReceiver();
        mTitleBar.setTitle(R.string.im_text_group_notice);
        etGroupNotice.setHint(R.string.im_text_group_notice_hint);
        groupID = getIntent().getStringExtra("contactID");
        // If no group is stored for this ID, the field starts empty and the counter shows 0.
        group = BADataHelper.getGroupByID(this, groupID);
        if (group != null) {
            etGroupNotice.setText(group.getNote());
            if (!TextUtils.isEmpty(group.getNote())) {
                // Puts the cursor after the existing text; skipped for a null or empty note.
                etGroupNotice.setSelection(group.getNote().length());
            }
        }
        mTitleBar.setRightText(getString(R.string.im_text_ensure));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightClickListener(v -> showApprovalDialog());
        // Guards both a missing group and a missing note; a stored note "hello" gives 5, followed
        // by the counter suffix string.
        int noteLength = (group != null && group.getNote() != null) ? group.getNote().length() : 0;
        String textCount = String.valueOf(noteLength) + getString(R.string.im_change_group_desc);
        tvTextCount.setText(textCount);
        etGroupNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recounts the field's whole text after every edit, so typing, pasting and
                // deleting all update it; typing one letter into "abc" shows 4.
                String textCount = String.valueOf(etGroupNotice.getText().toString().length()) + getString(R.string.im_change_group_desc);
                tvTextCount.setText(textCount);
            }
        });
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bellelin.imm.OnSetGroupNoticeOK");
        intentFilter.addAction("com.bellelin.imm.OnSetGroupNoticeFail");
        registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.bellelin.imm.OnSetGroupNoticeOK")) {
                Intent resultIntent = new Intent();
                // When the notice was cleared this carries an empty string, which the caller
                // receives as the new notice.
                resultIntent.putExtra(INTENT_KEY_GROUP_NOTICE, newNotice);
                BAModifyGroupNoticeActivity.this.setResult(RESULT_OK, resultIntent);
                if (!TextUtils.isEmpty(newNotice)) {       //公告不为空时发布新公告事件
                    EventBus.getDefault().post(new MessageEvent(newNotice));
                }
                finish();
            } else if (intent.getAction().equals("com.bellelin.imm.OnSetGroupNoticeFail")) {
                // The screen stays open with the text intact, so the user can tap the right button
                // again to retry.
                ToastUtils.showShort("设置失败，请重试");
            }
        }
    };

    /**
     * 确认发布或清空群公告
     */
    private void showApprovalDialog() {
        // The dialog is reused while the field stays empty or non-empty, and rebuilt when that
        // changes, so its wording (clear or publish) matches the field's state at each tap.
        // Either confirm handler sends the field's current text.
        if (confirmDialog == null || confirmDialogClears != TextUtils.isEmpty(etGroupNotice.getText())) {
            confirmDialogClears = TextUtils.isEmpty(etGroupNotice.getText());
            if (TextUtils.isEmpty(etGroupNotice.getText())) {
                confirmDialog = new ConfirmDialog(BAModifyGroupNoticeActivity.this).setSingleCenterContent("确定清空群公告？").setConfirmBtnText("清空").canCancelable(true).setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog1) {
                        dialog1.dismiss();
                    }

                    @Override
                    public void stay(Dialog dialog1) {
                        newNotice = etGroupNotice.getText().toString();
                        // The screen does not finish when this call returns, only when the OK
                        // broadcast reaches the receiver.
                        BAIMClient.getInstance().getGroupManager().setGroupNotice(groupID, newNotice);
                        dialog1.dismiss();
                    }
                });
            } else {
                confirmDialog = new ConfirmDialog(BAModifyGroupNoticeActivity.this).setSingleCenterContent("该公告会通知全部群成员，是否发布？").setConfirmBtnText("发布").canCancelable(true).setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog1) {
                        dialog1.dismiss();
                    }

                    @Override
                    public void stay(Dialog dialog1) {
                        newNotice = etGroupNotice.getText().toString();
                        BAIMClient.getInstance().getGroupManager().setGroupNotice(groupID, newNotice);
                        dialog1.dismiss();
                    }
                });
            }
        }
        confirmDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Stops the receiver once the screen is gone, so a late result no longer calls
            // setResult or finish.
            unregisterReceiver(receiver);
        }
    }

}
