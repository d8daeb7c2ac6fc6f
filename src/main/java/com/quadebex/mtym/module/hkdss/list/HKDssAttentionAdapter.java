/*
 * Shows the followed cameras in a RecyclerView where each row has its own video player that
 * streams into the row's TextureView. Binding a row whose item is flagged as playing calls
 * resumePlay, which requests a stream URL for the camera, stores it on the item and then starts
 * live play on a background thread. Player status callbacks are posted back to the main thread to
 * update that row. Play, unfollow and enlarge taps go to an AttentionListener with the row's
 * adapter position, and the fragment's listener changes the play flags and calls updateData, which
 * rebinds the rows.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.utils.HkVideoUtils;
import com.quadebex.mtym.module.hkdss.been.DssAttention;
import com.quadebex.mtym.module.hkdss.been.DssCameraUrl;

import java.text.MessageFormat;
import java.util.List;

public class HKDssAttentionAdapter extends RecyclerView.Adapter<HKDssAttentionAdapter.ViewHolder> {

    /**
     * Null until updateData is first called, and getItemCount returns 0 while it is null.
     * updateData stores the caller's list reference, so play flags set here are seen by the
     * caller's list.
     */
    private List<DssAttention> mData;
    private Activity mContext;
    private String mIP, mAppKey, mAppSecret;
    AttentionListener listener;
    /**
     * Holds the ViewHolder created most recently; each onCreateViewHolder call replaces it.
     */
    ViewHolder holder;
    /**
     * Shared by all rows. resumePlay sets it, and the URL response checks it against the list size;
     * the fetched URL is written to the item that started the request.
     */
    private int currentPlay;

    public HKDssAttentionAdapter(Activity context, String ip, String appKey, String appSecret) {
        this.mContext = context;
        this.mIP = ip;
        this.mAppKey = appKey;
        this.mAppSecret = appSecret;
    }


    @NonNull
    @Override
    public HKDssAttentionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hkdss_attention_item_child, viewGroup, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull HKDssAttentionAdapter.ViewHolder viewHolder, int i) {
        // A recycled holder gets its new item and position here, so its callbacks and resumePlay
        // act on the row being bound now.
        DssAttention dssAttention = mData.get(i);
        viewHolder.dssAttention = dssAttention;
        viewHolder.index = i;
        // The fragment sets the visible flag on every row after the first of a monitor path. The
        // first row of a path shows the path header, and the following rows hide it and show the
        // divider view.
        if (dssAttention.isVisible()) {
            viewHolder.tv_gname.setVisibility(View.GONE);
            viewHolder.vw.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_gname.setVisibility(View.VISIBLE);
            viewHolder.vw.setVisibility(View.GONE);
        }
        viewHolder.tv_gname.setText(dssAttention.getMonitorPath());
        viewHolder.tv_name.setText(dssAttention.getMonitorName());
        viewHolder.tv_time.setText(DateUtils.getDate(dssAttention.getCreateTime(), "yyyy-MM-dd"));
        viewHolder.tv_time.setVisibility(View.GONE);
        // The play flag decides every bind. Because updateData calls notifyDataSetChanged, each
        // visible playing row requests its URL again on every update. Any other row is reset to
        // its paused controls.
        if (dssAttention.isPlay()) {
            viewHolder.resumePlay();
        } else {
            viewHolder.pausePlay();
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as 0 rows.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    /**
     * A null list is ignored and the previous list stays bound.
     */
    public void updateData(List<DssAttention> data) {
        if (data == null) {
            return;
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    /**
     * One holder per row view, and each creates its own player in the constructor. mPlayerStatus
     * follows that player through IDLE, LOADING, SUCCESS, FAILED, EXCEPTION and STOPPING, and the
     * row's click, surface and capture logic all branch on it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_gname, tv_name, tv_time;
        ImageView iv_play, iv_attention, iv_cut, iv_large, iv_moren;
        View vw;
        RelativeLayout rldown;

        private DssAttention dssAttention;
        private int index;
        TextureView textureView;
        ProgressBar progressBar;
        TextView resultHint;
        private HikVideoPlayerCallback playerCallback;
        private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;
        private HikVideoPlayer mPlayer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_gname = itemView.findViewById(R.id.tv_group_name);
            tv_name = itemView.findViewById(R.id.tv_child_name);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_attention = itemView.findViewById(R.id.iv_attention);
            iv_cut = itemView.findViewById(R.id.iv_cut);
            iv_large = itemView.findViewById(R.id.iv_large);
            vw = itemView.findViewById(R.id.view);
            rldown = itemView.findViewById(R.id.rl_down);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_moren = itemView.findViewById(R.id.iv_moren);
            textureView = itemView.findViewById(R.id.texture_view);
            progressBar = itemView.findViewById(R.id.progress_bar_play);
            resultHint = itemView.findViewById(R.id.result_hint_text);
            mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();

            TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // A new surface after a stop in onSurfaceTextureDestroyed restarts play
                    // through a fresh URL request, but only if the item still wants to play.
                    if (mPlayerStatus == PlayerStatus.STOPPING && dssAttention.isPlay()) {
                        resumePlay();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Only a running stream is stopped; STOPPING lets onSurfaceTextureAvailable
                    // resume it. Returning true lets the TextureView release the SurfaceTexture.
                    if (mPlayerStatus == PlayerStatus.SUCCESS) {
                        mPlayerStatus = PlayerStatus.STOPPING;
                        mPlayer.stopPlay();
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            };
            textureView.setSurfaceTextureListener(surfaceListener);

            // startRealPlay can call this callback from its worker thread, so every status is
            // posted to mHandler before any view is touched. The progress bar is hidden for every
            // status. The error code is shown in hex; for example, 255 shows as "ff".
            playerCallback = (status, errorCode) -> mHandler.post(() -> {
                progressBar.setVisibility(View.GONE);
                switch (status) {
                    case SUCCESS:
                        if (dssAttention != null) dssAttention.setPlay(true);
                        mPlayerStatus = PlayerStatus.SUCCESS;
                        iv_play.setImageResource(R.drawable.dss_stop);
                        resultHint.setVisibility(View.GONE);
                        textureView.setKeepScreenOn(true);
                        break;
                    case FAILED:
                        if (dssAttention != null) dssAttention.setPlay(false);
                        mPlayerStatus = PlayerStatus.FAILED;
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.dss_play);
                        resultHint.setVisibility(View.VISIBLE);
                        resultHint.setText(MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode)));
                        break;
                    case EXCEPTION:
                        if (dssAttention != null) dssAttention.setPlay(false);
                        mPlayerStatus = PlayerStatus.EXCEPTION;
                        // Unlike FAILED, EXCEPTION also stops the player.
                        mPlayer.stopPlay();
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.dss_play);
                        resultHint.setVisibility(View.VISIBLE);
                        resultHint.setText(MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
                        break;
                    default:
                        break;
                }
            });

            // 点击控制播放条显示情况
            ViewHolder holder = this;
            textureView.setOnClickListener(v -> {
                // Taps do nothing unless the row is streaming.
                if (holder.mPlayerStatus != PlayerStatus.SUCCESS) {
                    return;
                }
                // When the controls are hidden, a tap shows the play button and bottom bar, then
                // hides them after 3000 ms only if the item is still playing. A row that was
                // paused in the meantime keeps them visible.
                if (iv_play.getVisibility() == View.GONE) {

                    iv_play.setVisibility(View.VISIBLE);
                    rldown.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(() -> {
                        if (holder.dssAttention.isPlay())

                        {
                            iv_play.setVisibility(View.GONE);
                            rldown.setVisibility(View.GONE);

                        }
                    }, 3000);
                }
            });

            // The play button does not touch the player. It asks the listener to flip this
            // position's flag, and the fragment's rebind then calls resumePlay or pausePlay.
            iv_play.setOnClickListener(v -> {
                if (getAdapter().listener != null) {
                    if (holder.dssAttention.isPlay()) {
                        getAdapter().listener.updateItem(holder.getAdapterPosition(), false);
                    } else {
                        getAdapter().listener.updateItem(holder.getAdapterPosition(), true);
                    }
                }

            });

            iv_attention.setOnClickListener(v -> {
                if (getAdapter().listener != null) {
                    getAdapter().listener.cancalAttention(holder.getAdapterPosition());
                }
            });

            iv_cut.setOnClickListener(v -> {
                onClickCapture(holder);
            });

            iv_large.setOnClickListener(v -> {
                if (getAdapter().listener != null) {
                    getAdapter().listener.large(holder.getAdapterPosition());
                }
            });
        }

        /**
         * The player is given the row's surface before play starts. The blocking start runs on a
         * new thread, and a false return is reported as FAILED with the player's last error
         * through the same callback, so the row UI is updated in one place.
         */
        private void startRealPlay(SurfaceTexture surfaceTexture) {
            mPlayerStatus = PlayerStatus.LOADING;
            progressBar.setVisibility(View.VISIBLE);
            resultHint.setVisibility(View.GONE);
            if (surfaceTexture == null) {
                return;
            }
            mPlayer.setSurfaceTexture(surfaceTexture);

            new Thread(() -> {
                // Play is attempted only when a non-empty URL has been stored on the item.
                if (mPlayer != null
                        && dssAttention != null
                        && !TextUtils.isEmpty(dssAttention.getPlayUrl())
                        && !mPlayer.startRealPlay(dssAttention.getPlayUrl(), playerCallback)) {
                    playerCallback.onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer.getLastError());
                }
            }). start();
        }

        /**
         * Resets the row to its stopped look: placeholder image, bottom bar and play icon. The
         * player is paused only when streaming, and mPlayerStatus is not changed here.
         */
        private void pausePlay() {
            dssAttention.setPlay(false);
            progressBar.setVisibility(View.GONE);
            resultHint.setVisibility(View.GONE);
            iv_moren.setVisibility(View.VISIBLE);
            rldown.setVisibility(View.VISIBLE);

            iv_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.drawable.dss_play);
            if (mPlayerStatus == PlayerStatus.SUCCESS) {
                mPlayer.pause();
            }
        }

        private void resumePlay() {
            try {
                // currentPlay is shared by every row, so the last row to call resumePlay sets the
                // value that every pending response checks.
                currentPlay = index;
                dssAttention.setPlay(true);
                resultHint.setVisibility(View.GONE);
                iv_moren.setVisibility(View.GONE);

                iv_play.setVisibility(View.GONE);
                iv_play.setImageResource(R.drawable.dss_stop);

                progressBar.setVisibility(View.VISIBLE);
                rldown.setVisibility(View.VISIBLE);
                // The item is captured so that the URL is written to the item that made the
                // request, even if this holder is rebound to another item before the response
                // arrives.
                final DssAttention item = dssAttention;
                ApiClient.getDssCameraUrls(mIP, mAppKey, mAppSecret, dssAttention.getCameraIndexCode()
                        , dssAttention.getTransType(), new NoHttpCallback<DssCameraUrl>() {

                            @Override
                            public void run(DssCameraUrl response) {
                                // Pauses if the list is gone or has shrunk. For example, with
                                // currentPlay 5 and a list now holding 5 items, 5 >= 5 and the row
                                // pauses.
                                if (mData == null || currentPlay >= mData.size()) {
                                    if (iv_play != null) {
                                        pausePlay();
                                    }
                                    return;
                                }
                                if (response == null) {
                                    MSToast.show(R.string.dss_url_null);
                                    if (iv_play != null) {
                                        pausePlay();
                                    }
                                    return;
                                }
                                if (response.getData() == null) {
                                    // One specific response code gets its own camera message. Any
                                    // other response without data gets the generic URL message.
                                    if ("0x01b01301".equals(response.getCode())) {
                                        MSToast.show(R.string.dss_camera_null);
                                    } else {
                                        MSToast.show(R.string.dss_url_null);
                                    }

                                    if (iv_play != null) {
                                        pausePlay();
                                    }
                                    return;
                                }

                                item.setPlayUrl(response.getData().getUrl());
                                // Play starts only if the item still wants it, because a rebind or
                                // pausePlay may have cleared the flag while the request was in
                                // flight. The holder's current surface is used.
                                if (item.isPlay()) {
                                    startRealPlay(textureView.getSurfaceTexture());
                                }
                            }

                            @Override
                            public void onFailed(DssCameraUrl failed) {
                                if (iv_play != null) {
                                    pausePlay();
                                }
                                MSToast.show(mContext.getString(R.string.network_error));
                            }
                        });
            } catch (Exception e) {

            }
        }

        /**
         * Created while the holder is constructed in onCreateViewHolder, so it posts to that
         * thread's looper.
         */
        private Handler mHandler = new Handler();

        private HKDssAttentionAdapter getAdapter() {
            return HKDssAttentionAdapter.this;
        }
    }

    /**
     * Every index passed to these methods is the row's adapter position.
     */
    public interface AttentionListener {
        void updateItem(int index, boolean isPlay);

        void cancalAttention(int index);

        void large(int index);

    }

    /**
     * Works only on a streaming row. A null or empty path from HkVideoUtils means there is nowhere
     * to save the image. After a successful capture, the file is passed to MediaScannerConnection
     * so that it becomes visible to media apps.
     */
    private void onClickCapture(ViewHolder vh) {
        if (vh == null) {
            return;
        }
        if (vh.mPlayerStatus != PlayerStatus.SUCCESS) {
            MSToast.show("没有视频在播放");
            return;
        }

        final String picPath = HkVideoUtils.getCaptureImagePath();
        if (picPath == null || TextUtils.isEmpty(picPath)) {
            MSToast.show("未获取到存储权限");
            return;
        }
        if (vh.mPlayer.capturePicture(picPath)) {
            MSToast.show("已保存 " + picPath);
            MediaScannerConnection.scanFile(mContext, new String[]{picPath}, null, null);
        } else {
            MSToast.show("截屏失败");
        }
    }

}
