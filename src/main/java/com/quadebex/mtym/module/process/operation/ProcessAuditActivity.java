/*
 * Drives one approval step on a process item: the current user refuses it, approves it, or
 * approves and closes it. The item arrives in the launching intent, or it is fetched by id after
 * the server confirms the user may act on it. The user supplies a typed opinion and a signature,
 * and may add up to three voice clips and some annotation images. The signature is a fresh drawing
 * on the paint view, the user's last stored signature URL, or a cropped album or camera photo, as
 * recorded in mAutographType. Submitting runs a chain of asynchronous callbacks, each step
 * starting the next: signature upload, Luban compression, image upload, voice upload, saving the
 * signature to the profile, then the request chosen by mOperationCode. The opinion is kept as a
 * draft under processId between visits and dropped only after the server accepts a submission.
 */
package com.quadebex.mtym.module.process.operation;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.filter.LFileFilter;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.leon.lfilepickerlibrary.utils.FileUtils;
import com.ralsavik.paintview.PaintView;
import com.ralsavik.paintview.pojo.DrawShape;
import com.yanzhenjie.durban.Controller;
import com.yanzhenjie.durban.Durban;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.PreviewMultiImgActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.RulerSeekBar;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;
import com.quadebex.mtym.module.dynamics.view.ImageItemDecoration;
import com.quadebex.mtym.module.process.ImageUtil;
import com.quadebex.mtym.module.process.model.bean.Postal;
import com.quadebex.mtym.module.process.model.bean.ProcessDetail;
import com.quadebex.mtym.module.process.model.bean.ProcessFlow;
import com.quadebex.mtym.module.process.model.bean.Sound;
import com.quadebex.mtym.module.process.model.response.ProcessDetailResponse;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 用途：简签审批界面
 */
public class ProcessAuditActivity extends BxySwipeBackActivity {

    /**
     * Clicking this view opens the picker for annotation images (addPostal), and scrollToEnd posts
     * its delayed scroll through it.
     */
    @BindView(R.id.view)
    View mView;
    /**
     * Drawing surface for a new signature; its bitmap is saved to a file and uploaded only when
     * mAutographType is TYPE_NEW.
     */
    @BindView(R.id.paint_view)
    PaintView mPaintView;
    /**
     * Shows either the stored last signature or the cropped album signature; it is hidden while a
     * new drawing is the chosen source.
     */
    @BindView(R.id.iv_last_autograph)
    ImageView mIvLastAutograph;
    /**
     * The approval opinion. It must be non-empty after trimming, and its text is saved as a draft
     * in onStop.
     */
    @BindView(R.id.et_reason)
    EditText mEtReason;
    @BindView(R.id.rv_sound)
    RecyclerView mRvSound;
    @BindView(R.id.btn_confirm)
    Button mConfirm;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * Toggling this checkbox sets mInformBoss, which only the approve request sends.
     */
    @BindView(R.id.cb_process_is_add_chairman)
    CheckBox mCbIsAddChairman;
    /**
     * Hidden by default; initOptions shows it only when the launching intent carries is_president
     * as true.
     */
    @BindView(R.id.rl_process_is_add_chairman)
    RelativeLayout mRlIsAddChairman;
    /**
     * Press-to-speak panel. Drawing, typing, switching the signature source and picking images all
     * hide it.
     */
    @BindView(R.id.box_press_to_speak)
    RelativeLayout mBoxPressToSpeak;
    /**
     * Receives microphone amplitude from the polling handler and the prepare/on/cancelable/off
     * states from the touch logic.
     */
    @BindView(R.id.box_volume)
    RecordVolumeBox mBoxVolume;
    @BindView(R.id.iv_paint_undo)//回退
            ImageView mIvUndo;
    @BindView(R.id.iv_paint_clear)//清空
            ImageView mIvClear;
    /**
     * The clickable state of this row also marks whether the paint view has strokes, and
     * verification reads it.
     */
    @BindView(R.id.ll_paint_undo)
    LinearLayout mLlPaintUndo;
    @BindView(R.id.ll_paint_clear)
    LinearLayout mLlPaintClear;
    @BindView(R.id.rv_process_postal_image)
    RecyclerView mRvPostalImage;
    @BindView(R.id.btn_press_to_speak)
    TextView mBtnPressToSpeak;
    @BindView(R.id.iv_paint_stroke)
    ImageView mIvStroke;
    @BindView(R.id.iv_paint_color)
    ImageView mIvColor;
    /**
     * Shown or hidden by initOptions from the process flow list.
     */
    @BindView(R.id.btn_pass_stop)
    Button mPassStop;
    /**
     * Panel with the stroke-width seek bar; setStroke toggles its visibility.
     */
    @BindView(R.id.ll_line)
    View llLine;
    /**
     * Looked up lazily on the first setStroke call; a null value means the panel's listeners are
     * not yet set.
     */
    RulerSeekBar seekBar;
    /**
     * Comes from the intent or from getDetailsInfo; a null value makes initDetails show the empty
     * state.
     */
    private ProcessDetail processDetail;
    private LoadingLayout loadingLayout;
    /**
     * Used as the server id, as the draft key in ConfigWrapper, and as the name of the local
     * annotation-image subfolder.
     */
    private String processId = "";
    private static final int CODE_REFUSED = 0;//拒绝的标志
    private static final int CODE_CONFIRM = 1;//审批通过的标志
    private static final int CODE_PASS_AND_STOP = 2;//审批通过并办结标志

    /**
     * Preference key for the stroke width, saved in dp units as one of 1, 2, 4 or 6.
     */
    private static final String SP_SIGN_LINE_WIDTH = "SP_SIGN_LINE_WIDTH";

    /**
     * Set by refused/confirm/passAndStop just before submit, then read by verification for the
     * dialog text and by uploadAllContent to choose the request.
     */
    private int mOperationCode;
    /**
     * Message code for the volume-polling loop in mHandler.
     */
    private final int SOUND_VOLUME = 1;
    private static final int TYPE_NEW = 0;//新建签名
    private static final int TYPE_LOAD_LAST = 1;//加载上次签名
    private static final int TYPE_ADD_FROM_ALBUM = 2;//从相册添加签名
    private boolean isRecording = false;
    /**
     * Counts clips accepted by addRecord; when it reaches 3, the recording panel is hidden.
     */
    private ArrayList<Sound> mSoundData = new ArrayList<>();
    /**
     * Snapshot of the sound adapter's data, taken in startSubmit and read by uploadSound and the
     * duration rebuild.
     */
    private ArrayList<Parcelable> mSoundList = new ArrayList<>();
    /**
     * Replaced as a whole by a successful voice upload, then paired by index with
     * mResultSoundDurationList.
     */
    private ArrayList<String> mResultSoundUrlList = new ArrayList<>();//结果音频链接列表
    private ArrayList<String> mResultSoundDurationList = new ArrayList<>();//结果音频时长列表
    private ArrayList<Sound> mResultSoundList = new ArrayList<>();//最终要提交的音频列表
    private int mPaintColorIndex = 0;//画笔的颜色下标
    /**
     * Holds the single local path of the saved drawing for uploadSignature.
     */
    private ArrayList<String> mSignatureImgList = new ArrayList<>();
    /**
     * Receives the first uploaded URL of a new drawing; it is cleared when the signature upload
     * fails.
     */
    private ArrayList<String> mSignatureResultImgList = new ArrayList<>();

