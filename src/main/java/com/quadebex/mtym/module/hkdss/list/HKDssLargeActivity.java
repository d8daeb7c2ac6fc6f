/*
 * Full-screen landscape player for one camera's live stream. show packs the server address,
 * credentials and camera into the launch extras, and init reads them back. getPlayUrl then asks
 * the server for a stream URL through ApiClient and passes it to play. Playback starts only when a
 * URL is known, the screen is resumed and the TextureView surface exists, and play, onResume and
 * onSurfaceTextureAvailable each check for this. mPlayerStatus is shared by the surface callbacks,
 * the player's status callback and the buttons, and pause, resume and capture act only in SUCCESS.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.HkVideoUtils;
import com.quadebex.mtym.module.hkdss.been.DssCamera;
import com.quadebex.mtym.module.hkdss.been.DssCameraUrl;

import java.text.MessageFormat;

public class HKDssLargeActivity extends BaseActivity implements View.OnClickListener,
    HikVideoPlayerCallback, TextureView.SurfaceTextureListener {

  @BindView(R.id.texture_view) TextureView mTextureView;
  @BindView(R.id.progress_bar_play) View mPbPlay;
  @BindView(R.id.result_hint_text) TextView mTvResultHint;
  @BindView(R.id.rl_play) View mRlPlay;
  @BindView(R.id.iv_play) ImageView mIvPlay;
  @BindView(R.id.tv_child_name) TextView mtvChildName;
  @BindView(R.id.iv_attention) ImageView mIvAttention;
  @BindView(R.id.iv_cut) ImageView mIvCut;
  @BindView(R.id.iv_large) ImageView mIvLarge;
  @BindView(R.id.iv_back) ImageView mIvBack;

  /**
   * Created lazily in play once the first URL arrives; status can only reach LOADING or SUCCESS
   * after that, so the stop, pause and capture paths that check status never see it null.
   */
  private HikVideoPlayer mPlayer;

  private DssCamera mDssCamera;
  /**
   * Set only from a non-empty URL in the fetch callback; onResume and onPlayClick treat an empty
   * value as "nothing fetched yet".
   */
  private String playUrl;

  /**
   * IDLE becomes LOADING in startRealPlay. SUCCESS, FAILED or EXCEPTION are then set by
   * onPlayerStatus. STOPPING is set when the surface goes away, from SUCCESS or LOADING. A tap on
   * the error text sets IDLE again.
   */
  private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;//播放状态

  /**
   * Carries the 3000 ms auto-hide of the control bar and runs it on the thread that created the
   * activity.
   */
  private Handler mHandler = new Handler();

  /**
   * True while the user has paused a playing stream; the auto-hide runnables leave the controls
   * visible while it holds, and startRealPlay resets it.
   */
  private boolean isPause = false;

  /** True between onResume and onPause; a URL that arrives while false waits for onResume. */
  private boolean isResumed = false;

  /**
   * Replaced from the launch extras; without extras mDssCamera stays null and init returns before
   * any request uses these.
   */
  private String mIP = "";
  private String mAppKey = "";
  private String mAppSecret = "";

  /**
   * The bundle keys must match the ones read back in init.
   */
  public static void show(Activity activity, String ip, String appKey, String appSecret, DssCamera camera) {
    Bundle bundle = new Bundle();
    bundle.putString("ip", ip);
    bundle.putString("appKey", appKey);
    bundle.putString("appSecret", appSecret);
    bundle.putSerializable("camera", camera);
    ActivitysManager.start(activity, HKDssLargeActivity.class, bundle);
  }

  /**
   * Always reports landscape to callers, whatever orientation was set elsewhere.
   */
  @Override public int getRequestedOrientation() {
    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hides the status bar and lets the layout extend under it.
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
    // Binding must come before init, which uses the bound views immediately.
    ButterKnife.bind(this);
    init();
  }

  @Override protected int getContentView() {
    setEnableImmersionBar(false);
    return R.layout.hkdss_activity_large;
  }

  private void init() {
    mIvBack.setOnClickListener(this);
    mIvPlay.setOnClickListener(this);
    mTextureView.setOnClickListener(this);
    mIvCut.setOnClickListener(this);
    mIvLarge.setOnClickListener(this);

    if (getIntent() != null && getIntent().getExtras() != null) {
      Bundle bundle = getIntent().getExtras();
      mIP = bundle.getString("ip");
      mAppKey = bundle.getString("appKey");
      mAppSecret = bundle.getString("appSecret");
      mDssCamera = (DssCamera) bundle.getSerializable("camera");
    }

    // Without a camera there is nothing to request, so the retry listener and the fetch are never
    // set up and the error text stays inert.
    if (mDssCamera == null) {
      showError("未找到摄像头信息");
      return;
    } else {
      mtvChildName.setText(mDssCamera.getCameraName());
      mIvAttention.setVisibility(mDssCamera.isAttention() ? View.VISIBLE : View.GONE);
    }

    // Tapping the error text clears a failed status, so the player may start again, and repeats
    // the whole URL fetch.
    mTvResultHint.setOnClickListener((v) -> {
      mPlayerStatus = PlayerStatus.IDLE;
      getPlayUrl();
    });

    getPlayUrl();
  }

  private void getPlayUrl() {
    // Each call starts a fresh request; the callback either stores the URL and calls play or shows
    // one of several error texts.
    showLoading();
    ApiClient.getDssCameraUrls(mIP, mAppKey, mAppSecret, mDssCamera.getCameraIndexCode(),
        mDssCamera.getTransType(), new NoHttpCallback<DssCameraUrl>() {
          @Override public void onFailed(DssCameraUrl cameraUrl) {
            showError(mContext.getString(R.string.network_error));
          }

          @Override public void run(DssCameraUrl cameraUrl) {
            try {
              if (cameraUrl == null) {
                HKDssLargeActivity.this.showError(getResources().getString(R.string.dss_url_null));
                return;
              }

              if (cameraUrl.getData() == null) {
                // Only this one response code gets the camera-specific message; any other missing
                // data is reported as an empty URL.
                if ("0x01b01301".equals(cameraUrl.getCode())) {
                  HKDssLargeActivity.this.showError(getResources().getString(R.string.dss_camera_null));
                } else {
                  HKDssLargeActivity.this.showError(getResources().getString(R.string.dss_url_null));
                }
                return;
              }

              if (!TextUtils.isEmpty(cameraUrl.getData().getUrl())) {
                HKDssLargeActivity.this.playUrl = cameraUrl.getData().getUrl();
                play();
              } else {
                HKDssLargeActivity.this.showError(cameraUrl.getMsg());
              }
            } catch (Exception e) {
              e.printStackTrace();
              HKDssLargeActivity.this.showError("服务器繁忙");
            }
          }
        });
  }

  /**
   * The player and surface listener are created once and then reused. If the screen is in front
   * and the surface already exists playback starts now; otherwise onResume or
   * onSurfaceTextureAvailable starts it later.
   */
  private void play() {
    if (mPlayer == null) {
      mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
      mTextureView.setSurfaceTextureListener(this);
    }

    if (isResumed && mTextureView.isAvailable()) {
      onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
          mTextureView.getHeight());
    }
  }

  /**
   * Changes views, so it must run on the UI thread, while the blocking player start runs on a new
   * thread. Only an immediate false return is reported here, as FAILED with the player's last
   * error code; later outcomes arrive through onPlayerStatus.
   */
  private void startRealPlay(SurfaceTexture surfaceTexture) {
    mPlayerStatus = PlayerStatus.LOADING;
    isPause = false;
    // A fresh stream is never paused, so the button shows the stop icon.
    mIvPlay.setImageResource(R.drawable.dss_stop);

    mRlPlay.setVisibility(View.GONE);
    mTvResultHint.setVisibility(View.GONE);
    mPbPlay.setVisibility(View.VISIBLE);

    mPlayer.setSurfaceTexture(surfaceTexture);
    new Thread(
        () -> {
          if (!mPlayer.startRealPlay(playUrl, HKDssLargeActivity.this)) {
            HKDssLargeActivity.this.onPlayerStatus(Status.FAILED, mPlayer.getLastError());
          }
        }).start();
  }

  @Override public void onResume() {
    super.onResume();
    isResumed = true;
    // Before the URL fetch completes there is nothing to restart; play starts playback once the
    // URL arrives.
    if (TextUtils.isEmpty(playUrl)) {
      return;
    }
    // Example: pausing in SUCCESS sets STOPPING, and here the surface is still available, so
    // onSurfaceTextureAvailable sees STOPPING and starts a new stream in LOADING. If the surface
    // is not ready yet, its own callback does the same later.
    if (mTextureView.isAvailable()) {
      onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
          mTextureView.getHeight());
    }
  }

  /**
   * Reuses the destroy callback, so only a stream in SUCCESS or LOADING is stopped and marked
   * STOPPING.
   */
  @Override public void onPause() {
    super.onPause();
    isResumed = false;
    // Without an available surface there is no stream to stop.
    if (mTextureView.isAvailable()) {
      onSurfaceTextureDestroyed(mTextureView.getSurfaceTexture());
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
      // The enlarge button leaves this screen just like back.
      case R.id.iv_large:
        finish();
        break;
      case R.id.iv_cut:
        onClickCapture();
        break;
      case R.id.iv_play:
        onPlayClick();
        break;
      case R.id.texture_view:
        showPlayBtn();
        break;
      default:
        break;
    }
  }

  /**
   * Toggles the control bar only while playing; showing it schedules a hide after 3000 ms that is
   * skipped if the user has paused in between.
   */
  private void showPlayBtn() {
    if (mPlayerStatus != PlayerStatus.SUCCESS) {
      return;
    }
    if (mRlPlay.getVisibility() == View.VISIBLE) {
      mRlPlay.setVisibility(View.GONE);
      mHandler.removeMessages(0);
    } else {
      mRlPlay.setVisibility(View.VISIBLE);
      mIvPlay.setVisibility(View.VISIBLE);
      mHandler.postDelayed(() -> {
        if (!isPause) {
          mRlPlay.setVisibility(View.GONE);
        }
      }, 3000);
    }
  }

  /**
   * isPause and the icon change only when the player reports success, so a failed pause or resume
   * leaves the state as it was.
   */
  private void onPlayClick() {
    if (!TextUtils.isEmpty(playUrl) && mPlayerStatus == PlayerStatus.SUCCESS) {
      if (!isPause) {
        if (mPlayer.pause()) {
          isPause = true;
          mIvPlay.setImageResource(R.drawable.dss_play);
        }
      } else {
        if (mPlayer.resume()) {
          isPause = false;
          mIvPlay.setImageResource(R.drawable.dss_stop);
          // After resuming, the controls hide again after 3000 ms unless the user pauses once
          // more.
          mHandler.postDelayed(() -> {
            if (!isPause) {
              mRlPlay.setVisibility(View.GONE);
            }
          }, 3000);
        }
      }
    } else {
      MSToast.show( "没有视频在播放");
    }
  }

  private void onClickCapture() {
    if (mPlayerStatus != PlayerStatus.SUCCESS) {
      MSToast.show("没有视频在播放");
      return;
    }
    // A null or empty path is reported as missing storage permission.
    String path = HkVideoUtils.getCaptureImagePath();
    if (path != null && !TextUtils.isEmpty(path)) {
      if (mPlayer.capturePicture(path)) {
        MSToast.show("已保存 " + path);
        // The scan registers the new image with the media store so gallery apps can list it.
        MediaScannerConnection.scanFile(this, new String[] { path }, null, null);
      } else {
        MSToast.show("截屏失败");
      }
    } else {
      MSToast.show("未获取到存储权限");
    }
  }

  /**
   * Hides the progress bar and the play button and shows the text, which also serves as the retry
   * target set in init.
   */
  private void showError(String error) {
    mPbPlay.setVisibility(View.GONE);
    mIvPlay.setVisibility(View.GONE);
    mTvResultHint.setVisibility(View.VISIBLE);
    mTvResultHint.setText(error);
  }

  private void showLoading() {
    mPbPlay.setVisibility(View.VISIBLE);
    mIvPlay.setVisibility(View.GONE);
    mTvResultHint.setVisibility(View.GONE);
  }

  @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Only IDLE or STOPPING starts a stream, so after FAILED or EXCEPTION a returning surface
    // waits for a tap on the error text. The view's current surface is used, not the argument.
    if (mPlayerStatus == PlayerStatus.IDLE || mPlayerStatus == PlayerStatus.STOPPING) {
      startRealPlay(mTextureView.getSurfaceTexture());
    }
  }

  @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
  }

  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    if (mPlayerStatus == PlayerStatus.SUCCESS || mPlayerStatus == PlayerStatus.LOADING) {
      mPlayerStatus = PlayerStatus.STOPPING;
      mPlayer.stopPlay();
    }
    // True lets TextureView release the SurfaceTexture; a new one comes through
    // onSurfaceTextureAvailable.
    return true;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {
  }

  @Override public void onPlayerStatus(@NonNull Status status, int errorCode) {
    // The player may call this from its own or the starter thread, so all state and view changes
    // are moved onto the UI thread.
    runOnUiThread(() -> {
      // A stream stopped while loading stays STOPPING; a late success is stopped again.
      if (mPlayerStatus == PlayerStatus.STOPPING) {
        if (status == Status.SUCCESS) mPlayer.stopPlay();
        return;
      }
      if (mPbPlay == null) {
        return;
      }
      mPbPlay.setVisibility(View.GONE);
      switch (status) {
        case SUCCESS:
          mPlayerStatus = PlayerStatus.SUCCESS;
          mTvResultHint.setVisibility(View.GONE);
          // Keeps the display awake while the stream plays.
          mTextureView.setKeepScreenOn(true);
          break;
        case FAILED:
          mPlayerStatus = PlayerStatus.FAILED;
          mTvResultHint.setVisibility(View.VISIBLE);
          // The code is shown in hex; for example, 255 is shown as ff.
          mTvResultHint.setText(
              MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode)));
          break;
        case EXCEPTION:
          mPlayerStatus = PlayerStatus.EXCEPTION;
          // Unlike FAILED, an exception during streaming is followed by an explicit stop.
          mPlayer.stopPlay();
          mTvResultHint.setVisibility(View.VISIBLE);
          mTvResultHint.setText(
              MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
          break;
        // Any other status leaves mPlayerStatus as it was and shows only a generic message.
        default:
          mTvResultHint.setVisibility(View.VISIBLE);
          mTvResultHint.setText("播放失败，请稍后重试");
          break;
      }
    });
  }

  @Override protected void onDestroy() {
    if (mHandler != null) {
      // Drops pending handler messages before the base class tears the activity down.
      mHandler.removeMessages(0);
    }
    super.onDestroy();
  }
}
