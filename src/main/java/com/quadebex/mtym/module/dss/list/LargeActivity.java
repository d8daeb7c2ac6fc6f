/*
 * Plays one live camera stream full screen and lets the user start or stop it, take a snapshot,
 * leave, or stop following the camera. The camera id and the followed flag come in as intent
 * extras. initView builds a PlayManager on playWindow, starts the batch for that single camera and
 * wires the controls. Tapping the video area toggles an overlay of controls, which hides itself
 * after three seconds while a stream plays. Player status callbacks become messages for
 * mPlayOnlineHander, which stops playback on a network abort or a failure. Playback is replayed in
 * onResume, stopped in onPause and released in onDestroy.
 */
package com.quadebex.mtym.module.dss.list;

import android.content.pm.ActivityInfo;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.business.adapter.DataAdapteeImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.exception.BusinessException;
import com.android.dahua.playmanager.IMediaPlayListener;
import com.android.dahua.playmanager.PlayManager;
import com.mm.Api.Camera;
import com.mm.Api.DPSRTCamera;
import com.mm.Api.DPSRTCameraParam;
import com.mm.uc.PlayWindow;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.response.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LargeActivity extends BaseActivity {

    @BindView(R.id.play_window)
    PlayWindow playWindow;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.iv_attention)
    ImageView iv_attention;
    @BindView(R.id.iv_cut)
    ImageView iv_cut;
    @BindView(R.id.iv_large)
    ImageView iv_large;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    @BindView(R.id.rl_down)
    RelativeLayout rldown;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_moren)
    ImageView iv_moren;
    @BindView(R.id.frame_layout)
    View frame_layout;

    /**
     * Set in initView and read in getCamera to get the DPSDK entity handle, so initView must run
     * before any camera is built.
     */
    DataAdapterInterface dataAdapterInterface;
    /**
     * Set to null in onDestroy after uninit; the delayed auto-hide runnable checks for that null
     * before using it.
     */
    PlayManager mPlayManager;//播放功能对象
    /**
     * Runs the delayed overlay hide on the thread that created the activity; its pending messages
     * are cleared in clickstop and onDestroy.
     */
    private Handler handler = new Handler();
    private String passid;
    /**
     * Only decides whether the stop-following button is shown; nothing changes it after initView.
     */
    private boolean isattention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and lets the layout draw behind it.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Binding must come before initView, which uses every bound view.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Always reports landscape.
     */
    @Override
    public int getRequestedOrientation() {
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected int getContentView() {
        return R.layout.dss_activity_large;
    }

    private void initView() {
        dataAdapterInterface = DataAdapteeImpl.getInstance();
        this.mPlayManager = new PlayManager();
        // The player must be set up on playWindow before the listener is attached and before
        // playBatch, which plays on this manager.
        this.mPlayManager.init(this, 1, 1, this.playWindow);
        this.mPlayManager.setOnMediaPlayListener(iMediaPlayListener);
        this.passid = getIntent().getStringExtra("dss_passid");
        // Defaults to false when the extra is missing, which hides the stop-following button.
        this.isattention = getIntent().getBooleanExtra("dss_attention",false);
        playBatch();
        if (isattention){
            iv_attention.setVisibility(View.VISIBLE);
        }else {
            iv_attention.setVisibility(View.GONE);
        }

        // Tapping the video area shows or hides the controls overlay.
        rl_play.setOnClickListener(view -> clickstop());
        iv_play.setOnClickListener(view -> {
            int selectedWindowIndex = mPlayManager.getSelectedWindowIndex();
            // Starting hides the placeholder image and the whole overlay and swaps in the stop
            // icon; stopPlay later restores the play icon and the placeholder.
            if (!mPlayManager.isPlaying(selectedWindowIndex)) {
                iv_moren.setVisibility(View.GONE);
                iv_play.setImageResource(R.drawable.dss_stop);
                frame_layout.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                rldown.setVisibility(View.GONE);
                startPlay(this.mPlayManager, selectedWindowIndex);
            } else {
                stopPlay();
            }
        });
        // Asks the server to stop following this camera.
        iv_attention.setOnClickListener(view -> cancel(passid));
        iv_cut.setOnClickListener(view -> onClickCapture(mPlayManager));
        // The shrink button and the back button both just close the activity.
        iv_large.setOnClickListener(view -> finish());
        iv_back.setOnClickListener(view -> finish());
    }

    /**
     * Uses the visibility of iv_play as the shown or hidden state of the overlay; frame_layout,
     * iv_play and rldown always change together.
     */
    private void clickstop() {
        // Drops any pending auto-hide, since runnables posted to a Handler are queued with what 0.
        // Each time the overlay is shown, the three-second timer starts again.
        handler.removeMessages(0);
        if (iv_play.getVisibility() == View.VISIBLE) {
            frame_layout.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            rldown.setVisibility(View.GONE);
        } else {
            frame_layout.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            rldown.setVisibility(View.VISIBLE);
            // After 3000 ms the overlay hides again, but only if the selected window is still
            // playing; while playback is stopped the controls stay up so play can be pressed.
            handler.postDelayed(() -> {
                // Guards against running after onDestroy, which sets mPlayManager to null.
                if (mPlayManager == null || iv_play == null || frame_layout == null || rldown == null) {
                    return;
                }
                int selectedWindowIndex = mPlayManager.getSelectedWindowIndex();
                if (!mPlayManager.isPlaying(selectedWindowIndex)) {
                    return;
                }
                frame_layout.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                rldown.setVisibility(View.GONE);
            }, 3000);
        }
    }

    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {
        @Override
        public void onPlayeStatusCallback(final int windIndex, PlayStatusType type) {
            Message msg = Message.obtain();
            msg.obj = windIndex;
            if (type == PlayStatusType.eStreamPlayed || type == PlayStatusType.ePlayFirstFrame) {
                return;
            }
            if (type == PlayStatusType.eNetworkaAbort) {
                msg.what = 3;
                if (mPlayOnlineHander != null) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            } else if (type == PlayStatusType.ePlayFailed) {
                msg.what = 4;
                if (mPlayOnlineHander != null) {
                    mPlayOnlineHander.sendMessage(msg);
                }
            }
        }
    };
    /**
     * Created on the activity's thread, so the toast and stopPlay run on that thread.
     */
    public Handler mPlayOnlineHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // There is no break here: a network abort shows the error toast and then falls
                // into case 4, so both cases stop playback.
                case 3:
                    MSToast.show("网络错误，请稍候重试！");
                case 4:
                    stopPlay();
                    break;
            }
        }
    };

    private void startPlay(PlayManager playManager, int windowIndex) {
        playManager.play(windowIndex);
    }

    /**
     * Does nothing unless the selected window is playing, so a second call leaves the icons as
     * they are.
     */
    private void stopPlay() {
        //关闭播放
        int selectedWindowIndex = mPlayManager.getSelectedWindowIndex();
        if (mPlayManager.isPlaying(selectedWindowIndex)) {
            mPlayManager.stop(selectedWindowIndex);
            iv_play.setImageResource(R.drawable.dss_play);
            iv_moren.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开始播放
     */
    private void playBatch() {
        // Plays the list from getCameras, which holds only the camera for passid.
        this.mPlayManager.playBatch(getCameras());
    }

    /**
     * 获取摄像头列表
     */
    private List<Camera> getCameras() {
        List<Camera> lstCameras = new ArrayList();
        lstCameras.add(getCamera(this.passid));
        return lstCameras;
    }


    /**
     * 创建DPSRTCamera对象
     */
    private DPSRTCamera getCamera(String passid){
        // Apart from the camera id and the handle, every stream setting below is a fixed value.
        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setCameraID(passid);
        // If the handle cannot be read, the exception is printed, an error is shown and the camera
        // is still built without a handle.
        try {
            param.setDpHandle(String.valueOf(dataAdapterInterface.getDPSDKEntityHandle()));
        } catch (BusinessException e) {
            e.printStackTrace();
            MSToast.show("播放失败");
        }
        param.setStreamType(2);
        param.setMediaType(3);
        param.setCheckPermission(true);
        param.setStartChannleIndex(-1);
        param.setSeparateNum(0);
        param.setTrackID("601");
        return new DPSRTCamera(param);
    }

    /**
     * 截图并保存到相册
     */
    private void onClickCapture(PlayManager playManager) {
        // Only captures once the selected window has played; otherwise it returns without any
        // message.
        if (!playManager.isPlayed(playManager.getSelectedWindowIndex())) {
            return;
        }
        String path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM).getPath();
        int windowIndex = playManager.getSelectedWindowIndex();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The file goes under DCIM/Pictures and is named with a 14-digit timestamp that runs from
        // year to second.
        String filePath = path + "/" + "Pictures" + "/"
                + dateFormat.format(new Date()) + ".jpg";
        int result = playManager.snapShot(windowIndex, filePath, true);
        // The path is shown whatever the result; a second toast follows on failure.
        MSToast.show(filePath);
        if (result == 0) {
            // A result of 0 counts as success, and only then is the file scanned so the gallery
            // lists it.
            MediaScannerConnection.scanFile(this, new String[]{filePath},
                    null, null);
        } else {
            MSToast.show("failed");
        }
    }

    private void cancel(String passId) {
        NetApi.monitorCollect.cancelCollectMonitor(passId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                int status = response.status;
            }

            @Override
            public void onFailed(BaseResponse response) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the stream stopped in onPause; this also runs on first start, after the
        // playBatch call in onCreate.
        replay();
    }

    private void replay() {
        mPlayManager.replay();
    }

    private void stopAll() {
        mPlayManager.stopAll(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every window when the activity leaves the foreground.
        stopAll();
    }

    @Override
    protected void onDestroy() {
        // Pending overlay hides and player messages are dropped before the player is released and
        // nulled.
        if (handler != null) {
            handler.removeMessages(0);
        }
        mPlayOnlineHander.removeCallbacksAndMessages(null);
        if (mPlayManager != null) {
            mPlayManager.uninit();
            mPlayManager = null;
        }
        super.onDestroy();
    }
}
