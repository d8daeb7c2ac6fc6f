/*
 * Presents an outside-attendance punch form as a view: the user picks a location in a map
 * activity, types a reason capped at 300 characters, and adds photos and up to three push-to-talk
 * voice clips, then submits them together. Each photo and recording is base64-encoded and uploaded
 * first. The returned URLs collect in static lists (imgstrs, sounds), and submitOutsidePunch sends
 * those lists with the location text and coordinates to the attendance API. The lists and the
 * adapter are static, so every instance and static callers such as refreshGridPics share them;
 * clearPicView resets them after a successful submit or on back. Recording uses a MediaRecorder
 * started and stopped by the touch listener, while a handler polls the amplitude every 100 ms and
 * ends the clip at 60 seconds.
 */
package com.quadebex.mtym.module.punchclock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.attendance.location.BaiduLocationActivity;
import com.quadebex.mtym.module.chat.view.RecordVolumeBox;
import com.quadebex.mtym.module.punchclock.adpter.PicAdapter;
import com.quadebex.mtym.module.punchclock.listener.TupianListener;
import com.quadebex.mtym.module.punchclock.listener.VoiceRecordListener;
import com.quadebex.mtym.module.punchclock.objects.DisplayOutsidePunchPicsData;
import com.quadebex.mtym.module.punchclock.objects.ImageObj;
import com.quadebex.mtym.module.punchclock.objects.SoundObj;
import com.quadebex.mtym.module.punchclock.objects.SoundOperation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OutsidePunchView extends FrameLayout implements View.OnClickListener, VoiceRecordListener, TupianListener{
    public TextView talkbutton;
    public RelativeLayout locationLayout;
    public TextView LocationTextview;
    public RelativeLayout pictureLinearLayout;
    public LinearLayout voiceLinearLayout;
    public ImageView deleteLocation;
    /**
     * Set to the adapter's item count after a photo upload succeeds, and reset to 0 on back.
     */
    public static int count = 0;
    /**
     * Local paths of the photos shown in the grid, backing the adapter. A path is added before its
     * upload starts and removed if the upload fails or returns a non-zero result.
     */
    public static ArrayList<String> picPathList = new ArrayList<>();
    /**
     * Sent unchanged as the attendance type on every submit.
     */
    private int attdtype = 2;
    private EditText outside_reason;// 内容
    private static PicAdapter picAdapter;
    private GridView gView;
    private Context contxt;
    /**
     * Uploaded voice clips with remote URL and length in seconds. Its size is checked against 3
     * before a new recording may start.
     */
    public static ArrayList<SoundObj> sounds = new ArrayList<>();
    /**
     * Local paths of photos whose upload succeeded. Only these open a preview from the grid.
     */
    public static ArrayList<ImageObj> imgLocalstrs = new ArrayList<>();
    /**
     * Remote URLs of uploaded photos, sent with the punch.
     */
    public static ArrayList<ImageObj> imgstrs = new ArrayList<>();
    /**
     * Public and sent as is; nothing in this view assigns the coordinates, so they must be set
     * from outside before submitting.
     */
    public float latitude;// 纬度
    public float longitude;// 经度
    /**
     * Receives uploadPic when the picture trigger is tapped. It must be set through setListener
     * before that tap.
     */
    private TupianListener listener;
    private RecordVolumeBox mRecordVolumeBox;
    /**
     * Holds only the most recently added voice box, so cleanvoice can stop playback on that one
     * alone.
     */
    private VoiceLayoutBox view;
    private MediaRecorder recorder;
    private long mRecordStartTime;
    /**
     * Output path of the clip being recorded. stopRecord nulls it, so callers copy it before
     * stopping.
     */
    private String mFilePath;
    private boolean isRecording;
    private final int SOUND_VOLUME = 1;
    /**
     * Length in whole seconds of the clip about to be uploaded, set by addRecord.
     */
    private int duration = 0;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SOUND_VOLUME: {
                    if (isRecording) {
                        if (recorder == null) return;
                        mRecordVolumeBox.updateVolume(recorder.getMaxAmplitude());

                        // The path is copied before stopRecord nulls the field, then the clip is
                        // kept as if the finger had been released.
                        final long duration = System.currentTimeMillis() - mRecordStartTime;
                        if (duration >= 60000 && mFilePath != null) {
                            MSToast.show(getResources().getString(R.string.voice_record_timeout));

                            final String filePath = mFilePath;
                            stopRecord();
                            addRecord(filePath, duration);
                            return;
                        }
                        // Re-posts itself every 100 ms; stopRecord removes pending messages, which
                        // ends the loop.
                        mHandler.sendEmptyMessageDelayed(SOUND_VOLUME, 100);
                    }
                }
                break;
            }
            super.handleMessage(msg);
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press this clears the activity's picture view and this view's shared
        // lists and consumes the event; repeats of a held key go to super.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            PunchClockActivity.clearPicView();
            clearPicView();
            count = 0;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public OutsidePunchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contxt = context;
        ViewExtensions.loadLayout(this, R.layout.view_outside_punch);
        initView();
    }

    private void initView() {
        gView = findViewById(R.id.picGridBox);
        // The adapter wraps the static picPathList, so adding or removing paths here changes the
        // grid. Each new instance replaces the static adapter.
        picAdapter = new PicAdapter(AppContext.getContext(), picPathList);
        gView.setAdapter(picAdapter);
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(imgLocalstrs.size() >= 0){
                    // The position check guards against a list that has shrunk. A tap opens a
                    // deletable preview selected by the local path, and only for photos whose
                    // upload has finished.
                    if(picPathList.size() > position && isUploadedLocal(picPathList.get(position))){
                        String resurl = picPathList.get(position);
                        DisplayOutsidePunchPicsData dd = new DisplayOutsidePunchPicsData();
                        dd.allowDelete = true;
                        dd.selectid = resurl;
                        dd.picSources = null;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("picSourcesObj", dd);
                        final Intent i = new Intent(AppContext.getCurrentActivity(), PhotosPreviewActivity.class);
                        i.putExtras(bundle);
                        AppContext.getCurrentActivity().startActivity(i);
                    }
                }
            }
        });
        outside_reason = findViewById(R.id.outside_reason);
        outside_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Text longer than 300 characters is cut to its first 300 and the cursor is moved
                // to the end. setText calls this watcher again, but the length is then 300, so it
                // does not cut twice.
                String trim = outside_reason.getText().toString();
                if (trim.length() > 300){
                    trim = trim.substring(0, 300);
                    int selectionStart = trim.length();
                    outside_reason.setText(trim);
                    outside_reason.setSelection(selectionStart);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.OutsidePunch_trigger).setOnClickListener(this);
        findViewById(R.id.OutsidePunch_loc_trigger).setOnClickListener(this);
        findViewById(R.id.OutsidePunch_Pic_trigger).setOnClickListener(this);
        pictureLinearLayout = findViewById(R.id.pictureLinearLayout);
        voiceLinearLayout = findViewById(R.id.voiceLinearLayout_outside);
        locationLayout = findViewById(R.id.locationLayout);
        deleteLocation = findViewById(R.id.deleteLocation);
        // Emptying the location text makes submit refuse until a new location is picked.
        deleteLocation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationTextview.setText("");
                locationLayout.setVisibility(GONE);
            }
        });
        LocationTextview = findViewById(R.id.outsideLocationTextview);
        findViewById(R.id.sound_close).setOnClickListener(this);

        //语音图标
        talkbutton = findViewById(R.id.sound_btn);
        // Recording is press-hold-release: down starts, moving far away arms cancel, and up keeps
        // or drops the clip.
        talkbutton.setOnTouchListener(mRecordTouchListener);
        mRecordVolumeBox = findViewById(R.id.activity_post_dynamic_volume_box);
    }

    /**
     * Linear scan comparing by equals; path must not be null.
     */
    private static boolean isUploadedLocal(String path) {
        for (ImageObj obj : imgLocalstrs) {
            if (path.equals(obj.resurl)) return true;
        }
        return false;
    }

    /**
     * Records AMR narrowband to a newly named file in the app's sound directory. If prepare or
     * start throws, stopRecord resets the state and a toast is shown; isRecording is then false,
     * so the poll and delayed state change below do nothing.
     */
    private void startRecord() {
        isRecording = true;

        final File file = new File(App.getSoundDirPath(), Tools.getSoundFileName());
        mFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(mFilePath);
        try {
            file.createNewFile();
            recorder.prepare();
            recorder.start();
        } catch (RuntimeException e) {
            e.printStackTrace();
            stopRecord();
            MSToast.show(getResources().getString(R.string.open_mic_failed));
        } catch (IOException e) {
            e.printStackTrace();
            stopRecord();
            MSToast.show(getResources().getString(R.string.open_mic_failed));
        }

        mRecordStartTime = System.currentTimeMillis();

        // The first volume poll runs at once. The 200 ms delay lets a quick release cancel before
        // RECORD_ON is shown, because isRecording is checked again.
        mHandler.sendEmptyMessage(SOUND_VOLUME);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRecording) mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }, 200);


    }

    /**
     * Repeat calls return early through isRecording. MediaRecorder.stop throws a RuntimeException
     * when no valid audio was captured, as with a very short clip, so stop failures are only
     * logged and the recorder is still released.
     */
    private void stopRecord() {
        if (!isRecording) return;

        isRecording = false;

        mHandler.removeMessages(SOUND_VOLUME);

        mFilePath = null;
        try {
            if (recorder != null) recorder.stop();
        } catch (IllegalStateException e) {
            MSLog.i("IllegalStateException", Log.getStackTraceString(e));
        } catch (RuntimeException e) {
            MSLog.i("RuntimeException", Log.getStackTraceString(e));
        } catch (Exception e) {
            MSLog.i("Exception", Log.getStackTraceString(e));
        }

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        mRecordVolumeBox.setState(RecordVolumeBox.RECORD_OFF);
        talkbutton.setPressed(false);
    }

    public void setListener(TupianListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.OutsidePunch_trigger:{
                // Rapid repeat taps are rejected so the same punch is not sent twice.
                if(Tools.isFastClick()){
                    MSToast.show("请不要多次点击");
                    return;
                }
                submitOutsidePunch();}
                break;
            case R.id.OutsidePunch_Pic_trigger:
                listener.uploadPic();
                break;
            case R.id.sound_close:{
                // Shows the image triggers again and hides the sound box, undoing attachVoiceView.
                findViewById(R.id.ImageTriggers).setVisibility(VISIBLE);
                findViewById(R.id.sound_box).setVisibility(GONE);
            }
            break;
            case R.id.outside_reason:{
                if(!findViewById(R.id.sound_box).isShown()){
                    return;
                }
            }
            case R.id.OutsidePunch_voc_trigger:{
            }
            break;
            case R.id.OutsidePunch_loc_trigger:
                // The picked location is delivered, under request code LOCATION, to the current
                // activity rather than to this view.
                AppContext.getCurrentActivity().startActivityForResult(new Intent(getContext(), BaiduLocationActivity.class), RequestCode.LOCATION);
                break;
        }
    }

    /**
     * Refuses to open the sound box once three clips have been uploaded.
     */
    public void attachVoiceView() {
        if (sounds.size() >= 3) {
            MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
            return;
        }
        findViewById(R.id.ImageTriggers).setVisibility(GONE);
        findViewById(R.id.sound_box).setVisibility(VISIBLE);
    }

    private void submitOutsidePunch() {
        // The location must be non-empty, and at least one of reason, uploaded photo or uploaded
        // clip must be present. Example: empty reason with one uploaded photo passes.
        String loc = LocationTextview.getText().toString();
        if (loc.equals("")) {
            MSToast.show(getResources().getString(R.string.NoPunchingAddress));
            return;
        }
        String detailreason = outside_reason.getText().toString().trim();
        if (detailreason.equals("") && imgstrs.size() == 0 && sounds.size() == 0) {
            MSToast.show(getResources().getString(R.string.canNotBeNone));
            return;
        }
        // Without a logged-in user the submit ends silently.
        if(App.EASEUSER == null){
            return;
        }
        // Only reasons of at most 300 characters are sent, matching the input cap.
        if(detailreason.length() <= 300){
            // Sends the location text, coordinates, trimmed reason, fixed type, and the remote
            // photo and sound lists.
            NetApi.attendance.createAttd(loc, longitude, latitude, detailreason, attdtype,
                    imgstrs, sounds, new NoHttpCallback<BaseResponse>(){
                        @Override
                        public void run(BaseResponse t) {
                            // Status 0 is success and resets the form and shared lists. Status 1
                            // shows nothing, and other statuses show a toast only when the message
                            // contains "非法".
                            if (t.status == 0) {
                                MSToast.show(getResources().getString(R.string.OutsidePunchSuccess));
                                // 提交成功清空数据
                                outside_reason.setText("");
                                LocationTextview.setText("");
                                locationLayout.setVisibility(GONE);
                                // 移除所有的选择的声音，并隐藏声音线性布局,隐藏图片
                                voiceLinearLayout.removeAllViews();
                                voiceLinearLayout.setVisibility(GONE);
                                pictureLinearLayout.setVisibility(GONE);
                                clearPicView();
                            }else if(t.status != 1){
                                if( t.msg.contains("非法")){
                                    MSToast.show(getResources().getString(R.string.illegalAction));
                                }

                            }
                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            MSToast.show(getResources().getString(R.string.NetworkFail));
                        }
                    });
        }else{
            MSToast.show(getResources().getString(R.string.overWrite));
        }

    }

    private void addRecord(String filePath, long time) {
        // The long is cast to int before dividing, so the seconds are truncated, e.g. 4500 ms
        // gives 4.
        duration = (int) time / 1000;
        Base64UploadServlet(filePath, "yuyin");
    }

    // 删除语音
    @Override
    public void voiceDelete(String soundUrl) {
        // Removes clips whose remote URL equals the deleted one.
        for (int i = 0; i < sounds.size(); i++) {
            if (sounds.get(i).resurl.equals(soundUrl)) {
                sounds.remove(i);
            }
        }

    }
    /**
     * key is "photo" or "yuyin". A path whose file does not exist stops here with a toast.
     */
    public void Base64UploadServlet(String path, String key) {
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
            if (!file.exists()) {
                MSToast.show(getResources().getString(R.string.no_file_string));
                return;
            }
        }
        if (key.equals("photo")) {
            // The same local path cannot be added twice. A new one is shown at once as not yet
            // uploaded.
            if (!picPathList.contains(path)) {
                if(!pictureLinearLayout.isShown()){
                    pictureLinearLayout.setVisibility(VISIBLE);
                }
                picPathList.add(path);
                picAdapter.setUploadStat(path, false);
                uploadingFile(path,key, file.getName(), Base64StringTool.fileToBase64(path));
            } else {
                MSToast.show(getResources().getString(R.string.image_has_exist));
            }
        }
        if (key.equals("yuyin")) {
            // Voice clips are uploaded without any list entry until the server replies.
            uploadingFile(path,key, file.getName(), Base64StringTool.fileToBase64(path));
        }
    }

    private void uploadingFile(String path, String key, String filename, String base64){
        // Copied now so a later recording that changes the field cannot alter this clip's reported
        // length.
        final int clipDuration = duration;
        ApiClient.fileuploadUrlBase64UploadServlet(filename, base64, new NoHttpCallback<UploadFileResponse>() {
            @Override
            public void run(UploadFileResponse t) {
                // Result 0 means success. For a photo, the remote URL goes to imgstrs, the local
                // path to imgLocalstrs, and the tile is marked uploaded.
                if (t.result == 0) {
                    if (key.equals("photo")) {
                        if (t.data.url != null) {
                            ImageObj is = new ImageObj();
                            is.resurl = t.data.url;
                            imgstrs.add(is);
                            ImageObj io = new ImageObj();
                            io.resurl = path;
                            imgLocalstrs.add(io);
                            count = picAdapter.getCount();
                        }
                        if (imgLocalstrs != null && imgLocalstrs.size() > 0) {
                            picAdapter.setUploadStat(path, true);
                        }
                    } else {

                        // For a clip, the SoundObj is added and a deletable voice box holding both
                        // URLs is appended, with this view as its delete listener.
                        if (t.data.url != null) {
                            SoundObj obj = new SoundObj();
                            obj.resurl = t.data.url;
                            // duration is the value addRecord() set when this upload started.
                            obj.spendtime = clipDuration;
                            sounds.add(obj);
                        }
                        if (sounds != null && sounds.size() > 0) {
                            SoundOperation data = new SoundOperation();
                            view = new VoiceLayoutBox(getContext());
                            data.bCanDelete = true;
                            data.duration = clipDuration +"";
                            data.remoteUrl = t.data.url;
                            data.localUrl = path;
                            view.setData(data);
                            view.setlistener(OutsidePunchView.this);
                            if(!voiceLinearLayout.isShown()){
                                voiceLinearLayout.setVisibility(VISIBLE);
                            }
                            voiceLinearLayout.addView(view);
                        }
                    }
                }else{
                    // remove(Object) drops the path by value. For a voice path, which is never in
                    // picPathList, this does nothing.
                    picPathList.remove(path);
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
                // Reverts the grid entry added before a photo upload, then reports the network
                // failure.
                picPathList.remove(path);
                MSToast.show(getResources().getString(R.string.NetworkFail));
            }
        });
    }

    @Override
    public void VoiceRecord(final int state) {
    }

    @Override
    public void uploadPic() {
    }

    /**
     * Opens the preview with the given id as the OutsidePicId extra.
     */
    @Override
    public void yulan(String id) {
        final Intent i = new Intent(AppContext.getCurrentActivity(), PhotosPreviewActivity.class);
        i.putExtra("OutsidePicId", id);
        AppContext.getCurrentActivity().startActivity(i);
    }

    /**
     * Removes by index from the grid list and adapter only; the uploaded-URL lists are left as
     * they are. position must be a valid index.
     */
    public static void refreshGridPics(int position) {
        if(imgLocalstrs!=null){
            picPathList.remove(position);
            picAdapter.remove(position);
        }
    }

    /**
     * Empties all shared photo and sound lists and the adapter. Voice boxes already added to the
     * layout are not removed here.
     */
    public void clearPicView(){
        imgLocalstrs.clear();
        imgstrs.clear();
        picPathList.clear();
        picAdapter.clean();
        sounds.clear();
    }

    public void cleanvoice(){
        if(view !=null){
            view.stopVoice();
        }
    }

    /**
     * Returns true for every event so this listener keeps receiving the move and up events of the
     * gesture.
     */
    private final View.OnTouchListener mRecordTouchListener = new View.OnTouchListener() {
        private float startY;
        private int MIN_DISTANCE = 130;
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
            }

            return true;
        }

        private void touchSoundBtnUp(MotionEvent ev) {
            if (!isRecording) return;

            final String filePath = mFilePath;

            stopRecord();

            // The clip is dropped when the finger moved at least MIN_DISTANCE vertically, e.g.
            // press at 500 and release at 360 gives 140 ≥ 130. The recorded file stays on disk.
            if (Math.abs(startY - ev.getY()) >= MIN_DISTANCE) return;

            final long duration = System.currentTimeMillis() - mRecordStartTime;
            // Clips under 1.2 seconds are dropped, e.g. a 900 ms hold shows the too-short toast.
            if (duration < 1200) {
                MSToast.show(getResources().getString(R.string.record_too_short));
                return;
            }

            if (TextUtils.isEmpty(filePath)) return;

            addRecord(filePath, duration);
        }

        private void touchSoundBtnDown(MotionEvent ev) {
            // Any playing clip is stopped so playback does not overlap the new recording.
            AudioPlayManager.getInstance().stop();
            if(isRecording) return;

            if(sounds.size()>=3){
                MSToast.show(getResources().getString(R.string.upload_voice_max_limit));
                return;
            }
            startY = ev.getY();

            mRecordVolumeBox.setState(RecordVolumeBox.RECORD_PREPARE);
            talkbutton.setPressed(true);
            Vibrator vibrator = (Vibrator)contxt.getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 100 ms, vibrates 50 ms, and the -1 repeat index plays the pattern once.
            long[] pattern = {100, 50, 0, 0};   // 停止 开启 停止 开启
            vibrator.vibrate(pattern, -1);

            startRecord();
        }

        private void touchSoundBtnMove(MotionEvent ev) {
            if (!isRecording) return;

            // State RECORD_CANCLEABLE is shown while the finger is beyond MIN_DISTANCE, that is, while
            // releasing would discard the clip. State RECORD_ON is shown otherwise.
            if (Math.abs(startY - ev.getY()) > MIN_DISTANCE) {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_CANCLEABLE);
            } else {
                mRecordVolumeBox.setState(RecordVolumeBox.RECORD_ON);
            }
        }
    };




}
