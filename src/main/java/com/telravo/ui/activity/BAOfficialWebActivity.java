/*
 * Shows an official-account article in the inherited web screen and adds a menu for sending,
 * copying or reloading it. A menu tap stores the page URL and opens a bottom popup. Its send item
 * starts a contact picker for result. A chosen receiver triggers a background form upload that
 * sends the article's title, decoded description, icon and URL along with the login session
 * fields. The JSON reply's status decides the toast. The copy item puts the stored URL on the
 * clipboard, and the refresh item reloads the WebView.
 */
package com.telravo.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telravo.config.BALoginInfos;
import com.telravo.data.BAOfficialArticleShare;
import com.telravo.ui.fragment.BAWebFragment;
import com.telravo.util.BAOfficialUtil;
import com.telravo.util.BAUtil;
import com.telravo.widget.BABottomPushPopupWindow;
import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 公众号文章浏览页
 *
 */

public class BAOfficialWebActivity extends BAWebActivity {
    /**
     * Holds this activity; set in onCreate and used by the popup, the clipboard lookup and the
     * toasts.
     */
    private Context context;

    //公众号文章转发的请求码
    public static int KEY_OFFICIAL_RESULT = 0x71;

    private String articleTitle;
    private String articleDesc;
    private String articleIcon;
    /**
     * Replaced with the page URL on every menu tap; copy and the later upload both read the latest
     * value.
     */
    private String shareUrl;

    public static final String KEY_OFFICIAL_WEB = "officialWeb";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initData();
        // Registers on the inherited webFragment, which must already be set by the time this runs.
        setLisenter();
    }

    private void initData() {
        // Any of these extras may be absent. shareStart later calls replace() on articleIcon when
        // present and decodes articleDesc.
        articleTitle = getIntent().getStringExtra("articleTitle");
        articleDesc = getIntent().getStringExtra("articleDesc");
        articleIcon = getIntent().getStringExtra("articleIcon");
    }

    private void setLisenter() {
        webFragment.setMenuClickListener(new BAWebFragment.OnArticleMenuClickListener() {
            @Override
            public void onMenuClick(String url) {
                //菜单按钮 弹出选择框
                shareUrl = url;
                shareDialog();
            }
        });
    }

    /**
     * 分享弹框
     */
    private void shareDialog() {
        // A new popup is built on every menu tap, so the listeners below always see the current
        // shareUrl.
        final BABottomPushPopupWindow detailPopup = new BABottomPushPopupWindow(context);
        final View contentView = detailPopup.initView(R.layout.im_popup_menu_share_select_item);
        TextView friendTextView = (TextView) contentView.findViewById(R.id.official_web_right_send);
        TextView circleTextView = (TextView) contentView.findViewById(R.id.official_web_right_copy);
        TextView wechatFriendsTextView = (TextView) contentView.findViewById(R.id.official_web_right_refresh);
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.tv_cancel_item);
        cancelTextView.setTextSize(18);
        cancelTextView.setText(R.string.im_text_cancel);
        cancelTextView.setTextColor(context.getResources().getColor(R.color.colorPopupItemConfirm));
        friendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
                // the receiver, picked in the contacts (select mode 2)
                startActivityForResult(new Intent(context, BAContactFriendListUserActivity.class).putExtra("selectMode", 2).putExtra("contactType", 2)
                        .putExtra("groupName", getString(R.string.process_discuss_select_user)), KEY_OFFICIAL_RESULT);
            }
        });
        circleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip carries only the URL, with an empty label.
                ClipData clip = ClipData.newPlainText("", shareUrl);
                cmb.setPrimaryClip(clip);
                BAUtil.showToast(context, R.string.im_toast_msg_copyremind);
            }
        });
        wechatFriendsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BAOfficialWebActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        // Reloads whatever page the fragment's WebView is showing, not necessarily
                        // the stored shareUrl.
                        webFragment.getWebView().reload();
                    }
                });
                detailPopup.dismiss();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        });

        detailPopup.show(this);
    }

    private void shareStart(String receiverid) {
        // The endpoint is built by replacing the placeholder with the login's web server; a server
        // value S gives S/api/message/send_url.html.
        String postHead = "[webserver]/api/message/send_url.html".replace("[webserver]", BALoginInfos.getInstance().getWebServer());
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                Map<String, String> uploadParams = new HashMap<>();
                uploadParams.put("sender", BALoginInfos.getInstance().getUserID());
                uploadParams.put("recver", receiverid);
                uploadParams.put("title", articleTitle);
                uploadParams.put("desc", BAUtil.decodeString(articleDesc));
                // The icon gets the same placeholder substitution as the endpoint, and is sent as
                // an empty string when the extra was absent.
                uploadParams.put("icon", articleIcon == null ? "" : articleIcon.replace("[webserver]", BALoginInfos.getInstance().getWebServer()));
                uploadParams.put("target", shareUrl);
                uploadParams.put("target_type", "1");

                // initUploadParam adds the session fields to this map before the form upload runs
                // on the background thread.
                String resultJson = BAOfficialUtil.formUpload(postHead, initUploadParam(uploadParams));
                return resultJson;
            }

            @Override
            protected void onPostExecute(String jsonObject) {
                super.onPostExecute(jsonObject);
                // The waiting dialog shown in onActivityResult is dismissed on every reply, before
                // the result is checked.
                getWaitingDialog().dismiss();
                // A null or empty reply shows a toast without being parsed.
                if (TextUtils.isEmpty(jsonObject)) {
                    BAUtil.showToast(context, R.string.im_official_toast);
                    return;
                }

                Gson gson = new Gson();
                BAOfficialArticleShare entity = gson.fromJson(jsonObject, BAOfficialArticleShare.class);
                // Only status "1" counts as success; any other value, including a missing status,
                // shows the failure toast.
                if ("1".equals(entity.getStatus())) {
                    BAUtil.showToast(context, R.string.im_text_send_success);
                } else {
                    BAUtil.showToast(context, R.string.im_text_sent_failed);
                }
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, so no dialog is shown and nothing is sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        // KEY_OFFICIAL_RESULT: the receiver picker that 发送 starts.
        if (requestCode == KEY_OFFICIAL_RESULT) {
            // The picker's selectResult is sent as recver unchanged; an empty result skips the
            // send.
            String resultString = data.getStringExtra("selectResult");
            if (!TextUtils.isEmpty(resultString)) {
                getWaitingDialog().setTip(getString(R.string.im_text_sending));
                getWaitingDialog().show();
                shareStart(resultString);
            }
        }
    }

    /**
     * Adds five session fields from the IM login info into the given map and returns that same
     * map; any keys already present are overwritten.
     */
    private static Map<String, String> initUploadParam(Map<String, String> uploadParams) {
        String ssid  = BAIM.getInstance().getLoginInfo().getSSID();
        String uid= BAIM.getInstance().getLoginInfo().getUserID();
        String uname = BAIM.getInstance().getLoginInfo().getUserName();

        String appid =BAIM.getInstance().getLoginInfo().getConfig("appid");
        String authen =BAIM.getInstance().getLoginInfo().getAuthen();

        uploadParams.put("ssid", ssid);
        uploadParams.put("uid", uid);
        uploadParams.put("uname", uname);
        uploadParams.put("app_id", appid);
        uploadParams.put("authen", authen);
        return uploadParams;
    }
}
