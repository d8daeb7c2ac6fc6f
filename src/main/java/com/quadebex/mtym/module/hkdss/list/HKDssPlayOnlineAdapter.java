/*
 * Shows a list of cameras where each row owns its own video player and TextureView. Each row's
 * playback follows the camera's play flag whenever the row is bound. When the flag is true, the
 * holder asks ApiClient for a stream URL using the stored IP, key and secret, then starts the
 * player on a worker thread once the URL returns. When it is false, the holder shows the play
 * button and pauses the player. Player status callbacks are posted to the main thread, update the
 * holder's status and write the result back into the camera's play flag. Row button taps go to an
 * AttentionListener, which decides the new flags and rebinds.
 */
package com.quadebex.mtym.module.hkdss.list;

import android.graphics.SurfaceTexture;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.open.hikvideoplayer.HikVideoPlayer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerCallback;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.HkVideoUtils;
import com.quadebex.mtym.module.hkdss.been.DssCamera;
import com.quadebex.mtym.module.hkdss.been.DssCameraUrl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class HKDssPlayOnlineAdapter extends RecyclerView.Adapter<HKDssPlayOnlineAdapter.ViewHolder> {
    private List<DssCamera> mData;
    /**
     * Server address, key and secret, passed unchanged to every stream URL request made in
     * resumePlay.
     */
    private String mIP;
    private String mAppKey;
    private String mAppSecret;
    private AttentionListener listener;
    /**
     * Position of the row whose stream URL was requested most recently. It is shared by all
     * holders; a URL response is applied to the item that made its own request.
     */
    private int currentPlay;

    /**
     * A null list is replaced by an empty one, so binding and getItemCount never see null. The
     * list is kept by reference, so play flags the caller changes on it show after a rebind.
     */
    HKDssPlayOnlineAdapter(List<DssCamera> datas, String ip, String key, String secret) {
        mData = datas;
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mIP = ip;
        mAppKey = key;
        mAppSecret = secret;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hkdss_details_item_child, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding is where playback starts or stops: the camera's play flag decides whether the
        // reused holder requests a stream or pauses. Each rebind of a playing row, including every
        // notifyDataSetChanged, runs resumePlay and so issues a new URL request.
        DssCamera dssCamera = mData.get(position);
        holder.dssCamera = dssCamera;
        holder.index = position;
        holder.tv_camera_name.setText(dssCamera.getCameraName());
        if (dssCamera.isPlay()) {
            holder.resumePlay();
        } else {
            holder.pausePlay();
        }
        if (dssCamera.isAttention()) {
            holder.iv_attention.setImageResource(R.drawable.dss_attention_white);
        } else {
            holder.iv_attention.setImageResource(R.drawable.dss_child_whitestar);
        }
    }

    @Override
    public int getItemCount() {
        // Returns the list size; both the null branch and the empty branch give 0.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    /**
     * A null list is ignored and the old rows stay shown; otherwise the list is replaced and every
     * row rebinds.
     */
    public void updateData(List<DssCamera> mData) {
        if (mData == null) {
            return;
        }
        this.mData = mData;
        notifyDataSetChanged();
    }

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }


    /**
     * Holds one row's views together with its own player, status and main-thread Handler. The
     * player is created with the holder, so a recycled holder reuses it for whichever camera is
     * bound next.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextureView texture_view;
        View progress_bar;
        TextView tv_result_hint;
        ImageView iv_preview;
        ImageView iv_play;
        TextView tv_camera_name;
        ImageView iv_attention;
        ImageView iv_cut;
        ImageView iv_large;
        View rl_menu;
        private HikVideoPlayer mPlayer;
        /**
         * Starts as IDLE and is changed only by startRealPlay, the status callback and surface
         * destruction; pausePlay never changes it. The click handlers, the surface callbacks and
         * capture read it to tell whether a stream is running.
         */
        private PlayerStatus mPlayerStatus = PlayerStatus.IDLE;
        private Handler mHandler = new Handler();
        private DssCamera dssCamera;
        private HikVideoPlayerCallback playerCallback;
        /**
         * Adapter position recorded at bind time; resumePlay copies it into the adapter-wide
         * currentPlay.
         */
        private int index;

        ViewHolder(View itemView) {
            super(itemView);


            texture_view = itemView.findViewById(R.id.texture_view);
            progress_bar = itemView.findViewById(R.id.progress_bar);
            tv_result_hint = itemView.findViewById(R.id.tv_result_hint);
            iv_preview = itemView.findViewById(R.id.iv_preview);
            iv_play = itemView.findViewById(R.id.iv_play);
            tv_camera_name = itemView.findViewById(R.id.tv_camera_name);
            iv_attention = itemView.findViewById(R.id.iv_attention);
            iv_cut = itemView.findViewById(R.id.iv_cut);
            iv_large = itemView.findViewById(R.id.iv_large);
            rl_menu = itemView.findViewById(R.id.rl_menu);

            mPlayer = HikVideoPlayerFactory.provideHikVideoPlayer();

            // The player renders into this TextureView's SurfaceTexture, so the stream has to be
            // stopped when the surface goes away and restarted when it comes back.
            TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    //如果是从其他页面切换回来，TextureView会重新加载，此时如果之前是播放状态，则重新开始播放
                    if ((mPlayerStatus == PlayerStatus.STOPPING || mPlayerStatus == PlayerStatus.LOADING)
                            && dssCamera.isPlay()) {
                        if (mPlayerStatus == PlayerStatus.STOPPING
                                || mPlayerStatus == PlayerStatus.LOADING) {
                            resumePlay();
                        }
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    //如果切换其他页面，SurfaceTexture会销毁，如果此时是播放中的，则停止播放
                    if (mPlayerStatus == PlayerStatus.SUCCESS) {
                        // Setting STOPPING before stopping lets onSurfaceTextureAvailable
                        // recognise an interrupted stream and call resumePlay when the surface
                        // returns, as long as the camera is still marked playing.
                        mPlayerStatus = PlayerStatus.STOPPING;
                        mPlayer.stopPlay();
                    }
                    // Returning true lets the TextureView release the SurfaceTexture.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            };
            texture_view.setSurfaceTextureListener(surfaceTextureListener);

            // The player reports status off the main thread, and startRealPlay's failure path
            // calls this from its worker thread, so every update is posted to mHandler before
            // views are touched. The result is written into the camera's play flag so a later
            // rebind shows the same state.
            playerCallback = (status, errorCode) -> mHandler.post(() -> {
                progress_bar.setVisibility(View.GONE);
                switch (status) {
                    case SUCCESS:
                        if (dssCamera != null) {
                            dssCamera.setPlay(true);
                        }
                        mPlayerStatus = PlayerStatus.SUCCESS;
                        iv_play.setImageResource(R.drawable.dss_stop);
                        tv_result_hint.setVisibility(View.GONE);
                        texture_view.setKeepScreenOn(true);
                        break;
                    case EXCEPTION:
                        if (dssCamera != null) {
                            dssCamera.setPlay(false);
                        }
                        mPlayerStatus = PlayerStatus.EXCEPTION;
                        // Unlike FAILED, an exception during streaming also stops the player. The
                        // error code is shown in hex; for example, 255 is shown as ff.
                        mPlayer.stopPlay();
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.dss_play);
                        tv_result_hint.setVisibility(View.VISIBLE);
                        tv_result_hint.setText(MessageFormat.format("取流发生异常，错误码：{0}", Integer.toHexString(errorCode)));
                        break;
                    case FAILED:
                        if (dssCamera != null) {
                            dssCamera.setPlay(false);
                        }
                        mPlayerStatus = PlayerStatus.FAILED;
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.dss_play);
                        tv_result_hint.setVisibility(View.VISIBLE);
                        tv_result_hint.setText(MessageFormat.format("预览失败，错误码：{0}", Integer.toHexString(errorCode)));
                        break;
                    default:
                        break;
                }
            });

            // Tapping a running video shows the play button and menu, then hides them after 3000
            // ms if the camera is still marked playing. A tap while they are already visible does
            // nothing.
            texture_view.setOnClickListener(v -> {
                if (mPlayerStatus != PlayerStatus.SUCCESS) {
                    return;
                }
                if (iv_play.getVisibility() == View.GONE) {
                    iv_play.setVisibility(View.VISIBLE);
                    rl_menu.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(() -> {
                        if (dssCamera.isPlay()) {
                            iv_play.setVisibility(View.GONE);
                            rl_menu.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            });

            // Sends the current position and the opposite of the camera's play flag; the listener
            // sets the flags and rebinds, and playback then follows in onBindViewHolder.
            iv_play.setOnClickListener(v -> {
                if (listener != null) {
                    listener.play(getAdapterPosition(), !dssCamera.isPlay());
                }
            });
            iv_attention.setOnClickListener(v -> {
                if (listener != null) {
                    // The holder is passed so the listener can swap this row's star icon directly
                    // once the server answers.
                    listener.cancalAttention(getAdapterPosition(), ViewHolder.this);
                }
            });
            iv_cut.setOnClickListener(v -> onClickCapture(ViewHolder.this));
            iv_large.setOnClickListener(v -> {
                if (listener != null) {
                    listener.large(getAdapterPosition());
                }
            });
        }


        /**
         * The status becomes LOADING before the null check. With no surface yet, nothing starts,
         * but onSurfaceTextureAvailable later sees LOADING and calls resumePlay again if the
         * camera is still marked playing.
         */
        private void startRealPlay(SurfaceTexture surfaceTexture) {
            ViewHolder.this.mPlayerStatus = PlayerStatus.LOADING;
            if (surfaceTexture == null) {
                return;
            }
            progress_bar.setVisibility(View.VISIBLE);
            tv_result_hint.setVisibility(View.GONE);
            mPlayer.setSurfaceTexture(surfaceTexture);
            // The URL is read from this holder's camera.
            DssCamera dssCamera = this.dssCamera;
            String playUrl = dssCamera.getPlayUrl();

            // The player's startRealPlay runs on a new thread. A false return is reported through
            // the same callback as FAILED with the player's last error, and that callback then
            // posts to the main thread.
            new Thread(() -> {
                if (mPlayer != null) {
                    if (!mPlayer.startRealPlay(playUrl, playerCallback)) {
                        playerCallback.onPlayerStatus(HikVideoPlayerCallback.Status.FAILED, mPlayer.getLastError());
                    }
                }
            }).start();
        }

        /**
         * Clears the camera's play flag and shows the preview image, menu and play icon. The
         * player is paused only while a stream is running, so a pause during LOADING changes the
         * views but not the status.
         */
        private void pausePlay() {
            dssCamera.setPlay(false);
            progress_bar.setVisibility(View.GONE);
            tv_result_hint.setVisibility(View.GONE);
            iv_preview.setVisibility(View.VISIBLE);
            rl_menu.setVisibility(View.VISIBLE);
            iv_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.drawable.dss_play);
            if (mPlayerStatus == PlayerStatus.SUCCESS) {
                mPlayer.pause();
            }
        }

        /**
         * Starts playback in two steps. First it marks the camera playing, shows the progress bar
         * and requests a URL for the camera's index code and transport type. Then only the
         * response handler calls startRealPlay. Any exception thrown while setting up the request
         * is caught and ignored.
         */
        private void resumePlay() {
            try {
                HKDssPlayOnlineAdapter.this.currentPlay = this.index;
                // Keeps the camera bound at request time. If the holder is rebound before the
                // response arrives, dssCamera no longer equals requested.
                final DssCamera requested = dssCamera;
                dssCamera.setPlay(true);
                tv_result_hint.setVisibility(View.GONE);
                iv_preview.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                iv_play.setImageResource(R.drawable.dss_stop);
                progress_bar.setVisibility(View.VISIBLE);
                rl_menu.setVisibility(View.VISIBLE);
                ApiClient.getDssCameraUrls(mIP, mAppKey, mAppSecret, dssCamera.getCameraIndexCode(), dssCamera.getTransType(), new NoHttpCallback<DssCameraUrl>() {
                    @Override
                    public void run(DssCameraUrl dssCameraUrl) {
                        // Checks the adapter-wide currentPlay, the index of the latest request
                        // from any row. If it is beyond the list, this holder is paused and the
                        // response is dropped.
                        if (mData == null || currentPlay >= mData.size()) {
                            if (iv_play != null) {
                                pausePlay();
                            }
                            return;
                        }
                        if (dssCameraUrl == null) {
                            MSToast.show(R.string.dss_url_null);
                            if (iv_play != null) {
                                pausePlay();
                            }
                            return;
                        }
                        if (dssCameraUrl.getData() == null) {
                            // This response code selects the camera-not-found message instead of
                            // the generic missing-URL message.
                            if ("0x01b01301".equals(dssCameraUrl.getCode())) {
                                MSToast.show(R.string.dss_camera_null);
                            } else {
                                MSToast.show(R.string.dss_url_null);
                            }
                            if (iv_play != null) {
                                pausePlay();
                            }
                            return;
                        }
                        // The URL is always stored on the camera that asked for it. The stream
                        // starts only if that camera is still bound here and still wanted, so a
                        // late response cannot play in a recycled row.
                        requested.setPlayUrl(dssCameraUrl.getData().getUrl());
                        if (requested.isPlay() && requested == dssCamera) {
                            startRealPlay(texture_view.getSurfaceTexture());
                        }

                    }

                    @Override
                    public void onFailed(DssCameraUrl t) {
                        if (iv_play != null) {
                            pausePlay();
                        }
                        MSToast.show(R.string.network_error);
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Saves a picture from a holder's running stream to the path from HkVideoUtils. A null or
     * empty path shows the storage-permission message instead. After a successful capture,
     * scanFile asks the media scanner to index the new file.
     */
    private void onClickCapture(ViewHolder holder) {
        if (holder == null) return;
        if (holder.mPlayerStatus != PlayerStatus.SUCCESS) {
            MSToast.show("没有视频在播放");
            return;
        }
        String imagePath = HkVideoUtils.getCaptureImagePath();
        if (imagePath != null && !TextUtils.isEmpty(imagePath)) {
            if (holder.mPlayer.capturePicture(imagePath)) {
                MSToast.show("已保存 " + imagePath);
                MediaScannerConnection.scanFile(holder.itemView.getContext(), new String[]{imagePath}, null, null);
            } else {
                MSToast.show("截屏失败");
            }
        } else {
            MSToast.show("未获取到存储权限");
        }
    }

    /**
     * Row control callbacks. Each gets the holder's adapter position at click time, which is
     * RecyclerView.NO_POSITION (-1) if the holder is not bound to a position.
     */
    public interface AttentionListener {
        void play(int index, boolean isPlay);

        void cancalAttention(int index, HKDssPlayOnlineAdapter.ViewHolder holder);

        void large(int index);
    }


}
