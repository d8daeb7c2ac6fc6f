/*
 * Runs an outside-attendance punch form: a reason text capped at 300 characters, a location picked
 * in a separate activity, camera photos, and up to three voice clips recorded by press-and-hold.
 * Each photo or clip is base64-encoded and uploaded as soon as it is captured, and each success
 * adds its remote URL to imgstrs or sounds. Photo paths live in static lists shared with a static
 * adapter, so they outlive any single instance until clearPicView or onDestroy empties them. On
 * check-in the attendance type fetched in initData gates the flow. verifyCorrect then checks the
 * fields, UploadFileToHrTask runs over the local photo paths, and createAttd submits, after which
 * the form is reset and the pager jumps to its third page.
 */
package com.quadebex.mtym.module.attendance.outside;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.SlowViewPager;
import com.quadebex.mtym.model.bean.UserLocation;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.attendance.AttendanceOutsideActivity;
import com.quadebex.mtym.module.attendance.location.BaiduLocationActivity;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;
import com.quadebex.mtym.module.punchclock.Base64StringTool;
import com.quadebex.mtym.module.punchclock.PhotosPreviewActivity;
import com.quadebex.mtym.module.punchclock.VoiceLayoutBox;
import com.quadebex.mtym.module.punchclock.listener.VoiceRecordListener;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageObj;
import com.quadebex.mtym.module.punchclock.objects.SoundObj;
import com.quadebex.mtym.module.punchclock.objects.SoundOperation;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements VoiceRecordListener so each VoiceLayoutBox built after a clip upload can call
 * voiceDelete back on this fragment.
 */
public class OutsideCheckFragment extends BxySupportFragment implements VoiceRecordListener {
    @BindView(R.id.pictureLinearLayout) RelativeLayout pictureLinearLayout;
    @BindView(R.id.picGridBox) GridView gView;
    /**
     * Absolute path of the camera output file most recently requested; onActivityResult reads it
     * for TAKE_PHOTO and code 7, so it must be set before the camera starts.
     */
    String mTakePhotoFile;
    /**
     * One entry per successfully uploaded clip, holding its remote URL and whole-second duration;
     * the three-clip limit is checked against this list, and the list is sent as-is with the
     * punch.
     */
    private ArrayList<SoundObj> sounds = new ArrayList<>();
    /**
     * Only the most recently built clip box is kept, so cleanvoice can stop playback on that box
     * alone.
     */
    private VoiceLayoutBox view;
    @BindView(R.id.voiceLinearLayout_outside) LinearLayout voiceLinearLayout;
    /**
     * Seconds of the latest finished clip, written by addRecord just before its upload starts;
     * uploadingFile copies it at once so a later clip cannot overwrite it.
     */
    private int duration = 0;
    /**
     * Static photo counter set to the adapter's item count after each successful photo upload;
     * uploadPic refuses new photos at 9 or more, and onDestroy resets it to 0.
     */
    public static int count;



    /**
     * Empty until the initData response arrives, so a check-in before then shows the
     * attendance-type dialog with the empty marker.
     */
    private String mUserKqType = ""; // 考勤类型
    /**
     * Static so refreshGridPics, which is static too, can reach it without an instance.
     */
    private static OutsidePicAdapter picAdapter;
    /**
     * Local photo paths in grid order; a path is added before its upload starts and removed again
     * if the upload fails, and base64UploadServlet rejects a path already in it.
     */
    public static ArrayList<String> picPathList = new ArrayList<>();
    /**
     * Local paths of photos whose upload succeeded; isUploaded searches it to decide whether a
     * tapped grid item may open the preview.
     */
    public static ArrayList<ImageObj> imgLocalstrs = new ArrayList<>();
    /**
     * Remote URLs of successfully uploaded photos, appended in the same callback as imgLocalstrs;
     * verifyCorrect needs at least one, and createAttd receives the list.
     */
    public static ArrayList<ImageObj> imgstrs = new ArrayList<>();
    @BindView(R.id.outside_reason) EditText outside_reason;
    @BindView(R.id.outsideLocationTextview) TextView mTvLocation;
    @BindView(R.id.deleteLocation) ImageView deleteLocation;
    @BindView(R.id.locationLayout) RelativeLayout locationLayout;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    /**
     * Set first thing in startRecord and cleared in stopRecord; it makes stopRecord idempotent and
     * stops the volume-polling loop.
     */
    private boolean isRecording = false;
    private String mFilePath;
    private MediaRecorder mMediaRecorder;
    @BindView(R.id.activity_post_dynamic_volume_box) RecordVolumeBox mRecordVolumeBox;

