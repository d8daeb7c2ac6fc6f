/*
 * Settings screen for a one-to-one chat with the contact whose ID arrives in the "contactID"
 * extra. It shows the partner's info and lets the user pin the conversation, clear its history,
 * open a web message history and start a group chat. Group creation is a chain: a contact picker
 * returns under SELECT_USER, and onActivityResult turns the picked job numbers into IM user IDs
 * through ApiClient. doCreateGroup then picks and uploads an icon and calls createGroup, and the
 * broadcast receiver stores the new group's ID and, when that group's info arrives, opens the
 * group chat and finishes. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BAItemBaseInfoHolder;
import com.telravo.viewholder.BAUserBaseInfoHolder;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.UIUtil;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BAChatToPersonSettingActivity extends BABaseActivity implements View.OnClickListener {


    private TitleBar mTitleBar;


    public static final int REQUEST_FOR_ADD_MEMBERS = 0x0001;

    /**
     * Loaded from the local database in onCreate and null when no user with the contact ID is
     * stored, so every use below checks it or falls back to the intent extra.
     */
    private BAUser user;

    /**
     * Null until the conversation has a stored recent entry or the pin switch is first tapped.
     */
    private BARecent recent;
    private ImageView topRecent;
    private ImageView msgDisturb;

    private ConfirmDialog clearDialog;

    /**
     * Written by the receiver when a group is created and compared against later group-info
     * broadcasts.
     */
    private String groupID;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or any other non-OK result, leaves the screen unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // SELECT_USER is the request code that both contact pickers in this screen pass to
            // SelectContactActivity.
            case RequestCode.SELECT_USER:
                // The picker's result arrives in the "user_list" extra, and an empty or missing
                // list starts nothing.
                List<EaseUser> list = data.getParcelableArrayListExtra("user_list");
                if (list != null && !list.isEmpty()) {
                    getWaitingDialog().show();

                    // The chat partner is looked up again by login, and is inserted at index 1 if
                    // the picker left them out; the list is non-empty here, so index 1 is in
                    // range.
                    EaseUser mu = UserDao.getUserByJobNumber(user.getLogin());
                    if(!list.contains(mu)){
                        list.add(1,mu);
                    }
                    StringBuilder jobnumbers = new StringBuilder();
                    for(EaseUser u : list){
                        // A comma goes in only once the builder holds text, so two users with job
                        // numbers A1 and B2 yield "A1,B2".
                        if(!TextUtils.isEmpty(jobnumbers.toString())){
                            jobnumbers.append(",");
                        }
                        jobnumbers.append(u.getJobnumber());
                    }
                    ApiClient.getTelraVoId(jobnumbers.toString(), new NoHttpCallback<TelraVoUserBean>() {
                        @Override
                        public void run(TelraVoUserBean bean) {
                            // A reply without data or with a non-zero status counts as failure:
                            // its message is shown and the waiting dialog is closed.
                            if(bean.data == null || bean.status != 0){
                                ToastUtils.showShort(bean.msg);
                                getWaitingDialog().dismiss();
                                return;
                            }
                            List<String> uids = new ArrayList<>();
                            StringBuilder groupName = new StringBuilder();
                            // The group name starts with the current user's name, and each
                            // returned name is joined by "、". With "Li" as the current user and
                            // "Wang" and "Zhao" returned, the result is "Li、Wang、Zhao".
                            if(!TextUtils.isEmpty(App.EASEUSER.getName())){
                                groupName.append(App.EASEUSER.getName());
                            }
                            for(TelraVoUserBean.TelraVoUser u : bean.data){
                                uids.add(u.getUserId());
                                if(TextUtils.isEmpty(groupName.toString())){
                                    groupName.append(u.getUserName());
                                }else{
                                    groupName.append("、").append(u.getUserName());
                                }
                            }
                            String userID = BALoginInfos.getInstance().getUserID();
                            // The logged-in user is put first in the member list when the server's
                            // reply did not include them.
                            if(!uids.contains(userID)){
                                uids.add(0,userID);
                            }
                            doCreateGroup(uids,groupName.toString());
                        }

                        @Override
                        public void onFailed(TelraVoUserBean telraVoUserBean) {
                            MSToast.show(R.string.network_error);
                            getWaitingDialog().dismiss();
                        }
                    });
                }
                break;
        }
    }

    private void doCreateGroup(List<String> arrIDs, String groupName) {
        Bitmap bitmap;
        //创建群聊,随机设置一张icon
        final int id = new Random().nextInt(5);
        switch (id){
            case 1:
                bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_im_recent_group_1);
                break;
            case 2:
                bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_im_recent_group_2);
                break;
            case 3:
                bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_im_recent_group_3);
                break;
            case 4:
                bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_im_recent_group_4);
                break;
            default:
                bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_im_recent_group_5);
                break;
        }

        String path = null;
        try{
            // A failed save is only logged, leaving path null, which routes to the icon-less
            // branch below.
            path = BAImageUtil.saveImage(bitmap);
        }catch (Exception e){
            Log.e("BAMsgFragment","创建群组图片保存失败");
        }
        // Without a saved file or a configured web server the group is created at once with empty
        // strings in the last two arguments.
        if(TextUtils.isEmpty(path) || TextUtils.isEmpty(BALoginInfos.getInstance().getWebServer())){
            BAIM.getInstance().createGroup(arrIDs, groupName, "", "");
            getWaitingDialog().dismiss();
            return;
        }

        // The upload is asynchronous, and both outcomes create the group, passing the uploaded URL
        // only on success. Every branch of this method closes the waiting dialog.
        BAImageUtil.uploadPic(path, new BAImageUtil.PicUploadListener() {
            @Override
            public void onPicUploadOK(String url) {
                BAIM.getInstance().createGroup(arrIDs, groupName, "", url);
                getWaitingDialog().dismiss();
            }

            @Override
            public void onPicUploadFailed() {
                BAIM.getInstance().createGroup(arrIDs, groupName, "", "");
                getWaitingDialog().dismiss();
            }
        });
    }




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat_to_person_setting);

        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.im_chat_info);
        mTitleBar.setLeftClickListener(v -> finish());

        // The same "contactID" extra serves as the fallback partner ID wherever user is null.
        String contactID = getIntent().getStringExtra("contactID");

        user = BADataHelper.getUserByID(this, contactID);

        // The final argument 1 is the type this screen also assigns when it creates a new recent
        // entry for pinning.
        recent = BADataHelper.getRecentByID(this, contactID, 1);

        initUI();

        // These two actions carry the result of a group creation started here, so they must be
        // registered before any pick can complete.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnCreateGroupOK");
        filter.addAction("com.bellelin.imm.OnFetchGroupInfo");
        registerReceiver(receiver, filter);
    }

    private void initUI() {
        initBaseInfo();
        initMsgHistory();
        initAddNewMember();
        initTop();
        initNoDisturb();
        initClearHistory();
    }

    /**
     * The icon is shown, and taps reach onClick through this row's ID.
     */
    private void initClearHistory() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_clear_msg_history));
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.itemName.setText(R.string.im_clear_msg_history);
        holder.parent.setOnClickListener(this);
    }

    private void initNoDisturb() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_msg_disturb));
        msgDisturb = holder.itemIcon;
        // The switch is drawn closed here and nothing in this class redraws it.
        msgDisturb.setImageResource(R.drawable.im_switcher_close);
        holder.itemName.setText(R.string.im_msg_don_not_disturb);
        holder.parent.setOnClickListener(this);
    }

    private void initTop() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_recent_top));
        topRecent = holder.itemIcon;
        topRecent.setVisibility(View.VISIBLE);
        // One dip converted to pixels is scaled to a 42 by 22 dip switch; if 1dp is 3px, the
        // switch is 126 by 66 px.
        int dp = UIUtil.dip2px(this, 1);
        ViewGroup.LayoutParams layoutParams = topRecent.getLayoutParams();
        layoutParams.width = 42 * dp;
        layoutParams.height = 22 * dp;
        topRecent.setLayoutParams(layoutParams);
        updateRecent();

        holder.itemName.setText(R.string.im_top_this_conversion);
        // The switch itself, not the whole row, takes taps. A missing recent entry is first
        // created with the partner's ID and type 1, so pinning works for a conversation not yet
        // stored.
        topRecent.setOnClickListener((v) -> {
            if (recent == null) {
                recent = new BARecent();
                recent.setId(user != null ? user.getID() : getIntent().getStringExtra("contactID"));
                recent.setType(1);
            }
            // A top date of 0 means unpinned, so a tap stamps the current time to pin and writes 0
            // to unpin, and then both the icon and the database are updated.
            recent.setTopDate(recent.getTopDate() == 0 ? System.currentTimeMillis() : 0);
            updateRecent();
            BADataHelper.updateRecentTop(BAChatToPersonSettingActivity.this, recent);
        });
    }

    private void initAddNewMember() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_create_discuss));
        holder.itemIcon.setVisibility(View.GONE);
        holder.itemName.setText(R.string.im_create_discussion);
        holder.parent.setOnClickListener(this);
    }

    private void initBaseInfo() {
        // An unknown user leaves the header row as the layout drew it, with no photo, name or
        // click handlers.
        if(user == null){
            return;
        }
        BAUserBaseInfoHolder holder = new BAUserBaseInfoHolder(findViewById(R.id.view_chat_setting_user_infos));
        BAImageUtil.getInstance().setMemberItemPhoto(this, user, holder.userPhoto);

        if(!TextUtils.isEmpty(user.getName())){
            holder.userName.setText(user.getName());
        }
        holder.userPhoto.setOnClickListener((view)->{
            if(!TextUtils.isEmpty(user.getLogin())){
                UserDetailActivity.show(BAChatToPersonSettingActivity.this, UserDao.getUserByJobNumber(user.getLogin()));
            }
        });
        // The add button preselects the current user and the partner, using the same request code
        // that onActivityResult handles.
        holder.ivUserAdd.setOnClickListener((view)->{
            if(!TextUtils.isEmpty(user.getLogin())){
                ArrayList<EaseUser> users = new ArrayList<>();
                users.add(App.EASEUSER);
                users.add(UserDao.getUserByJobNumber(user.getLogin()));
                SelectContactActivity.selectUserAndHideStartActivity(BAChatToPersonSettingActivity.this, users, false, RequestCode.SELECT_USER);
            }
        });
    }

    private void initMsgHistory() {
        BAItemBaseInfoHolder holder = new BAItemBaseInfoHolder(findViewById(R.id.view_msg_history));
        holder.itemIcon.setVisibility(View.VISIBLE);
        holder.itemName.setText(R.string.im_view_msg_history);
        holder.parent.setOnClickListener(this);
    }

    private void updateRecent() {
        // The switch shows open only for a stored, nonzero top date, and a null recent shows as
        // closed.
        if (recent != null && recent.getTopDate() != 0) {
            topRecent.setImageResource(R.drawable.im_switcher_open);
        } else {
            topRecent.setImageResource(R.drawable.im_switcher_close);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_msg_history:
                Intent service = new Intent(this, BAWebActivity.class);
                // The intent is built first, but without the partner's ID and name no URL can be
                // made, so the tap does nothing.
                if(user == null || user.getID() == null || user.getName() == null){
                    return;
                }
                // Bracketed placeholders are filled by replaceUrlParams. The partner's ID and name
                // are appended afterwards, the name with the characters that would break the query
                // escaped.
                String url = BAUtil.replaceUrlParams("[webserver]/index.php/Addin/roam/m_list?uid=[uid]&ssid=[ssid]&token=[token]&clientid=[uid]&uname=[uname]&loginname=[loginname]&type=user") + "&chater_id=" + user.getID() + "&chater_name=" + user.getName().replace("%", "%25").replace("&", "%26").replace("#", "%23").replace("+", "%2B").replace(" ", "%20");
                // The percent sign is escaped first so that the %26, %23, %2B and %20 added later
                // are not escaped a second time. For example, the name "A&B C" becomes
                // "A%26B%20C".
                service.setData(Uri.parse(url));
                startActivity(service);
                break;
            case R.id.view_create_discuss:
                //无创建讨论组权限时提示
                if ((BALoginInfos.getInstance().getMsgAce() & 0x20) != 0) {
                    BAUtil.showToast(this, getString(R.string.im_forbid_create_discuss));
                    break;
                }
                ArrayList<EaseUser> users = new ArrayList<>();
                users.add(App.EASEUSER);
                // The current user is already in the list, but the picker opens only when the
                // partner's login is known.
                if(user == null || user.getLogin() == null){
                    return;
                }
                users.add(UserDao.getUserByJobNumber(user.getLogin()));
                SelectContactActivity.selectUserAndHideStartActivity(this, users, false, RequestCode.SELECT_USER);
                break;
            case R.id.view_clear_msg_history:
                //清空消息记录
                showClearDialog();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog instance is kept for reuse, and here it is only hidden, so it does not stay
        // on screen while the activity is stopped.
        if (clearDialog != null) {
            clearDialog.dismiss();
        }
    }

    private void showClearDialog() {
        // The dialog is built once, so its title, which holds the partner's name, is fixed at the
        // first display.
        if (clearDialog == null) {
            String title = user != null ? "确定删除和"+user.getName()+"的聊天记录吗？" : getString(R.string.im_msg_history_clear_confirm_person);
            clearDialog = new ConfirmDialog(this)
                    .setSingleCenterContent(title)
                    .setConfirmBtnText("清空")
                    .setConfirmBtnTextColor(getResources().getColor(R.color.red))
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                         @Override
                         public void back(Dialog dialog) {
                             dialog.dismiss();
                         }

                         @Override
                         public void stay(Dialog dialog) {
                             // 清空该聊天记录
                             dialog.dismiss();
                             String userID = BALoginInfos.getInstance().getUserID();
                             getWaitingDialog().show();
                             // History between the logged-in user and the partner is cleared in
                             // one synchronous call on this thread. The waiting dialog is
                             // therefore shown and closed around it without any chance to be seen
                             // as a separate state.
                             BADataHelper.clearMsgHistory(BAChatToPersonSettingActivity.this, userID, user != null ? user.getID() : getIntent().getStringExtra("contactID"));
                             getWaitingDialog().dismiss();
                             BAUtil.showToast(BAChatToPersonSettingActivity.this, R.string.im_clear_success);
                             // 广播聊天记录已清空
                             Intent intent = new Intent("com.bellelin.imm.clearMsgHistory");
                             sendBroadcast(intent);
                         }
                     });

        }

        clearDialog.show();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.OnCreateGroupOK".equals(action)) {
                // Any creation success overwrites the stored ID, so only the most recently created
                // group is entered.
                groupID = intent.getStringExtra("groupingID");
            } else if ("com.bellelin.imm.OnFetchGroupInfo".equals(action)) {
                String tid = intent.getStringExtra("groupingID");
                // Fetch events for other groups, or with an empty ID, are ignored.
                if (TextUtils.isEmpty(tid) || !tid.equals(groupID)) {
                    return;
                }
                // The group's info has arrived, so the waiting dialog from the creation chain is
                // closed in case it is still up.
                getWaitingDialog().dismiss();
                // 创建群聊后进入该群聊
                Intent service = new Intent(BAChatToPersonSettingActivity.this, BAChatToGroupActivity.class);
                service.putExtra("contactID", tid);
                // CLEAR_TOP removes activities above an existing group-chat instance instead of
                // stacking another one.
                service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(service);
                // RESULT_OK tells the caller that a group chat was opened, and this screen then
                // closes.
                BAChatToPersonSettingActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the counterpart of the registration in onCreate; without it the receiver would
        // outlive the activity.
        unregisterReceiver(receiver);
    }
}
