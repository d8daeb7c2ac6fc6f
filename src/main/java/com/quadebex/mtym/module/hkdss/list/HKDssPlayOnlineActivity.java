/*
 * Shows one camera's live stream. The intent carries the host, key, secret and camera, initData
 * fetches a stream URL over HTTP, and startRealPlay hands that URL and the TextureView's surface
 * to the Hik player on a worker thread. Player results come back through onPlayerStatus, which
 * updates mPlayerStatus on the UI thread. The surface callbacks and onPause/onResume stop the
 * stream into STOPPING and restart it from that state, so this one field orders URL arrival,
 * surface availability and playback. The screen also saves snapshots, toggles a follow flag on the
 * server and returns that change as the activity result.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.HkVideoUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hkdss.been.DssArea;
import com.quadebex.mtym.module.hkdss.been.DssCamera;
import com.quadebex.mtym.module.hkdss.been.DssCameraUrl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/** 单画面预览 */
public class HKDssPlayOnlineActivity extends BaseActivity implements HikVideoPlayerCallback,
    TextureView.SurfaceTextureListener {

  @BindView(R.id.dss_title_bar) TitleBar mTitleBar;
  @BindView(R.id.progress_bar) ProgressDialog mProgressDialog;
  @BindView(R.id.texture_view) TextureView mTextureView;
  @BindView(R.id.result_hint_text) TextView mPlayHintText;
  @BindView(R.id.progress_bar_play) ProgressBar mPlayProgressBar;
  @BindView(R.id.iv_play) ImageView mIvPlay;
  @BindView(R.id.tv_group_name) TextView mGroupName;
  @BindView(R.id.tv_child_name) TextView tvChildName;
  @BindView(R.id.btn_attention) Button btnAttention;
  @BindView(R.id.btn_cut) Button btnCut;
  @BindView(R.id.btn_large) Button btnLarge;
  @BindView(R.id.rl_play) RelativeLayout mPlayLayout;

  /**
   * Playback state shared by the URL callback, the surface callbacks and onPlayerStatus. STOPPING
   * means a URL is known and play should start as soon as a surface exists.
   */
  private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;

  private Handler mHandler = new Handler();

  private String mAppKey;
  private String mAppSecret;
  private String mIP;
  private HikVideoPlayer mPlayer;
  private String mUri;
  private DssCamera mDssCamera;
  /**
   * Set only after a pause call succeeds. It picks the play/stop icon and keeps the overlay from
   * auto-hiding while paused.
   */
  private boolean isPause = false;

  /**
   * Packs the connection settings and the Serializable camera under the same keys that initView
   * reads back. requestCode lets the caller receive the follow result set by finishRefresh.
   */
  public static void show(Object context, String IP, String AppKey, String AppSecret,
      DssCamera dssCamera, int requestCode) {
    Bundle extras = new Bundle();
    extras.putString("ip", IP);
    extras.putString("appKey", AppKey);
    extras.putString("appSecret", AppSecret);
    extras.putSerializable("camera", dssCamera);
    ActivitysManager.startObject(context, HKDssPlayOnlineActivity.class, extras, requestCode);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views must be bound before initView touches them, and initView must set mDssCamera and
    // mPlayer before initData uses them.
    ButterKnife.bind(this);
    initView();
    initData();
  }

  private void initTitleBar() {
    mTitleBar.setTitle(getString(R.string.dss_playoneline));
    mTitleBar.setLeftClickListener(v -> finish());
    mTitleBar.setRightVisibility(View.GONE);
    mTitleBar.setRightVisibility2(View.GONE);
  }

  protected void initView() {
    mIP = getIntent().getStringExtra("ip");
    mAppKey = getIntent().getStringExtra("appKey");
    mAppSecret = getIntent().getStringExtra("appSecret");
    // The camera extra must be present, because its name, area path and follow flag are read
    // straight away below.
    mDssCamera = (DssCamera) getIntent().getSerializableExtra("camera");
    initTitleBar();
    mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();
    mGroupName.setText(getMonitorPath(mDssCamera));
    tvChildName.setText(mDssCamera.getCameraName());
    refreshBtn();
    mTextureView.setSurfaceTextureListener(this);
    mTextureView.setOnClickListener(v -> showPlayBtn());
    mIvPlay.setOnClickListener(v -> onPlayClick());
    btnAttention.setOnClickListener(v -> attention());
    btnCut.setOnClickListener(v -> onClickCapture());
    btnLarge.setOnClickListener(
        v -> HKDssLargeActivity.show(this, mIP, mAppKey, mAppSecret, mDssCamera));
  }

  protected void initData() {
    mProgressDialog.show();
    // The request is asynchronous. On success, play starts at once if the surface already exists;
    // otherwise it is deferred through STOPPING.
    ApiClient.getDssCameraUrls(mIP, mAppKey, mAppSecret, mDssCamera.getCameraIndexCode(),
        mDssCamera.getTransType(), new NoHttpCallback<DssCameraUrl>() {
          @Override public void run(DssCameraUrl t) {
            if (mProgressDialog != null) mProgressDialog.hide();
            if (t == null) {
              MSToast.show(R.string.dss_url_null);
            } else if (t.getData() == null) {
              // One specific server code gets its own message (dss_camera_null). Any other null
              // payload is shown as a missing URL.
              if ("0x01b01301".equals(t.getCode())) {
                MSToast.show(R.string.dss_camera_null);
              } else {
                MSToast.show(R.string.dss_url_null);
              }
            } else {
              mUri = t.getData().getUrl();
              if (mTextureView.isAvailable()) {
                startRealPlay(mTextureView.getSurfaceTexture());
              } else {
                // No surface yet, so onSurfaceTextureAvailable starts the stream once it exists.
                mPlayerStatus = PlayerStatus.STOPPING;
              }
            }
          }

          @Override public void onFailed(DssCameraUrl t) {
            if (mProgressDialog != null) mProgressDialog.hide();
            MSToast.show(getString(R.string.network_error));
          }
        });
  }

  private void onPlayClick() {
    // With no URL yet, because the fetch failed or is still pending, the play button retries the
    // fetch instead of toggling playback.
    if (TextUtils.isEmpty(mUri)) {
      initData();
      return;
    }
    if (mPlayerStatus != PlayerStatus.SUCCESS) {
      MSToast.show("没有视频在播放");
      return;
    }
    // The flag and icon change only when the player reports that the pause or resume call
    // succeeded.
    if (!isPause) {
      if (mPlayer.pause()) {
        isPause = true;
        mIvPlay.setImageResource(R.drawable.dss_play);
      }
    } else {
      if (mPlayer.resume()) {
        isPause = false;
        mIvPlay.setImageResource(R.drawable.dss_stop);
        // After a resume, the overlay hides itself after 3000 ms unless the user has paused again
        // in the meantime.
        mHandler.postDelayed(() -> {
          if (!isPause) {
            mPlayLayout.setVisibility(View.GONE);
          }
        }, 3000);
      }
    }
  }

  /**
   * A tap on the video does nothing unless a stream is playing. It toggles the overlay, and a
   * shown overlay auto-hides after 3000 ms unless playback is paused.
   */
  private void showPlayBtn() {
    if (mPlayerStatus != PlayerStatus.SUCCESS) {
      return;
    }
    if (mPlayLayout.getVisibility() == View.VISIBLE) {
      mPlayLayout.setVisibility(View.GONE);
      mHandler.removeMessages(0);
    } else {
      mPlayLayout.setVisibility(View.VISIBLE);
      mHandler.postDelayed(() -> {
        if (!isPause) {
          mPlayLayout.setVisibility(View.GONE);
        }
      }, 3000);
    }
  }

  private void startRealPlay(SurfaceTexture holder) {
    // LOADING is set before the asynchronous start, so onSurfaceTextureDestroyed can also stop a
    // stream that is still connecting.
    mPlayerStatus = PlayerStatus.LOADING;
    isPause = false;
    mIvPlay.setImageResource(R.drawable.dss_stop);
    mPlayLayout.setVisibility(View.GONE);
    mPlayProgressBar.setVisibility(View.VISIBLE);
    mPlayHintText.setVisibility(View.GONE);
    mPlayer.setSurfaceTexture(holder);
    // startRealPlay runs on a new thread. A false return is fed into onPlayerStatus as FAILED with
    // the player's last error, and onPlayerStatus switches back to the UI thread itself.
    new Thread(() -> {
      if (!mPlayer.startRealPlay(mUri, HKDssPlayOnlineActivity.this)) {
        onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer.getLastError());
      }
    }).start();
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
        // The media scan adds the saved snapshot to the media store so other apps can see it.
        MediaScannerConnection.scanFile(HKDssPlayOnlineActivity.this, new String[] { path }, null,
            null);
      } else {
        MSToast.show("截屏失败");
      }
    } else {
      MSToast.show("未获取到存储权限");
    }
  }

  /** 关注/取消关注 */
  private void attention() {
    mProgressDialog.show();
    // Chooses follow or unfollow from the camera's current flag. The flag and button flip only on
    // status 0; any other status just hides the dialog with no message.
    if (!mDssCamera.isAttention()) {
      NetApi.monitorCollection.collectMonitor(mDssCamera.getCameraIndexCode(), mDssCamera.getCameraName(), getMonitorPath(mDssCamera), new NoHttpCallback<BaseResponse>() {
        @Override public void run(BaseResponse t) {
          if (mProgressDialog != null) mProgressDialog.hide();
          if (t.status == 0) {
            mDssCamera.setAttention(true);
            refreshBtn();
            finishRefresh();
          }
        }

        @Override public void onFailed(BaseResponse t) {
          if (mProgressDialog != null) mProgressDialog.hide();
          MSToast.show(getString(R.string.network_error));
        }
      });
    } else {
      NetApi.monitorCollection.cancelCollectMonitor(mDssCamera.getCameraIndexCode(), new NoHttpCallback<BaseResponse>() {
        @Override public void run(BaseResponse t) {
          if (mProgressDialog != null) mProgressDialog.hide();
          if (t.status == 0) {
            mDssCamera.setAttention(false);
            refreshBtn();
            finishRefresh();
          }
        }

        @Override public void onFailed(BaseResponse t) {
          if (mProgressDialog != null) mProgressDialog.hide();
          MSToast.show(getString(R.string.network_error));
        }
      });

    }
  }

  private void refreshBtn() {
    if (mDssCamera.isAttention()) {
      btnAttention.setText(R.string.attend_cancel);
      btnAttention.setTextColor(getResources().getColor(R.color.approval_blue));
      btnAttention.setBackgroundResource(R.drawable.btn_blue_frame);
    } else {
      btnAttention.setText(R.string.attend);
      btnAttention.setTextColor(getResources().getColor(R.color.white));
      btnAttention.setBackgroundResource(R.drawable.btn_blue_normal_shape);
    }
  }

  /**
   * Sets RESULT_OK with the new flag so the launching screen can refresh. It runs on every
   * successful toggle, so the last toggle decides the result.
   */
  private void finishRefresh() {
    Intent i = new Intent();
    i.putExtra("monitor_isattention", mDssCamera.isAttention());
    i.putExtra("monitor_isrefresh", true);
    setResult(RESULT_OK, i);
  }

  /**
   * Builds the area path root-first. It walks parent links upward from the camera's area, then
   * joins the names in reverse with '>'. For example, a camera in area C whose ancestors are B
   * then A gives the list [C, B, A] and the string A>B>C.
   */
  private String getMonitorPath(DssCamera mCamera) {
    List<String> mPathList = new ArrayList<>();//用于数据路径的保存
    DssArea mParent = mCamera.getParent();
    while (true) {
      mPathList.add(mParent.getName());
      if (mParent.getParent() != null) {
        mParent = mParent.getParent();
      } else {
        break;
      }
    }
    StringBuffer mBuffer = new StringBuffer();
    for (int i = mPathList.size() - 1; i > 0; i--) {
      mBuffer.append(mPathList.get(i)).append('>');
    }
    // The nearest area is appended last, so there is no trailing separator.
    mBuffer.append(mPathList.get(0));
    return mBuffer.toString();
  }

  @Override public void onPlayerStatus(@NonNull HikVideoPlayerCallback.Status status, int errorCode) {
    // Callbacks can arrive off the UI thread, including the failure report from startRealPlay's
    // worker, so every view and status change is posted to the UI thread.
    runOnUiThread(() -> {
      // A stream stopped while loading stays STOPPING; a late success is stopped again.
      if (mPlayerStatus == PlayerStatus.STOPPING) {
        if (status == HikVideoPlayerCallback.Status.SUCCESS) mPlayer.stopPlay();
        return;
      }
      if (null == mPlayProgressBar) return;
      mPlayProgressBar.setVisibility(View.GONE);

      switch (status) {
        case SUCCESS:
          mPlayerStatus = PlayerStatus.SUCCESS;
          mPlayHintText.setVisibility(View.GONE);
          // The screen is kept on only while a stream is showing.
          mTextureView.setKeepScreenOn(true);
          break;
        case FAILED:
          mPlayerStatus = PlayerStatus.FAILED;
          mPlayHintText.setVisibility(View.VISIBLE);
          // The error code is shown in hex; for example, 255 is shown as ff.
          mPlayHintText.setText(
              MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode)));
          break;
        case EXCEPTION:
          mPlayerStatus = PlayerStatus.EXCEPTION;

          //停止播放
          mPlayer.stopPlay();
          mPlayHintText.setVisibility(View.VISIBLE);
          mPlayHintText.setText(
              MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
          break;
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    // Restarts a stream that onPause stopped. The surface can survive the pause, and in that case
    // no available callback would fire.
    if (mTextureView.isAvailable()) {
      onSurfaceTextureAvailable(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
          mTextureView.getHeight());
    }
  }

  @Override public void onPause() {
    super.onPause();
    // Reuses the destroy handler to stop playback in the background and mark it STOPPING, which is
    // the state onResume looks for.
    if (mTextureView.isAvailable()) onSurfaceTextureDestroyed(mTextureView.getSurfaceTexture());
  }

  @Override public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    // Only a stream stopped by surface loss, or whose URL arrived before the surface (STOPPING), is
    // started here. Otherwise the first play is started by the URL callback in initData, so IDLE,
    // FAILED and EXCEPTION never auto-start.
    if (mPlayerStatus == PlayerStatus.STOPPING) {
      startRealPlay(mTextureView.getSurfaceTexture());
    }
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

  @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
    // Only a playing or loading stream is stopped and marked STOPPING, which is the state
    // onSurfaceTextureAvailable waits for to restart it.
    if (mPlayerStatus == PlayerStatus.SUCCESS || mPlayerStatus == PlayerStatus.LOADING) {
      mPlayerStatus = PlayerStatus.STOPPING;
      mPlayer.stopPlay();
    }
    // Returning true lets the TextureView release the SurfaceTexture; a new one is delivered
    // through onSurfaceTextureAvailable.
    return true;
  }

  @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

  @Override protected void onDestroy() {
    if (mHandler != null) mHandler.removeMessages(0);
    super.onDestroy();
  }

  /**
   * Layout resource supplied to the base activity.
   */
  @Override protected int getContentView() {
    return R.layout.hkdss_activity_playonline;
  }
}