    private BottomPopupMenu mBottomPopupMenu;
    private String mProvince;
    private String mCity;
    private String mDistrict;
    private String mStreet;
    private String mReasonStr;
    private String mLocStr;
    /**
     * Stay 0 when the location result carries no coordinate extras; deleting the location text
     * does not reset them.
     */
    private float longitude;
    private float latitude;

    public static OutsideCheckFragment newInstance() {
        return new OutsideCheckFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_outside_check;
    }

    @Override
    protected void initView () {
        // Caps the reason at 300 characters on every change, typed or pasted: pasting 350
        // characters keeps the first 300 and moves the cursor to the end. The setText call
        // re-enters this watcher, but the second pass sees exactly 300 characters and does
        // nothing, so there is no loop.
        outside_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editable = outside_reason.getText().toString();
                if (editable.length() > 300) {
                    String newStr = editable.substring(0, 300);
                    int selEndIndex = newStr.length();
                    outside_reason.setText(newStr);
                    outside_reason.setSelection(selEndIndex);
                    ToastUtils.showShort("请在300字内说明外出原因");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**外出原因*/
        outside_reason.setOnTouchListener((v, event) -> {
            // Any touch on the reason field hides the recording panel, so typing and recording
            // never share the screen.
            mSoundBox.setVisibility(View.GONE);
            if (v.getId() == R.id.outside_reason) {
                // When the text itself can scroll, the parent is told not to intercept the
                // gesture, so a drag scrolls the text instead of the page; the block is lifted on
                // ACTION_UP.
                if (canVerticalScroll(outside_reason)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
            // Returning false leaves the touch to the EditText, so focus, cursor placement and
            // selection keep working.
            return false;
        });

        // Clears only the shown text and hides the row; verifyCorrect then blocks submission until
        // a new location is picked.
        deleteLocation.setOnClickListener(v -> {
            mTvLocation.setText("");
            locationLayout.setVisibility(View.GONE);
        });

        initBottomPopupMenu();

        /** * 图片点击事件 */
        picAdapter = new OutsidePicAdapter(AppContext.getContext(), picPathList);
        // The adapter is built over the same static picPathList that the upload code adds to and
        // removes from.
        gView.setAdapter(picAdapter);
        gView.setOnItemClickListener((parent, view, position, id) -> {
            // Only photos whose upload succeeded have an entry in imgLocalstrs, so tapping a
            // photo not yet uploaded opens nothing. The preview is keyed by the local file
            // path.
            if(position < picPathList.size() && isUploaded(picPathList.get(position))) {
                String resurl  = picPathList.get(position);
                DisplayOutsidePunchPicsData picObjs = new DisplayOutsidePunchPicsData();
                picObjs.allowDelete = true;
                picObjs.selectid = resurl;
                picObjs.picSources = null;
                Bundle bundle = new Bundle();
                bundle.putSerializable("picSourcesObj",picObjs);
                Intent intent = new Intent(getActivity(), OutsidePreviewActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        //==== 录音
        mTvTalkSound.setOnTouchListener(mRecordTouchListener);

    }

    //判断EditText 是否能够垂直滑动
    private boolean canVerticalScroll(EditText editText) {
        // Direction -1 checks upward and 1 downward, so true means the content overflows the field
        // in at least one direction.
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    /**
     * Linear scan by local file path, not remote URL, because the grid items are keyed by local
     * paths.
     */
    private boolean isUploaded(String path) {
        for (ImageObj obj : imgLocalstrs) {
            if (path.equals(obj.resurl)) return true;
        }
        return false;
    }

    private void initBottomPopupMenu() {
        // The menu holds a single item with id 1, and its click asks for camera and storage
        // permission before opening the camera.
        mBottomPopupMenu = new BottomPopupMenu(mContext);

        mBottomPopupMenu.addItem(1, getString(R.string.take_photo));

        mBottomPopupMenu.setOnMenuClickListener(((view, itemId) -> {
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                    if (itemId == 1) {
                        // Unlike uploadPic, this path does not create the file before the camera
                        // intent starts.
                        mTakePhotoFile = App.getImageDirPath() + Tools.getTakephotoFileName();


                        startActivityForResult(Tools.getStartCameraIntent(mContext, new File(mTakePhotoFile)), RequestCode.TAKE_PHOTO);
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled camera or location screen, is ignored, so nothing
        // is added or uploaded.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCode.LOCATION:
                    if (data != null) {
                        mProvince = data.getStringExtra("location_province");
                        mCity = data.getStringExtra("location_city");
                        mDistrict = data.getStringExtra("location_district");
                        mStreet = data.getStringExtra("location_street");
                        MSLog.i("location", "自动定位返回: " + mProvince + mCity + mDistrict + mStreet);
                        // Read under the key longtitude with a default of 0, so a result without
                        // coordinates submits 0, 0.
                        longitude = data.getFloatExtra("longtitude", 0);
                        latitude = data.getFloatExtra("latitude", 0);
                        locationLayout.setVisibility(View.VISIBLE);
                        MSLog.i("location", "自动定位返回: 经度" + longitude+"，纬度" + latitude);

                        String addressStr = data.getStringExtra("location_address");
                        String nameStr = data.getStringExtra("location_name");

                        MSLog.i("location", "自动定位返回: address" + addressStr+"，name" + nameStr);

                        // Address and place name are joined with no separator; if both are empty
                        // the shown text is empty and verifyCorrect rejects the check-in.
                        StringBuffer locBuilder = new StringBuffer();
                        if(!TextUtils.isEmpty(addressStr)){
                            locBuilder.append(addressStr);
                        }
                        if(!TextUtils.isEmpty(nameStr)){
                            locBuilder.append(nameStr);
                        }
                        mTvLocation.setText(locBuilder.toString());
                    }
                    break;
                // SELECT_PHOTO is a gallery pick, while TAKE_PHOTO and 7 upload the camera file in
                // mTakePhotoFile. All three skip the upload when there is no network.
                case RequestCode.SELECT_PHOTO:
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Resolves the gallery content URI to a file path, since the upload reads the
                    // file from disk.
                    String filePath = Tools.getRealPathFromURI(mContext, data.getData());
                    base64UploadServlet(filePath, "photo");
                    break;
                case RequestCode.TAKE_PHOTO:
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // mTakePhotoFile must be set before the camera is launched with code TAKE_PHOTO.
                    // Both uploadPic and the popup menu set it.
                    base64UploadServlet(mTakePhotoFile, "photo");
                    break;
                case 7:
                    if (!NetworkUtils.isNetworkConnected(mContext)) {
                        Toast.makeText(mContext, "网络错误...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    base64UploadServlet(mTakePhotoFile, "photo");
                    break;
                default:
                    break;
            }
        }
    }

    //---------RecordVoice
    @BindView(R.id.sound_box) RelativeLayout mSoundBox;
    @BindView(R.id.sound_btn) TextView mTvTalkSound; //按住对讲
    private static final int SOUND_VOLUME = 1;

    private long mRecordStartTime; //开始录音的时间

    /**
     * The MediaRecorder calls must run in this order: source, output format, encoder, output file,
     * then prepare and start. Out of order, the platform throws IllegalStateException. AMR-NB is
     * used for both format and encoder.
     */
    private void startRecord() {
        // Set before the recorder is built so that stopRecord, called from the catch blocks, does
        // not return early and does release the half-initialised recorder.
        isRecording = true;

        File directory = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = directory.getAbsolutePath();

        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(mFilePath);
        try {
            // Creates the empty target file before recording; an IOException here takes the same
            // cleanup path as a prepare failure.
            directory.createNewFile();
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopRecord();
            MSToast.show(getResources().getString(R.string.open_mic_failed));
            return;
        } catch (IOException e) {
            e.printStackTrace();
            stopRecord();
            MSToast.show(getResources().getString(R.string.open_mic_failed));
            return;
        }

        // Start time used both for the 60-second cap in mHandler and for the too-short check on
        // release.
        mRecordStartTime = System.currentTimeMillis();
        // Starts the volume-polling loop, which reschedules itself every 100 ms while recording.
        mHandler.sendEmptyMessage(SOUND_VOLUME);

        // Switches the volume box to state RECORD_ON 200 ms after the press, so state RECORD_PREPARE set on
        // touch-down shows briefly first.
        mHandler.postDelayed(() -> {
            if (isRecording) {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }, 200);
    }

    /**
     * Returns at once when not recording, so ACTION_CANCEL, timeout and release can all call it
     * safely in any order. It clears mFilePath, so callers copy the path before calling it, as
     * touchSoundBtnUp and mHandler do.
     */
    private void stopRecord() {
        if (!isRecording) return;
        isRecording = false;
        mHandler.removeMessages(SOUND_VOLUME);
        mFilePath = null;

        try {
            // stop throws if the recorder never started or captured no data; each case is only
            // logged, so release below still runs and the recorder is dropped.
            if (mMediaRecorder != null)
                mMediaRecorder.stop();

        }
        catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        }
        catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        }
        catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }


        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }

        // Hides the volume box and clears the button's pressed look, whichever way the recording
        // ended.
        mRecordVolumeBox.setState(RecordVolumeBox.RECORD_OFF);

        mTvTalkSound.setPressed(false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A queued message that lands after stopRecord sees isRecording false and does
            // nothing, so the loop ends even if removeMessages misses one.
            if (msg.what == SOUND_VOLUME && isRecording) {
                if (mMediaRecorder == null) return;
                if (mRecordVolumeBox != null) {
                    mRecordVolumeBox.updateVolume(mMediaRecorder.getMaxAmplitude());
                }
                long recordDuration = System.currentTimeMillis() - mRecordStartTime;
                //超过60s仍未松开
                if (recordDuration >= 60*1000 && mFilePath != null) {
                    MSToast.show(getResources().getString(R.string.voice_record_timeout));
                    String filePath = mFilePath;
                    stopRecord();
                    addRecord(filePath, recordDuration);
                    return;
                }
                mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Drives press-and-hold recording: down starts, move toggles the cancel hint, up keeps or
     * discards the clip, and cancel just stops. Returning true is what makes the view deliver the
     * MOVE and UP events of the gesture.
     */
    private View.OnTouchListener mRecordTouchListener = new View.OnTouchListener() {
        // Y of the press, relative to the button; move and up compare against it to decide
        // cancellation.
        private float startY;
        // Distance in pixels along the y axis between press and current touch. Past this distance
        // the box shows state RECORD_CANCLEABLE, and a release there discards the clip.
        private int MIN_DISTANCE = 130;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    touchSoundBtnDown(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_MOVE:{
                    touchSoundBtnMove(motionEvent);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchSoundBtnUp(motionEvent);

                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    stopRecord();
                    break;
                }
            }
            return true;
        }

        private void touchSoundBtnUp(MotionEvent motionEvent) {
            if (!isRecording)
                return;
            // Copied before stopRecord, which sets mFilePath to null.
            String filePath = mFilePath;
            stopRecord();
            // Released after sliding the cancel distance, so the clip is neither uploaded nor
            // listed.
            if (Math.abs(startY - motionEvent.getY()) >= MIN_DISTANCE) {

                return;
            }
            // Measured from when the recorder started, not from the press: 1,100 ms is rejected as
            // too short, while 1,500 ms passes and is stored as 1 second.
            long duration = System.currentTimeMillis() - mRecordStartTime;
            //录制时间过短
            if (duration < 1200) {
                MSToast.show(getResources().getString(R.string.record_too_short));
                return;
            }
            if (TextUtils.isEmpty(filePath))
                return;

            addRecord(filePath, duration);
        }

        private void touchSoundBtnMove(MotionEvent motionEvent) {
            if (!isRecording)
                return;
            // Only the vertical distance counts, and either direction works: a drag 140 px up or
            // down shows the cancel state, and moving back within range restores RECORD_ON.
            if (Math.abs(startY - motionEvent.getY()) > MIN_DISTANCE) {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_CANCLEABLE);
            }
            else {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }

        private void touchSoundBtnDown(MotionEvent motionEvent) {
            // Stops any clip being played so its sound is not picked up by the microphone.
            AudioPlayManager.getInstance().stop();

            if (!isRecording) {
                // Counts only clips whose upload has already succeeded, since sounds is filled in
                // the upload callback.
                if(sounds.size() >= 3){
                    MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
                }else{
                    startY = motionEvent.getY();
                    mRecordVolumeBox.setState(RecordVolumeBox.RECORD_PREPARE);
                    mTvTalkSound.setPressed(true);
                    Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrator patterns alternate wait and vibrate times in ms: wait 100, buzz 50,
                    // then zeros; the -1 repeat index plays it once.
                    long[] pattern = {100, 50, 0, 0};   // OFF/ON/OFF/ON
                    vibrator.vibrate(pattern, -1);
                    // The 200 ms delayed post in startRecord switches the box from RECORD_PREPARE,
                    // set just above, to RECORD_ON.
                    startRecord();
                }
            }
        }
    };

    private void addRecord(String filePath, long recordDuration) {
        // Whole seconds, truncated: 1999 ms gives 1 and 60000 ms gives 60. The upload takes the
        // value when it starts, so each clip keeps its own duration.
        duration = (int)recordDuration/1000;
        // Voice clips take the yuyin key, which skips the duplicate check and the grid bookkeeping
        // that photos go through.
        base64UploadServlet(filePath, "yuyin");
    }

    @Override
    public void VoiceRecord(int i) {

    }

    @Override
    public void voiceDelete(String soundUrl){
        for (int i = 0;i<sounds.size();i++) {
            if(sounds.get(i).resurl.equals(soundUrl)) {
                sounds.remove(i);
            }
        }
        if(sounds.size() == 0) {
            voiceLinearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Entry point for every upload. An empty or null path returns silently, and a path naming a
     * missing file shows a toast. For photos the path is put into the grid list and marked as
     * uploading before the request, so the grid shows it at once; a path already listed is refused
     * with a toast.
     */
    private void base64UploadServlet(String selectPic, final String key) {
        File filekey = null;
        if (!TextUtils.isEmpty(selectPic)) {
            filekey = new File(selectPic);
            if (!filekey.exists()) {
                MSToast.show(getResources().getString(R.string.no_file_string));
                return;
            }
        }
        if (filekey == null) {
            return;
        }

        if (key.equals("photo")) {
            if (!picPathList.contains(selectPic)) {
                if(pictureLinearLayout != null){
                    if(!pictureLinearLayout.isShown()){
                        pictureLinearLayout.setVisibility(View.VISIBLE);
                    }
                }

                picPathList.add(selectPic);

                // Marked false, meaning uploading, here; the success callback flips it to true.
                picAdapter.setUploadStat(selectPic,false);
                // The whole file is read and base64-encoded in memory before the request is sent.
                uploadingFile(selectPic, key, filekey.getName(), Base64StringTool.fileToBase64(selectPic));

            } else {
                MSToast.show(getResources().getString(R.string.image_has_exist));
                return;
            }
        }

        if(key.equals("yuyin")){
            uploadingFile(selectPic, key, filekey.getName(), Base64StringTool.fileToBase64(selectPic));
        }
    }

    /**
     * Sends one base64 file and, on a zero result with a URL, records it: photos go into imgstrs
     * and imgLocalstrs and refresh count, and clips go into sounds and get a playback box. A
     * non-zero result or a failed request removes the path from picPathList, so the same file can
     * be picked again.
     */
    private void uploadingFile(final String filepath, final String key, String fileName, String base64String) {
        // Snapshot of duration taken when the request starts, so a clip finished during this
        // upload cannot change this clip's stored length.
        final int clipDuration = duration;
        ApiClient.fileuploadUrlBase64UploadServlet(fileName, base64String, new NoHttpCallback<UploadFileResponse>() {
            @Override
            public void run(UploadFileResponse uploadFileResponse) {
                // Zero is treated as success; any other result code takes the removal branch
                // below.
                if (uploadFileResponse.result == 0) {
                    if (key.equals("photo")) {
                        if (uploadFileResponse.data.url != null) {
                            ImageObj image = new ImageObj();
                            image.resurl = uploadFileResponse.data.url;
                            imgstrs.add(image);

                            ImageObj imageLocal = new ImageObj();
                            imageLocal.resurl = filepath;
                            imgLocalstrs.add(imageLocal);
                            // count follows the adapter's size, not the number of uploads, so
                            // uploadPic's limit of 9 matches the photos shown.
                            count = picAdapter.getCount() ;
                        }else{
                            MSToast.show("上传照片失败");
                        }
                        if (imgLocalstrs != null && imgLocalstrs.size() > 0){
                            picAdapter.setUploadStat(filepath,true);
                        }
                    } else {
                        if (uploadFileResponse.data.url != null) {
                            SoundObj soundObj = new SoundObj();
                            soundObj.resurl = uploadFileResponse.data.url;
                            soundObj.spendtime = clipDuration;
                            sounds.add(soundObj);
                        }
                        if (sounds != null && sounds.size() > 0) {
                            //-------------------上传成功显示---------
                            SoundOperation operation = new SoundOperation();
                            // One new box per successful clip, bound to this fragment for delete
                            // callbacks; view keeps only the newest for cleanvoice.
                            view = new VoiceLayoutBox(getContext());
                            operation.bCanDelete = true;
                            // Duration is shown as whole seconds taken from the snapshot above.
                            operation.duration = clipDuration+"";
                            operation.remoteUrl = uploadFileResponse.data.url;
                            operation.localUrl = filepath;
                            view.setData(operation);
                            view.setlistener(OutsideCheckFragment.this);
                            if(!voiceLinearLayout.isShown()){
                                voiceLinearLayout.setVisibility(View.VISIBLE);
                            }
                            voiceLinearLayout.addView(view);
                        }
                    }

                } else {
                    picPathList.remove(filepath);
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
                picPathList.remove(filepath);
            }
        });
    }

    /**
     * Opens the photo viewer from whichever activity is current, passing the given URL under the
     * OutsidePicId extra.
     */
    public void yulan(String resurl) {
        Intent intent = new Intent(AppContext.getCurrentActivity(), PhotosPreviewActivity.class);
        intent.putExtra("OutsidePicId", resurl);
        AppContext.getCurrentActivity().startActivity(intent);
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }


    @OnClick(R.id.rlLocate)
    public void getLocation() {
        // The picked place comes back through onActivityResult under RequestCode.LOCATION.
        startActivityForResult(new Intent(getActivity(), BaiduLocationActivity.class), RequestCode.LOCATION);
    }


    @OnClick(R.id.outside_pic_rl)
    public void takePhoto(){
        uploadPic();
    }


    /**
     * 拍照
     */
    public void uploadPic() {

        // Uses the static counter set after uploads, so photos still uploading do not count toward
        // the limit of 9.
        if(count>=9){
            MSToast.show(getString(R.string.upload_img_max_limit));
            return;
        }

        PermissionUtils.requestPermission(mContext, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                // File name is the first 12 characters of a UUID string, a 12-digit yyMMddHHmmss
                // stamp and .jpg, so 28 characters in all.
                StringBuilder uuid = new StringBuilder();
                uuid.append(UUIDFactory.getUUIDStr().substring(0, 12));
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMddHHmmss", Locale.CHINA);
                uuid.append(simpleDateFormat.format(new Date(System.currentTimeMillis())));
                uuid.append(".jpg");

                mTakePhotoFile = App.getImageDirPath() + uuid.toString();

                File dir = new File(App.getImageDirPath());
                File photo = new File(dir, uuid.toString());
                MSLog.i("OutsideCheckFragment", "图片命名：" + uuid.toString());
                MSLog.i("OutsideCheckFragment", "图片路径：" + mTakePhotoFile);
                try {
                    // Any file with the same name is replaced by a new empty one before the camera
                    // writes to it; an IOException is only logged and the camera still opens.
                    if (photo.exists()) {
                        photo.delete();
                    }
                    photo.createNewFile();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }

                // mTakePhotoFile, set above, is the same path the camera writes to, and the
                // TAKE_PHOTO result branch uploads it.
                startActivityForResult(Tools.getStartCameraIntent(mContext,
                        photo), RequestCode.TAKE_PHOTO);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);



    }


    @OnClick(R.id.outside_voice_rl)
    public void startRecordVoice() {

        // Needs microphone and storage permission before the panel opens; the string passed here
        // is handed to PermissionUtils along with the listener.
        PermissionUtils.requestPermission(mContext, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则无法录音说话！", new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Shows the clip container whenever earlier clips exist, in case it was hidden.
                if (sounds.size() > 0) {
                    voiceLinearLayout.setVisibility(View.VISIBLE);
                }

                // At three uploaded clips the panel stays closed; otherwise the keyboard is hidden
                // first so it does not cover the panel.
                if(sounds.size() >= 3){
                    MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
                }else{
                    hideSoftInput();
                    mSoundBox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    @OnClick(R.id.sound_close_btn)
    public void closeRecordBox() {
        mSoundBox.setVisibility(View.GONE);
    }

    @OnClick(R.id.outsideButton)
    public void checkIn() {
        // Rejects a repeated tap within the interval that Tools.isFastClick checks.
        if(Tools.isFastClick()){
            MSToast.show("请不要多次点击");
            return;
        }


        // 判断用户是否存在
        if(App.EASEUSER == null){
            // Stops check-in when no logged-in user object is held in App.EASEUSER.
            MSToast.show("用户信息已过期，请重新登录");
            return ;
        }

        // Only the single attendance-type value compared here may submit; any other value,
        // including the empty default, builds a non-cancellable dialog that puts the type, or the
        // empty marker, between two string resources.
        if (!"电子考勤".equals(mUserKqType)) {

            MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                    .title(R.string.attention)
                    .customView(R.layout.materail_dialog_outside_check_new, true)
                    .positiveText(R.string.i_know)
                    .cancelable(false)
                    .build();

            TextView textView = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_detail);
            StringBuilder builder = new StringBuilder();
            builder.append(getString(R.string.attention_detail_new));
            if (TextUtils.isEmpty(mUserKqType)) {
                builder.append("空");
            } else {
                builder.append(mUserKqType);
            }
            builder.append(getString(R.string.attention_detail_2_new));

            textView.setText(builder.toString());
            materialDialog.show();

            MSLog.e("OutsideCheckFragment", "mUserKqType=" + mUserKqType);

            return;
        }

        // The attendance type passed the gate, so the form fields are checked next.
        verifyCorrect();

    }

    private void verifyCorrect() {
        // Trimmed, so a reason of only spaces counts as empty.
        mReasonStr = outside_reason.getText().toString().trim();
        if (mReasonStr.equals("")) {
            MSToast.show(getResources().getString(R.string.canNotBeNone));
            return;
        }else if (mReasonStr.length() > 300) {
            MSToast.show(getResources().getString(R.string.overWrite));
            return;
        }

        mLocStr = mTvLocation.getText().toString();

        if (mLocStr.equals("")) {
            MSToast.show(getResources().getString(R.string.NoPunchingAddress));
            return;
        }else if (imgstrs.size() == 0) {
            MSToast.show("必须拍照补充说明");
            return;
        }

        uploadImageToHr();
    }




    /**
     * Shows progress, then runs UploadFileToHrTask over the local photo paths. A null URL list
     * means failure and hides the dialog. Any other list is only logged: the punch itself is
     * submitted with imgstrs, the URLs gathered earlier.
     */
    private void uploadImageToHr() {
        mProgressDialog.setMessage(getString(R.string.uploading_attachment));
        mProgressDialog.show();
        MSLog.i("OutsideCheckFragment", "picPathList图片个数：" + picPathList.size());
        MSLog.i("OutsideCheckFragment", "imgstrs图片个数：" + imgstrs.size());

        new UploadFileToHrTask(picPathList, new UploadFileToHrTask.UploadCallback() {
            @Override
            public void onCompleted(ArrayList<String> urlList) {
                if (urlList == null) {
                    if(null != mProgressDialog){
                        mProgressDialog.hide();
                    }
                    MSToast.show("拍照上传失败，请检查您的网络");
                    return;
                }

                for (int i = 0; i < urlList.size(); i++) {
                    MSLog.i("OutsideCheckFragment", "urlList[" + i + "] = " + urlList.get(i));
                }

                // Progress stays visible here; submitOutsidePunch hides it when its own request
                // completes.
                submitOutsidePunch();
            }

            @Override
            public void onFailed(String errorString) {
                if(null != mProgressDialog){
                    mProgressDialog.hide();
                }
                MSToast.show(errorString);
            }
        }).start();

    }

    private void submitOutsidePunch() {

        // Sends location text, coordinates, reason, the fixed argument 2, photo URLs and clip
        // records in one request.
        NetApi.attendance.createAttd(mLocStr, longitude, latitude, mReasonStr, 2, imgstrs, sounds, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                // The response may arrive after the fragment is detached; returning early avoids
                // touching views and resources then.
                if (!isAdded()) return;

                if (null != mProgressDialog) {
                    mProgressDialog.hide();
                }
                MSToast.show(baseResponse.getMsg());
                // Status 0 resets every field and list, so a new punch starts from scratch, then
                // moves the host pager to its third page.
                if (baseResponse.status == 0) {
                    outside_reason.setText("");
                    mTvLocation.setText("");
                    locationLayout.setVisibility(View.GONE);
                    pictureLinearLayout.setVisibility(View.GONE);
                    voiceLinearLayout.removeAllViews();
                    voiceLinearLayout.setVisibility(View.GONE);
                    clearPicView();
                    if (isAdded()) {
                        AttendanceOutsideActivity activity = (AttendanceOutsideActivity)getActivity();
                        SlowViewPager id_viewpager = (SlowViewPager)activity.findViewById(R.id.id_viewpager);
                        // 跳转记录
                        id_viewpager.setCurrentItem(2);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                if (!isAdded())
                    return;

                if (null != mProgressDialog)
                    mProgressDialog.hide();
                MSToast.show("外出打卡接口出错");
            }
        });
    }

    /**
     * Empties the three static photo lists, the adapter and the clip list; clip boxes are removed
     * separately by the caller.
     */
    public void clearPicView() {
        imgstrs.clear();
        imgLocalstrs.clear();
        picPathList.clear();
        picAdapter.clean();
        sounds.clear();
    }

    /**
     * Removes one grid entry by position from the path list and the adapter together, keeping the
     * two in step; imgstrs and imgLocalstrs are not changed here.
     */
    public static void refreshGridPics(int position) {
        if (imgLocalstrs != null ) {
            picPathList.remove(position);
            picAdapter.remove(position);
        }

    }

    /**
     * Stops playback on the latest clip box only, since that is the one view refers to.
     */
    public void cleanvoice(){
        if(view != null) {
            view.stopVoice();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any clip playing when the screen goes to the background.
        cleanvoice();
    }


    @Override
    public void onDestroy() {
        // Static lists and count survive the instance, so they are emptied here so the next
        // fragment starts with no photos.
        clearPicView();
        count = 0;
        super.onDestroy();
    }

    /**
     * Fetches the user's attendance type behind a progress dialog. The response is dropped if the
     * host activity is finishing or the data is null, which leaves mUserKqType empty. Otherwise
     * the type is stored, and any value other than the accepted one shows the same notice dialog
     * checkIn uses.
     */
    @Override
    protected void initData() {

        mProgressDialog.setMessage("加载中...");
        mProgressDialog.show();

        NetApi.user.getUserKqtype(new NoHttpCallback<UserLocation>() {
            @Override
            public void run(UserLocation userLocation) {
                if(null != mProgressDialog){
                    mProgressDialog.hide();
                }
                // isFinishing is called on mContext, so mContext is an Activity here.
                if (mContext.isFinishing() || userLocation == null ||  userLocation.data == null){
                    return;
                }

                mUserKqType = userLocation.data;

                if (!"电子考勤".equals(mUserKqType)) {

                    MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                            .title(R.string.attention)
                            .customView(R.layout.materail_dialog_outside_check_new, true)
                            .positiveText(R.string.i_know)
                            .cancelable(false)
                            .build();

                    TextView textView = (TextView) materialDialog.getCustomView().findViewById(R.id.tv_detail);
                    StringBuilder builder = new StringBuilder();
                    builder.append(getString(R.string.attention_detail_new));
                    if (TextUtils.isEmpty(mUserKqType)) {
                        builder.append("空");
                    } else {
                        builder.append(mUserKqType);
                    }
                    builder.append(getString(R.string.attention_detail_2_new));

                    textView.setText(builder.toString());
                    materialDialog.show();

                    MSLog.e("OutsideCheckFragment", "mUserKqType=" + mUserKqType);
                }


            }

            @Override
            public void onFailed(UserLocation userLocation) {
                if(null != mProgressDialog){
                    mProgressDialog.hide();
                }
            }
        });
    }
}
