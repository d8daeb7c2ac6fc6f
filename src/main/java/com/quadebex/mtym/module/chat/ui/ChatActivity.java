/*
 * Hosts one chat screen. The static launchers put the target id under "userId". onCreate reads
 * that id back, records it as the current chat in DemoHelper and attaches a chat fragment that
 * receives the same extras. A static field points at the live instance and is cleared in onDestroy
 * only if it still refers to this one. onNewIntent keeps a single chat open by restarting the
 * activity when the id changes.
 */
package com.quadebex.mtym.module.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseFragmentActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.DemoHelper;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseFragmentActivity {

    private EaseChatFragment chatFragment;
    public String toChatUsername;



    private EaseUser mUser;

    /**
     *  点对点聊天
     */
    public static void show(Object o, String toUserId){
        Bundle bundle = new Bundle();
        bundle.putString("userId", toUserId);
        ActivitysManager.startObject(o, ChatActivity.class, bundle);
    }


    /**
     *  群组
     */
    public static void showGroup(Object o, String toGroupId){
        // Group ids go under the same "userId" key as peer ids, so the extras built here do not
        // distinguish the two.
        Bundle bundle = new Bundle();
        bundle.putString("userId", toGroupId);
        ActivitysManager.startObject(o, ChatActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat);
        StatusBarManager.initImmersionBar(this, true);
        activityInstance = this;
        // Extras must be present or this throws; show and showGroup never add "ease_user", so
        // mUser is null for those launches.
        mUser = (EaseUser) getIntent().getExtras().getSerializable("ease_user");
        toChatUsername = getIntent().getExtras().getString("userId");
        DemoHelper.getInstance().setCurrentChatUsername(toChatUsername);
        chatFragment = new EaseChatFragment();
        //传入参数
        chatFragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the add run even after state is saved, though the
        // transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        DemoHelper.getInstance().setCurrentChatUsername(null);
        // Clears the static reference only when no newer instance has replaced it.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    /**
     * Static reference set in onCreate; it holds the most recently created instance until that
     * instance is destroyed.
     */
    public static ChatActivity activityInstance;

    public String getToChatUsername() {
        return toChatUsername;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String username = intent.getStringExtra("userId");
        // Either name may be null here; TextUtils.equals handles that.
        if (TextUtils.equals(toChatUsername, username))
            super.onNewIntent(intent);
        else {
            // A different id, for example open with "a" then an intent for "b", finishes this
            // screen and starts a fresh one for "b".
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }
}
