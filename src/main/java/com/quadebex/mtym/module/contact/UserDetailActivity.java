/*
 * Shows one contact's profile. It finds the user from the intent extras: a serialized EaseUser, a
 * user id, or an ease id. Any locally known data is bound at once, then the profile is refreshed
 * from the server through getMyMsg and bound again. When an ease id is given, loadDataByEid first
 * resolves the user through UserProfileManager to get the user id, then chains into loadData. A
 * successful response is saved as a contact and replaces App.EASEUSER when it is the logged-in
 * user. It also enables the grouping row and the person-detail entry. Avatar preview, chat, email,
 * both phone rows and grouping all go through one onClick switch, and the two phone menus are
 * built on first tap.
 */
package com.quadebex.mtym.module.contact;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telravo.config.BALoginInfos;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.ui.activity.BAFriendGroupingsActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.UserResponse;
import com.quadebex.mtym.module.chat.DemoHelper;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.chat.parse.UserProfileManager;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.person.PersonActivity;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends BxySwipeBackActivity implements View.OnClickListener {
    /**
     * Profile currently shown. It is replaced by every successful lookup or server response and
     * read again by each click handler, so handlers act on the latest data rather than on what was
     * bound first.
     */
    EaseUser mUser;
    ProgressDialog mProgressDialog;
    /**
     * Ease id extra. When present it takes priority over every other extra and drives
     * loadDataByEid.
     */
    private String mEaseUserId;
    /**
     * User id sent to getMyMsg. It is overwritten from mUser whenever a user object is resolved,
     * so the request always uses the id of the object being shown.
     */
    private String mUserId;

    /**
     * Mobile-number menu, created on the first tap of the mobile row and reused afterwards.
     */
    private BottomPopupMenu mBpmTelephone;
    /**
     * Office-number menu, created on the first tap of the office row and reused afterwards.
     */
    private BottomPopupMenu mBpmPhone;
    private TextView workNumber;
    /**
     * Compared against both the shown user's and the logged-in user's job numbers when the avatar
     * is tapped.
     */
    private static final String JOB_NUMBER = "00001";
    /**
     * Filled by UserDetailActivity_ViewBinding. mTitleBar below is not annotated and is looked up
     * by hand in initView instead.
     */
    @BindView(R.id.rl_person_detail)
    RelativeLayout mRlPersonDetail;
    TitleBar mTitleBar;

    /**
     * Passes the user only under "ease_user", the key initView reads first. No id extras are set,
     * so initData skips the ease-id lookup and binds this object before refreshing it.
     */
    public static void show(Context context, EaseUser user) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ease_user", user);
        ActivitysManager.start(context, UserDetailActivity.class, bundle);
    }

    @Override
    protected void initView() {
        // Three possible inputs are read: the ease id, the user id and a serialized user. Any
        // combination may be present.
        mEaseUserId = getIntent().getStringExtra("ease_user_id");
        mUserId = getIntent().getStringExtra("user_id");
        mUser = (EaseUser) getIntent().getSerializableExtra("ease_user");
        if (mUser == null) {
            // With no serialized user, the local contact store is tried using the user id extra.
            mUser = UserDao.getUserByEid(mUserId);
        }
        // The screen closes only when there is nothing at all to look up. Returning here happens
        // before any view is found, so the title bar and progress dialog stay unset.
        if (mUser == null && TextUtils.isEmpty(mUserId) && TextUtils.isEmpty(mEaseUserId)) {
            finish();
            return;
        }

        mTitleBar = (TitleBar) findViewById(R.id.activity_user_detail_titlebar);
        workNumber = (TextView) findViewById(R.id.activity_user_detail_work_number_t);
        mTitleBar.setTitle(getString(R.string.user_detail_str));
        mTitleBar.setLeftClickListener(view -> finish());

        // The progress indicator is a view inside the layout rather than a separate window, which
        // is why loadDataByEid can post work onto it.
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_user_detail_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
    }

    @Override
    protected void initData() {
        // The ease-id path resolves the user and calls loadData itself, so the rest of initData
        // must be skipped.
        if (!TextUtils.isEmpty(mEaseUserId)) {
            loadDataByEid();
            return;
        }
        // Everything below compares against App.EASEUSER, so without a logged-in user the login
        // screen is opened and this one closed.
        if (App.EASEUSER == null) {
            ActivitysManager.start(this, LoginActivity.class);
            finish();
            return;
        }
        // Opening one's own profile shows the in-memory logged-in user instead of the stored copy.
        if (mUserId != null && mUserId.equals(App.EASEUSER.getUserid())) {
            mUser = App.EASEUSER;

        }
        // Binding cached data first keeps the screen filled while the request runs. mUserId is
        // taken from the object so a user passed only through show() still has an id for the
        // request.
        if (mUser != null) {
            mUserId = mUser.getUserid();
            bindData();
        }
        // Runs even when mUser is still null, relying on mUserId alone.
        loadData();
    }

    /**
     * Requires a non-null mUser. Every field is written on each call, and missing values are set
     * to "", so rebinding after the server response also clears values that only the cached copy
     * had.
     */
    final void bindData() {
        if (!TextUtils.isEmpty(mUser.getName())) {
            ((TextView) findViewById(R.id.activity_user_detail_name)).setText(mUser.getName());
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_name)).setText("");
        }
        if (!TextUtils.isEmpty(mUser.getPosition())) {
            ((TextView) findViewById(R.id.activity_user_detail_position)).setText(mUser.getPosition());
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_position)).setText("");
        }

        if (!TextUtils.isEmpty(mUser.getDeptname())) {
            ((TextView) findViewById(R.id.activity_user_detail_department)).setText(mUser.getDeptname());
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_department)).setText("");
        }
        // The company shown is the last comma-separated part of the path with "ou=" removed. For
        // example, "ou=Sales,ou=Acme" splits to ["ou=Sales", "ou=Acme"] and shows "Acme". A path
        // made only of commas splits to an empty array, leaving the previous text in place.
        if (!TextUtils.isEmpty(mUser.getPath())) {
            String[] ss = mUser.getPath().split(",");
            if (ss.length > 0) {
                ((TextView) findViewById(R.id.tv_company_name)).setText(ss[ss.length - 1].replace("ou=", ""));
            }
        } else {
            ((TextView) findViewById(R.id.tv_company_name)).setText("");
        }

        if (!TextUtils.isEmpty(mUser.getJobnumber())) {
            workNumber.setText(mUser.getJobnumber());
        } else {
            workNumber.setText("");
        }
        RoundedImageView avatar = (RoundedImageView) findViewById(R.id.activity_user_detail_avatar);
        // The tap-to-preview listener is attached only when an image URL exists.
        if (!TextUtils.isEmpty(mUser.getImgurl())) {
            avatar.setOnClickListener(this);
            ImageLoader.loaderImage(avatar, UrlTools.urlAppend(mUser.getImgurl()));
        } else {
            avatar.setImageResource(R.drawable.avatar_round_default);
        }

        if (!TextUtils.isEmpty(mUser.getWechat())) {
            ((TextView) findViewById(R.id.activity_user_detail_wechat_r)).setText(mUser.getWechat());
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_wechat_r)).setText("");
        }

        if (!TextUtils.isEmpty(mUser.getQq())) {
            ((TextView) findViewById(R.id.activity_user_detail_qq_r)).setText(mUser.getQq());
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_qq_r)).setText("");
        }

        if (mUser.getUserinfos() != null && !TextUtils.isEmpty(mUser.getUserinfos().birthday)) {
            // The trimmed birthday is written back into mUser, so it persists for later rebinds
            // and the constellation lookup gets only the date. For example, "1990-05-12 00:00:00"
            // becomes "1990-05-12".
            mUser.getUserinfos().birthday = mUser.getUserinfos().birthday.replace("00:00:00", "").trim();

            ((TextView) findViewById(R.id.activity_user_detail_birthday_r)).setText(mUser.getUserinfos().birthday);
            ((TextView) findViewById(R.id.activity_user_detail_xingzuo_r)).setText(Tools.getConstellation(mUser.getUserinfos().birthday));
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_birthday_r)).setText("");
            ((TextView) findViewById(R.id.activity_user_detail_xingzuo_r)).setText("");
        }
        TextView textView = (TextView) findViewById(R.id.activity_user_detail_hobby_r);
        if (mUser.getUserinfos() != null && !TextUtils.isEmpty(mUser.getUserinfos().hobby)) {
            textView.setText(mUser.getUserinfos().hobby);
            // The line count is only known after layout, so the check is posted. Text that wraps
            // is left-aligned; a single line stays right-aligned like the other values.
            textView.post(() -> {
                if (textView.getLineCount() > 1) {
                    textView.setGravity(Gravity.LEFT);
                } else {
                    textView.setGravity(Gravity.RIGHT);
                }
            });
        } else {
            textView.setText("");
        }
        // The office number is shown and tappable only when it exists and userstatus is not "1".
        // Otherwise the text is cleared and the listener removed, so a tap does nothing.
        if (!TextUtils.isEmpty(mUser.getBgdh()) && (mUser.getUserstatus() == null || !mUser.getUserstatus().equals("1"))) {
            ((TextView) findViewById(R.id.activity_user_detail_phone_r)).setText(mUser.getBgdh());
            findViewById(R.id.activity_user_detail_phone_r).setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_phone_r)).setText("");
            findViewById(R.id.activity_user_detail_phone_r).setOnClickListener(null);
        }
        // Same rule as the office number, applied to the mobile number.
        if (!TextUtils.isEmpty(mUser.getPhone()) && (mUser.getUserstatus() == null || !mUser.getUserstatus().equals("1"))) {
            ((TextView) findViewById(R.id.activity_user_detail_tel_r)).setText(mUser.getPhone());
            findViewById(R.id.activity_user_detail_tel_r).setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_tel_r)).setText("");
            findViewById(R.id.activity_user_detail_tel_r).setOnClickListener(null);
        }
        if (!TextUtils.isEmpty(mUser.getEmail())) {
            ((TextView) findViewById(R.id.activity_user_detail_email_r)).setText(mUser.getEmail());
            findViewById(R.id.activity_user_detail_email_r).setOnClickListener(this);
        } else {
            ((TextView) findViewById(R.id.activity_user_detail_email_r)).setText("");
        }
        // The chat entry is hidden on one's own profile and otherwise made visible and routed to
        // onClick.
        if (mUser.getUserid() != null) {
            if (mUser.getUserid().equals(App.EASEUSER.getUserid())) {
                findViewById(R.id.activity_user_detail_chat).setVisibility(View.GONE);
            } else {
                findViewById(R.id.activity_user_detail_chat).setVisibility(View.VISIBLE);
                findViewById(R.id.activity_user_detail_chat).setOnClickListener(this);
            }
            if (mUser.getUserid().equals(App.EASEUSER.getUserid())) {
                findViewById(R.id.activity_user_detail_chat_with_video).setVisibility(View.GONE);
            } else {
                findViewById(R.id.activity_user_detail_chat_with_video).setVisibility(View.GONE);
                findViewById(R.id.activity_user_detail_chat_with_video).setOnClickListener(this);
            }
        }

    }

    /**
     * Fetches the full profile for mUserId while the progress view is shown. The success path
     * saves and rebinds the result and unlocks extra entries.
     */
    private void loadData() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }
        NetApi.user.getMyMsg(mUserId, new NoHttpCallback<UserResponse>() {
            @Override
            public void run(UserResponse userResponse) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // With no data, the server's message is shown and the current binding is kept.
                if (userResponse.data == null) {
                    MSToast.show(userResponse.msg);
                    return;
                }
                mUser = userResponse.data;
                // Stops before saveContact, updateLoginUser, bindData and initGrouping, since
                // these compare against App.EASEUSER.
                if (App.EASEUSER == null) {
                    return;
                }
                // The global user is updated before bindData, so the own-profile checks in
                // bindData and initGrouping see the fresh object.
                DemoHelper.getInstance().saveContact(mUser);
                updateLoginUser();
                bindData();
                initGrouping();
                // Only status 1 opens the person-detail row and the title-bar action. Both open
                // PersonActivity with the current job number, read at tap time.
                if (mUser != null && mUser.status == 1) {
                    mRlPersonDetail.setVisibility(View.VISIBLE);
                    mRlPersonDetail.setOnClickListener(view -> {
                        if (mUser == null) {
                            return;
                        }

                        PersonActivity.show(UserDetailActivity.this, mUser.getJobnumber());
                    });

                    // Checked after the row is set up, so a missing title bar only skips the
                    // right-hand action.
                    if (mTitleBar == null) {
                        return;
                    }
                    mTitleBar.setRightText(getString(R.string.person_action));
                    mTitleBar.setRightClickListener(view -> {
                        if (mUser == null) {
                            return;
                        }
                        PersonActivity.show(UserDetailActivity.this, mUser.getJobnumber());
                    });

                }
            }

            // Only hides the progress view. The screen keeps whatever bindData last showed.
            @Override
            public void onFailed(UserResponse userResponse) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * Runs only when the fetched profile is the logged-in user. The old object's password is
     * copied onto the new one before the change is announced and cached, so listeners and the
     * saved cache both get it.
     */
    final void updateLoginUser() {
        if (mUser.getUserid().equals(App.EASEUSER.getUserid())) {
            String password = App.EASEUSER.getPassword();
            App.EASEUSER = mUser;
            App.EASEUSER.setPassword(password);
            App.onUserChangeds();
            CacheManager.saveUserCache(App.EASEUSER);
        }
    }


    /**
     * Resolves the user from the ease id first. Nothing is bound here; binding waits for
     * loadData's server response.
     */
    private void loadDataByEid() {
        if (mProgressDialog != null) {
            mProgressDialog.show();
        }

        // Posted onto the progress view's queue, so the lookup starts after the current UI pass.
        // On success it sets mUser and mUserId and then calls loadData.
        mProgressDialog.post(() -> new UserProfileManager().getUser(mEaseUserId, user -> {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            if (user == null) {
                MSToast.show(getString(R.string.network_error));
                return;
            }
            mUser = user;
            mUserId = mUser.getUserid();
            loadData();
        }, false));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_user_detail_avatar:
                if (mUser == null) {
                    return;
                }
                // The preview is skipped only when the shown user's job number equals JOB_NUMBER
                // and a logged-in user with a different job number is viewing. With no logged-in
                // user, the preview opens.
                if ("00001".equals(mUser.getJobnumber())) {
                    if (App.EASEUSER != null && !JOB_NUMBER.equals(App.EASEUSER.getJobnumber())) {
                        break;
                    }
                }

                // The preview screen receives a one-item list under "photos_preview".
                ArrayList<String> photos = new ArrayList<>();
                photos.add(UrlTools.urlAppend(mUser.getImgurl()));
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos_preview", photos);
                ActivitysManager.start(UserDetailActivity.this, PhotoPreviewActivity.class, bundle);
                break;

            case R.id.activity_user_detail_chat:
                try {
                    // Chat needs a BAUser found by job number in BADataHelper. A missing user or
                    // ID shows the no-permission toast instead. Any exception from the lookup or
                    // the launch is caught, and the screen stays as it is.
                    BAUser user = BADataHelper.getUserByLogin(mContext, mUser.getJobnumber());
                    if (user == null || user.getID() == null) {
                        ToastUtils.showShort(getString(R.string.no_permission_toast));
                        break;
                    }
                    Intent intent = new Intent(mContext, BAChatToPersonActivity.class);
                    intent.putExtra("contactID", user.getID());
                    // CLEAR_TOP reuses an existing chat screen in the task instead of stacking
                    // another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent); // 跳转到聊天
                } catch (Exception e) {
                }
                break;
            case R.id.activity_user_detail_chat_with_video:

                PermissionUtils.requestPermission(this, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则提交意见反馈功能无法正常使用！", new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.activity_user_detail_email_r:
                // ACTION_SEND with type message/rfc822 limits the chooser to mail-capable apps.
                // EXTRA_EMAIL expects an array, even for a single address.
                String[] addr = {mUser.getEmail()};
                Intent data = new Intent(Intent.ACTION_SEND);
                data.setType("message/rfc822");
                data.putExtra(Intent.EXTRA_EMAIL, addr);
                startActivity(Intent.createChooser(data, "请选择邮件类应用"));
                break;
            case R.id.activity_user_detail_phone_r:
                // The menu is built once on the first tap, and the isShowing check stops a second
                // tap from opening it twice.
                if (mBpmPhone == null) {
                    initBottomPopupMenuPhone();
                }
                if (!mBpmPhone.isShowing()) {
                    mBpmPhone.showMenu();
                }
                break;
            case R.id.activity_user_detail_tel_r:
                if (mBpmTelephone == null) {
                    initBottomPopupMenu();
                }
                if (!mBpmTelephone.isShowing()) {
                    mBpmTelephone.showMenu();
                }
                break;
            case R.id.rl_group:
                // Reachable only after initGrouping attached the listener, which happens only when
                // the profile is not one's own. The grouping screen gets this user's BAUser ID and
                // mode 1.
                BAUser user = BADataHelper.getUserByLogin(mContext, mUser.getJobnumber());
                if (user == null) {
                    ToastUtils.showShort(getString(R.string.no_permission_toast));
                    return;
                }
                Intent intent = new Intent(this, BAFriendGroupingsActivity.class);
                intent.putExtra("mode", 1);
                intent.putExtra("userID", user.getID());
                startActivity(intent);
                break;
        }
    }

    /**
     * Menu ids 0 to 3 stand for: copy the mobile number, dial, SMS and save to contacts. Item 0's
     * label is the number itself, read when the menu is built. The actions read mUser at tap time.
     */
    private void initBottomPopupMenu() {
        mBpmTelephone = new BottomPopupMenu(this);
        mBpmTelephone.addItem(0, mUser.getPhone());
        mBpmTelephone.addItem(1, getString(R.string.to_dial));
        mBpmTelephone.addItem(2, getString(R.string.to_sms));
        mBpmTelephone.addItem(3, getString(R.string.to_save));
        mBpmTelephone.setOnMenuClickListener((v, id) -> {
            switch (id) {
                case 0: {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("phone", mUser.getPhone()));
                    MSToast.show(getString(R.string.clip_tel));
                }
                break;
                case 1:
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUser.getPhone())));
                    break;
                case 2:
                    startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mUser.getPhone())));
                    break;
                case 3: {
                    // Each setType call replaces the previous one, so the intent carries the
                    // raw_contact type. The name and number prefill the contact editor as a work
                    // phone.
                    Intent aintent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    aintent.setType("vnd.android.cursor.item/person");
                    aintent.setType("vnd.android.cursor.item/contact");
                    aintent.setType("vnd.android.cursor.item/raw_contact");
                    aintent.putExtra(ContactsContract.Intents.Insert.NAME, mUser.getName());
                    aintent.putExtra(ContactsContract.Intents.Insert.PHONE, mUser.getPhone());
                    aintent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    startActivity(aintent);
                }
                break;
            }
        });
    }

    /**
     * Same menu pattern for the office number, without an SMS item, so ids run 0 to 2.
     */
    private void initBottomPopupMenuPhone() {
        mBpmPhone = new BottomPopupMenu(this);
        mBpmPhone.addItem(0, mUser.getBgdh());
        mBpmPhone.addItem(1, getString(R.string.to_dial));
        mBpmPhone.addItem(2, getString(R.string.to_save));
        mBpmPhone.setOnMenuClickListener((v, id) -> {
            switch (id) {
                case 0: {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("phone", mUser.getBgdh()));
                    MSToast.show(getString(R.string.clip_tel));
                }
                break;
                case 1:
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mUser.getBgdh())));
                    break;
                case 2: {
                    Intent aintent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                    aintent.setType("vnd.android.cursor.item/person");
                    aintent.setType("vnd.android.cursor.item/contact");
                    aintent.setType("vnd.android.cursor.item/raw_contact");
                    aintent.putExtra(ContactsContract.Intents.Insert.NAME, mUser.getName());
                    aintent.putExtra(ContactsContract.Intents.Insert.PHONE, mUser.getBgdh());
                    aintent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                    startActivity(aintent);
                }
                break;
            }
        });
    }

    /**
     * Called after each server response and on every resume. It returns early until mUser is
     * known, and hides the row on one's own profile.
     */
    private void initGrouping() {
        View showGroup = findViewById(R.id.rl_group);
        if (mUser == null) {
            return;
        }
        if (mUser.getUserid().equals(App.EASEUSER.getUserid())) {
            showGroup.setVisibility(View.GONE);
            return;
        } else {
            showGroup.setOnClickListener(this);
        }
        // 获取该用户名对应的用户的分组列表
        TextView mTvGroupName = (TextView) findViewById(R.id.activity_user_detail_group_r);
        // When bit 0x400 of the client flag is set, the row stays visible with its current text.
        if ((BALoginInfos.getInstance().getClientFlag() & 0x400) != 0) {
            return;
        }
        try {
            // A contact unknown to BADataHelper hides the row. Otherwise only the first grouping
            // is shown: no groupings shows the add prompt, and an empty ID shows the default-group
            // label.
            BAUser contact = BADataHelper.getUserByLogin(mContext, mUser.getJobnumber());
            if (contact != null) {
                List<BAFriendGrouping> groupings = BADataHelper.getGroupingsByUserID(this, contact.getID());
                if (groupings == null || groupings.size() == 0) {
                    mTvGroupName.setText(R.string.im_text_add_to_grouping);
                } else {
                    if (TextUtils.isEmpty(groupings.get(0).getID())) {
                        mTvGroupName.setText(R.string.im_contact_friend_grouping_default);
                    } else {
                        mTvGroupName.setText(groupings.get(0).getName());
                    }
                }
            } else {
                showGroup.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The grouping is read again from local data each time the screen comes back, so the label
     * follows any change made elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        initGrouping();
    }

    @Override
    protected int getContentView() {
        return R.layout.user_detail_activity;
    }
}
