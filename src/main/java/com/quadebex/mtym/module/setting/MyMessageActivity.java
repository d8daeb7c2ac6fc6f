/*
 * Shows the signed-in user's profile and lets it be changed. The birthday is changed through a
 * date dialog, the avatar through a gallery or camera picture that is uploaded, and text fields by
 * opening an editor screen with a key and the current value. Every display reads the shared
 * App.EASEUSER object: bindInfo copies it into the views and is also registered with App as a
 * user-changed listener, so any call to App.onUserChangeds repaints this screen. On start,
 * loadData fetches a server copy that replaces App.EASEUSER, and successful updates patch that
 * object, notify listeners and save it to the cache.
 */
package com.quadebex.mtym.module.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevex.AppContext;
import com.prilevex.lib.UI;
import com.bramerel.photoselector.ui.PhotoPreviewActivity;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.interfaces.IUserChanged;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.DateDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.UserInfos;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UserResponse;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的信息
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    /**
     * Shown when an upload or update starts. It is hidden in both callbacks of uploadUserInfo and
     * in the upload failure callback, so the image path keeps it visible across both network
     * steps.
     */
    private ProgressDialog mProgressDialog;
    private ImageView mAvatarView;

    /**
     * Built lazily on the first avatar-row click and reused afterwards.
     */
    private BottomPopupMenu mBottomPopupMenu;
    // 拍照获取的头像文件
    String mTakePhotoFile;
    /**
     * Key under which bindInfo's listener is registered with App. It is set once in initView and
     * passed back to App in onDestroy to remove that same listener.
     */
    private String mUserChangedKey;
    /**
     * Set by each row click to the server attribute name of the field being edited. The birthday
     * callback sends it as the key, while the avatar path sends "imgurl" directly. It is saved and
     * restored with the instance state.
     */
    private String mUserInfoKey;  //要更新的键

    @Override
    protected int getContentView() {
        return R.layout.avtivity_mymessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the camera target path and the pending key before initView runs. A camera
        // result delivered to a recreated activity then still finds the file the camera wrote.
        if (savedInstanceState != null) {
            mTakePhotoFile = savedInstanceState.getString("mTakePhotoFile");
            mUserInfoKey = savedInstanceState.getString("mUserInfoKey");
        }

        initView();
    }

    public void initView() {
        initTitleBar();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_user_edit_progress);
        findViewById(R.id.youxianglativerelayout).setOnClickListener(this);
        findViewById(R.id.weixinrelativerelayout).setOnClickListener(this);
        findViewById(R.id.qqhaorelativerelayout).setOnClickListener(this);
        findViewById(R.id.aihaomalativerelayout).setOnClickListener(this);
        findViewById(R.id.shengrirelativerelayout).setOnClickListener(this);

        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);
        mAvatarView.setOnClickListener(this);

        // A millisecond timestamp serves as this instance's key in App's listener registry.
        mUserChangedKey = String.valueOf(System.currentTimeMillis());
        App.addChangeListener(new IUserChanged() {
            @Override
            public void userInfoChanged() {
                bindInfo();
            }
        }, mUserChangedKey);
        // Paints the cached user at once. loadData then fetches the server copy, and its callback
        // repaints the screen through the listener registered above.
        bindInfo();
        loadData();
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_wodexinxi_titlebar);
        mTitleBar.setTitle(getString(R.string.title_message));
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Used only by the editor rows, which send "key" with the attribute name and "value" with
        // the trimmed text now shown.
        Bundle bundle = new Bundle();
        // Every branch except the avatar preview first records in mUserInfoKey the server
        // attribute that the row edits.
        switch (view.getId()) {
            case R.id.dinburelayout://头像
                //上传头像
                mUserInfoKey = "imgurl";
                // The menu is created on first use, and showMenu is skipped while it is already on
                // screen, so a second tap while it is open does nothing.
                if (mBottomPopupMenu == null) {
                    initBottomPopupMenu();
                }
                if (!mBottomPopupMenu.isShowing()) {
                    mBottomPopupMenu.showMenu();
                }

                break;
            case R.id.iv_avatar://头像预览
                // The preview needs a non-empty avatar URL. Without one the click is ignored.
                if (App.EASEUSER == null || TextUtils.isEmpty(App.EASEUSER.getImgurl())) {
                    return;
                }
                // Reloads the thumbnail and opens the preview screen with a one-item list that
                // holds the full URL built by UrlTools.urlAppend.
                ImageLoader.loaderImage(mAvatarView, UrlTools.urlAppend(App.EASEUSER.getImgurl()), R.drawable.avatar_round_default);
                ArrayList<String> photos = new ArrayList<>();
                photos.add(UrlTools.urlAppend(App.EASEUSER.getImgurl()));
                Bundle previewBundle = new Bundle();
                previewBundle.putStringArrayList("photos_preview", photos);
                ActivitysManager.start(MyMessageActivity.this, PhotoPreviewActivity.class, previewBundle);
                break;
            case R.id.xingmingrelativerelayout://姓名
                // Each editor row hands the key and the displayed text to
                // PersonalInformationEditorActivity. This file does not send such a value to the
                // server itself; it sees the change only when App.onUserChangeds triggers
                // bindInfo.
                mUserInfoKey = "name";
                bundle.putString("key", "name");
                bundle.putString("value", ((TextView) findViewById(R.id.xingmingTextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.bumenrelativerelayout://部门
                // The department uses its own picker screen and passes no bundle.
                mUserInfoKey = "deptid";
                ActivitysManager.start(MyMessageActivity.this, SelectDepartmentActivity.class);
                break;
            case R.id.zhiweirelativerelayout://职位
                mUserInfoKey = "position";
                bundle.putString("key", "position");
                bundle.putString("value", ((TextView) findViewById(R.id.zhiweitextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.gonghaolativerelayout://工号
                mUserInfoKey = "jobnumber";
                bundle.putString("key", "jobnumber");
                bundle.putString("value", ((TextView) findViewById(R.id.gonghaotextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.youxianglativerelayout://邮箱
                mUserInfoKey = "email";
                bundle.putString("key", "email");
                bundle.putString("value", ((TextView) findViewById(R.id.youxiangtextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.weixinrelativerelayout://微信
                mUserInfoKey = "wechat";
                bundle.putString("key", "wechat");
                bundle.putString("value", ((TextView) findViewById(R.id.weixintextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.qqhaorelativerelayout://qq
                mUserInfoKey = "qq";
                bundle.putString("key", "qq");
                bundle.putString("value", ((TextView) findViewById(R.id.qqhaotextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.aihaomalativerelayout:            //爱好
                mUserInfoKey = "hobby";
                bundle.putString("key", "hobby");
                bundle.putString("value", ((TextView) findViewById(R.id.aihaotextview)).getText().toString().trim());
                ActivitysManager.start(MyMessageActivity.this, PersonalInformationEditorActivity.class, bundle);
                break;
            case R.id.shengrirelativerelayout:           //生日
                mUserInfoKey = "birthday";
                // The birthday now shown is parsed to seed the dialog. Empty or malformed text
                // leaves date null, and that null is passed to DateDialog unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                Date date = null;
                try {
                    date = sdf.parse(((TextView) findViewById(R.id.shengritextview)).getText().toString().trim());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Toast.makeText(this.getApplicationContext(), "" + date, Toast.LENGTH_LONG).show();
                DateDialog.create(MyMessageActivity.this, new DateDialog.Callback() {
                    @Override
                    public void onResult(String result) {
                        // The dialog result is parsed again with the same pattern. An unparseable
                        // string or a date later than now shows a message, and nothing is sent.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            Date selectDate = sdf.parse(result);
                            // Parsing gives midnight of the chosen day. For example, picking today
                            // passes because midnight today is not after the current moment, while
                            // picking tomorrow is rejected.
                            if (selectDate.after(new Date())) {
                                UI.showMessage("所选日期必须早于当前日期,请重新选择");
                                return;
                            }
                        } catch (ParseException e) {
                            UI.showMessage("请选择正确的日期");
                            e.printStackTrace();
                            return;
                        }
                        mProgressDialog.setMessage(getString(R.string.uploading));
                        mProgressDialog.show();
                        // Midnight is appended to the date, so "1990-05-12" is sent as "1990-05-12
                        // 00:00:00". The callback and bindInfo later cut this back for display.
                        uploadUserInfo(mUserInfoKey, result + " 00:00:00");
                    }
                }, date).show();
        }
    }

    // 弹出菜单
    private void initBottomPopupMenu() {
        mBottomPopupMenu = new BottomPopupMenu(this);

        // Ids 1 and 2 are the values the click handler switches on below: 1 opens the gallery and
        // 2 the camera.
        mBottomPopupMenu.addItem(1, getString(R.string.album));
        mBottomPopupMenu.addItem(2, getString(R.string.take_photo));
        // Camera and storage permission are both requested whichever item is chosen. The chosen
        // action runs only in onSucceed, and onFailed is empty, so a denial ends the flow with no
        // message.
        mBottomPopupMenu.setOnMenuClickListener((view, id) -> PermissionUtils.requestPermission(MyMessageActivity.this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                switch (id) {
                    case 1:
                        Intent intent = Tools.getStartGalleryIntent();
                        // SELECT_PHOTO and TAKE_PHOTO must match the cases in onActivityResult.
                        startActivityForResult(intent, RequestCode.SELECT_PHOTO);

                        break;
                    case 2:
                        // 准备拍照获取的图片文件名等
                        mTakePhotoFile = App.getImageDirPath()
                                + Tools.getTakephotoFileName();
                        // The camera is told to write into a new file under the app image
                        // directory. The path is kept in mTakePhotoFile so that onTakePhoto and
                        // the copy step after upload can find it once the result returns.
                        intent = Tools.getStartCameraIntent(MyMessageActivity.this, new File(mTakePhotoFile));
                        startActivityForResult(intent, RequestCode.TAKE_PHOTO);

                        break;
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results reach onSelectPhoto whatever the result code, and that method stops on
        // null data. Camera results are handled only on RESULT_OK, because onTakePhoto reads the
        // prepared file rather than the returned intent.
        switch (requestCode) {
            case RequestCode.SELECT_PHOTO:
                // 从相册获取图片返回值
                onSelectPhoto(data);
                break;
            case RequestCode.TAKE_PHOTO:
                // 照相机返回值
                if (resultCode == Activity.RESULT_OK) {
                    onTakePhoto();
                }
                break;
            default:
                break;
        }
    }

    private void onTakePhoto() {
        // If no file exists at the prepared path, a toast is shown and nothing is uploaded.
        File photo = new File(mTakePhotoFile);
        if (!photo.exists()) {
            MSToast.show(getString(R.string.no_file_string));
            return;
        }
        uploadImage(mTakePhotoFile);
    }

    /**
     * 从相册选择图片
     *
     * @param data 相册返回的数据
     */
    private void onSelectPhoto(Intent data) {
        // 图库返回值
        if (data == null) {
            // Null data ends the selection silently.
            return;
        }

        // The content URI is resolved to a file path and stored in mTakePhotoFile, the same field
        // the camera uses, because the copy step after upload reads that field.
        mTakePhotoFile = Tools.getRealPathFromURI(MyMessageActivity.this,
                data.getData());
        if (TextUtils.isEmpty(mTakePhotoFile)) {
            MSToast.show(getString(R.string.no_file_string));
            return;
        }
        uploadImage(mTakePhotoFile);
    }

    private void uploadImage(String imageFile) {
        // Uploads a single file. The dialog stays up until onFailed here or one of
        // uploadUserInfo's callbacks hides it.
        mProgressDialog.setMessage(getString(R.string.uploading));
        mProgressDialog.show();
        ArrayList<String> files = new ArrayList<>();
        files.add(imageFile);
        new UploadFileTask(files, new UploadFileTask.UploadCallback() {
            @Override
            public void onFailed(String message) {
                mProgressDialog.hide();
                MSToast.show(message);
            }

            @Override
            public void onCompleted(ArrayList<String> urls) {

                // Copies the local picture to the path the storage resolver returns for the
                // uploaded URL, so the image is already present at that path. A copy failure is
                // only printed, and the attribute update still goes ahead.
                String resultFile = AppContext.getStorageResolver()
                        .getDownloadedFilePath(UrlTools.urlAppend(urls.get(0)), UrlTools.getImageSuffix(urls.get(0)));

                try {
                    Tools.copyFile(new File(mTakePhotoFile),
                            new File(resultFile));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only the first returned URL is used, matching the single file sent. It is stored
                // under the fixed key "imgurl", whatever mUserInfoKey holds.
                uploadUserInfo("imgurl", urls.get(0));
            }
        }).start();

    }

    // 保存用户的信息
    private void uploadUserInfo(String key, String value) {
        // Sends one attribute to the server. The server message is shown whenever a response
        // arrives. A null response, a non-zero status or a null App.EASEUSER each stop before the
        // local user is touched.
        NetApi.user.updateUserAttr(key, value, new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse resp) {
                mProgressDialog.hide();
                if (resp == null){
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                MSToast.show(resp.msg);

                if (resp.status != 0) {
                    return;
                }

                if (App.EASEUSER == null) {
                    return;
                }
                // Only imgurl and birthday are written into the local user here. For any other
                // key, listeners are still notified and the cache is saved with the values
                // unchanged.
                if (key.equals("imgurl")) {
                    App.EASEUSER.setImgurl(value);
                }
                if (key.equals("birthday")) {
                    if (App.EASEUSER.getUserinfos() == null) {
                        App.EASEUSER.setUserinfos(new UserInfos());
                    }
                    // substring(0, 11) keeps the date plus the following space, so "1990-05-12
                    // 00:00:00" becomes "1990-05-12 ", and bindInfo trims it. The value must have
                    // at least 11 characters; the dialog path always sends 19.
                    App.EASEUSER.getUserinfos().birthday = value.substring(0, 11);
                    // The constellation is computed from the full date-time string, not the cut
                    // one.
                    App.EASEUSER.getUserinfos().constellation = Tools.getConstellation(value);
                }

                // Repaints this screen through its own listener, and any other registered
                // listener, before the cache is saved.
                App.onUserChangeds();

                CacheManager.saveUserCache(App.EASEUSER);
            }

            @Override
            public void onFailed(BaseResponse resp) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 绑定用户数据到UI
     */
    private void bindInfo() {
        // 绑定部门
        if (App.EASEUSER != null && App.EASEUSER.getDeptname() != null && !App.EASEUSER.getDeptname().equals("")) {
            ((TextView) findViewById(R.id.bumentextview)).setText(App.EASEUSER.getDeptname());
        } else {
            ((TextView) findViewById(R.id.bumentextview)).setText("");
        }

        // 头像
        if (App.EASEUSER != null && !TextUtils.isEmpty(App.EASEUSER.getImgurl())) {
            // The placeholder resource is passed as the image to use until the URL loads.
            ImageLoader.loaderImage(mAvatarView, UrlTools.urlAppend(App.EASEUSER.getImgurl()), R.drawable.avatar_round_default);
        } else {
            mAvatarView.setImageResource(R.drawable.avatar_round_default);
        }
        // The department and avatar are set even when there is no user. Every field below needs
        // the user object, so with a null user those views keep their previous text.
        if (App.EASEUSER == null) {
            return;
        }
        // 生日星座
        if (App.EASEUSER.getUserinfos() == null || TextUtils.isEmpty(App.EASEUSER.getUserinfos().birthday)) {
            ((TextView) findViewById(R.id.shengritextview)).setText("");
            ((TextView) findViewById(R.id.xingzuotextview)).setText("");
        } else {
            // Strips the midnight suffix and writes the result back into the user object, so the
            // stored birthday changes too. For example, both "1990-05-12 00:00:00" and "1990-05-12
            // " display as "1990-05-12". The constellation is then computed from that trimmed
            // text.
            App.EASEUSER.getUserinfos().birthday = App.EASEUSER.getUserinfos().birthday.replace("00:00:00", "").trim();
            ((TextView) findViewById(R.id.shengritextview)).setText(App.EASEUSER.getUserinfos().birthday);
            ((TextView) findViewById(R.id.xingzuotextview)).setText(Tools.getConstellation(App.EASEUSER.getUserinfos().birthday));
        }
        //爱好
        if (App.EASEUSER.getUserinfos() == null || TextUtils.isEmpty(App.EASEUSER.getUserinfos().hobby)) {
            ((TextView) findViewById(R.id.aihaotextview)).setText("");
        } else {
            ((TextView) findViewById(R.id.aihaotextview)).setText(App.EASEUSER.getUserinfos().hobby);
        }
        //绑定固定电话
        if (App.EASEUSER.getBgdh() != null && !App.EASEUSER.getBgdh().equals("")) {
            ((TextView) findViewById(R.id.tv_phone)).setText(App.EASEUSER.getBgdh());
        } else {
            ((TextView) findViewById(R.id.tv_phone)).setText("");
        }

        // 绑定电话
        if (App.EASEUSER.getPhone() != null && !App.EASEUSER.getPhone().equals("")) {
            ((TextView) findViewById(R.id.shoujihaomatextview)).setText(App.EASEUSER.getPhone());
        } else {
            ((TextView) findViewById(R.id.shoujihaomatextview)).setText("");
        }

        //邮箱
        if (App.EASEUSER.getEmail() != null && !App.EASEUSER.getEmail().equals("")) {
            ((TextView) findViewById(R.id.youxiangtextview)).setText(App.EASEUSER.getEmail());
        } else {
            ((TextView) findViewById(R.id.youxiangtextview)).setText("");
        }

        //姓名
        if (App.EASEUSER.getName() != null && !App.EASEUSER.getName().equals("")) {
            ((TextView) findViewById(R.id.xingmingTextview)).setText(App.EASEUSER.getName());
        } else {
            ((TextView) findViewById(R.id.xingmingTextview)).setText("");
        }

        //职位
        if (App.EASEUSER.getPosition() != null && !App.EASEUSER.getPosition().equals("")) {
            ((TextView) findViewById(R.id.zhiweitextview)).setText(App.EASEUSER.getPosition());
        } else {
            ((TextView) findViewById(R.id.zhiweitextview)).setText("");
        }
        //工号
        if (App.EASEUSER.getJobnumber() != null && !App.EASEUSER.getJobnumber().equals("")) {
            ((TextView) findViewById(R.id.gonghaotextview)).setText(App.EASEUSER.getJobnumber());
        } else {
            ((TextView) findViewById(R.id.gonghaotextview)).setText("");
        }
        //微信
        if (App.EASEUSER.getWechat() != null && !App.EASEUSER.getWechat().equals("")) {
            ((TextView) findViewById(R.id.weixintextview)).setText(App.EASEUSER.getWechat());
        } else {
            ((TextView) findViewById(R.id.weixintextview)).setText("");
        }
        //qq
        if (App.EASEUSER.getQq() != null && !App.EASEUSER.getQq().equals("")) {
            ((TextView) findViewById(R.id.qqhaotextview)).setText(App.EASEUSER.getQq());
        } else {
            ((TextView) findViewById(R.id.qqhaotextview)).setText("");
        }


    }

    //网络加载用户信息
    private void loadData() {
        // Without a signed-in user nothing is fetched.
        if (App.EASEUSER == null) {
            return;
        }
        NetApi.user.getMyMsg(App.EASEUSER.getUserid(), new NoHttpCallback<UserResponse>() {
            @Override
            public void run(UserResponse resp) {
                // The user may have been cleared while the request was pending, in which case the
                // response is dropped.
                if (App.EASEUSER == null || resp == null || resp.data == null) {
                    return;
                }
                // 保留之前的密码和登录方式设置
                String pwd = App.EASEUSER.getPassword();
                // The server object replaces the whole local user. The face-login and
                // gesture-login flags and the password are therefore carried over from the old
                // object; a null old password leaves whatever password the response held.
                EaseUser user = resp.data;
                user.setFaceLogin(App.EASEUSER.isFaceLogin());
                user.setGestureLogin(App.EASEUSER.isGestureLogin());
                App.EASEUSER = user;
                if (pwd != null) {
                    App.EASEUSER.setPassword(pwd);
                }
                // Notifying listeners repaints this screen with the fresh data before it is
                // written to the cache.
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
            }

            // A failed fetch is ignored, and the screen keeps showing the cached user.
            @Override
            public void onFailed(UserResponse resp) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These two values are read back in onCreate when the activity is recreated.
        outState.putString("mTakePhotoFile", mTakePhotoFile);
        outState.putString("mUserInfoKey", mUserInfoKey);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added in initView, so App stops calling bindInfo on this screen's
        // views after it is destroyed.
        App.removeChangeListener(mUserChangedKey);
        super.onDestroy();
    }
}
