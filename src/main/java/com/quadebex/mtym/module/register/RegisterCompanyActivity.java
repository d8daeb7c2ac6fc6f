/*
 * Collects a newly registered user's company profile (name, department, position, job number,
 * email and an avatar), sends it to the server, then logs in again and opens the main screen. The
 * department comes from ChooseLayerActivity: its id is kept in deptid and its name reaches the
 * screen through handler. The avatar is picked from the gallery or the camera, uploaded with
 * UploadFileTask, and its remote address is kept in url. doSubmit validates and posts the profile;
 * on success it updates the shared App.EASEUSER and the cache, then calls relogin, which refreshes
 * the session and leaves this screen with RESULT_OK.
 */
package com.quadebex.mtym.module.register;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.prilevex.db.Database;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.module.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegisterCompanyActivity extends BaseActivity implements View.OnClickListener {

    private ProgressDialog mProgressDialog;
    private TitleBar mTitleBar;
    private TextView companyEdit;
    private EditText nameEdit,positionEdit,jobnumEdit,emailEdit;
    private TextView departmentEdit;
    private RelativeLayout departmentR;
    private ImageFrame phoneIBox;
    private ImageView camera;
    private BottomPopupMenu mBottomPopupMenu;
    /**
     * Shared by the name, position, job number and email fields. It only warns and never cuts the
     * text. The length is counted in bytes of the default charset, which is UTF-8 on Android, so 7
     * Chinese characters at 3 bytes each give 21 bytes and trigger the toast, while 19 ASCII
     * letters do not.
     */
    private TextWatcher TextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.toString().getBytes().length >= 20) {
                MSToast.show(getString(R.string.comment_max_string_tips));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
   /**
    * Id of the department chosen in ChooseLayerActivity. It stays null until a choice returns, and
    * doSubmit sends this id rather than the displayed department name.
    */
   private String deptid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path written in onSaveInstanceState, so onTakePhoto still
        // finds the photo if the activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            mTakePhotoFile = savedInstanceState.getString("mTakePhotoFile");
        }
        initTitleBar();
    }

    private void initTitleBar() {
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_register_company_progress);
        mProgressDialog.setMessage(getString(R.string.uploading));
        doneTv = (TextView) findViewById(R.id.activity_register_done);
        doneTv.setOnClickListener(this);
        back = (TextView) findViewById(R.id.register_back);
        back.setOnClickListener(this);
        companyEdit = (TextView) findViewById(R.id.activity_register_company_name_et);
        // The company name comes from the logged-in user's stored value. It falls back to the
        // "companyname" intent extra when there is no user or that name is empty.
        if (App.EASEUSER != null) {
            if (TextUtils.isEmpty(App.EASEUSER.getCompanyname())) {
                companyEdit.setText(getIntent().getStringExtra("companyname"));
            }else {
                companyEdit.setText(App.EASEUSER.getCompanyname());
            }
        }else {
            companyEdit.setText(getIntent().getStringExtra("companyname"));
        }
        nameEdit = (EditText) findViewById(R.id.activity_register_name_et);
        nameEdit.addTextChangedListener(TextListener);
        departmentEdit = (TextView) findViewById(R.id.activity_register_department_et);
        positionEdit = (EditText) findViewById(R.id.activity_register_position_et);
        positionEdit.addTextChangedListener(TextListener);
        jobnumEdit = (EditText) findViewById(R.id.activity_register_job_num_et);
        jobnumEdit.addTextChangedListener(TextListener);
        emailEdit = (EditText) findViewById(R.id.activity_register_email_et);
        emailEdit.addTextChangedListener(TextListener);
        camera = (ImageView) findViewById(R.id.camear);
        phoneIBox = (ImageFrame) findViewById(R.id.touxiangimageBox);
        phoneIBox.setShape(ImageFrame.Shape.Circle);
        // The limit grows with the square of screen density: at density 2 it is 2 × 320 × 80 × 2 =
        // 102400.
        phoneIBox.getSource().setLimitSize((int) (AppInfo.SCREEN_DENSITY * 320 * 80 * AppInfo.SCREEN_DENSITY));
        phoneIBox.getSource().setImageResourceID(R.drawable.avatar_round_default);
        phoneIBox.setOnClickListener(this);
        departmentR = (RelativeLayout) findViewById(R.id.departmentR);
        departmentR.setOnClickListener(this);
        mTitleBar = (TitleBar) findViewById(R.id.activity_register_company_titlebar);
        mTitleBar.setTitle(getString(R.string.input_info));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's right button and the done view both lead to doSubmit, so either one
        // submits.
        mTitleBar.setRightText(getString(R.string.submit));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    protected void doSubmit() {
        // The company name is read only so it can be stored locally on success; the request itself
        // does not send it.
        final String company = companyEdit.getText().toString().trim();
        final String name = nameEdit.getText().toString().trim();
        final String position = positionEdit.getText().toString().trim();
        final String depart = departmentEdit.getText().toString().trim();
        final String email = emailEdit.getText().toString().trim();
        final String jobnum = jobnumEdit.getText().toString().trim();

        // Only the name and the displayed department text are required. Position, job number,
        // email and url may be empty, and url is "" when no avatar was uploaded.
        if (checkInput(name, depart)){
            NetApi.user.firstLoginPerfectInfo(name, deptid, position, url, jobnum, email, new NoHttpCallback<BaseResponse>(){

                @Override
                public void run(BaseResponse response) {
                    if (response == null){
                        MSToast.show(getString(R.string.network_error));
                        return;
                    }
                    MSToast.show(response.msg);
                    // Status 0 is success. The local user copy is updated with exactly the values
                    // that were sent, cached, local tables are created and the login company is
                    // recorded. Only after that does relogin start a fresh login.
                    if (response.status == 0){
                        App.EASEUSER.setCompanyname(company);
                        App.EASEUSER.setName(name);
                        App.EASEUSER.setDeptid(deptid);
                        App.EASEUSER.setPosition(position);
                        App.EASEUSER.setEmail(email);
                        App.EASEUSER.setJobnumber(jobnum);
                        App.EASEUSER.setImgurl(url);
                        CacheManager.saveUserCache(App.EASEUSER);
                        Database.createTables();
                        CacheManager.setLoginCompanyId(App.EASEUSER.getCompanyid());
                        CacheManager.setLoginCompanyName(App.EASEUSER.getCompanyname());
                        relogin();
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }

    }

    /**
     * Logs in again with the cached phone, password and company id, plus the device model, OS
     * release and "Android" followed by the app version. A reply with data carries the new user
     * id, session id and company id, which are cached before the main screen opens. A reply
     * without data only shows its message and stays on this screen.
     */
    protected void relogin() {
        NetApi.user.login(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(),App.EASEUSER.getCompanyid(), Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>(){

            @Override
            public void run(LoginSwitchResponse response) {
                if (response.data == null){
                    MSToast.show(response.msg);
                    return;
                } else {
                    if (response.data1 != null) {
                        // App.APPJurisdiction is replaced only when data1 is present; otherwise
                        // the previous value remains.
                        App.APPJurisdiction = response.data1;
                    }
                    if (response.data != null) {
                        App.EASEUSER.setUserid(response.data.getUserid());
                        App.EASEUSER.setSessionid(response.data.getSessionid());
                        App.EASEUSER.setCompanyid(response.data.getCompanyid());
                        CacheManager.saveUserCache(App.EASEUSER);
                        ActivitysManager.start(RegisterCompanyActivity.this, MainActivity.class);
                        // setResult comes before finish so the caller receives RESULT_OK. onLogin
                        // runs last, after this screen has already been told to finish.
                        setResult(RESULT_OK);
                        finish();
                        onLogin(App.EASEUSER, App.EASEUSER.getPassword());
                    }
                }

            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Empty hook called after a successful relogin with the user and the password. Subclasses can
     * override it to act on the new login.
     */
    protected void onLogin(EaseUser easeUser, String password){

    }

    /**
     * Checks run in order and stop at the first failure, so an empty name is reported even when
     * the department is also empty.
     */
    private boolean checkInput(String name, String depart) {
        if (TextUtils.isEmpty(name)){
            MSToast.show(getString(R.string.empty_name_tips));
            return false;
        }

        if (TextUtils.isEmpty(depart)){
            MSToast.show(getString(R.string.empty_department_tips));
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_register_done:
                doSubmit();
                break;
            case R.id.register_back:
                finish();
                break;
            case R.id.departmentR:
                Bundle bundle = new Bundle();
                bundle.putString("input", "choose");
                // 0x3F6 is the request code that onActivityResult matches to read the chosen
                // department back.
                ActivitysManager.start(this, ChooseLayerActivity.class, bundle, 0x3F6);
                break;
            case R.id.touxiangimageBox:
                hideIM();
                showSelectImageMenu();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 0x3F6:
                // When data is null, the first call throws before deptid is touched and the
                // exception is ignored, so the earlier department choice stays.
                try {
                    deptid = data.getStringExtra("deptid");
                    Message message = new Message();
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("name", data.getStringExtra("depname"));
                    message.setData(bundle);
                    handler.sendMessage(message);
                }catch (Exception e){
                }
                break;
            case RequestCode.TAKE_PHOTO:
                // Only a successful camera result is handled, because the photo is read from the
                // file named in mTakePhotoFile, not from data.
                if (resultCode == RESULT_OK) {
                    onTakePhoto();
                }
                break;
            case RequestCode.SELECT_PHOTO:
                // Gallery results are passed on regardless of resultCode; onSelectPhoto returns
                // early when data is null.
                onSelectPhoto(data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView doneTv;
    private TextView back;
    /**
     * Created during field initialisation, so it is bound to the main thread's looper and its view
     * updates run there whichever thread posts. Message 1 shows a department name. Message 2 shows
     * the local avatar file, hides the camera icon and closes the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what){
                case 1:
                    departmentEdit.setText(message.getData().getString("name"));
                    break;
                case 2:
                    phoneIBox.getSource().setImageFilePath(message.getData().getString("url"));
                    camera.setVisibility(View.GONE);
                    mProgressDialog.hide();
                    break;
            }
        }
    };
    /**
     * Remote address of the last uploaded avatar, filled by uploadImage. It starts empty, so a
     * profile without an avatar sends "".
     */
    private String url="";

    private void showSelectImageMenu() {
        // The menu is built on first use and reused afterwards; showMenu is skipped while the menu
        // is already visible.
        if (mBottomPopupMenu == null) {
            initBottomPopupMenu();
        }
        if (!mBottomPopupMenu.isShowing()) {
            mBottomPopupMenu.showMenu();
        }
    }

    private final int itemId = 1;//相册
    private final int itemId1 = 2;//拍照

    private void initBottomPopupMenu() {
        mBottomPopupMenu = new BottomPopupMenu(this);
        mBottomPopupMenu.addItem(itemId, getString(R.string.album));
        mBottomPopupMenu.addItem(itemId1, getString(R.string.take_photo));
        RegisterCompanyActivity activity = this;
        // Camera and storage permissions are both requested whichever item was tapped. The chosen
        // action runs in onSucceed, and onFailed is empty, so a denial does nothing.
        mBottomPopupMenu.setOnMenuClickListener((view, id) ->
                PermissionUtils.requestPermission(activity, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {

                        switch (id) {
                            case itemId:
                                startActivityForResult(Tools.getStartGalleryIntent(), RequestCode.SELECT_PHOTO);
                                break;
                            case itemId1:
                                // A fresh path in the app's image directory is stored before the
                                // camera starts, because onTakePhoto later reads the photo from
                                // that path.
                                mTakePhotoFile = App.getImageDirPath() + Tools.getTakephotoFileName();
                                startActivityForResult(Tools.getStartCameraIntent(activity, new File(mTakePhotoFile)),
                                        RequestCode.TAKE_PHOTO);
                                break;
                        }
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        );
    }

    private void onTakePhoto() {
        Log.e("头像ur-----l", mTakePhotoFile);

        if (!new File(mTakePhotoFile).exists()) {
            MSToast.show(getString(R.string.no_file_string));
            return;
        }
        // The progress dialog is shown only after the file check passes. uploadImage's callbacks
        // hide it on both success and failure.
        mProgressDialog.show();
        uploadImage(mTakePhotoFile);
    }

    private void onSelectPhoto(Intent data) {
        if (data == null) return;

        // The gallery's content URI is resolved to a file path. An empty result is reported and
        // nothing is uploaded.
        String photoPath = Tools.getRealPathFromURI(this, data.getData());
        if (TextUtils.isEmpty(photoPath)) {
            MSToast.show(getString(R.string.no_file_string));
            return;
        }
        mProgressDialog.show();
        uploadImage(photoPath);
    }
    String mTakePhotoFile;

    /**
     * Uploads one file by wrapping its path in a one-element list, so onCompleted reads only the
     * first returned URL. The return value is always true.
     */
    private boolean uploadImage(final String filepath) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(filepath);
        UploadFileTask uploadFileTask = new UploadFileTask(arrayList, new UploadFileTask.UploadCallback() {

            @Override
            public void onFailed(String error) {
                Log.e("noOK",error);
                mProgressDialog.hide();
                MSToast.show(error);
            }

            @Override
            public void onCompleted(ArrayList<String> urls) {
                Log.e("OK",urls.get(0).toString());
                // The remote URL is kept for doSubmit, while the handler message carries the local
                // filepath for the preview.
                url = urls.get(0).toString();
                Message message = new Message();
                message.what = 2;
                Bundle bundle = new Bundle();
                bundle.putString("url", filepath);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        uploadFileTask.start();
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so onCreate can restore it after recreation.
        outState.putString("mTakePhotoFile", mTakePhotoFile);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_company;
    }

    /**
     * With an empty body the system back key does nothing here. The screen is left through the
     * title bar, the back view or a successful relogin.
     */
    @Override
    public void onBackPressed() {

    }
}
