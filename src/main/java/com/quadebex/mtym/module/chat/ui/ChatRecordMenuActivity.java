/*
 * Shows a small menu of copy, share and voice-read actions for a chat record and reports the
 * chosen action to the launcher as the activity result code. Launchers pass visibility flags in
 * the extras. Each option finishes with its own code, while tapping the background finishes with
 * no code set, so the caller receives RESULT_CANCELED.
 */
package com.quadebex.mtym.module.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;

/**
 * 聊天记录操作菜单
 */
public class ChatRecordMenuActivity extends BxySupportActivity {
    /**
     * Returned as the raw result code rather than in an intent; these values sit above RESULT_OK
     * (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int COPY = 110;
    public static final int SHARE = 111;
    public static final int VOICE_READ = 112;


    @BindView(R.id.copy_layout)
    View mCopyLayout;

    @BindView(R.id.share_layout)
    View mShareLayout;

    @BindView(R.id.voice_read_layout)
    View mVoiceReadLayout;


    public static void startChatRecordMenuActivity(Activity activity, boolean showCopy, boolean showShare, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopy", showCopy);
        bundle.putBoolean("showShare", showShare);
        ActivitysManager.start(activity, ChatRecordMenuActivity.class, bundle, requestCode);
    }

    public static void startChatRecordMenuActivity(Fragment fragment, boolean showCopy, boolean showShare, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showCopy", showCopy);
        bundle.putBoolean("showShare", showShare);
        ActivitysManager.start(fragment, ChatRecordMenuActivity.class, bundle, requestCode);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_chat_record_menu;
    }

    @Override
    protected void initView() {
        // Absent flags default to true, so a launch without extras shows every option.
        mCopyLayout.setVisibility(getIntent().getBooleanExtra("showCopy", true) ? View.VISIBLE : View.GONE);
        mVoiceReadLayout.setVisibility(getIntent().getBooleanExtra("showCopy", true) ? View.VISIBLE : View.GONE);
        mShareLayout.setVisibility(getIntent().getBooleanExtra("showShare", true) ? View.VISIBLE : View.GONE);
    }


    @OnClick(R.id.copy_layout)
    void copyClick(View view) {
        setResult(COPY);
        finish();
    }

    @OnClick(R.id.share_layout)
    void shareClick(View view) {
        setResult(SHARE);
        finish();
    }

    @OnClick(R.id.voice_read_layout)
    void voiceReadClick(View view) {
        setResult(VOICE_READ);
        finish();
    }

    /**
     * Closes the menu without setResult, so the launcher gets RESULT_CANCELED.
     */
    @OnClick(R.id.contentView)
    void backClick(View view) {
        finish();
    }
}
