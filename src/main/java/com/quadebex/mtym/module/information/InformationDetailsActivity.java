/*
 * Shows one information item fetched by id and lets the user collect, praise, comment on and share
 * it. onCreate reads the id from the intent extra written by show, then initView wires the views
 * and listeners and loadData requests the detail. onLoadCompleted fills the title, time, counts,
 * HTML body and note, and seeds the iscollect and ispraise flags and the readsum counter from the
 * response. The bottom tabs read those flags to choose between the add and cancel network calls,
 * whose success callbacks update the same flags, counter and tab views, so the screen stays in
 * step without a reload. A double tap on the body opens SpeechActivity with the loaded HTML, and
 * the share menu builds its link from information_Id.
 */
package com.quadebex.mtym.module.information;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.controller.UMServiceFactory;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.constant.AppConfig;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.ShareUtil;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.InformationDetailsResponse;
import com.quadebex.mtym.module.notice.listener.DoubleClickListener;

/**
 * 信息详情activity
 */

public class InformationDetailsActivity extends BaseActivity {
    /**
     * Loading indicator shown by loadData and hidden by onLoadCompleted on both the success and
     * the failure path.
     */
    private ProgressDialog information_details_progress;
    private TextView title, timer, readcount, note, praisecount;
    /**
     * Item id from the intent extra; onCreate finishes the activity when it is null or empty, so
     * every later request and share link can rely on it.
     */
    private String information_Id;
    private WebView webView;
    /**
     * HTML built from the response content; stays null when the content was empty or the load
     * failed, and the double-tap handler then does nothing.
     */
    private String content;
    /**
     * Share title; set only when the response title is non-empty, otherwise it keeps its earlier
     * value, which is null on first load.
     */
    private String mTitle;
    private VoiceReadButton mVoiceReadButton;
    /**
     * Starts at 0, so a tap before the load returns sends a collect request; a server value other
     * than 0 or 1 leaves it as it was.
     */
    private int iscollect;//收藏状态 0未收藏 1已收藏
    /**
     * Starts at 0 like iscollect, so a tap before the load returns sends a praise request.
     */
    private int ispraise;//点赞状态 0未点赞 1已点赞
    /**
     * Name passed to the praise request, set in onLoadCompleted from the signed-in user or to an
     * empty string.
     */
    private String createname;
    /**
     * Praise count on screen: seeded from praisecount when that is zero or more, then raised or
     * lowered by one after each successful praise or cancel.
     */
    private int readsum;

    @Override
    protected int getContentView() {
        return R.layout.activity_information_details;
    }

