/*
 * Composes and publishes a post that can combine text, picked photos, recorded voice clips,
 * mentioned users, a picked location and one link preview. Input comes from several places:
 * in-screen pickers, a press-and-hold record button, a typed or pasted link, or another app's text
 * or image share intent. Publishing runs as a chain. Each selected image is compressed, the
 * compressed files are uploaded, then the voice files are uploaded, and finally the text and the
 * returned server references go out in one publish request. Each step hands off to the next from
 * its async callback, and any failure hides the progress dialog and ends the chain. Draft text is
 * kept across visits through ConfigWrapper in onStop, and selections survive recreation through
 * onSaveInstanceState.
 */
package com.quadebex.mtym.module.dynamics;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.leocardz.link.preview.library.LinkPreviewCallback;
import com.leocardz.link.preview.library.SourceContent;
import com.leocardz.link.preview.library.TextCrawler;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.adapter.SelectImagesAdapter;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.IClipCallback;
import com.quadebex.mtym.common.widget.MyEditText;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.ShareDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.ImageEntity;
import com.quadebex.mtym.model.bean.Location;
import com.quadebex.mtym.model.bean.UrlPackage;
import com.quadebex.mtym.model.bean.Voice;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.attendance.location.BaiduLocationActivity;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.dynamics.adapter.PostDynVoiceAdapter;
import com.quadebex.mtym.module.dynamics.view.VoiceItemDecoration;
import com.quadebex.mtym.module.login.LoginActivity;
import com.quadebex.mtym.module.main.MainActivity;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PostDynamicActivity extends BxySwipeBackActivity implements View.OnClickListener, IClipCallback {

    /**
     * Item ids for the edit box's context menu. onCreateContextMenu adds the COPY and PASTE
     * entries, and onContextItemSelected maps each id to a selection or clipboard action.
     */
    private static final int Menu_SELECT = 1;
    private static final int Menu_COPY = 2;
    private static final int Menu_PASTE = 3;

    /**
     * Backing list shared by reference with mImageAdapter and handed to the file picker as the
     * preselected set. Every change must be followed by notifyDataSetChanged or an adapter call so
     * the grid matches.
     */
    private ArrayList<String> mSelectedImgList = new ArrayList<>();
    /**
     * Output of the compression step in selection order. It is cleared at the start of each post
     * and filled once every compression callback for that post has reported.
     */
    private ArrayList<String> mCompressedImageList = new ArrayList<>();;
    /**
     * Slide animations for the recording panel. mAnimShowMenu moves the panel off to the left and
     * hides it at the end; mAnimHideMenu makes it visible and slides it back in. Both are built
     * once in initAnim and reused on every tap.
     */
    private AnimatorSet mAnimShowMenu;
    private AnimatorSet mAnimHideMenu;
    private BottomPopupMenu mBottomPopupMenu;
    private View mAddImageView;
    private View mView;
    private TextView mRecordBtn;
    private View mVoiceAndImages;
    private RecyclerView mImgRecyclerView;
    private RecyclerView mVoiceRecyclerView;
    private SelectImagesAdapter mImageAdapter;
    private PostDynVoiceAdapter mVoiceAdapter;
    private MediaRecorder mRecorder;
    /**
     * Wall-clock start of the current recording. Both the 1200 ms minimum and the 60 000 ms cap
     * are measured from it.
     */
    private long mRecordStartTime;
    /**
     * Path of the file being recorded. startRecord sets it and stopRecord nulls it, so any caller
     * that still needs the path must copy it before calling stopRecord.
     */
    private String mFilePath;
    private final int SOUND_VOLUME = 1;
    /**
     * True only between a successful startRecord and the next stopRecord. It makes stopRecord
     * return early on repeat calls and ends the volume-polling loop in mHandler.
     */
    private boolean isRecording = false;
    private CustomDialog mExitDialog;
    private RecordVolumeBox mRecordVolumeBox;
    private ProgressDialog mProgressDialog;
    /**
     * Starts as an empty Location so uploadContent and onFinish can read it without a null check.
     * It is replaced only when the location picker returns a non-empty address.
     */
    private Location mSelectLocation = new Location();
    private TitleBar mTitleBar;
    /**
     * Server references returned by the image and voice uploads, plus the per-clip durations in
     * seconds. They are nulled at the start of each post and on any upload failure, so a second
     * attempt never reuses results from an earlier one.
     */
    private ArrayList<String> mResultImageList;
    private ArrayList<String> mResultVoiceList;
    private ArrayList<String> mVoiceDurationList;
    /**
     * Maximum character count for the post text, read from config with a default of 1000. The
     * hint, the text watcher, the draft restore and paste all use it.
     */
    private int mContentLength;
    private Activity mContext;
    private EditText mEditText;
    /**
     * Mentioned users. The list stays null until the contact picker first returns; AtUserTools
     * then keeps it in step with edits to the text.
     */
    private ArrayList<EaseUser> mAtUser;

    private TextView mAtTextView;
    private TextView locationTextView;
    /**
     * Count of compression callbacks, success or error, received for the current post. It is reset
     * to 0 before compression starts, and the upload begins when it equals the image count.
     */
    private int mCount;
    private String heardtitle;
    private String heardcontext;
    private Intent intent;
    private String action;
    private String shareType;
    /**
     * EXTRA_TEXT of an incoming text share. When it is non-empty, a successful post shows the
     * share dialog instead of finishing.
     */
    private String stringExtra;
    /**
     * Target file for a camera capture. It is saved in onSaveInstanceState so the path survives if
     * the activity is recreated while the camera app is in front.
     */
    String mTakePhotoFile;
    private ClipboardManager mClipboard;

    @Override
    protected int getContentView() {
        return R.layout.activity_post_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restores the state written by onSaveInstanceState under the same keys. This needs the
        // adapters and edit box to exist already, since it calls into them directly.
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        mContext = PostDynamicActivity.this;
        if (savedInstanceState != null) {
            //获取选择后的相机照片地址
            mTakePhotoFile = savedInstanceState.getString("mTakePhotoFile");
            //获取图片
            ArrayList<String> savedImgList = savedInstanceState.getStringArrayList("mImageAdapter");
            if (savedImgList != null) {
                mSelectedImgList.clear();
                mSelectedImgList.addAll(savedImgList);
                mImageAdapter.notifyDataSetChanged();
            }
            //获取音频
            ArrayList<Parcelable> mVoiceArrayList = savedInstanceState.getParcelableArrayList("mVoiceAdapter");
            // The voice list is restored in one call before the text. setText below runs the
            // length watcher, so a restored text longer than mContentLength is cut to the limit
            // there.
            mVoiceAdapter.updateData(mVoiceArrayList);
            //获取at用户
            mAtUser = savedInstanceState.getParcelableArrayList("mAtUser");
            mEditText.setText(savedInstanceState.getString("mEditText"));
            updateVoiceAndImagesView();
        }
        if (App.isUserNull(mContext)) {
            return;
        }
    }

    @Override
    protected void initView() {
        // Views are built in dependency order. The share handling at the end calls parseUrl and
        // mImageAdapter, which need the crawler, the preview area and the image adapter set up by
        // the init calls above.
        intent = getIntent();
        action = intent.getAction();
        shareType = intent.getType();
        mVoiceAndImages = findViewById(R.id.activity_post_dynamic_content);
        initTitleBar();
        initAnim();
        initImgRecyclerView();
        initVoiceRecyclerView();
        initEditText();
        initUrlParse();
        mProgressDialog = findViewById(R.id.activity_post_dynamic_progress);
        mProgressDialog.setMessage(getString(R.string.dynamic_posting));
        mAddImageView = findViewById(R.id.activity_add_img_bottom_sound);
        mAddImageView.setOnClickListener(v -> showSelectImageMenu());
        mView = findViewById(R.id.activity_post_dynamic);
        mRecordVolumeBox = findViewById(R.id.activity_post_dynamic_volume_box);
        mRecordBtn = findViewById(R.id.activity_post_dynamic_bottom_sound_btn);
        mRecordBtn.setOnTouchListener(mRecordTouchListener);
        findViewById(R.id.activity_post_dynamin_bottom_sound_close).setOnClickListener(this);
        findViewById(R.id.activity_post_dynamic_bottom_sound).setOnClickListener(this);
        findViewById(R.id.activity_post_dynamic_bottom_at).setOnClickListener(this);
        findViewById(R.id.activity_post_dynamic_bottom_location).setOnClickListener(this);
        locationTextView = findViewById(R.id.location_tv);
        mAtTextView = findViewById(R.id.at_tv);
        // Handles an incoming share. A MIME type containing "text" is scanned for links; one
        // containing "image" adds the streamed file as a picked photo. Any other action skips this
        // block.
        if (Intent.ACTION_SEND.equals(action)) {
            // 分享来的
            if (shareType.contains("text")) {
                // 分享的是文本
                stringExtra = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(stringExtra)) {
                    String regex = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
                    Pattern pat = Pattern.compile(regex);
                    Matcher mat=pat.matcher(stringExtra);
                    List<String> listurl = new ArrayList<String>();
                    while (mat.find()) {
                        listurl.add(mat.group(0));
                    }
                    if (!listurl.isEmpty()) {
                        parseUrl(listurl.get(0));
                    }
                } else {
                    Toast.makeText(this, getString(R.string.url_share_invalid), Toast.LENGTH_SHORT).show();
                }
            } else if (shareType.contains("image")) {
                // 分享的是图片
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // Resolves the content URI to a file path, because the image list, the compressor
                // and the uploader all work on paths.
                String realPath = Tools.getRealPathFromURI(this, uri);
                mImageAdapter.add(realPath);
                scrollToEnd();
            }
        }

    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_post_dynamic_titlebar);
        mTitleBar.setTitle("发布动态");
        mTitleBar.setLeftClickListener(v -> onFinish());
        mTitleBar.setRightText(getString(R.string.post));
        mTitleBar.setRightVisibility2(View.GONE);
        // Posting needs a logged-in user. Without one, the screen is replaced by the login screen;
        // the typed text is still stored as a draft by onStop.
        mTitleBar.setRightClickListener(v -> {
            if (App.EASEUSER == null) {
                startActivity(new Intent(PostDynamicActivity.this, LoginActivity.class));
                finish();
            } else {
                postDynamicNew();
            }
        });
    }

    /**
     * 初始化图片RecycleView
     */
    private void initImgRecyclerView() {
        mImgRecyclerView = (RecyclerView) findViewById(R.id.activity_post_dynamic_img_rv);
        // Three-column grid for the picked photos.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mImgRecyclerView.setLayoutManager(layoutManager);
        mImgRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // getItemCount reports zero for an empty list and defers to the base adapter otherwise.
        // updateVoiceAndImagesView reads zero as "no photos" and hides the media area.
        mImageAdapter = new SelectImagesAdapter(mSelectedImgList) {
            @Override
            public int getItemCount() {
                if (ListUtils.isEmpty(mSelectedImgList)) {
                    return 0;
                }
                return super.getItemCount();
            }
        };
        mImageAdapter.setVerticalSize(3);
        mImageAdapter.setAddIcon(R.drawable.icon_dynamic_add_img);
        mImageAdapter.setOnClickListener(new SelectImagesAdapter.OnClickListener() {
            @Override
            public void onAddClick() {
                showSelectImageMenu();
            }

            @Override
            public void onDeleteClick(int pos) {
                // A removal may leave both lists empty, so the media area's visibility is
                // recomputed.
                updateVoiceAndImagesView();
            }

            @Override
            public void onItemClick(int pos) {

            }
        });
        mImgRecyclerView.setAdapter(mImageAdapter);
    }

    /**
     * 初始化语音RecycleView
     */
    private void initVoiceRecyclerView() {
        mVoiceRecyclerView = (RecyclerView) findViewById(R.id.activity_post_dynamic_content_voice_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVoiceRecyclerView.setLayoutManager(layoutManager);
        mVoiceRecyclerView.addItemDecoration(new VoiceItemDecoration((int) (AppInfo.SCREEN_DENSITY * 10)));
        mVoiceRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mVoiceAdapter = new PostDynVoiceAdapter();
        // The adapter reports each data change through this callback, which resizes the voice list
        // and rechecks media visibility.
        mVoiceAdapter.setDataChangeCallback(new PostDynVoiceAdapter.DataChangeCallback() {
            @Override
            public void onDataChangeCallback() {
                computeVoiceRecyclerViewHeight();
            }
        });
        mVoiceRecyclerView.setAdapter(mVoiceAdapter);
        // Sizes the list for its current item count before any clip has been added.
        computeVoiceRecyclerViewHeight();
    }

    /**
     * 根据语音RecycleView Item的数量，动态设置语音RecycleView的高度
     */
    private void computeVoiceRecyclerViewHeight() {
        // Gives the list an exact height of 36 dp per clip, so it does not need to scroll inside
        // the page. With 2 clips on a density-3.0 screen that is 2 * 36 * 3 = 216 px; the int cast
        // drops fractional pixels.
        updateVoiceAndImagesView();
        int height = (int) (mVoiceAdapter.getItemCount() * 36 * AppInfo.SCREEN_DENSITY);
        ViewGroup.LayoutParams layoutParams = mVoiceRecyclerView.getLayoutParams();
        layoutParams.height = height;
        mVoiceRecyclerView.requestLayout();
    }

    /**
     * 初始化带动画的Menu
     */
    private void initAnim() {
        // Both sets move the same panel along X by the full screen width in 300 ms. Visibility is
        // tied to the end of the outward slide and the start of the inward one, so the panel is
        // visible for the whole inward slide and becomes GONE only after the outward slide
        // completes.
        View view = findViewById(R.id.activity_post_dynamic_bottom_sound_box);

        // 动画
        mAnimShowMenu = new AnimatorSet();
        mAnimShowMenu.playTogether(ObjectAnimator.ofFloat(view, "translationX", 0, -AppInfo.SCREEN_WIDTH));
        mAnimShowMenu.setDuration(300);
        mAnimShowMenu.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });

        // 动画
        mAnimHideMenu = new AnimatorSet();
        mAnimHideMenu.playTogether(ObjectAnimator.ofFloat(view, "translationX", -AppInfo.SCREEN_WIDTH, 0));
        mAnimHideMenu.setDuration(300);
        mAnimHideMenu.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 初始化图片选择的菜单
     */
    private void initBottomPopupMenu() {
        // Two-entry sheet: id 1 opens the gallery, id 2 the camera. The chosen action runs only
        // after CAMERA and WRITE_EXTERNAL_STORAGE are granted; a denial does nothing.
        mBottomPopupMenu = new BottomPopupMenu(this);
        mBottomPopupMenu.addItem(1, getString(R.string.album));
        mBottomPopupMenu.addItem(2, getString(R.string.take_photo));

        mBottomPopupMenu.setOnMenuClickListener((v, id) -> PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                switch (id) {
                    case 1: // 图库

                        startActivityForResult(Tools.getStartGalleryIntent(), RequestCode.SELECT_PHOTO);
                        break;

                    case 2: // 拍照
                        // The path is built and stored before launching, so the result handler, or
                        // a recreated instance through the saved state, knows which file the
                        // camera wrote.
                        mTakePhotoFile = App.getImageDirPath() + Tools.getTakephotoFileName();
                        Intent intent = Tools.getStartCameraIntent(PostDynamicActivity.this, new File(mTakePhotoFile));
                        startActivityForResult(intent, RequestCode.TAKE_PHOTO);
                        break;
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * 添加图片，显示选择图片菜单
     */
    private void showSelectImageMenu() {
        // Refuses with a toast once the adapter reports 10 or more items. Otherwise, after the
        // same two permissions are granted, it opens the picker with the current selection
        // preselected, camera allowed and a cap of 9. The picker's result replaces
        // mSelectedImgList in onActivityResult.
        if (mImageAdapter.getItemCount() >= 10) {
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }
        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                FilePickerBuilder.getInstance().setSelectedFiles(mSelectedImgList)
                        .enableCameraSupport(true)
                        .setActivityTheme(R.style.FilePickerTheme)
                        .setMaxCount(9)
                        .pickPhoto(mContext);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 初始化EditText
     */
    private void initEditText() {
        // Loads the limit, shows it in the hint, enables the copy/paste context menu and installs
        // the length and mention watcher. The saved draft is restored last, so it goes through
        // that watcher.
        mEditText = (EditText) findViewById(R.id.activity_post_dynamic_edit);
        mEditText.setOnClickListener(this);
        mContentLength = ConfigWrapper.get("DY_CONTENT_LENGTH", 1000);
        mEditText.setHint(String.format(getString(R.string.dynamic_content_hint_format), mContentLength));
        registerForContextMenu(mEditText);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enforces the limit by cutting. With a limit of 1000, a paste that turns 995
                // chars into 1005 keeps the first 1000 chars and puts the cursor at 1000. That
                // setText fires this method again with an in-limit length, which then takes the
                // mention branch. Only in-limit changes reach AtUserTools, together with the start
                // and count of the change.
                if (s.length() > mContentLength) {
                    MSToast.show("超出" + mContentLength + "字");
                    mEditText.setText(s.subSequence(0, mContentLength));
                    mEditText.setSelection(mContentLength);
                } else {
                    // at用户
                    AtUserTools.onEditTextChanged(mAtUser, mEditText, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Draft stored by onStop on an earlier visit. setText runs the watcher above, so a draft
        // longer than the limit is already cut before the cursor is placed.
        final String draft = ConfigWrapper.get("post_dynamic_content", "");
        mEditText.setText(draft);
        // Puts the cursor at the end of the draft, or at the limit when the stored draft was
        // longer; a 1200-char draft with limit 1000 leaves the cursor at 1000 and shows the
        // over-limit toast.
        if (draft.length() <= mContentLength) {
            mEditText.setSelection(draft.length());
        } else {
            mEditText.setSelection(mContentLength);
            MSToast.show("超出" + mContentLength + "字");
        }
    }

    @Override
    protected void onStop() {
        // Stores the whole text under the draft key every time the screen stops. After a
        // successful post the text has just been cleared, so the stored draft is empty and the
        // next visit starts blank.
        super.onStop();
        // 保存当前动态内容
        ConfigWrapper.put("post_dynamic_content", mEditText.getText().toString());
        ConfigWrapper.commit();
    }

    @Override
    public void onClick(View v) {
        // Routes taps from the edit box and the bottom toolbar. The toolbar actions call hideIM
        // first, then open the recording panel, the contact picker or the location picker.
        switch (v.getId()) {
            // 编辑输入框
            case R.id.activity_post_dynamic_edit:
                // Tapping into the text while the recording panel is on screen slides the panel
                // away.
                if (findViewById(R.id.activity_post_dynamic_bottom_sound_box).isShown()) {
                    mAnimShowMenu.start();
                }
                break;

            // 录音
            case R.id.activity_post_dynamic_bottom_sound:
                hideIM();
                // Slides the recording panel in over the toolbar; the panel's close button and
                // Back slide it out again.
                mAnimHideMenu.start();
                break;

            // 遮罩层上的录音关闭
            case R.id.activity_post_dynamin_bottom_sound_close:
                mAnimShowMenu.start();
                break;

            // @用户
            case R.id.activity_post_dynamic_bottom_at:
                hideIM();
                at();
                break;

            // 位置
            case R.id.activity_post_dynamic_bottom_location:
                hideIM();
                ActivitysManager.start(this, BaiduLocationActivity.class, RequestCode.LOCATION);
                break;
        }
    }

    private void at() {
        // Opens the contact picker with the current user in the disabled list. The picked users
        // come back under SELECT_USER.
        ArrayList<EaseUser> disableUsers = new ArrayList<>();
        disableUsers.add(App.EASEUSER);
        SelectContactActivity.atUserStartActivity(PostDynamicActivity.this, disableUsers, RequestCode.SELECT_USER);
    }

    private boolean isImgNormal(String filePath) {
        // Decodes the whole file to test it. BitmapFactory returns null for a missing, unreadable
        // or non-image file, and that null marks the path as unusable.
        return BitmapFactory.decodeFile(filePath) != null;
    }

    /**
     * 更新语音+图片区域的显示
     */
    public void updateVoiceAndImagesView() {
        // Shows the shared media area when either list has items and hides it when both are empty.
        // It is called after changes to either list and from scrollToEnd.
        if (mImageAdapter.getItemCount() <= 0 && mVoiceAdapter.getItemCount() <= 0) {
            mVoiceAndImages.setVisibility(View.GONE);
        } else {
            mVoiceAndImages.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result REQUEST_CODE_PHOTO carries the complete photo selection in SELECTED_PHOTOS. Files BitmapFactory
        // cannot decode are dropped.
        if (requestCode == FilePickerConst.REQUEST_CODE_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The picker returns the complete selection, because it was seeded with the old
                // one. So the result replaces the list instead of adding to it, and undecodable
                // files are dropped one by one.
                ArrayList<String> dat = new ArrayList<>();
                dat.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                mSelectedImgList.clear();
                for (String filePath : dat) {
                    boolean isImgNormal = isImgNormal(filePath);
                    if (isImgNormal) {
                        mSelectedImgList.add(filePath);
                    }
                }
                mImageAdapter.notifyDataSetChanged();
                scrollToEnd();
            } else if (resultCode == RESULT_CANCELED) {
                // A cancel leaves the current selection untouched and only shows a toast.
                MSToast.show(getString(R.string.no_file_string));
            }
        } else if (requestCode == RequestCode.SELECT_USER) {
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            // AtUserTools merges the returned users and edits the text. The label then shows only
            // this batch's names joined by commas, for example "X,Y" for two users.
            ArrayList<EaseUser> list = data.getParcelableArrayListExtra("user_list");
            if (mAtUser == null) {
                mAtUser = new ArrayList<>();
            }
            AtUserTools.dealAtUser(mAtUser, list, mEditText);
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                EaseUser easeUser = list.get(i);
                if (i != 0) {
                    stringBuffer.append(',');
                }
                stringBuffer.append(easeUser.getName());
            }
            mAtTextView.setText(stringBuffer);
        } else if (requestCode == RequestCode.LOCATION) {
            if (resultCode == RESULT_OK && data != null) {

                // The address is the four parts joined with no separator, in the order city,
                // district, street, place name, skipping empty parts. City "A", district "B", an
                // empty street and name "C" give "ABC". A missing coordinate extra defaults to 0.
                String currentCity = data.getStringExtra("location_city");
                String city_sub = data.getStringExtra("location_district");
                String street = data.getStringExtra("location_street");
                String name = data.getStringExtra("location_name");
                float longitude = data.getFloatExtra("longtitude", 0);
                float latitude = data.getFloatExtra("latitude", 0);
                StringBuffer address = new StringBuffer();
                if (!TextUtils.isEmpty(currentCity)) {
                    address.append(currentCity);
                }
                if (!TextUtils.isEmpty(city_sub)) {
                    address.append(city_sub);
                }
                if (!TextUtils.isEmpty(street)) {
                    address.append(street);
                }
                if (!TextUtils.isEmpty(name)) {
                    address.append(name);
                }
                // A result with no address parts leaves the previous location and label in place.
                if (!TextUtils.isEmpty(address.toString())) {
                    mSelectLocation = new Location();
                    mSelectLocation.setAddress(address.toString());
                    mSelectLocation.setLongitude(longitude);
                    mSelectLocation.setLatitude(latitude);
                    locationTextView.setText(address.toString());
                }
            }
        }
    }

    private void scrollToEnd() {
        // Refreshes media visibility first. The scroll is posted on mView with an 800 ms delay and
        // targets the last adapter position; it runs only when the count has reached the adapter's
        // screen size.
        updateVoiceAndImagesView();
        //当图片数量大于一屏幕的数量(非超过一屏幕)时，重新定位RecyclerView的位置，防止底部添加图片按钮被遮挡
        if (mImageAdapter.getItemCount() >= mImageAdapter.getScreenSize()) {
            mView.postDelayed(() -> mImgRecyclerView.smoothScrollToPosition(mImageAdapter.getItemCount() - 1), 800);
        }
    }

    /**
     * 开始录音
     */
    private void startRecord() {
        // Records AMR narrowband from the microphone into a new file in the sound directory, and
        // keeps the screen on while recording.
        isRecording = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mFilePath);

        // If creating the file, prepare or start throws, recorderError stops and releases
        // everything and shows a toast. In that case no start time is recorded and no polling
        // begins.
        try {
            file.createNewFile();
            mRecorder.prepare();
            mRecorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            recorderError();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            recorderError();
            return;
        }
        mRecordStartTime = System.currentTimeMillis();
        // Starts the volume poll with message 1. The recording look is applied 200 ms later.
        mHandler.sendEmptyMessage(1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 切换到录音中状态; skipped when recording already stopped within the 200 ms
                if (isRecording) {
                    mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
                }
            }
        }, 200);
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        // Returns at once when not recording, so onPause, ACTION_CANCEL, the up handler, the
        // timeout and recorderError can all call it. It never adds a clip; callers that keep the
        // clip copy mFilePath first and then call addRecord.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Removing message 1 ends the 100 ms volume loop in mHandler.
        mHandler.removeMessages(1);
        mFilePath = null;

        // MediaRecorder.stop throws when too little has been recorded. Every exception here is
        // logged and ignored, and the recorder is released either way.
        try {

            if (mRecorder != null) {
                mRecorder.stop();
            }
        } catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        } catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        } catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }
        releaseRecord();
        mRecordVolumeBox.setState(RecordVolumeBox.RECORD_OFF);
        mRecordBtn.setPressed(false);
    }


    /**
     * Press-and-hold recorder. With permission, down starts recording, move switches between the
     * normal and the cancel hint by vertical distance, up stops and keeps the clip unless it was
     * canceled or too short, and cancel drops it. It always returns true, so the button receives
     * the whole gesture.
     */
    private View.OnTouchListener mRecordTouchListener = new View.OnTouchListener() {
        // Y of the initial touch, compared against later events for the slide-to-cancel test.
        private float sy;
        // Vertical slide distance in px. Move shows the cancel hint only when the distance is
        // greater than this value; up discards the clip when it is at least this value.
        private int MINDISTANCE = 130;
        private boolean down = false;
        private boolean up = false;
        private boolean move = false;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The flags are set before the permission check, so they add up across gestures while
            // permission is missing. The request is made only once a down, an up and a move have
            // all been seen since the last reset, and both outcomes of the request reset all
            // three.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    up = true;
                    break;
                case MotionEvent.ACTION_UP:
                    down = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    move = true;
                    break;
            }
            boolean hasRecordPermission = PermissionUtils.hasPermission(PostDynamicActivity.this, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!hasRecordPermission) {
                if (up && down && move) {
                    PermissionUtils.requestPermission(mContext, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！", new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            down = false;
                            up = false;
                            move = false;
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            down = false;
                            up = false;
                            move = false;
                        }
                    }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchSoundBtnDown(event);
                        break;

                    case MotionEvent.ACTION_UP:
                        touchSoundBtnUp(event);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        touchSoundBtnMove(event);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        // The gesture was taken away (e.g. by a parent view): the clip is dropped.
                        stopRecord();
                        break;
                }
            }
            return true;
        }

        private void touchSoundBtnUp(MotionEvent event) {
            if (!isRecording) {
                return;
            }
            // Copies the path because stopRecord nulls it. A release 150 px above the start (limit
            // 130) discards the clip. A hold of 1100 ms is rejected as too short, while 1200 ms or
            // more is added with its duration in whole seconds.
            String file = mFilePath;
            stopRecord();

            // 判断是否取消录音
            if (Math.abs(sy - event.getY()) >= MINDISTANCE) {
                return;
            }

            long time = System.currentTimeMillis() - mRecordStartTime;
            if (time < 1200) {
                MSToast.show(PostDynamicActivity.this.getString(R.string.record_too_short));
                return;
            }
            if (TextUtils.isEmpty(file)) {
                return;
            }

            addRecord(file, time);
        }

        private void touchSoundBtnDown(MotionEvent event) {
            // Stops any clip being played back before recording. It refuses once the adapter holds
            // 3 clips, because the timeout path can only add a clip to a recording that passed
            // this check.
            AudioPlayManager.getInstance().stop();
            if (!isRecording) {
                // 语音数量上限
                if (mVoiceAdapter.getVoiceCount() >= 3) {
                    MSToast.show(getString(R.string.upload_voice_max_limit));
                    return;
                }
                sy = event.getY();
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_PREPARE);
                mRecordBtn.setPressed(true);
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // 长按震动一次
                vibrator.vibrate(new long[] { 100, 50, 0, 0 }, -1);
                startRecord();
            }
        }

        private void touchSoundBtnMove(MotionEvent event) {
            // Switches between the cancel hint and the normal recording look on every move while
            // recording; releasing in the cancel zone discards.
            if (!isRecording) {
                return;
            }
            // 是否超过取消录音的距离
            if (Math.abs(sy - event.getY()) > MINDISTANCE) {
                // 播放录音取消提示
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_CANCLEABLE);
            } else {
                // 播放正常录音提示
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }
    };

    /**
     * 定时获取音量并更新状态
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // Volume poll driven by message 1. Every 100 ms while recording it feeds getMaxAmplitude
        // (the peak since the previous read) into the volume box.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && isRecording) {
                if (mRecorder == null) {
                    return;
                }
                int volume = mRecorder.getMaxAmplitude();
                mRecordVolumeBox.updateVolume(volume);
                long time = System.currentTimeMillis() - mRecordStartTime;
                // 超过录制最大时长，手动发送
                if (time >= 60 * 1000 && mFilePath != null) {
                    MSToast.show(getString(R.string.voice_record_timeout));
                    String audioFile = mFilePath;
                    stopRecord();
                    addRecord(audioFile, time);
                    return;
                }
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    /**
     * 添加一条录音
     */
    protected void addRecord(String filePath, long time) {
        // Adds a clip only when the path is non-empty and the file exists. The duration is stored
        // in whole seconds, truncated, so 4900 ms becomes 4. The list height is then recomputed
        // for the new count.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Voice item = new Voice();
                item.filePath = filePath;
                item.duration = (int) (time / 1000);
                mVoiceAdapter.addItem(item);
                computeVoiceRecyclerViewHeight();
            }
        }
    }

    /**
     * 提示录音错误
     */
    private void recorderError() {
        // The caller's recording flag is still true, so stopRecord runs fully, releasing the
        // recorder and resetting the box before the microphone-failure toast.
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }

    private void releaseRecord() {
        // Nulling the field after release lets the handler's null check and a second call both see
        // that no recorder is active.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * 发表动态（图片、语音、URL均为为空时是文本动态）
     */
    private void postDynamicNew() {
        // 置空，防止类的变量在重复的请求中发生混淆
        mResultImageList = null;
        // Clears the results of any earlier attempt, so the upload chain fills them fresh.
        mResultVoiceList = null;
        mVoiceDurationList = null;
        mProgressDialog.show();
        hideIM();
            List<String> imgList = mSelectedImgList;
            List<ImageEntity> list = new ArrayList<>();
            // With photos, each file is compressed by Luban on its own. Each callback, success or
            // error, counts toward mCount, and the callback that brings mCount to the image count
            // sorts the collected entries and passes the ordered paths on. Without photos the
            // chain goes straight to the next step with null.
            if (imgList != null && !imgList.isEmpty()) {
                mCompressedImageList.clear();
                mCount = 0;
                final int size = imgList.size();
                for (int i = 0; i < size; i++) {
                    // The index is captured per iteration and stored in each entry, because
                    // compression results can come back in any order. The final sort restores the
                    // order in which the images were selected.
                    final int index = i;
                    MSLog.e("PostDynamicActivity", "---压缩前图片大小为img：" + FileUtil.getFileSize(imgList.get(i)));
                    Luban.with(this)
                            .load(new File(imgList.get(i)))
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File file) {
                                    mCount++;
                                    MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                    MSLog.i("PostDynamicActivity", "---压缩后图片地址为：" + file.getAbsolutePath());
                                    MSLog.e("PostDynamicActivity", "---压缩后图片大小为：" + FileUtil.getFileSize(file.getAbsolutePath()));
                                    ImageEntity imageEntity = new ImageEntity();
                                    imageEntity.setIndex(index);
                                    imageEntity.setPath(file.getAbsolutePath());
                                    // list is local to this post and shared by every callback of
                                    // it. Each entry carries its source index.
                                    list.add(imageEntity);
                                    if (mCount == size) {
                                        // Sorted by ImageEntity's own ordering;
                                        // mCompressedImageList is then built from the sorted
                                        // paths.
                                        Collections.sort(list);
                                        for (ImageEntity imageEntity1 : list) {
                                            mCompressedImageList.add(imageEntity1.getPath());
                                        }
                                        postDynamicAfterCompressImage(mCompressedImageList);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    mCount++;
                                    MSLog.i("PostDynamicActivity", "---" + mCount + "是否等于" + size);
                                    MSLog.e("PostDynamicActivity", "---压缩失败了, 只能使用原图");
                                    // 压缩失败，将原图加入压缩列表
                                    ImageEntity imageEntity = new ImageEntity();
                                    imageEntity.setIndex(index);
                                    imageEntity.setPath(imgList.get(index));
                                    list.add(imageEntity);
                                    if (mCount == size) {
                                        Collections.sort(list);
                                        for (ImageEntity imageEntity1 : list) {
                                            mCompressedImageList.add(imageEntity1.getPath());
                                        }
                                        postDynamicAfterCompressImage(mCompressedImageList);
                                    }
                                }
                            }).launch();
                }
            } else {
                postDynamicAfterCompressImage(null);
            }
    }

    private void postDynamicAfterCompressImage(ArrayList<String> imgUrlList) {
        // Each upload step returns true when it has started an async upload whose callback
        // continues the chain. False means there was nothing to upload, so the next step runs
        // here. The order is images, then voices, then content.
        if (uploadImage(imgUrlList)) {
            return;
        }
        if (uploadVoice()) {
            return;
        }
        uploadContent();
    }

    /**
     * 上传图片文件
     */
    private boolean uploadImage(ArrayList<String> imgUrlList) {
        // Null or empty input returns false. Otherwise a copy of the list is uploaded, so later
        // changes to mCompressedImageList do not affect the running task.
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            final ArrayList<String> uploadImgList = new ArrayList<>();
            for (String img : imgUrlList) {
                uploadImgList.add(img);
            }
            final UploadFileTask uploadFileTask = new UploadFileTask(uploadImgList, new UploadFileTask.UploadCallback() {
                @Override
                public void onFailed(String message) {
                    // Failure hides the progress dialog, shows the task's message and clears every
                    // result, ending the chain; tapping post again restarts it from compression.
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(message);
                    mResultImageList = null;
                    mResultVoiceList = null;
                    mVoiceDurationList = null;
                }

                @Override
                public void onCompleted(ArrayList<String> resultList) {
                    // On completion the server results are stored and the chain continues with
                    // voices, then content, just as a post without images would.
                    mResultImageList = resultList;
                    // 继续上一步
                    if (uploadVoice()) {
                        return;
                    }
                    uploadContent();
                }
            });
            uploadFileTask.start();
            return true;
        }
        return false;
    }

    /**
     * 上传语音文件
     */
    private boolean uploadVoice() {
        // Collects only Voice entries from the adapter. Paths and durations (as strings) are added
        // in the same loop, so they line up by position. If the adapter holds no Voice entries the
        // method returns false, and the content is sent without voice data.
        ArrayList<Parcelable> data = mVoiceAdapter.getData();
        if (data != null && !data.isEmpty()) {
            // 获取文件列表
            ArrayList<String> list = new ArrayList<>();
            mVoiceDurationList = new ArrayList<>();
            for (Object object : data) {
                if (object instanceof Voice) {
                    Voice item = (Voice) object;
                    list.add(item.filePath);
                    mVoiceDurationList.add(String.valueOf(item.duration));
                }
            }
            if (!list.isEmpty()) {
                final UploadFileTask uploadFileTask = new UploadFileTask(list, new UploadFileTask.UploadCallback() {
                    @Override
                    public void onFailed(String message) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        MSToast.show(message);
                        mResultImageList = null;
                        mResultVoiceList = null;
                        mVoiceDurationList = null;
                    }

                    @Override
                    public void onCompleted(ArrayList<String> resultList) {
                        // Stores the voice references; uploadContent then sends them together with
                        // the duration list built above.
                        mResultVoiceList = resultList;
                        // 继续上一步
                        uploadContent();
                    }
                });
                uploadFileTask.start();
                return true;
            }
        }
        return false;
    }

    /**
     * 上传动态内容
     */
    private void uploadContent() {
        // Final step. It reads the trimmed text, the address and the mention ids, and stops with a
        // toast only when every part is empty, including the upload results and the preview's URL
        // and title. The progress dialog is hidden on every exit path.
        String content = ((EditText) PostDynamicActivity.this.findViewById(R.id.activity_post_dynamic_edit)).getText().toString().trim();
        String address = mSelectLocation.getAddress();
        ArrayList<String> uidList = new ArrayList<>();
        if (mAtUser != null && !mAtUser.isEmpty()) {
            for (EaseUser user : mAtUser) {
                uidList.add(user.getUserid());
            }
        }
        // 内容全部为空时提示
        if (TextUtils.isEmpty(content) &&
                TextUtils.isEmpty(address) &&
                TextUtils.isEmpty(mCurrentUrl) &&
                TextUtils.isEmpty(mCurrentTitle) &&
                (mResultImageList == null || mResultImageList.isEmpty()) &&
                (mResultVoiceList == null || mResultVoiceList.isEmpty()) &&
                uidList.isEmpty()) {
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            MSToast.show(getString(R.string.empty_content));
            return;
        }

        List<UrlPackage> urlPackages = new ArrayList<>();

        // A link package is built only while the preview's edit fields exist. A successful preview
        // sets them, and onPre or releasePreviewArea clears them. The title and description are
        // read from those fields, and the image URL is sent blank while the no-thumbnail box is
        // checked.
        if (mEtModifyTitle != null && mEtModifyDescription != null) {
            mCurrentTitle = TextCrawler.extendedTrim(mEtModifyTitle.getText().toString());
            mCurrentDescription = TextCrawler.extendedTrim(mEtModifyDescription.getText().toString());
            // A description longer than 60 chars is cut to its first 59, so a 75-char description
            // sends 59 chars. One of 60 chars or fewer is sent whole, and null becomes "".
            String simpleCurrentDescription = mCurrentDescription != null ? (mCurrentDescription.length() > 60 ? mCurrentDescription.substring(0, 59) : mCurrentDescription) : "";

            UrlPackage packageTemp = new UrlPackage();
            packageTemp.setUrllink(mCurrentUrl);
            packageTemp.setUrltitle(mCurrentTitle);
            packageTemp.setUrlcontent(simpleCurrentDescription);
            packageTemp.setUrlimg(noThumb ? "" : mCurrentImgUrl);
            MSLog.e("dynamic", "=========mEtModifyTitle.getText().toString()=" + mEtModifyTitle.getText().toString());
            MSLog.e("dynamic", "=========noThumb=" + noThumb);
            MSLog.e("dynamic", "=========mCurrentImgUrl=" + mCurrentImgUrl);
            urlPackages.clear();
            urlPackages.add(packageTemp);
        }

        NetApi.dynamic.publishDynamic(content,
                address,
                mSelectLocation.getLatitude(),
                mSelectLocation.getLongitude(),
                mResultImageList,
                uidList,
                mResultVoiceList,
                mVoiceDurationList,
                urlPackages,
                new NoHttpCallback<BaseResponse>() {
                    @Override
                    public void run(BaseResponse baseResponse) {
                        // Both callbacks hide progress. A null response or a non-zero status shows
                        // an error and keeps the screen open with its content. On success the text
                        // is cleared; a post that started from a text share shows the share
                        // dialog, and any other post returns RESULT_OK and finishes.
                        mProgressDialog.hide();
                        if (baseResponse == null) {
                            MSToast.show(getString(R.string.network_error));
                            return;
                        }
                        if (baseResponse.status != 0) {
                            MSToast.show(baseResponse.msg);
                            return;
                        }
                        mEditText.setText("");
                        if (!TextUtils.isEmpty(stringExtra)) {
                            showNormalDialog();
                        } else {
                            MSToast.show(getString(R.string.post_success));
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(BaseResponse baseResponse) {
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    private void initExitDialog() {
        // Both buttons share onExitListener, which tells them apart by the which argument.
        mExitDialog = new CustomDialog(this);
        mExitDialog.setMessage(R.string.exit_dynamic_tips);
        mExitDialog.setTitle(getString(R.string.toast_title));
        mExitDialog.setBtn1(getString(R.string.confirm), onExitListener);
        mExitDialog.setBtn2(getString(R.string.cancel), onExitListener);
    }

    private DialogInterface.OnClickListener onExitListener = (dialog, which) -> {
        // Only the positive button finishes the screen; the dialog is dismissed whichever button
        // is pressed.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            finish();
        }
        dialog.dismiss();
    };

    @Override
    public void onBackPressedSupport() {
        // Back first closes the recording panel when it is on screen, so a second Back is needed
        // to leave.
        if (findViewById(R.id.activity_post_dynamic_bottom_sound_box).isShown()) {
            mAnimShowMenu.start();
        } else {
            onFinish();
        }
    }

    private void onFinish() {
        // Gathers the same fields that uploadContent checks, but both branches call finish().
        // Leaving therefore asks no question, and the text is kept as a draft by onStop.
        String content = ((EditText) PostDynamicActivity.this.findViewById(R.id.activity_post_dynamic_edit)).getText().toString().trim();
        String address = mSelectLocation.getAddress();
        ArrayList<String> uidList = new ArrayList<>();
        if (mAtUser != null && !mAtUser.isEmpty()) {
            for (EaseUser user : mAtUser) {
                uidList.add(user.getUserid());
            }
        }
        if (TextUtils.isEmpty(content)
                && TextUtils.isEmpty(address)
                && (mSelectedImgList == null || mSelectedImgList.isEmpty())
                && (mVoiceAdapter.getData() == null || mVoiceAdapter.getData().isEmpty())
                && uidList.isEmpty()) {
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        // Stops a recording in progress without adding it, and stops playback, so nothing keeps
        // the microphone or speaker once the screen is no longer in front.
        super.onPause();
        stopRecord();
        AudioPlayManager.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared player and the recorder before the base class tears down.
        AudioPlayManager.getInstance().release();
        releaseRecord();
        super.onDestroy();
    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //图片选择拍照路径
        outState.putString("mTakePhotoFile", mTakePhotoFile);
        //图片adapter
        outState.putStringArrayList("mImageAdapter", mSelectedImgList);
        //音频adapter
        outState.putParcelableArrayList("mVoiceAdapter", mVoiceAdapter.getData());
        //@用户
        outState.putParcelableArrayList("mAtUser", mAtUser);
        //动态编辑的内容
        outState.putString("mEditText", mEditText.getText().toString().trim());
        // The keys written here must match those read in onCreate. The text is saved trimmed, so
        // leading and trailing spaces are lost on recreation.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds the two clipboard entries after the system's own items for the edit box.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, Menu_COPY, 0,"复制");
        menu.add(0, Menu_PASTE, 0,"粘贴");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu_SELECT:
                mEditText.selectAll();
                break;
            case Menu_COPY:
                copyText();
                break;
            case Menu_PASTE:
                pasteText();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void copyText() {
        // Copies the whole text, not just a selection, as a plain-text clip. The clipboard service
        // is fetched on first use and kept in mClipboard.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        ClipData clipData = ClipData.newPlainText("message", mEditText.getText().toString());
        mClipboard.setPrimaryClip(clipData);
    }

    private void pasteText() {
        ClipData clipData;
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Appends every clip item, converted to text, to the end of the current text regardless of
        // the cursor position, then replaces the whole text.
        String pastedText = mEditText.getText().toString();
        if (mClipboard.hasPrimaryClip()) {
            clipData = mClipboard.getPrimaryClip();
            int count = clipData.getItemCount();
            for(int index = 0; index < count; ++index) {
                ClipData.Item item = clipData.getItemAt(index);
                pastedText += item.coerceToText(this);
            }
        }
        mEditText.setText(pastedText);
        // setText has already run the watcher. A combined 1200 chars with a limit of 1000 is cut
        // to 1000 and the cursor goes to 1000, while a shorter result puts the cursor at its end.
        if (!pastedText.isEmpty()) {
            if (pastedText.length() < mContentLength) {
                mEditText.setSelection(pastedText.length());
            } else {
                mEditText.setSelection(mContentLength);
            }
        }
    }

    private MyEditText mEtUrlInput;
    private Button mBtnUrlSubmit;
    private LinearLayout mLlUrlPreview;
    private TextCrawler mTextCrawler;

    /**
     * Preview currently shown: its URL, chosen thumbnail URL, title and description. uploadContent
     * reads them when building the link package and the emptiness check.
     */
    private String mCurrentUrl;
    private String mCurrentImgUrl;
    private String mCurrentTitle;
    private String mCurrentDescription;

    /**
     * Bitmap cache indexed like the crawler's image list, so images already loaded are not fetched
     * again. It is sized in onPos and cleared in onPre.
     */
    private Bitmap[] mCurrentImgList;
    private Bitmap mCurrentImage;

    /**
     * Non-null only while a successful preview is shown. uploadContent attaches a link only while
     * they are set.
     */
    private EditText mEtModifyTitle;
    private EditText mEtModifyDescription;

    /**
     * Index of the thumbnail being shown. The prev and next buttons step from it.
     */
    private int mCurrentImgIndex = 0;

    private void initUrlParse() {
        // Wires manual link entry. The submit button parses the input box; the text watcher has
        // empty handlers.
        mEtUrlInput = findViewById(R.id.et_url_input);
        mBtnUrlSubmit = findViewById(R.id.btn_url_submit);
        mLlUrlPreview = findViewById(R.id.ll_url_preview);

        mTextCrawler = new TextCrawler();

        mEtUrlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mBtnUrlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parseUrl();
            }
        });
    }

    private void parseUrl() {
        String url = mEtUrlInput.getText().toString().trim();

        mLlUrlPreview.setVisibility(View.GONE);

        if (TextUtils.isEmpty(url)) {
            MSToast.show("请输入网址");
            return;
        }

        // 如果用户输入的url只是域名则进行简单处理 http://
        StringBuilder sb = new StringBuilder();
        if (!url.contains("http://") && !url.contains("https://")) {
            sb.append("http://");
        }
        sb.append(url);
        if (!isURL(sb.toString())) {
            return;
        }
        String urlFinal = sb.toString();
        // 针对 m.toutiao.com 和 m.toutiaoimg.cn 合理化处理
        if (urlFinal.contains("m.toutiao.com")) {
            // String.replace changes every occurrence of the text, not only the host part.
            urlFinal = urlFinal.replace("m.toutiao.com", "www.toutiao.com");
        }
        if (urlFinal.contains("m.toutiaoimg.cn")) {
            urlFinal = urlFinal.replace("m.toutiaoimg.cn", "www.toutiao.com");
        }

        // Results come back through mLinkPreviewCallback: onPre before the fetch, onPos with the
        // outcome.
        mTextCrawler.makePreview(mLinkPreviewCallback, urlFinal);
    }

    private void releasePreviewArea() {
        // Dropping the edit-field references is what stops uploadContent from attaching a link.
        // The submit button is enabled again and the preview views are removed.
        mEtModifyTitle = null;
        mEtModifyDescription = null;
        mBtnUrlSubmit.setEnabled(true);
        mLlUrlPreview.removeAllViews();
    }

    private void changeImage(final Button backward,
                             final Button forward,
                             final int index,
                             final SourceContent finalSourceContent,
                             TextView imgIndex,
                             final ImageView imagePostSet,
                             final String imgUrl,
                             final int lastIndex) {
        // Shows the image at index from the bitmap cache, or loads it by URL and caches it when
        // the load succeeds, falling back to the placeholder otherwise. It records the URL and
        // index as the chosen thumbnail, disables back at index 0 and forward at the last index,
        // and sets the counter: index 2 of 5 images shows "3 <of> 5".
        if (mCurrentImgList[index] != null) {
            mCurrentImage = mCurrentImgList[index];
            imagePostSet.setImageBitmap(mCurrentImage);
        } else {
            UrlImageViewHelper.setUrlDrawable(imagePostSet,
                    imgUrl, new UrlImageViewCallback() {
                        @Override
                        public void onLoaded(ImageView imageView,
                                             Bitmap loadedBitmap,
                                             String url,
                                             boolean loadedFromCache) {
                            if (loadedBitmap != null) {
                                mCurrentImage = loadedBitmap;
                                mCurrentImgList[index] = loadedBitmap;
                            } else {
                                if (imagePostSet != null) {
                                    imagePostSet.setImageResource(R.drawable.url_img_empty);
                                }
                            }
                        }
                    });
        }

        mCurrentImgUrl = imgUrl;

        mCurrentImgIndex = index;

        if (index == 0) {
            backward.setEnabled(false);
        } else {
            backward.setEnabled(true);
        }

        if (index == finalSourceContent.getImages().size() - 1) {
            forward.setEnabled(false);
        } else {
            forward.setEnabled(true);
        }
        imgIndex.setText(index + 1 +
                " " + this.getString(R.string.url_image_of) + " " +
                finalSourceContent.getImages().size());
    }

    /**
     * Set only by the no-thumbnail checkbox. While it is true, uploadContent sends an empty image
     * URL.
     */
    private boolean noThumb;

    private void showHideImage(ImageView image, View container, boolean show) {
        // Both branches give the container 5 px padding and a zero-width, weight-2 layout. Showing
        // puts in the current bitmap when one is loaded and makes the view visible; hiding swaps
        // in the placeholder without changing visibility.
        if (show) {
            if (mCurrentImage != null) {
                image.setImageBitmap(mCurrentImage);
            }
            image.setVisibility(View.VISIBLE);
            container.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                            2);
            container.setLayoutParams(params);
        } else {
            image.setImageResource(R.drawable.url_img_empty);
            container.setPadding(5, 5, 5, 5);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                            2);
            container.setLayoutParams(params);
        }
    }

    @Override
    public void onPaste(Object object) {
        ClipboardManager cmb = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = cmb.getPrimaryClip();
        if (mClipData != null && mClipData.getItemCount() > 0 && mClipData != null && mClipData.getItemCount() > 0) {
            // 把剪切粘贴板的数据读到待拷贝的区域
            CharSequence urlStr = mClipData.getItemAt(0).getText();
            StringBuilder sb = new StringBuilder();
            if (urlStr != null && !urlStr.toString().contains("http://") && !urlStr.toString().contains("https://")) {
                sb.append("http://");
            }
            sb.append(urlStr);
            parseUrl(sb.toString());
        }
    }

    private void parseUrl(String urlStr) {
        // Same normalization as the no-argument parseUrl, for a URL from a share or the clipboard.
        // It does not hide the old preview and shows no toast on empty input.
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        // 如果用户输入的url只是域名则进行简单处理 http://
        StringBuilder sb = new StringBuilder();
        if (!urlStr.contains("http://") && !urlStr.contains("https://")) {
            sb.append("http://");
        }
        sb.append(urlStr);
        if (!isURL(sb.toString())) {
            return;
        }
        urlStr = sb.toString();
        // 针对 m.toutiao.com 和 m.toutiaoimg.cn 合理化处理
        if (urlStr.contains("m.toutiao.com")) {
            urlStr = urlStr.replace("m.toutiao.com", "www.toutiao.com");
        }
        if (urlStr.contains("m.toutiaoimg.cn")) {
            urlStr = urlStr.replace("m.toutiaoimg.cn", "www.toutiao.com");
        }

        mTextCrawler.makePreview(mLinkPreviewCallback, urlStr);
    }

    /**
     * 验证url地址是否合法
     */
    public static boolean isURL(CharSequence URL) {
        String str = "(https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return isMatch(str, URL);
    }

    /**
     * 检测CharSequence是否为指定正则表达式的格式
     *
     * @param regex    正则表达式
     * @param input 要匹配的字符序列
     * @return boolean
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // Null or empty input returns false without running the regex. Otherwise Pattern.matches
        // compiles the pattern on each call and requires the whole input to match.
        if (input == null || input.length() <= 0)
            return false;
        else
            return Pattern.matches(regex, input);
    }


    /**
     * The inner fields keep the inflated preview view and its container from onPre until onPos
     * fills them.
     */
    private LinkPreviewCallback mLinkPreviewCallback = new LinkPreviewCallback() {

        View mView;
        LinearLayout mLlPreviewContainer;

        @Override
        public void onPre() {
            // 此时键盘处于弹出状态，收起键盘重新布局
            hideIM();

            // 数据 default
            mCurrentImgIndex = 0;
            // Resets all preview state, including the bitmap cache and the edit fields, so nothing
            // from an earlier preview is attached to the post. Submit stays disabled until
            // releasePreviewArea. A loading view is shown inside the new preview container.
            mCurrentImage = null;
            mCurrentImgList = null;
            mCurrentUrl = "";
            mCurrentTitle = "";
            mCurrentDescription = "";
            mCurrentImgUrl = "";
            mEtModifyTitle = null;
            mEtModifyDescription = null;

            mBtnUrlSubmit.setEnabled(false);

            mView = getLayoutInflater().inflate(R.layout.view_url_preview, null);
            mLlPreviewContainer = (LinearLayout) mView.findViewById(R.id.ll_preview_container);
            getLayoutInflater().inflate(R.layout.view_url_loading, mLlPreviewContainer);
            mLlUrlPreview.addView(mView);
            mLlUrlPreview.setVisibility(View.VISIBLE);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onPos(final SourceContent sourceContent, boolean isNull) {
            // The success path requires isNull to be false and a non-empty final URL. It sizes the
            // bitmap cache to the image count, binds the preview views and publishes the edit
            // fields to mEtModifyTitle and mEtModifyDescription, which lets uploadContent attach
            // the link.
            mLlPreviewContainer.removeAllViews();
            //if sourceContent is not null, then fill preview with the adquired values
            if (!isNull && !"".equals(sourceContent.getFinalUrl())) {
                List<String> imgs = sourceContent.getImages();
                mCurrentImgList = new Bitmap[imgs.size()];

                View previewContentView = getLayoutInflater().inflate(R.layout.view_url_preview_content, mLlPreviewContainer);

                final LinearLayout infoWrap = (LinearLayout) previewContentView.findViewById(R.id.info_wrap);
                final LinearLayout titleLayout = (LinearLayout) infoWrap.findViewById(R.id.title_wrap);
                final LinearLayout optionsContainer = (LinearLayout) previewContentView.findViewById(R.id.ll_options_container);

                final LinearLayout thumbnailOptions = (LinearLayout) previewContentView.findViewById(R.id.thumbnail_options);
                final LinearLayout noThumbnailOptions = (LinearLayout) previewContentView.findViewById(R.id.no_thumbnail_options);

                final ImageView imagePostSet = (ImageView) previewContentView.findViewById(R.id.image_post_set);

                final TextView btnCancel = (TextView) titleLayout.findViewById(R.id.close);

                final TextView title = (TextView) titleLayout.findViewById(R.id.title);
                final EditText inputTitle = (EditText) titleLayout.findViewById(R.id.input_title);
                final TextView description = (TextView) previewContentView.findViewById(R.id.description);
                final EditText inputDescription = (EditText) previewContentView.findViewById(R.id.input_description);

                final Button postPrevious = (Button) thumbnailOptions.findViewById(R.id.post_previous);
                final Button postForward = (Button) thumbnailOptions.findViewById(R.id.post_forward);
                final TextView txtIndex = (TextView) thumbnailOptions.findViewById(R.id.count);
                final CheckBox noThumbnailCheckBox = (CheckBox) noThumbnailOptions.findViewById(R.id.no_thumbnail_checkbox);
                final TextView noThumbnailText = (TextView) noThumbnailOptions.findViewById(R.id.no_thumbnail_text);

                mEtModifyTitle = inputTitle;
                mEtModifyDescription = inputDescription;


                // Tapping the title swaps it for an edit box holding its trimmed text; the
                // description below works the same way.
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        title.setVisibility(View.GONE);
                        inputTitle.setVisibility(View.VISIBLE);

                        inputTitle.setText(TextCrawler.extendedTrim(title.getText().toString()));
                    }
                });

                inputTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // An editor action can arrive without a key event, such as an IME Done. A
                        // null event is treated as Enter, so the trimmed text is committed to
                        // mCurrentTitle and the label.
                        int key = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_ENTER;
                        if (key == KeyEvent.KEYCODE_ENTER) {
                            inputTitle.setVisibility(View.GONE);
                            mCurrentTitle = TextCrawler.extendedTrim(inputTitle.getText().toString());
                            title.setText(mCurrentTitle);
                            title.setVisibility(View.VISIBLE);
                            hideIM();
                        }
                        return false;
                    }
                });

                description.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        description.setVisibility(View.GONE);
                        inputDescription.setVisibility(View.VISIBLE);

                        inputDescription.setText(TextCrawler.extendedTrim(description.getText().toString()));
                    }
                });

                inputDescription.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        int key = event != null ? event.getKeyCode() : KeyEvent.KEYCODE_ENTER;
                        if (key == KeyEvent.KEYCODE_ENTER) {
                            inputDescription.setVisibility(View.GONE);
                            mCurrentDescription = TextCrawler.extendedTrim(inputDescription.getText().toString());
                            description.setText(mCurrentDescription);
                            description.setVisibility(View.VISIBLE);
                            hideIM();
                        }
                        return false;
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        releasePreviewArea();
                    }
                });

                noThumbnailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (noThumbnailCheckBox != null) {
                            noThumbnailCheckBox.setChecked(!noThumbnailCheckBox.isChecked());
                        }
                    }
                });
                // The checkbox sets noThumb. The prev/next row is toggled only when there are
                // several images, and the thumbnail area is shown or replaced by the placeholder.
                final CompoundButton.OnCheckedChangeListener noThumbCheckListener = new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        noThumb = isChecked;
                        if (sourceContent.getImages().size() > 1) {
                            if (noThumb) {
                                thumbnailOptions.setVisibility(View.GONE);
                            } else {
                                thumbnailOptions.setVisibility(View.VISIBLE);
                            }
                        }
                        showHideImage(imagePostSet, infoWrap, !noThumb);
                    }
                };

                noThumbnailCheckBox.setOnCheckedChangeListener(noThumbCheckListener);

                postPrevious.setEnabled(false);

                final View.OnClickListener postPreviousListerner = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Prev and next stop at the first and last image. Each passes the target
                        // index and its URL to changeImage.
                        if (mCurrentImgIndex > 0) {
                            changeImage(postPrevious, postForward, mCurrentImgIndex - 1,
                                    sourceContent, txtIndex, imagePostSet,
                                    sourceContent.getImages().get(mCurrentImgIndex - 1),
                                    mCurrentImgIndex);
                        }
                    }
                };

                postPrevious.setOnClickListener(postPreviousListerner);

                postForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrentImgIndex < sourceContent.getImages().size() - 1) {
                            changeImage(postPrevious, postForward, mCurrentImgIndex + 1,
                                    sourceContent, txtIndex, imagePostSet,
                                    sourceContent.getImages().get(mCurrentImgIndex + 1),
                                    mCurrentImgIndex);
                        }
                    }
                });
                //When there's at least one image
                if (sourceContent.getImages().size() > 0) {
                    // With two or more images, the counter starts at "1 <of> n" and the prev/next
                    // row is shown. With at least one image, the first is loaded, its URL becomes
                    // the thumbnail and is cached at index 0. With none, the options are hidden
                    // and the placeholder is shown.
                    if (sourceContent.getImages().size() > 1) {
                        String count = "1 " + PostDynamicActivity.this.getString(R.string.url_image_of) + " " + sourceContent.getImages().size();
                        txtIndex.setText(count);
                        thumbnailOptions.setVisibility(View.VISIBLE);
                    }
                    optionsContainer.setVisibility(View.VISIBLE);
                    noThumbnailOptions.setVisibility(View.VISIBLE);

                    UrlImageViewHelper.setUrlDrawable(imagePostSet,
                            sourceContent.getImages().get(0), new UrlImageViewCallback() {
                                @Override
                                public void onLoaded(ImageView imageView,
                                                     Bitmap loadedBitmap,
                                                     String url,
                                                     boolean loadedFromCache) {
                                    mCurrentImgUrl = url;

                                    if (loadedBitmap != null) {
                                        mCurrentImage = loadedBitmap;
                                        mCurrentImgList[0] = loadedBitmap;
                                    } else {
                                        if (imagePostSet != null) {
                                            imagePostSet.setImageResource(R.drawable.url_img_empty);
                                        }
                                    }
                                }
                            });
                } else {
                    optionsContainer.setVisibility(View.GONE);
                    showHideImage(imagePostSet, infoWrap, false);
                }
                // An empty title or description is replaced by a prompt string. That prompt then
                // becomes mCurrentTitle or mCurrentDescription below and counts as content in
                // uploadContent's emptiness check.
                if (sourceContent.getTitle().equals("")) {
                    sourceContent.setTitle(PostDynamicActivity.this.getString(R.string.url_enter_title));
                }
                if (sourceContent.getDescription().equals("")) {
                    sourceContent.setDescription(PostDynamicActivity.this.getString(R.string.url_enter_description));

                }
                title.setText(sourceContent.getTitle());
                description.setText(sourceContent.getDescription());

                inputTitle.setText(TextCrawler.extendedTrim(title.getText().toString()));
                inputDescription.setText(TextCrawler.extendedTrim(description.getText().toString()));
            } else {
                //if information was not acquired, then show a message
                TextView errorView = (TextView) getLayoutInflater().inflate(R.layout.view_url_failed, mLlPreviewContainer).findViewById(R.id.tv_failed_hint);
                // Failure view showing the final URL; tapping it clears the preview area.
                errorView.setText(getString(R.string.url_preview_failed) + "\n" + sourceContent.getFinalUrl());
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        releasePreviewArea();
                    }
                });
            }

            // Set on both branches. On the failure branch the edit fields stay null, so
            // uploadContent sends no link package.
            mCurrentUrl = sourceContent.getUrl();
            mCurrentTitle = sourceContent.getTitle();
            mCurrentDescription = sourceContent.getDescription();
        }
    };

    private void showNormalDialog() {
        // Shown after a post that started from a text share, and cannot be canceled. "back"
        // finishes this screen; "stay" opens the main screen with a share extra without finishing
        // this one.
        ShareDialog dialog = new ShareDialog(this);
        dialog.setCancleable(false);
        dialog.setTitle("已发送");
        dialog.setmOnClickListener(new ShareDialog.OnClickListener() {
            @Override
            public void back(Dialog dialog) {
                dialog.dismiss();
                finish();
            }

            @Override
            public void stay(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(PostDynamicActivity.this, MainActivity.class);
                intent.putExtra("share", "heardLines");
                startActivity(intent);
            }
        });
        dialog.show();
    }
}
