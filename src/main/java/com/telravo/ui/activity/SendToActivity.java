/*
 * Receives content shared from other apps and messages forwarded within the app, and passes them
 * to the BASendToFragment declared in the layout. A single share uses the shared text for
 * "text/plain", or else the stream extra's string form. A multiple share joins the stream URI
 * paths into one string. Intents without a share action are checked for a "forwardMsg" list, then
 * a single message. Results from pickers call the fragment's chatToPerson or chatToGroup to
 * deliver the content.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Window;

import com.telravo.base.BABaseActivity;
import com.telravo.ui.fragment.BASendToFragment;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;

/**
 * 类名：SendToActivity
 *
 * 描述：处理外部分享功能
 */
public class SendToActivity extends BABaseActivity {
    private String shareContent;
    BASendToFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_send_to);
        // Looked up from the layout after setContentView, so it is available before any content is
        // handed over.
        fragment = (BASendToFragment) getSupportFragmentManager().findFragmentById(R.id.id_fragment_sendto);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Share actions need a non-null MIME type; a share intent without one falls through to the
        // forwardMsg checks.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                shareContent = intent.getStringExtra(Intent.EXTRA_TEXT);
            }
            // Covers both a non-text type and a text share with no text, so the stream extra is
            // tried in either case.
            if (TextUtils.isEmpty(shareContent)) {
                Parcelable stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                shareContent = stream == null ? null : stream.toString();
            }
            // On empty content only a toast is shown and the activity stays open with nothing
            // handed to the fragment.
            if (TextUtils.isEmpty(shareContent)) {
                ToastUtils.showShort("分享内容为空!");
                return;
            }

            fragment.setShardContent(shareContent, type);
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            StringBuilder strbu = new StringBuilder();
            // Each non-empty path is followed by "&mengtai", so paths "/a.jpg" and "/b.jpg" give
            // "/a.jpg&mengtai/b.jpg&mengtai"; URIs with empty paths are skipped.
            for (int i = 0; i < imageUris.size(); i++) {
                if (!TextUtils.isEmpty(imageUris.get(i).getPath())) {
                    strbu.append(imageUris.get(i).getPath());
                    strbu.append("&mengtai");
                }
            }
            shareContent = strbu.toString();
            if (TextUtils.isEmpty(shareContent)) {
                ToastUtils.showShort("分享内容为空!");
                return;
            }

            fragment.setShardContent(shareContent, type);
        } else if (getIntent().<BAMessage>getParcelableArrayListExtra("forwardMsg") != null) {
            ArrayList<BAMessage> msgs = getIntent().getParcelableArrayListExtra("forwardMsg");
            fragment.setForwardMsg(msgs);
        } else {
            BAMessage msg = getIntent().getParcelableExtra("forwardMsg");
            if (msg != null) {
                fragment.setForwardMsg(msg);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so each branch below can assume data came back
        // with RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2213:
                // Takes the first EaseUser in "user_list" and resolves it by job number to a local
                // BAUser whose ID starts the chat.
                BAUser user = BADataHelper.getUserByLogin(SendToActivity.this, (((EaseUser) data.getParcelableArrayListExtra("user_list").get(0)).getJobnumber()));
                // A user that is not found, or one without an ID, is reported with the
                // no-permission toast instead of opening a chat.
                if (null == user || null == user.getID()) {
                    ToastUtils.showShort(getString(R.string.no_permission_toast));
                    return;
                }
                fragment.chatToPerson(user.getID());
                break;
            case 2285:
                String id = data.getStringExtra("backId");
                fragment.chatToPerson(id);
                break;
            case 2265:
                String groupId = data.getStringExtra("backId");
                fragment.chatToGroup(groupId);
                break;
            case 6322:
                // Defaults to 0 when the extra is missing; only the user and group result types
                // start a chat, and any other value does nothing.
                int type = data.getIntExtra(BASendToFragment.RESULT_TYPE, 0);
                if (type == BASendToFragment.RESULT_TYPE_USER) {
                    fragment.chatToPerson(data.getStringExtra("sendToId"));
                } else if (type == BASendToFragment.RESULT_TYPE_GROUP) {
                    fragment.chatToGroup(data.getStringExtra("sendToId"));
                }
                break;
            default:
                break;
        }
    }

}
