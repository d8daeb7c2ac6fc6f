/*
 * Plays the live stream of the single channel passed in as "dss_online_info" through a PlayManager
 * drawing into playWindow. Tapping the play area toggles an overlay with the play button and
 * bottom controls. The buttons follow or unfollow the channel through NetApi, save a snapshot, or
 * open LargeActivity. Each follow state change calls refresh, which sets the result
 * MonitorFragment2 reads. Playback failures arrive on the media listener and go through
 * mPlayOnlineHander. The player restarts on resume, stops on pause and is released on destroy.
 */
package com.quadebex.mtym.module.dss.list;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.dss.been.DssInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayonlineActivity extends BaseActivity {
    @BindView(R.id.dss_title_bar)
    public TitleBar mTitleBar;
    @BindView(R.id.rl_down)
    RelativeLayout rldown;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.btn_attention)
    Button btn_attention;
    @BindView(R.id.btn_cut)
    Button btn_cut;
    @BindView(R.id.btn_large)
    Button btn_large;
    @BindView(R.id.play_window)
    PlayWindow playWindow;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_child_name)
    TextView tv_child_name;
    @BindView(R.id.iv_moren)
    ImageView iv_moren;
    @BindView(R.id.iv_play)
    ImageView iv_play;
    @BindView(R.id.rl_play)
    RelativeLayout rl_play;
    PlayManager mPlayManager;
    DataAdapterInterface dataAdapterInterface;
    private DssInfo info;
    /**
     * Flips on each tap of rl_play. The first tap while playing shows the overlay and sets it
     * true; the next tap, or the 3-second timer if still playing, hides the overlay and resets it.
     */
    boolean isstop;

    @Override
    protected int getContentView() {
        return R.layout.dss_activity_playonline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initView();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.dss_playoneline));
        mTitleBar.setLeftClickListener(v -> PlayonlineActivity.this.finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.GONE);
    }

    private void initView() {
        initTitleBar();
        dataAdapterInterface = DataAdapteeImpl.getInstance();
        mPlayManager = new PlayManager();
        mPlayManager.init(this, 1, 1, playWindow);
        mPlayManager.setOnMediaPlayListener(iMediaPlayListener);
        // The extra is required: its fields fill the labels and choose the camera at once.
        info = (DssInfo) getIntent().getSerializableExtra("dss_online_info");
        tv_group_name.setText(info.devpath);
        tv_child_name.setText(info.devname);
        // Also runs refresh, so the activity sets a RESULT_OK result as soon as it opens.
        refeshBtn(info.isattention);
        playBatch();
        tv_time.setVisibility(View.GONE);
        rl_play.setOnClickListener(v -> {
            clickstop();
        });
        iv_play.setOnClickListener(v -> {
            // If the selected window is idle, this starts it and hides the overlay, setting the
            // stop icon for the next time it is shown; otherwise it stops playback.
            int index = mPlayManager.getSelectedWindowIndex();
            iv_moren.setVisibility(View.GONE);
            if (!mPlayManager.isPlaying(index)) {
                startPlay(mPlayManager, index);
                iv_play.setVisibility(View.GONE);
                rldown.setVisibility(View.GONE);
                iv_play.setImageResource(R.drawable.dss_stop);
            } else {
                stopPlay();
            }
        });
        btn_attention.setOnClickListener(v -> Attention());
        btn_cut.setOnClickListener(v -> onClickCapture(mPlayManager));
        btn_large.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("dss_passid", info.passid);
            bundle.putBoolean("dss_attention", info.isattention);
            ActivitysManager.start(PlayonlineActivity.this, LargeActivity.class, bundle);
        });
    }

    private void clickstop() {
        if (!isstop) {
            int index = mPlayManager.getSelectedWindowIndex();
            if (mPlayManager.isPlaying(index)) {
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.drawable.dss_stop);
                rldown.setVisibility(View.VISIBLE);
                // After 3 seconds the overlay hides again, but only if the player still exists and
                // the window is still playing.
                new Handler().postDelayed(() -> {
                    if (mPlayManager == null) {
                        return;
                    } else {
                        if (mPlayManager.isPlaying(index)) {
                            isstop = false;
                            iv_play.setVisibility(View.GONE);
                            rldown.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        } else {
            iv_play.setVisibility(View.GONE);
            rldown.setVisibility(View.GONE);
            iv_play.setImageResource(R.drawable.dss_stop);
        }
        // Flipped even when nothing was shown, so a tap while stopped only changes the flag.
        isstop = !isstop;
    }

    private void startPlay(PlayManager manager, int windowIndex) {
        manager.play(windowIndex);
    }

    /**
     * Does nothing unless the selected window is playing; otherwise it restores the overlay, the
     * play icon and the default image.
     */
    private void stopPlay() {
        int index = mPlayManager.getSelectedWindowIndex();
        if (mPlayManager.isPlaying(index)) {
            mPlayManager.stop(index);
            iv_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.drawable.dss_play);
            rldown.setVisibility(View.VISIBLE);
            iv_moren.setVisibility(View.VISIBLE);
        }
    }

    private void playBatch() {
        List<Camera> cameras = getCameras();
        mPlayManager.playBatch(cameras);
    }

    private List<Camera> getCameras() {
        List<Camera> cameras = new ArrayList<>();
        // The camera id is the channel's passid.
        cameras.add(getCamera(info.passid));
        return cameras;
    }

    private DPSRTCamera getCamera(String draginfo) {
        DPSRTCameraParam dPSRTCameraParam = new DPSRTCameraParam();
        dPSRTCameraParam.setCameraID(draginfo);
        // If the handle lookup throws, an error is shown, the handle stays unset and the camera is
        // still built.
        try {
            dPSRTCameraParam.setDpHandle(String.valueOf(dataAdapterInterface.getDPSDKEntityHandle()));
        } catch (BusinessException e) {
            e.printStackTrace();
            MSToast.show("播放失败");
        }
        dPSRTCameraParam.setStreamType(2);
        dPSRTCameraParam.setMediaType(3);
        dPSRTCameraParam.setCheckPermission(true);
        dPSRTCameraParam.setStartChannleIndex(-1);
        dPSRTCameraParam.setSeparateNum(0);
        dPSRTCameraParam.setTrackID("601");
        return new DPSRTCamera(dPSRTCameraParam);
    }

    /**
     * 此为截图例子
     */
    private void onClickCapture(PlayManager manager) {
        // A capture is taken only if the selected window has played. The file goes under
        // DCIM/Pictures, named by the current time to the second, so two captures in one second
        // share a name.
        if (!manager.isPlayed(manager.getSelectedWindowIndex()))
            return;
        int index = manager.getSelectedWindowIndex();
        String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
                + "/Pictures/" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        int result = manager.snapShot(index, fileName, true);
        // The path is shown before the result is checked.
        MSToast.show(fileName);
        // A result of 0 is treated as success, and the file is passed to the media scanner so it
        // shows in galleries.
        if (result == 0) {
            MediaScannerConnection.scanFile(this, new String[]{
                    fileName
            }, null, null);
        } else {
            MSToast.show("failed");
        }
    }

    /**
     * 收藏接口
     */
    private void Attention() {
        // Status 0 counts as success. The button changes before info.isattention, so refresh still
        // sees the old flag and reports a change. A failure leaves both unchanged.
        if (!info.isattention) {
            NetApi.monitorCollect.collectMonitor(info.devid, info.devname, info.devpath, info.passid, info.passname, String.valueOf(info.sort),
                    new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse result) {
                            if (result != null && result.status == 0) {
                                refeshBtn(true);
                                info.isattention = true;
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse result) {
                        }
                    });
        } else {
            NetApi.monitorCollect.cancelCollectMonitor(info.passid, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse baseResponse) {
                    if (baseResponse.status == 0) {
                        refeshBtn(false);
                        info.isattention = false;
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                }
            });
        }
    }

    /**
     * true shows the cancel label and blue frame, false the follow label and filled button. Each
     * call updates the activity result through refresh.
     */
    private void refeshBtn(boolean tag) {
        if (tag) {
            btn_attention.setText(R.string.attend_cancel);
            btn_attention.setTextColor(getResources().getColor(R.color.approval_blue));
            btn_attention.setBackgroundResource(R.drawable.btn_blue_frame);
        } else {
            btn_attention.setText(R.string.attend);
            btn_attention.setTextColor(getResources().getColor(R.color.white));
            btn_attention.setBackgroundResource(R.drawable.btn_blue_normal_shape);
        }
        refresh();
    }

    /**
     * Only failures and network timeouts are handled: they become messages 4 and 3, with the
     * window index in obj. Every other status is ignored.
     */
    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {

        @Override
        public void onPlayeStatusCallback(int index, PlayStatusType type) {
            Message msg = Message.obtain();
            msg.obj = index;
            switch (type) {
                case eStreamPlayed://播放成功
                    break;
                case ePlayFailed://播放失败
                    msg.what = 4;
                    if (mPlayOnlineHander != null) {
                        mPlayOnlineHander.sendMessage(msg);
                    }
                    break;
                case ePlayFirstFrame://第一帧数据
                    break;
                case eNetworkaAbort://网络收发超时
                    msg.what = 3;
                    if (mPlayOnlineHander != null) {
                        mPlayOnlineHander.sendMessage(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public Handler mPlayOnlineHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // A network timeout shows a toast and then falls through to the same stop as a
                // play failure.
                case 3:
                    MSToast.show("网络错误，请稍候重试！");
                case 4:
                    stopPlay();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate too, and restarts windows stopped in onPause.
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
        stopAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending failure messages are dropped before the player is released. The delayed hide in
        // clickstop checks for the null set here.
        mPlayOnlineHander.removeCallbacksAndMessages(null);
        if (mPlayManager != null) {
            mPlayManager.uninit();
            mPlayManager = null;
        }
    }

    /**
     * The button is read as following unless its text equals the literal follow label.
     * monitor_isrefresh is true when that differs from info.isattention. Following from
     * unfollowed, refeshBtn(true) runs while the flag is still false, so the result carries true
     * and true.
     */
    private void refresh() {
        boolean now_is_ollect = false;
        boolean last = false;
        if (!btn_attention.getText().toString().equals("关注")) {
            now_is_ollect = true;
        }
        if (info.isattention != now_is_ollect) {
            last = true;
        }
        Intent intent = new Intent();
        intent.putExtra("monitor_isattention", now_is_ollect);
        intent.putExtra("monitor_isrefresh", last);
        setResult(Activity.RESULT_OK, intent);
    }
}