    /**
     * Starts the screen for a result with the id under the same extra key onCreate reads; when
     * context is not an Activity nothing is started.
     */
    public static void show(Object context, String infoId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("information_fragment", infoId);
        if (context instanceof Activity) {
            ActivitysManager.start((Activity) context, InformationDetailsActivity.class, bundle, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        information_Id = getIntent().getStringExtra("information_fragment");
        // A missing id ends the screen before any view is set up or any request is sent.
        if (information_Id == null || information_Id.isEmpty()) {
            finish();
        } else {
            initView();
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initTitleBar();
        information_details_progress = (ProgressDialog) findViewById(R.id.activity_information_details_progress);
        title = (TextView) findViewById(R.id.tx_information_details_title);
        mVoiceReadButton = (VoiceReadButton) findViewById(R.id.voice_read);
        title.setTextIsSelectable(true);
        timer = (TextView) findViewById(R.id.tx_information_details_timer);
        readcount = (TextView) findViewById(R.id.tx_information_details_readcount);
        praisecount = (TextView) findViewById(R.id.tx_information_details_praisecount);
        webView = (WebView) findViewById(R.id.webView);
        // Double tap passes the loaded HTML to SpeechActivity; the non-greedy pattern removes each
        // img tag up to its first '>', e.g. "a<img src=x>b" becomes "a b".
        webView.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                if (content == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("content", content.replaceAll("<img .*?>", " "));
                ActivitysManager.start(InformationDetailsActivity.this, SpeechActivity.class, bundle);
            }
        });
        // Returning true consumes every long click, so the WebView does not run its own long-press
        // handling.
        webView.setOnLongClickListener(v -> {
            return true;
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Image loading is switched on for KitKat and newer and off below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        note = (TextView) findViewById(R.id.Tx_note);
        initBottomTab();
        // Runs after all views and listeners exist, since onLoadCompleted writes to them.
        loadData();

    }

    /**
     * 初始化底部的标签
     */
    private void initBottomTab() {
        ((LinearLayout) findViewById(R.id.Linear_collection)).setOnClickListener(BottomTabListener);
        ((LinearLayout) findViewById(R.id.Linear_share)).setOnClickListener(BottomTabListener);
        ((LinearLayout) findViewById(R.id.Linear_comment)).setOnClickListener(BottomTabListener);
        ((LinearLayout) findViewById(R.id.Linear_praise)).setOnClickListener(BottomTabListener);

    }

    /**
     * Shared handler for the four bottom tabs, dispatching on the clicked view id; collect and
     * praise toggle according to the current flag.
     */
    View.OnClickListener BottomTabListener = new View.OnClickListener() {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.Linear_collection:
                    // Flag 0 sends collect and 1 sends cancel; with any other value the tap does
                    // nothing.
                    if (iscollect == 0) {
                        collectInfo();
                    } else if (iscollect == 1) {
                        cancelcollect();
                    }
                    break;
                case R.id.Linear_share:
                    // Menu indexes 0 to 3 here must match the cases in shareListener, which maps
                    // each index to a share target.
                    BottomPopupMenu shareMenu = new BottomPopupMenu(InformationDetailsActivity.this);
                    shareMenu.addItem(0, getString(R.string.WX_circle_of_friends));
                    shareMenu.addItem(1, getString(R.string.QQ_space));
                    shareMenu.addItem(2, getString(R.string.WX_friends));
                    shareMenu.addItem(3, getString(R.string.QQ_friends));
                    shareMenu.showMenu();
                    shareMenu.setOnMenuClickListener(shareListener);
                    break;
                case R.id.Linear_comment:
                    Bundle bundle = new Bundle();
                    // The comment screen receives the same id under its own key.
                    bundle.putString("information_details", information_Id);
                    ActivitysManager.start(InformationDetailsActivity.this, InformationCommentActivity.class, bundle);
                    break;
                case R.id.Linear_praise:
                    if (ispraise == 0) {
                        praise();
                    } else if (ispraise == 1) {
                        cancelPraise();
                    }
                    break;
            }
        }

        // On status 0 resets the collect tab to its uncollected look and flag; any other status
        // shows nothing, unlike the praise calls, which toast the server message.
        private void cancelcollect() {
            NetApi.infocollect.cancelcollect(information_Id, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    if (response.status == 0) {
                        ((TextView) findViewById(R.id.Tx_collection)).setText(getString(R.string.information_details_collection_no));
                        ((TextView) findViewById(R.id.Tx_collection)).setTextColor(Color.BLACK);
                        ((ImageView) findViewById(R.id.Img_collection)).setImageResource(R.drawable.ico_collection_select);
                        iscollect = 0;
                        MSToast.show("取消收藏成功");
                    }
                }

                // A network failure leaves the flag and the tab as they were, so the next tap
                // repeats the same request.
                @Override
                public void onFailed(BaseResponse response) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }

        // Mirror of cancelcollect: status 0 sets the collected text, color and icon and flag 1;
        // other statuses change nothing.
        private void collectInfo() {
            NetApi.infocollect.collectInfo(information_Id, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse response) {
                    if (response.status == 0) {
                        ((TextView) findViewById(R.id.Tx_collection)).setText(getString(R.string.information_details_collection_ok));
                        ((TextView) findViewById(R.id.Tx_collection)).setTextColor(-16470027);
                        ((ImageView) findViewById(R.id.Img_collection)).setImageResource(R.drawable.ico_collection_selected);
                        iscollect = 1;
                        MSToast.show("收藏成功");
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    };
    /**
     * Every target gets mTitle, a single-space description and the link AppConfig.SHARE_INFO
     * followed by the item id; an index outside 0 to 3 shares nothing.
     */
    BottomPopupMenu.MenuClickListener shareListener = new BottomPopupMenu.MenuClickListener() {
        @Override
        public void onMenuItemClick(View view, int index) {
            UMServiceFactory
                    .getUMSocialService("com.umeng.share")
                    .getConfig().closeToast();

            switch (index) {
                case 0:
                    ShareUtil.wxCircleShare(InformationDetailsActivity.this, mTitle, " ", AppConfig.SHARE_INFO + information_Id);
                    break;
                case 1:
                    ShareUtil.qZoneShare(InformationDetailsActivity.this, mTitle, " ", AppConfig.SHARE_INFO + information_Id);
                    break;
                case 2:
                    ShareUtil.wxShare(InformationDetailsActivity.this, mTitle, " ", AppConfig.SHARE_INFO + information_Id);
                    break;
                case 3:
                    ShareUtil.qQShare(InformationDetailsActivity.this, mTitle, " ", AppConfig.SHARE_INFO + information_Id);
                    break;
            }

        }
    };


    /**
     * Sets the immersive status bar, the title text, finish on the left button, and hides the
     * right button.
     */
    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        TitleBar titleBar = (TitleBar) findViewById(R.id.activity_information_details_titlebar);
        titleBar.setTitle(getString(R.string.information_details));
        titleBar.setLeftClickListener(v -> finish());
        titleBar.setRightVisibility(View.GONE);
    }

    /**
     * Shows the progress dialog, then requests the detail; failure is routed to onLoadCompleted
     * with null, so the dialog is hidden and the error toast shown on that path too.
     */
    private void loadData() {
        information_details_progress.setMessage(getString(R.string.loading));
        information_details_progress.show();
        NetApi.information.getInfoDetail(information_Id, new NoHttpCallback<InformationDetailsResponse>() {
            @Override
            public void run(InformationDetailsResponse response) {
                onLoadCompleted(response);
            }

            @Override
            public void onFailed(InformationDetailsResponse response) {
                onLoadCompleted(null);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void onLoadCompleted(InformationDetailsResponse response) {
        // Hidden first so the dialog closes whether or not the response holds data.
        information_details_progress.hide();
        // A null response or null data shows the network error and leaves every view and flag as
        // initialised.
        if (response != null && response.data != null) {
            if (response.data.title != null && !response.data.title.isEmpty()) {
                mTitle = response.data.title;
                title.setText(response.data.title);
            } else {
                title.setText("");
            }
            if (response.data.createtime != null && !response.data.createtime.isEmpty()) {
                timer.setText(response.data.createtime);
            } else {
                timer.setText("");
            }
            // The praise is sent in the signed-in user's name, as its createid is that user's id.
            if (App.EASEUSER != null && !TextUtils.isEmpty(App.EASEUSER.getName())) {
                createname = App.EASEUSER.getName();
            } else {
                createname = "";
            }
            // A readamount of 0 or more appears in brackets after the label, e.g. 12 gives label,
            // left bracket, 12, right bracket; a negative value shows the label alone.
            if (response.data.readamount >= 0) {
                readcount.setText(getString(R.string.information_details_read)+getString(R.string.information_details_leftbracket)+response.data.readamount+getString(R.string.information_details_rightbracket));
            } else {
                readcount.setText(getString(R.string.information_details_read));
            }
            // A negative praisecount blanks the text and leaves readsum unchanged, so later praise
            // taps count from its earlier value.
            if (response.data.praisecount >= 0) {
                readsum = response.data.praisecount;
                praisecount.setText(getString(R.string.information_details_praise)+getString(R.string.information_details_leftbracket)+response.data.praisecount+getString(R.string.information_details_rightbracket));
            } else {
                praisecount.setText("");
            }
            // content, used for speech and voice reading, and the WebView body come from two
            // HtmlTool calls on the same raw text; empty content hides the WebView and leaves
            // content null.
            if (response.data.content != null && !response.data.content.isEmpty()) {
                content = HtmlTool.getCompleteHtml(response.data.content);
                mVoiceReadButton.setReadString(content);
                webView.loadDataWithBaseURL(null, HtmlTool.getFullHtmlContent(this, response.data.content), "text/html", "utf-8", null);
            } else {
                webView.setVisibility(View.GONE);
            }
            // The note label is always shown, with the memo appended only when it is non-empty.
            if (response.data.memo != null && !response.data.memo.isEmpty()) {
                note.setText(getString(R.string.information_details_note) + response.data.memo);
            } else {
                note.setText(getString(R.string.information_details_note));
            }

            // Sets the collect tab from the server flag; values other than 0 or 1 leave both the
            // tab and the flag untouched.
            if (response.data.iscollect == 0) {
                ((TextView) findViewById(R.id.Tx_collection)).setText(getString(R.string.information_details_collection_no));
                ((TextView) findViewById(R.id.Tx_collection)).setTextColor(Color.BLACK);
                ((ImageView) findViewById(R.id.Img_collection)).setImageResource(R.drawable.ico_collection_select);
                iscollect = 0;
            } else if (response.data.iscollect == 1) {
                ((TextView) findViewById(R.id.Tx_collection)).setText(getString(R.string.information_details_collection_ok));
                ((TextView) findViewById(R.id.Tx_collection)).setTextColor(-16470027);
                ((ImageView) findViewById(R.id.Img_collection)).setImageResource(R.drawable.ico_collection_selected);
                iscollect = 1;
            }
            // Same rule as the collect flag: only 0 or 1 change the praise tab and flag.
            if (response.data.ispraise == 0) {
                ((TextView) findViewById(R.id.Tx_praise)).setText(getString(R.string.information_details_praise_no));
                ((TextView) findViewById(R.id.Tx_praise)).setTextColor(Color.BLACK);
                ((ImageView) findViewById(R.id.Img_praise)).setImageResource(R.drawable.ico_praise_select);
                ispraise = 0;
            } else if (response.data.ispraise == 1) {
                ((TextView) findViewById(R.id.Tx_praise)).setText(getString(R.string.information_details_praise_ok));
                ((TextView) findViewById(R.id.Tx_praise)).setTextColor(-16470027);
                ((ImageView) findViewById(R.id.Img_praise)).setImageResource(R.drawable.ico_praise_selected);
                ispraise = 1;
            }
        } else {
            MSToast.show(getString(R.string.network_error));
            return;
        }

    }

    /**
     * 点赞
     */
    private void praise() {
        // Sends createname as onLoadCompleted left it, an empty string when the user had no name.
        NetApi.infopraise.praise(information_Id, createname, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // On status 0 the praise tab switches to praised and readsum rises by one locally
                // with no reload, e.g. 7 becomes 8; any other status shows the server's msg.
                if (response.status == 0) {
                    ((TextView) findViewById(R.id.Tx_praise)).setText(getString(R.string.information_details_praise_ok).toString());
                    ((TextView) findViewById(R.id.Tx_praise)).setTextColor(-16470027);
                    ((ImageView) findViewById(R.id.Img_praise)).setImageResource(R.drawable.ico_praise_selected);
                    ispraise = 1;
                    readsum = readsum + 1;
                    praisecount.setText(getString(R.string.information_details_praise)+getString(R.string.information_details_leftbracket)+readsum+getString(R.string.information_details_rightbracket));
                    MSToast.show("点赞成功");
                } else {
                    MSToast.show(response.msg);
                }
            }

            // A network failure leaves the flag, the count and the tab unchanged, so a retry sends
            // praise again.
            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 取消点赞
     */
    private void cancelPraise(){
        NetApi.infopraise.cancelPraise(information_Id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // Reverse of praise: status 0 clears the flag and lowers readsum by one, e.g. 8
                // becomes 7, then redraws the bracketed count.
                if(response.status == 0){
                    ((TextView) findViewById(R.id.Tx_praise)).setText(getString(R.string.information_details_praise_no));
                    ((TextView) findViewById(R.id.Tx_praise)).setTextColor(Color.BLACK);
                    ((ImageView) findViewById(R.id.Img_praise)).setImageResource(R.drawable.ico_praise_select);
                    ispraise = 0;
                    readsum = readsum-1;
                    praisecount.setText(getString(R.string.information_details_praise)+getString(R.string.information_details_leftbracket)+readsum+getString(R.string.information_details_rightbracket));
                    MSToast.show("取消点赞成功");
                }else{
                    MSToast.show(response.msg);
                }
            }

            // As in praise, a failure changes no state and only shows the network error.
            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