    private ArrayList<String> mSelectedSignatureList = new ArrayList<>();        //从相册或相机选取的签名
    /**
     * Replaced by Durban.parseResult after a crop; only its first entry is uploaded for
     * TYPE_ADD_FROM_ALBUM.
     */
    private ArrayList<String> mCropedSignatureList = new ArrayList<>();          //裁切后的签名
    private ArrayList<String> mCropedResultImgList = new ArrayList<>();          //裁切后最终的签名
    private int mAutographType = TYPE_NEW;                                                             //签名的来源类型
    /**
     * Read from processDetail's user-verify signature; an empty value blocks switching to
     * TYPE_LOAD_LAST.
     */
    private String mAutographUrl;//最近一次使用过的签名的url
    private MediaRecorder mMediaRecorder;//媒体录音器
    /**
     * Set right after the recorder starts; both the 60-second cutoff and the minimum-length check
     * measure from it.
     */
    private long mRecordStartTime;//录音开始时的毫秒时间戳
    /**
     * stopRecord sets this to null, so callers that still need the path copy it before they stop
     * the recorder.
     */
    private String mFilePath;//录制的声音文件的存储路径
    /**
     * Set by clearConfigReason after a successful submission so that onStop does not save the
     * draft again.
     */
    private boolean mFlagFlowEnd;//审批提交成功的标志

    /**
     * Set to "1" or "0" by isCheck; it stays null until the checkbox changes.
     */
    private String mInformBoss;//是否通知院长
    private static final int mImageRowsCount = 1;//照片的行数, 这里以1为默认值

    private LFileFilter mFilter;
    /**
     * Local paths shown in the image adapter; picks from request 201 add to it up to 9 entries.
     */
    private ArrayList<String> mSelectedPostalList = new ArrayList<>();//最终需要使用到的展示用的url列表
    private ArrayList<String> mCompressedPostalList = new ArrayList<>();
    /**
     * Read from the processShotNumber preference in initOptions; getImageList uses it to decide
     * how many saved images to preload.
     */
    private int mCurrentPostalNum;//所有的照片数量
    private PostalAdapter mImageAdapter;
    /**
     * Counts finished compress callbacks, successes and errors alike, so the chain goes on once
     * every image has reported.
     */
    private int mPostalCount;//对多张照片进行压缩的过程中统计已压缩过的图片数量
    /**
     * One Postal per annotation image, indexed by position; its labelurl goes from local path to
     * compressed path to uploaded URL.
     */
    private ArrayList<Postal> mResultPostalList = new ArrayList<>();
    /**
     * True when no detail object was passed in and the item was loaded by id; it is forwarded to
     * every submit request.
     */
    private boolean isQRScan;

    /**
     * Widths in dp; changeLineWidth multiplies them by the pixels in one dp.
     */
    private static final int LINE_WIDTH_1 = 1;  //像素 dp
    private static final int LINE_WIDTH_2 = 2;  //像素 dp
    private static final int LINE_WIDTH_3 = 4;  //像素 dp
    private static final int LINE_WIDTH_4 = 6;  //像素 dp

    private String mReason;//审批意见

    /**
     * Chosen from the source-specific result lists at the start of uploadAllContent; an empty
     * value aborts the submission.
     */
    private String mResultSignature;//最后的结果签名文件url

    /**
     * 录音过程中刷新音量，超过60秒自动结束录音
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Self-rescheduling poll: each message pushes the current amplitude and re-posts
            // itself 100 ms later while isRecording holds. stopRecord clears isRecording and
            // removes pending messages, which ends the loop.
            if (msg.what == SOUND_VOLUME && isRecording) {
                if (mMediaRecorder == null) {
                    return;
                }
                mBoxVolume.updateVolume(mMediaRecorder.getMaxAmplitude());
                long time = System.currentTimeMillis() - mRecordStartTime;
                // At 60,000 ms or more the clip is kept rather than dropped, so a 61,234 ms
                // recording is stored with a length of "61".
                if (time >= 60000L && mFilePath != null) {
                    MSToast.show(getString(R.string.voice_record_timeout));
                    // Copied first because stopRecord sets mFilePath to null.
                    String filePath = mFilePath;
                    stopRecord();
                    addRecord(filePath, time);
                    return;
                }
                mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
            }
        }
    };

    /**
     * Starts the screen for a result; initView reads the processId and processDetail extras packed
     * here, and the caller receives RESULT_OK after a successful submission.
     */
    public static void show(Activity activity, String processId, ProcessDetail processDetail, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("processId", processId);
        bundle.putSerializable("processDetail", processDetail);
        ActivitysManager.start(activity, ProcessAuditActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView() {
        initTitleBar();
        // Two entry paths: with a detail object the form builds at once; without one the id must
        // first pass the server check.
        if (getIntent() != null) {
            processId = getIntent().getStringExtra("processId");
            processDetail = (ProcessDetail) getIntent().getSerializableExtra("processDetail");
        }
        loadingLayout = LoadingLayout.wrap(findViewById(R.id.rl_content));
        if (processDetail == null) {
            isQRScan = true;//扫码请求详情的标志
            if (TextUtils.isEmpty(processId)) {
                loadingLayout.showEmpty();
                loadingLayout.setEmptyText("未找到便签信息");
            } else {
                // Retry runs the whole permission check again, not only the detail fetch.
                loadingLayout.setRetryListener(view -> {
                    checkPermission();
                });
                checkPermission();
            }
        } else {
            // An id inside the detail object takes precedence over the id passed separately.
            if (processDetail.getProcess() != null && !TextUtils.isEmpty(processDetail.getProcess().getId())) {
                processId = processDetail.getProcess().getId();
            }
            initDetails();
        }
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.process_audit));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    private void checkPermission() {
        loadingLayout.showLoading();
        // Asks the server whether the current user may act on this id; status 0 is the only
        // outcome that goes on to load the details.
        NetApi.process.checkQrcode(processId, App.EASEUSER.getUserid(), new NoHttpCallback<StringDataResponse>() {
            @Override
            public void run(StringDataResponse stringDataResponse) {
                if (stringDataResponse == null || stringDataResponse.status != 0) {
                    String message = "暂无审批权限";
                    if (stringDataResponse != null) {
                        // The server's own message replaces the default text whenever a response
                        // body exists.
                        message = stringDataResponse.msg;
                    }
                    loadingLayout.showEmpty();
                    loadingLayout.setEmptyText(message);
                } else {
                    getDetailsInfo();
                }
            }

            @Override
            public void onFailed(StringDataResponse response) {
                loadingLayout.showError();
            }
        });
    }

    private void getDetailsInfo() {
        // A null response leaves processDetail unchanged, so initDetails still runs and shows "not
        // found" if nothing was loaded before.
        NetApi.process.getProcessDetail(processId, new NoHttpCallback<ProcessDetailResponse>() {
            @Override
            public void run(ProcessDetailResponse processDetailResponse) {
                if (processDetailResponse != null) {
                    processDetail = processDetailResponse.getData();
                }
                initDetails();
            }

            @Override
            public void onFailed(ProcessDetailResponse response) {
                loadingLayout.showError();
            }
        });
    }


    private void initDetails() {
        // Reached from both entry paths; it either shows the empty state or builds every part of
        // the form.
        if (processDetail == null) {
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText("未找到该便签");
            return;
        }
        loadingLayout.showContent();
        TextView title = findViewById(R.id.tv_title);
        if (processDetail.getProcess() != null) {
            // Title layout: top department name, year title inside 〔〕, number title followed by 号,
            // then the item title inside （）.
            String listName = processDetail.getProcess().getTopDeptName() + "〔" + processDetail.getProcess().getYeartitle() + "〕" + processDetail.getProcess().getNumtitle() + "号" + "（" + processDetail.getProcess().getTitle() + "）";
            title.setVisibility(View.VISIBLE);
            title.setText(listName);
        } else {
            title.setVisibility(View.GONE);
        }
        // initOptions must run before initImageRecycler, because it loads mCurrentPostalNum, which
        // getImageList uses to choose images.
        initOptions();
        initEditView();

        initSoundRecycler();
        initPaintView();
        initImageRecycler();
    }

    private void initOptions() {
        // A missing preference gives 0, so no saved images are preloaded.
        mCurrentPostalNum = SPUtils.getInstance().getInt("processShotNumber", 0);
        if (getIntent().getBooleanExtra("is_president", false)) {
            mRlIsAddChairman.setVisibility(View.VISIBLE);
        }
        if (processDetail != null && processDetail.getUserVerify() != null) {
            mAutographUrl = processDetail.getUserVerify().getSignature();
        }
        if (TextUtils.isEmpty(mAutographUrl)) {
            mIvLastAutograph.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(UrlTools.urlAppend(mAutographUrl)).into(mIvLastAutograph);
        }
        //判断是否需要显示办结按钮
        boolean show = false;
        // The pass-and-stop button appears only when some flow step is assigned to the current
        // user, has no result yet and has isend other than 1; with no flow list it stays hidden.
        if (processDetail != null && processDetail.getProcessFlowList() != null) {
            for (ProcessFlow flow : processDetail.getProcessFlowList()) {
                if (App.EASEUSER.getUserid().equals(flow.getExecutorid()) && flow.getResult() == null && flow.getIsend() != 1) {
                    show = true;
                    break;
                }
            }
            mPassStop.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            mPassStop.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEditView() {
        // Restores the unsent opinion saved by onStop for this processId and puts the cursor at
        // its end.
        String content = ConfigWrapper.get(processId, "");
        if (!TextUtils.isEmpty(content)) {
            mEtReason.setText(content);
            mEtReason.setSelection(content.length());
        }
        mEtReason.setOnTouchListener((v, event) -> {
            // When the text can scroll, the parent is told not to steal the gesture so the field
            // scrolls itself; the block is lifted on ACTION_UP.
            if (v.getId() == R.id.et_reason && canVerticalScroll(mEtReason)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            mBoxPressToSpeak.setVisibility(View.GONE);
            // Returning false lets the EditText still handle the touch, for focus, cursor and
            // scrolling.
            return false;
        });
    }

    /**
     * editText是否可以竖直滚动
     *
     * @param editText editText
     * @return 是否可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        // Direction -1 checks upward scrolling and 1 checks downward; either one counts as
        // scrollable.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initSoundRecycler() {
        // 初始化音频
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSound.setLayoutManager(linearLayoutManager);
        // Adds about 10 dp of spacing between clips, scaled by screen density.
        mRvSound.addItemDecoration(new SoundItemDecoration(
                (int) (AppInfo.SCREEN_DENSITY * 10.0F)));
        mRvSound.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mSoundAdapter = new SoundAdapter();
        // The list height is recomputed whenever the adapter reports a data change, since the list
        // is sized by hand rather than by wrap_content.
        mSoundAdapter.setDataChangeCallback(this::computeVoiceRecyclerViewHeight);
        mRvSound.setAdapter(mSoundAdapter);
        // With no clips yet the height becomes 0, which hides the list.
        computeVoiceRecyclerViewHeight();
        mBtnPressToSpeak.setOnTouchListener(mOnTouchListener);
    }

    private SoundAdapter mSoundAdapter;

    private void initPaintView() {
        mPaintView.setBgColor(Color.TRANSPARENT);
        mPaintView.setColorFromRes(R.color.paint_color_black);                    //颜色初始为黑色
        mPaintView.setTextColorFromRes(R.color.paint_color_black);                    //颜色初始为黑色
        // Restores the last width chosen, defaulting to 2 dp, and changeLineWidth writes it back
        // to preferences.
        int lineWidth = SPUtils.getInstance().getInt(SP_SIGN_LINE_WIDTH, LINE_WIDTH_2);
        changeLineWidth(lineWidth);
        mPaintView.setOnDrawListener(new PaintView.OnDrawListener() {
            @Override
            public void afterPaintInit(int viewWidth, int viewHeight) {
            }

            @Override
            public void afterEachPaint(ArrayList<DrawShape> drawShapeList) {
                // Any stroke closes the soft keyboard and the recording panel.
                hideIM();
                mBoxPressToSpeak.setVisibility(View.GONE);
                //判断签名区域是否为空, 决定"撤销"和"清空"按钮的enable状态
                if (drawShapeList.size() == 0) {
                    // With no shapes left, undo and clear become unclickable and show disabled
                    // icons; verification treats an unclickable undo row as "no signature drawn".
                    mLlPaintUndo.setClickable(false);
                    mIvUndo.setImageResource(R.drawable.paint_undo_disable);
                    mLlPaintClear.setClickable(false);
                    mIvClear.setImageResource(R.drawable.paint_clear_disable);
                } else {
                    mLlPaintUndo.setClickable(true);
                    mIvUndo.setImageResource(R.drawable.paint_undo);
                    mLlPaintClear.setClickable(true);
                    mIvClear.setImageResource(R.drawable.paint_clear);
                }
            }
        });
    }

    private void initImageRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPostalImage.setLayoutManager(linearLayoutManager);
        mRvPostalImage.addItemDecoration(new ImageItemDecoration((int) (AppInfo.SCREEN_DENSITY * 10.0F)));
        mRvPostalImage.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mImageAdapter = new PostalAdapter();
        // Thumbnails are laid out at 220 × 320 dp.
        int imageWidth = SizeUtils.dp2px(220);
        mImageAdapter.setImageWidth(imageWidth, SizeUtils.dp2px(320));
        mImageAdapter.setCallback(new PostalAdapter.Callback() {
            @Override
            public void onAddImage(int selectPosition) {
                ArrayList<String> images = new ArrayList<>();
                List<String> list = mImageAdapter.getData();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < mImageAdapter.getData().size(); i++) {
                        images.add("file://" + mImageAdapter.getData().get(i));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos_preview", images);
                bundle.putInt("photos_preview_position", selectPosition);
                ActivitysManager.start(mContext, PreviewMultiImgActivity.class, bundle);
            }

            @Override
            public void onDeleteImage(int position) {
            }
        });
        // The filter must exist before getImageList, which passes it to FileUtils.
        mFilter = new LFileFilter(new String[]{"jpg", "jpeg", "png", "bmp"});
        getImageList(processId);
        // The adapter is given the same list object that later picks add to.
        mImageAdapter.updateData(mSelectedPostalList);
        mRvPostalImage.setAdapter(mImageAdapter);
    }

    private void getImageList(String processId) {
        // Images live in a subfolder named after processId; mkdir creates only that last level and
        // assumes the parent exists.
        String imagePath = App.getImageDirPath();
        imagePath += processId + "/";
        File imageFileDir = new File(imagePath);//存放图片文件的Dir
        if (!imageFileDir.exists()) {
            imageFileDir.mkdir();
        }
        List<File> list = FileUtils.getFileListByDirPath(imagePath, mFilter);
        // Reversed so the first indexes hold the last entries in the order FileUtils returns them.
        Collections.reverse(list);
        MSLog.e("Process", "List<File> list.siz() = " + list.size());
        List<String> imageList = new ArrayList<>();
        for (File file : list) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            // Skips non-files and files whose formatted size reads "0".
            if (!file.isFile() || FileUtils.getReadableFileSize(file.length()).equals("0")) {
                continue;
            }
            imageList.add(file.getAbsolutePath());
        }
        int size = imageList.size();
        mSelectedPostalList.clear();
        // Nothing is preloaded when the saved count exceeds the files on disk. Otherwise the first
        // min(count, 9) decodable entries are taken: with 12 files and a count of 5, indexes 0–4;
        // with a count of 15 and 20 files, indexes 0–8.
        if (mCurrentPostalNum <= size) {
            if (mCurrentPostalNum < 10) {
                for (int i = 0; i < size; i++) {
                    if (i < mCurrentPostalNum && isImgNormal(imageList.get(i))) {
                        mSelectedPostalList.add(imageList.get(i));
                    }
                }
            } else {
                for (int i = 0; i < size; i++) {
                    if (i < 9 && isImgNormal(imageList.get(i))) {
                        mSelectedPostalList.add(imageList.get(i));
                    }
                }
            }
        }
        // Reversed again so the chosen images appear in FileUtils' own order.
        Collections.reverse(mSelectedPostalList);
        MSLog.e("Process", "mSelectedPostalList.size() = " + mSelectedPostalList.size());
    }

    /**
     * 将图片列表滑动到末端
     */
    private void scrollToEnd() {
        if (mImageAdapter.getItemCount() >= 1) {
            // The 800 ms delay gives the adapter time to lay out new items before the scroll.
            mView.postDelayed(() -> mRvPostalImage.smoothScrollToPosition(mImageAdapter.getItemCount() - 1), 800);
        }
    }

    /**
     * 选择此便签已保存的批注图片
     */
    private void reselectPostalImage() {
        // The picker opens only while fewer than 10 images are shown; the result handler
        // separately stops at 9.
        if (mImageAdapter.getItemCount() >= 10) {
            MSToast.show(getString(R.string.upload_img_max_limit));
        } else {
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    // The picker's result comes back to onActivityResult as request 201 and is
                    // filtered to image extensions; a denied permission does nothing.
                    new LFilePicker()
                            .withActivity(mContext)
                            .withTitle("此便签已保存的批注图片")
                            .withRequestCode(201) //不能够和其他request冲突
                            .withJustImage(2)
                            .withCustomPath(processId)
                            .withFileFilter(new String[]{"jpg", "jpeg", "png", "bmp"})
                            .start();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void computeVoiceRecyclerViewHeight() {
        int SoundVoiceItemHeight = 36;
        // Height is items × 36 dp; for example, 2 clips at density 3.0 give 2 × 36 × 3 = 216 px.
        int height = (int) (mSoundAdapter.getItemCount() * SoundVoiceItemHeight * AppInfo.SCREEN_DENSITY);
        ViewGroup.LayoutParams rvSoundParams = mRvSound.getLayoutParams();
        rvSoundParams.height = height;
        mRvSound.requestLayout();
        MSLog.e("Process", "voice recycler height = " + height);
    }

    @OnClick(R.id.iv_paint_color)
    public void setPaintColor() {
        // The index starts at 0, so the first tap reaches 1 (red) and resets it to -1, and the
        // next tap brings it back to 0 (black); taps alternate between the two.
        mPaintColorIndex++;
        switch (mPaintColorIndex) {
            case 0:
                mPaintView.setColorFromRes(R.color.paint_color_black);                    //颜色初始为黑色
                mPaintView.setTextColorFromRes(R.color.paint_color_black);                    //颜色初始为黑色
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_black));
                break;
            case 1:
                mPaintView.setColorFromRes(R.color.paint_color_red);
                mPaintView.setTextColorFromRes(R.color.paint_color_red);
                mIvColor.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                mIvStroke.setBackgroundColor(getResources().getColor(R.color.paint_color_red));
                mPaintColorIndex = -1;
                break;
        }
    }

    /**
     * 设置画笔的粗细
     */
    @OnClick(R.id.iv_paint_stroke)
    public void setStroke() {
        // Listeners and the initial position are set only once; later taps just toggle the panel.
        if (seekBar == null) {
            seekBar = findViewById(R.id.seek_bar);
            final View ivStyle1 = findViewById(R.id.iv_style_1);
            final View ivStyle2 = findViewById(R.id.iv_style_2);
            final View ivStyle3 = findViewById(R.id.iv_style_3);
            final View ivStyle4 = findViewById(R.id.iv_style_4);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.i("便签", "onProgressChanged " + progress + " " + fromUser);
                    // While dragging, progress bands 0–16, 17–49, 50–82 and 83–100 each show one
                    // of four width previews.
                    if (progress < 17) {//100/6=17
                        ivStyle1.setVisibility(View.VISIBLE);
                        ivStyle2.setVisibility(View.INVISIBLE);
                        ivStyle3.setVisibility(View.INVISIBLE);
                        ivStyle4.setVisibility(View.INVISIBLE);
                    } else if (progress < 50) {
                        ivStyle1.setVisibility(View.INVISIBLE);
                        ivStyle2.setVisibility(View.VISIBLE);
                        ivStyle3.setVisibility(View.INVISIBLE);
                        ivStyle4.setVisibility(View.INVISIBLE);
                    } else if (progress < 83) {
                        ivStyle1.setVisibility(View.INVISIBLE);
                        ivStyle2.setVisibility(View.INVISIBLE);
                        ivStyle3.setVisibility(View.VISIBLE);
                        ivStyle4.setVisibility(View.INVISIBLE);
                    } else {
                        ivStyle1.setVisibility(View.INVISIBLE);
                        ivStyle2.setVisibility(View.INVISIBLE);
                        ivStyle3.setVisibility(View.INVISIBLE);
                        ivStyle4.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // On release, the bar snaps to 0, 33, 66 or 100 and applies 1, 2, 4 or 6 dp;
                    // for example, releasing at 60 snaps to 66 and sets 4 dp.
                    if (seekBar.getProgress() < 17) {
                        seekBar.setProgress(0);
                        changeLineWidth(LINE_WIDTH_1);
                    } else if (seekBar.getProgress() < 50) {
                        seekBar.setProgress(33);
                        changeLineWidth(LINE_WIDTH_2);
                    } else if (seekBar.getProgress() < 83) {
                        seekBar.setProgress(66);
                        changeLineWidth(LINE_WIDTH_3);
                    } else {
                        seekBar.setProgress(100);
                        changeLineWidth(LINE_WIDTH_4);
                    }
                }
            });
            final View btnLine = findViewById(R.id.btn_line);
            btnLine.setOnClickListener(v -> llLine.setVisibility(View.GONE));
            //初始化
            int lineWidth = SPUtils.getInstance().getInt(SP_SIGN_LINE_WIDTH, LINE_WIDTH_2);
            // Moves the bar to the saved width; any stored value that is not one of the four
            // widths shows as position 0.
            switch (lineWidth) {
                case LINE_WIDTH_1:
                    seekBar.setProgress(0);
                    break;
                case LINE_WIDTH_2:
                    seekBar.setProgress(33);
                    break;
                case LINE_WIDTH_3:
                    seekBar.setProgress(66);
                    break;
                case LINE_WIDTH_4:
                    seekBar.setProgress(100);
                    break;
                default:
                    seekBar.setProgress(0);
                    break;
            }
        }
        // Each tap on the stroke icon shows or hides the width panel.
        llLine.setVisibility(llLine.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void changeLineWidth(int lineWidth) {
        // For example, at density 3.0 one dp is 3 px, so width 2 becomes a 6 px stroke and a 6 px
        // minimum height on the stroke icon.
        int dimension = UIUtil.dip2px(this, 1);//将1dp换成px,单位px,其大小会根据不同手机分辨率改变而改变
        int strokeWidth = lineWidth * dimension;
        mPaintView.setStrokeWidth(strokeWidth);
        mIvStroke.setMinimumHeight(strokeWidth);
        // Saved so the next visit starts with the same width.
        SPUtils.getInstance().put(SP_SIGN_LINE_WIDTH, lineWidth);
    }

    /**
     * 撤销
     */
    @OnClick(R.id.iv_paint_undo)
    public void setUndo() {
        mPaintView.undo();
    }

    /**
     * 清空
     */
    @OnClick(R.id.iv_paint_clear)
    public void setClear() {
        mPaintView.clear();
    }

    /**
     * 改变复选框状态
     */
    @OnClick(R.id.process_add_chairman_row)
    public void changeCheckBoxState() {
        // Tapping the row flips the checkbox, which in turn fires isCheck.
        mCbIsAddChairman.setChecked(!mCbIsAddChairman.isChecked());
    }

    /**
     * 复选框状态监听,是否通知院长
     */
    @OnCheckedChanged(R.id.cb_process_is_add_chairman)
    public void isCheck() {
        if (mCbIsAddChairman.isChecked()) {
            mInformBoss = "1";
        } else {
            mInformBoss = "0";
        }
    }

    /**
     * 当前操作为:拒绝
     */
    @OnClick(R.id.btn_refused)
    public void refused() {
        // Rapid repeat taps are rejected; otherwise the action code is stored before submit so
        // every later step knows which request to send.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
        } else {
            mOperationCode = CODE_REFUSED;
            submit();
        }
    }

    /**
     * 当前操作为:同意
     */
    @OnClick(R.id.btn_confirm)
    public void confirm() {
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
        } else {
            mOperationCode = CODE_CONFIRM;
            submit();
        }
    }

    /**
     * 当前操作为:同意并办结
     */
    @OnClick(R.id.btn_pass_stop)
    public void passAndStop() {
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
        } else {
            mOperationCode = CODE_PASS_AND_STOP;
            submit();
        }
    }

    /**
     * 提交审批结果
     */
    private void submit() {
        // Storage permission is needed before verification; if it is denied, nothing happens.
        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                verification();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 对填写的内容进行合法性判断
     */
    public void verification() {
        // Trimmed, so an opinion made only of whitespace is rejected.
        mReason = mEtReason.getText().toString().trim();
        if (TextUtils.isEmpty(mReason)) {
            MSToast.show("请输入审批意见");
            return;
        }
        // A drawn signature needs both the undo row to be clickable and at least one draw on the
        // paint view.
        if (mAutographType == TYPE_NEW) {//新建签名
            ImageUtil.saveImage(this, mPaintView.getBitmap(true));
            if (!mLlPaintUndo.isClickable()) {
                MSToast.show("请签名");
                return;
            } else {
                if (mPaintView.getDrawCount() < 1) {
                    MSToast.show("请签名");
                    return;
                }
            }
        } else if (TYPE_ADD_FROM_ALBUM == mAutographType) {//从相册添加
            // An album signature needs a finished crop; TYPE_LOAD_LAST needs no check here,
            // because switching to it requires a non-empty URL.
            if (mCropedSignatureList == null || mCropedSignatureList.isEmpty()) {
                MSToast.show("请签名");
                return;
            }
        }
        // The confirmation text defaults to the refusal wording and is replaced for approve or
        // approve-and-close.
        int title = R.string.process_audit_hint_refused;
        if (CODE_CONFIRM == mOperationCode) {
            title = R.string.process_audit_hint_confirm;
        } else if (CODE_PASS_AND_STOP == mOperationCode) {
            title = R.string.process_audit_hint_pass_stop;
        }
        // Only the positive button starts the upload chain; cancel leaves the form as it is.
        new MaterialDialog.Builder(mContext)
                .title(R.string.process_audit_hint_title)
                .content(title)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .onPositive((dialog, which) -> startSubmit())
                .show();
    }

    public void startSubmit() {
        // Durations are rebuilt from the adapter each time so that a repeat submission cannot
        // carry stale entries.
        mSoundList = mSoundAdapter.getData();
        mResultSoundDurationList.clear();
        //音频时长的list始终要全部重新生成
        if (mSoundList != null && !mSoundList.isEmpty()) {
            for (Parcelable sound : mSoundList) {
                mResultSoundDurationList.add(((Sound) sound).getSpendtime());
            }
        }
        // A stored last signature is already a URL, so it skips the signature upload and goes
        // straight to postProcess.
        switch (mAutographType) {
            case TYPE_NEW://新建
                //先获取最后生成的签名文件，然后将其上传到服务器
                File afterSaveFile = ImageUtil.saveImage(this, mPaintView.getBitmap(true));
                // Only the drawing saved here is uploaded, and the result keeps its first returned
                // URL.
                mSignatureImgList.clear();
                mSignatureImgList.add(afterSaveFile.getAbsolutePath());
                uploadSignature(mSignatureImgList);
                break;
            case TYPE_LOAD_LAST://加载最新使用过的签名
                postProcess();
                break;
            case TYPE_ADD_FROM_ALBUM://从相册添加
                uploadSignature(mCropedSignatureList);
                break;
        }
    }

    /**
     * 开始上传签名到服务器
     *
     * @param paths 文件路径
     */
    private void uploadSignature(ArrayList<String> paths) {
        // The progress dialog stays up across the whole chain; each failure branch hides it.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(getString(R.string.submit_ing));
            mProgressDialog.show();
        }
        UploadFileTask uploadFileTask = new UploadFileTask(paths, new UploadFileTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> urls) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // The uploaded URL goes to the result list of the current source, where
                // uploadAllContent reads it.
                switch (mAutographType) {
                    case TYPE_NEW://新建签名
                        mSignatureResultImgList.clear();
                        mSignatureResultImgList.add(urls.get(0));
                        break;
                    case TYPE_LOAD_LAST://加载最后使用过的签名(不予考虑, 因为该种情况不需要在这个方法中处理)
                        break;
                    case TYPE_ADD_FROM_ALBUM://从相册添加
                        mCropedResultImgList.clear();
                        mCropedResultImgList.add(urls.get(0));
                        break;
                }
                postProcess();
            }

            @Override
            public void onFailed(String msg) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // On failure the chain stops here, with a toast, and the user must submit again.
                mSignatureResultImgList.clear();
                MSToast.show(msg);
            }
        });
        uploadFileTask.start();
    }

    /**
     * 开始上传图片和音频文件,处理公文
     */
    private void postProcess() {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(getString(R.string.submit_ing));
            mProgressDialog.show();
        }
        // Annotation images are read from the adapter at this moment, so later edits do not affect
        // this submission.
        List<String> instantImage = mImageAdapter.getData();
        mResultPostalList.clear();
        // Each Postal keeps its original index, so results that finish in any order can be put
        // back in display order.
        for (int i = 0; i < instantImage.size(); i++) {
            Postal postal = new Postal();
            postal.setIndex(i);
            postal.setLabelurl(instantImage.get(i));
            mResultPostalList.add(postal);
        }

        if (!instantImage.isEmpty()) {
            mCompressedPostalList.clear();
            mPostalCount = 0;
            final int size = instantImage.size();
            for (int i = 0; i < size; i++) {
                final int postalIndex = i;//压缩回调中需要使用确定的下标
                // Each image is compressed on its own, and callbacks may arrive in any order.
                Luban.with(this)
                        .load(new File(instantImage.get(i)))
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Once the count reaches size, the list is sorted with Postal's
                                // natural ordering and its paths are handed on exactly once.
                                mPostalCount++;
                                mResultPostalList.get(postalIndex).setLabelurl(file.getAbsolutePath());
                                if (mPostalCount == size) {//最后全部压缩完成
                                    Collections.sort(mResultPostalList);
                                    for (Postal postal : mResultPostalList) {
                                        mCompressedPostalList.add(postal.getLabelurl());
                                    }
                                    postProcessAfterCompressImage(mCompressedPostalList);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed compression keeps the original local path, so that
                                // image is uploaded uncompressed.
                                mPostalCount++;
                                if (mPostalCount == size) {
                                    Collections.sort(mResultPostalList);
                                    for (Postal postal : mResultPostalList) {
                                        mCompressedPostalList.add(postal.getLabelurl());
                                    }
                                    postProcessAfterCompressImage(mCompressedPostalList);
                                }
                            }
                        }).launch();
            }
        } else {
            // With no images, null makes uploadImage return false and the chain moves straight to
            // the voice clips.
            postProcessAfterCompressImage(null);
        }
    }

    private void postProcessAfterCompressImage(ArrayList<String> urls) {
        // Each upload helper returns true when it has started asynchronous work; its callback then
        // carries the chain on, so this method must return at that point.
        if (uploadImage(urls))
            return;
        if (uploadSound(mSoundList))
            return;
        uploadAllContent();
    }

    private boolean uploadImage(ArrayList<String> path) {
        if (path != null && !path.isEmpty()) {
            // The upload works from a copy of the compressed paths.
            ArrayList<String> paths = new ArrayList<>();
            for (String p : path) {
                paths.add(p);
            }
            //开始上传批注图片
            UploadFileTask uploadImageFileTask = new UploadFileTask(paths, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> urls) {
                    // Uploaded URLs are matched to Postal entries by position, which assumes the
                    // task returns one URL per path in the same order.
                    for (int i = 0; i < mResultPostalList.size(); i++) {
                        MSLog.i("Process", "");
                        MSLog.i("Process", "上传成功返回url: " + urls.get(i));
                        MSLog.i("Process", "");
                        mResultPostalList.get(i).setLabelurl(urls.get(i));
                    }
                    //            所有文件上传完成，最后上传语音
                    if (uploadSound(mSoundList))
                        return;
                    // Reached only when there are no voice clips to upload.
                    uploadAllContent();
                }

                @Override
                public void onFailed(String msg) {
                    // An image upload failure stops the chain before the voice upload and the
                    // final request.
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(msg);
                }
            });
            uploadImageFileTask.start();
            return true;
        }
        return false;
    }


    /**
     * The parameter hides the field of the same name; only Sound items add their local file path.
     */
    private boolean uploadSound(ArrayList<Parcelable> mSoundList) {
        if (mSoundList != null && !mSoundList.isEmpty()) {
            ArrayList<String> paths = new ArrayList<>();
            for (Parcelable sound : mSoundList) {
                if (sound instanceof Sound) {
                    paths.add(((Sound) sound).getSoundurl());
                }
            }
            if (!paths.isEmpty()) {
                if (mProgressDialog != null) {
                    mProgressDialog.setMessage(getString(R.string.submit_ing));
                    mProgressDialog.show();
                }
                //开始上传音频
                UploadFileTask uploadSoundFile = new UploadFileTask(paths, new UploadFileTask.UploadCallback() {
                    @Override
                    public void onCompleted(ArrayList<String> urls) {
                        MSLog.i("Process", "");
                        MSLog.i("Process", "语音上传成功返回url: " + urls.get(0));
                        MSLog.i("Process", "");
                        // Replaces the previous URL list as a whole, so a retried submission does
                        // not build up extra entries.
                        mResultSoundUrlList.clear();
                        mResultSoundUrlList.addAll(urls);
                        uploadAllContent();
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        MSToast.show(msg);
                    }
                });
                uploadSoundFile.start();
                return true;
            }
        }
        // Returning false tells the caller there was nothing to upload and it should call
        // uploadAllContent itself.
        return false;
    }

    private void uploadAllContent() {
        // Reset each time so that an empty result reliably means the signature for the current
        // source was not uploaded.
        mResultSignature = "";
        switch (mAutographType) {
            case TYPE_NEW://新建
                if (!mSignatureResultImgList.isEmpty()) {//新建签名图片链接不空
                    mResultSignature = mSignatureResultImgList.get(0);
                }
                break;
            case TYPE_LOAD_LAST://加载最后使用过的
                mResultSignature = mAutographUrl;
                break;
            case TYPE_ADD_FROM_ALBUM://从相册添加
                if (!mCropedResultImgList.isEmpty()) {//从相册添加签名图片链接不空
                    mResultSignature = mCropedResultImgList.get(0);
                }
                break;
        }
        if (TextUtils.isEmpty(mResultSignature)) {//上传签名失败
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            MSToast.show("签名上传失败");
            return;
        }
        // Every clip needs an uploaded URL: with 2 recorded clips, both lists must hold 2 entries,
        // and entry i of each forms the i-th submitted Sound.
        if (mResultSoundUrlList.size() != mResultSoundDurationList.size()) {//上传音频失败
            if (mProgressDialog != null) {
                mProgressDialog.hide();
            }
            MSToast.show("语音上传失败");
            return;
        }
        mResultSoundList.clear();
        for (int i = 0; i < mResultSoundUrlList.size(); i++) {
            Sound sound = new Sound();
            sound.setSoundurl(mResultSoundUrlList.get(i));
            sound.setSpendtime(mResultSoundDurationList.get(i));
            mResultSoundList.add(sound);
        }
        //图片文件,音频文件,图片
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(getString(R.string.submit_ing));
            mProgressDialog.show();
        }
        // Stores the chosen signature URL as the user's signature first; a null response is only
        // logged, and only onFailed stops the approval request.
        NetApi.userVerify.overrideUserverify(mResultSignature, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    MSLog.i("Process", "签名保存接口调用成功");
                } else {
                    MSLog.i("Process", "签名保存接口调用失败");
                }
                // The current step number is sent as text, or as an empty string when the process
                // data is missing.
                String step = "";
                if (processDetail != null && processDetail.getProcess() != null) {
                    step = String.valueOf(processDetail.getProcess().getStep());
                }
                switch (mOperationCode) {
                    case CODE_REFUSED:
                        NetApi.processFlow.refuseProcessFlow(processId, step, mReason,
                                mResultSignature, mResultSoundList, mResultPostalList, isQRScan,
                                new NoHttpCallback<BaseResponse>() {
                                    @Override
                                    public void run(BaseResponse baseResponse) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        // A null response only hides the dialog; a non-zero status
                                        // shows the server message and leaves the screen open for
                                        // another try.
                                        if (baseResponse != null) {
                                            if (baseResponse.status == 0) {

                                                MSToast.show(baseResponse.msg);
                                                // The draft is cleared and mFlagFlowEnd set before
                                                // finish, so the onStop that follows does not save
                                                // the opinion again.
                                                clearConfigReason();
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                MSToast.show(baseResponse.msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseResponse response) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        MSToast.show(getString(R.string.network_error));
                                    }
                                });
                        break;
                    case CODE_CONFIRM:
                        // Only the approve request carries mInformBoss.
                        NetApi.processFlow.approveProcessFlow(processId, step, mReason,
                                mResultSignature, mInformBoss, mResultSoundList, mResultPostalList, isQRScan,
                                new NoHttpCallback<BaseResponse>() {
                                    @Override
                                    public void run(BaseResponse baseResponse) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        if (baseResponse != null) {
                                            if (baseResponse.status == 0) {
                                                MSLog.i("Process", "");
                                                MSLog.i("Process", "同意接口调用成功");
                                                MSLog.i("Process", "");

                                                MSToast.show(baseResponse.msg);
                                                clearConfigReason();
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                MSToast.show(baseResponse.msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseResponse response) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        MSToast.show(getString(R.string.network_error));
                                    }
                                });
                        break;
                    case CODE_PASS_AND_STOP:
                        NetApi.processFlow.finishProcessFlow(processId, step, mReason,
                                mResultSignature, mResultSoundList, mResultPostalList, isQRScan,
                                new NoHttpCallback<BaseResponse>() {
                                    @Override
                                    public void run(BaseResponse baseResponse) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        if (baseResponse != null) {
                                            if (baseResponse.status == 0) {
                                                MSLog.i("Process", "");
                                                MSLog.i("Process", "同意接口调用成功");
                                                MSLog.i("Process", "");

                                                MSToast.show(baseResponse.msg);
                                                clearConfigReason();
                                                setResult(RESULT_OK);
                                                finish();
                                            } else {
                                                MSToast.show(baseResponse.msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(BaseResponse response) {
                                        if (mProgressDialog != null) {
                                            mProgressDialog.hide();
                                        }
                                        MSToast.show(getString(R.string.network_error));
                                    }
                                });
                        break;
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getResources().getString(R.string.network_error));
            }
        });
    }

    @OnClick(R.id.iv_close)
    public void closeSpeaker() {
        // Closing the panel does not stop a recording in progress; the press gesture still governs
        // it.
        mBoxPressToSpeak.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_speaker)
    public void openSpeaker() {
        // Needs microphone and storage access; the custom text appears when permissions are
        // refused, and the panel opens only while fewer than 3 clips exist.
        PermissionUtils.requestPermission(mContext, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！",
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (mSoundAdapter.getVoiceCount() >= 3) {
                            MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
                            return;
                        }

                        hideIM();
                        mBoxPressToSpeak.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Press-and-hold recording: pressing starts a clip, sliding far vertically arms cancel, and
     * lifting either keeps or discards the clip.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        private float startY;
        // Compared with MotionEvent.getY values, so the distance is in pixels, not dp.
        private int MIN_DISTANCE = 130;
        // Clips shorter than 1.2 s are dropped with a "too short" toast.
        private static final long MIN_TIME = 1200L;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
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
            // Consuming every event keeps the move and up events coming to this listener.
            return true;
        }

        private void touchSoundBtnDown(MotionEvent event) {
            //停止所有正在播放的语音
            AudioPlayManager.getInstance().stop();
            // A press while already recording is ignored, and a fourth clip is refused.
            if (!isRecording) {
                if (mSoundAdapter.getVoiceCount() >= 3) {
                    MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
                    return;
                }

                startY = event.getY();
                mBoxVolume.setState(RecordVolumeBox.RECORD_PREPARE);
                mBtnPressToSpeak.setPressed(true);
                //获取系统默认震动服务
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // Pattern: wait 100 ms, vibrate 50 ms; repeat index -1 plays it once.
                vibrator.vibrate(new long[]{100, 50, 0, 0}, -1);
                startRecord();
            }
        }

        private void touchSoundBtnUp(MotionEvent event) {
            if (!isRecording) {
                return;
            } else {
                // The path is copied because stopRecord clears mFilePath; after that the recorder
                // is always stopped, whether or not the clip is kept.
                String filePath = mFilePath;
                stopRecord();
                float endY = event.getY();
                if (Math.abs(startY - endY) >= MIN_DISTANCE) {//当两触点距离大于等于MIN_DISTANCE时
                    return;
                }
                // Timed from mRecordStartTime, so release lag adds to the stored length.
                long time = System.currentTimeMillis() - mRecordStartTime;
                if (time < MIN_TIME) {
                    MSToast.show(getResources().getString(R.string.record_too_short));
                    return;
                }
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                // For example, a 3,400 ms hold with little vertical movement keeps a clip of "3"
                // seconds.
                addRecord(filePath, time);
            }
        }

        private void touchSoundBtnMove(MotionEvent event) {
            if (!isRecording) {
                return;
            } else {
                float endY = event.getY();
                // Beyond 130 px vertically the volume box gets state RECORD_CANCLEABLE, and inside that
                // distance it gets RECORD_ON; lifting at 130 px or more discards the clip.
                if (Math.abs(startY - endY) > MIN_DISTANCE) {
                    mBoxVolume.setState(RecordVolumeBox.RECORD_CANCLEABLE);
                } else {
                    mBoxVolume.setState(RecordVolumeBox.RECORD_ON);
                }
            }
        }
    };

    /**
     * 开始录音
     */
    private void startRecord() {
        // isRecording goes true first, so recorderError's stopRecord can undo this partial start.
        isRecording = true;
        // The screen stays on during recording; stopRecord clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // AMR narrow-band output and encoder are set before the output file, in the order
        // MediaRecorder requires.
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        File soundPath = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = soundPath.getAbsolutePath();

        mMediaRecorder.setOutputFile(mFilePath);
        try {
            // The output file is created before prepare; an IOException from either call, or a
            // failure in start, goes to recorderError.
            soundPath.createNewFile();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorderError();
        }
        // If the recorder failed, isRecording is already false, so the poll message and the
        // delayed state change both do nothing.
        mRecordStartTime = System.currentTimeMillis();
        mHandler.sendEmptyMessage(SOUND_VOLUME);
        // The volume box moves from prepare to on 200 ms later, but only if recording is still in
        // progress.
        mHandler.postDelayed(() -> {
            if (isRecording) {
                mBoxVolume.setState(RecordVolumeBox.RECORD_ON);
            }
        }, 200);
    }

    /**
     * 停止录音，包括释放MediaRecorder资源,清空对文件路径的引用
     */
    private void stopRecord() {
        // Calls outside a recording are no-ops, so onPause, ACTION_CANCEL and the timeout may all
        // call this safely.
        if (!isRecording) {
            return;
        }
        isRecording = false;
        //录音停止时，不让屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mHandler.removeMessages(SOUND_VOLUME);
        // Clearing the path here is why both callers that keep the clip copy it beforehand.
        mFilePath = null;
        try {
            if (mMediaRecorder != null) {
                // stop can throw, for example after a failed start; the exception is logged and
                // release still runs.
                mMediaRecorder.stop();
            }
        } catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        } catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        } catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }
        releaseRecord();
        // Resets the volume box and the button's pressed look, whether the clip is kept or not.
        mBoxVolume.setState(RecordVolumeBox.RECORD_OFF);
        mBtnPressToSpeak.setPressed(false);
    }

    /**
     * 添加录音
     *
     * @param filePath 录音文件路径
     * @param time     录音时长(毫秒)
     */
    protected void addRecord(String filePath, long time) {
        // Only an existing file is added; its length is stored in whole seconds by integer
        // division, so 1,999 ms becomes "1".
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Sound sound = new Sound();
                sound.setSoundurl(filePath);
                sound.setSpendtime(String.valueOf(time / 1000));
                mSoundData.add(sound);
                mSoundAdapter.addItem(sound);
                computeVoiceRecyclerViewHeight();
                // At exactly 3 accepted clips the panel closes; the press handler also refuses new
                // clips at that count.
                if (mSoundData.size() == 3) {
                    mBoxPressToSpeak.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 录音出现异常
     */
    private void recorderError() {
        // Stops and releases the recorder first, then shows the microphone error.
        stopRecord();
        MSToast.show(getString(R.string.open_mic_failed));
    }

    /**
     * 释放资源, stop或reset后,必须再调用这个方法
     */
    private void releaseRecord() {
        // Setting the field to null makes a second release, such as in onDestroy after stopRecord,
        // a no-op.
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    @OnClick(R.id.tv_new_autograph)
    public void setNewAutograpy() {
        // Switching back to a new drawing only hides the preview; strokes already on the paint
        // view remain.
        mBoxPressToSpeak.setVisibility(View.GONE);
        if (mAutographType != TYPE_NEW) {
            mAutographType = TYPE_NEW;
            mIvLastAutograph.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_load_last_autograph)
    public void loadLastAutograph() {
        mBoxPressToSpeak.setVisibility(View.GONE);
        // The stored signature can be chosen only when its URL is non-empty; choosing it again
        // does not reload the image.
        if (mAutographUrl == null || mAutographUrl.isEmpty()) {
            MSToast.show("没有您最近使用过的签名，请使用手签");
        } else {
            if (mAutographType != TYPE_LOAD_LAST) {
                mAutographType = TYPE_LOAD_LAST;
                mIvLastAutograph.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(UrlTools.urlAppend(mAutographUrl)).into(mIvLastAutograph);
            }
        }
    }

    /**
     * 从相册添加
     */
    @OnClick(R.id.tv_add_from_album)
    public void addFromAlbum() {
        // Rapid repeat taps are rejected; otherwise the picker opens after camera and storage
        // permission are granted.
        if (Tools.isFastClick()) {
            MSToast.show("请不要多次点击");
        } else {
            mBoxPressToSpeak.setVisibility(View.GONE);
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    // One photo at most, with the camera allowed; the result arrives as
                    // FilePickerConst.REQUEST_CODE_PHOTO.
                    FilePickerBuilder.getInstance()
                            .enableCameraSupport(true)
                            .setActivityTheme(R.style.FilePickerTheme)
                            .setMaxCount(1)
                            .pickPhoto(mContext);
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 拍照后的裁切
     */
    private void startCropImage() {
        // Nothing to crop if the pick held no decodable image.
        if (mSelectedSignatureList == null || mSelectedSignatureList.isEmpty()) {
            return;
        }
        // Cropped files go to this folder on external storage; mkdir creates only the last level.
        String smallLocalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mtym/image/";
        File smallLocalFile = new File(smallLocalPath);
        if (!smallLocalFile.exists()) {
            smallLocalFile.mkdir();
        }
        // Crops the first selected photo to a 2:1 ratio, bounded by the screen width and 320 dp,
        // at quality 90; the result comes back as request 200.
        Durban.with(mContext)
                // 状态栏颜色。
                .statusBarColor(ContextCompat.getColor(this, R.color.black))
                // 工具栏颜色。
                .toolBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                // 导航栏颜色。
                .navigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .inputImagePaths(mSelectedSignatureList.get(0))
                .outputDirectory(smallLocalPath)
                .maxWidthHeight(AppInfo.SCREEN_WIDTH, SizeUtils.dp2px(320))
                .aspectRatio(2, 1)
                .compressFormat(1)
                .compressQuality(90)
                .gesture(3)
                .controller(
                        Controller.newBuilder()
                                .enable(false)
                                .rotation(true)
                                .rotationTitle(true)
                                .scale(true)
                                .scaleTitle(true)
                                .build())
                .requestCode(200)
                .start();
    }

    /**
     * 选择图片后的回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results are handled: the album pick, the crop (200) and the annotation picker
        // (201).
        switch (requestCode) {
            // The album picker's result; only decodable files are kept, and startCropImage
            // crops the first.
            case FilePickerConst.REQUEST_CODE_PHOTO://从相册选择
                if (resultCode == RESULT_OK) {
                    ArrayList<String> selected = new ArrayList<>();
                    selected.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    mSelectedSignatureList.clear();
                    for (String path : selected) {
                        if (isImgNormal(path)) {
                            mSelectedSignatureList.add(path);
                        }
                    }
                    startCropImage();
                }
                break;
            // The crop result. A cancelled crop leaves the earlier list in place, so a previous
            // crop, if any, is shown again and stays the chosen source.
            case 200:
                if (resultCode == RESULT_OK) {
                    mCropedSignatureList = Durban.parseResult(data);
                }
                if (mCropedSignatureList != null && mCropedSignatureList.size() > 0) {
                    MSLog.i("Process", "mCropedSignatureList.get(0) = " + mCropedSignatureList.get(0));
                    Glide.with(mContext).load(mCropedSignatureList.get(0)).into(mIvLastAutograph);
                    // The source becomes the album only after a crop path exists.
                    mAutographType = TYPE_ADD_FROM_ALBUM;
                    if (mIvLastAutograph != null) {
                        mIvLastAutograph.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // 批注图片的选择结果
            case 201:
                // Annotation picks: each decodable path is added until 9 images are shown; break
                // leaves the loop, so the remaining picks are dropped after one toast.
                if (resultCode == RESULT_OK) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.getStringArrayListExtra(Constant.RESULT_INFO));
                    for (String path : list) {
                        if (isImgNormal(path)) {
                            if (mSelectedPostalList.size() == 9) {
                                ToastUtils.showShort("最多可以添加9张批注");
                                break;
                            }
                            mSelectedPostalList.add(path);
                        }
                    }
                    // The adapter is refreshed with the whole list, then scrolled so the new
                    // images come into view.
                    mImageAdapter.updateData(mSelectedPostalList);
                    scrollToEnd();
                }
                break;
        }
    }

    private boolean isImgNormal(String path) {
        // Decodes the whole file just to test it; a missing or unreadable image gives null, which
        // counts as not normal.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        return bitmap != null;
    }

    @OnClick(R.id.view)
    public void addPostal() {
        // Closes the recording panel before opening the annotation picker.
        mBoxPressToSpeak.setVisibility(View.GONE);
        reselectPostalImage();
    }


    private void clearConfigReason() {
        // Marks success so onStop skips saving, then deletes this item's draft.
        mFlagFlowEnd = true;
        if (!TextUtils.isEmpty(processId)) {
            ConfigWrapper.remove(processId);
            ConfigWrapper.commit();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops a recording in progress without keeping it, and stops playback.
        super.onPause();
        stopRecord();
        AudioPlayManager.getInstance().stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the trimmed opinion as a draft under processId unless a submission has already
        // succeeded.
        if (!mFlagFlowEnd && mEtReason != null) {
            ConfigWrapper.put(processId, mEtReason.getText().toString().trim());
            ConfigWrapper.commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and any recorder still held; both calls tolerate having nothing left
        // to release.
        AudioPlayManager.getInstance().release();
        releaseRecord();
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activty_process_audit;
    }
}
