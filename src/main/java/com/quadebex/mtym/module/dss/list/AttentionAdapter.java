/*
 * Drives a list of followed cameras in which each row has its own live player and its own
 * play/stop, snapshot, unfollow and full-screen controls. Binding a row loads a one-camera batch,
 * built from the monitor's passid, into that row's PlayManager. The row is then stopped unless the
 * monitor's isstop flag marks it as the row allowed to keep playing. Play, unfollow and enlarge
 * taps go to AttentionListener, whose owner updates the data and calls updateData, so the rebind
 * can stop other rows. Every holder is kept in holders so release() can free all players.
 */
package com.quadebex.mtym.module.dss.list;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.dss.been.CollectMonitor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter<AttentionAdapter.ViewHolder>{

    private Activity mContext;
    private ArrayList<CollectMonitor> mData;
    /**
     * The last holder made in onCreateViewHolder. The stopPlay(holder) calls in the failure
     * handler and in the play button's stop branch act on this field.
     */
    ViewHolder holder;
    /** Every holder created, so release() reaches each row's player. */
    private List<ViewHolder> holders = new ArrayList<>();
    AttentionListener listener;

    public AttentionAdapter(Activity context){
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attention_item_child,parent,false);
        holder = new ViewHolder(view);
        holders.add(holder);
        return holder;
    }

    /**
     * A row that scrolls off or is rebound stops its stream; binding it loads and plays it again.
     */
    @Override
    public void onViewRecycled(ViewHolder holder) {
        stopAll(holder.mPlayManager);
    }

    /**
     * Stops and releases every row's player. The owner calls it when it is destroyed.
     */
    public void release() {
        for (ViewHolder holder : holders) {
            holder.mPlayManager.uninit();
        }
        holders.clear();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows flagged isvisible follow an earlier row with the same devpath (the fragment groups
        // them), so they hide the group name and show vw instead. The first row of each group
        // shows the name.
        CollectMonitor monitor = mData.get(position);
        if(monitor.isvisible){
            holder.tv_gname.setVisibility(View.GONE);
            holder.vw.setVisibility(View.VISIBLE);
        }else {
            holder.tv_gname.setVisibility(View.VISIBLE);
            holder.vw.setVisibility(View.GONE);
        }
        holder.tv_gname.setText(monitor.devpath);
        holder.tv_name.setText(monitor.devname);
        holder.tv_time.setText(monitor.createtime);
        holder.tv_time.setVisibility(View.GONE);
        // playBatch runs on every bind and reloads the row's camera. Only a monitor whose isstop
        // is true is left alone. Every other row goes through stopPlay, which stops it if it is
        // running. Example: after updateItem(2, true), the rebind stops rows 0, 1 and 3 if they
        // play, and row 2 keeps playing.
        playBatch(holder.mPlayManager,holder.dataAdapterInterface,position);
        if(!monitor.isstop){
            stopPlay(holder);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the first updateData.
        return mData==null||mData.size()==0?0:mData.size();
    }

    public void updateData(ArrayList<CollectMonitor> mData) {
        // A null list is ignored, and the rows already shown stay as they are.
        if (mData == null)
            return;
        this.mData = mData;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_gname;
        TextView tv_name;
        PlayWindow playWindow;
        ImageView iv_play;
        ImageView iv_attention;
        ImageView iv_cut;
        ImageView iv_large;
        View vw;
        RelativeLayout rldown;
        RelativeLayout rl_play;
        TextView tv_time;
        ImageView iv_moren;

        /**
         * clickstop sets this to true only while the row plays and its controls have just been
         * shown, so the next tap hides them at once. stopPlay and the delayed hide set it back to
         * false.
         */
        boolean isstop;

        DataAdapterInterface dataAdapterInterface;
        PlayManager mPlayManager;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_gname = itemView.findViewById(R.id.tv_group_name);
            tv_name = itemView.findViewById(R.id.tv_child_name);
            playWindow = itemView.findViewById(R.id.play_window);
            iv_play = itemView.findViewById(R.id.iv_play);
            iv_attention = itemView.findViewById(R.id.iv_attention);
            iv_cut = itemView.findViewById(R.id.iv_cut);
            iv_large = itemView.findViewById(R.id.iv_large);
            vw = itemView.findViewById(R.id.view);
            rldown = itemView.findViewById(R.id.rl_down);
            rl_play = itemView.findViewById(R.id.rl_play);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_moren = itemView.findViewById(R.id.iv_moren);
            // Each holder makes its own PlayManager, bound to its own PlayWindow, when the holder
            // is created. onViewRecycled only stops it; it is uninitialised only in release().
            dataAdapterInterface = DataAdapteeImpl.getInstance();
            mPlayManager = new PlayManager();
            mPlayManager.init(mContext, 1, 1, playWindow);
            rl_play.setOnClickListener(v->{
                clickstop();
            });
            iv_play.setOnClickListener(v->{
                // The listener is told the wanted state before playback changes: true when this
                // row is about to start. The rebind it causes then stops every other row, while
                // this one, marked isstop, keeps running.
                int index = mPlayManager.getSelectedWindowIndex();
                iv_moren.setVisibility(View.GONE);
                if (listener != null){
                    listener.updateItem(getAdapterPosition(),!mPlayManager.isPlaying(index));
                }
                if (!mPlayManager.isPlaying(index)) {
                    // Starting hides the play button and the bottom bar. The dss_stop image is set
                    // so that the button shows stop when clickstop reveals it again.
                    iv_play.setVisibility(View.GONE);
                    startPlay(mPlayManager,index);
                    rldown.setVisibility(View.GONE);
                    iv_play.setImageResource(R.drawable.dss_stop);
                } else {
                    stopPlay(holder);
                }
            });
            iv_attention.setOnClickListener(v->{
                if (listener != null){
                    listener.cancalAttention(getAdapterPosition());
                }
            });
            iv_cut.setOnClickListener(v->{
                onClickCapture(mPlayManager);
            });
            iv_large.setOnClickListener(v->{
                if (listener != null){
                    listener.large(getAdapterPosition());
                }
            });
        }

        private void clickstop(){
            if (!isstop) {
                int index = mPlayManager.getSelectedWindowIndex();
                if (mPlayManager.isPlaying(index)) {
                    iv_play.setVisibility(View.VISIBLE);
                    iv_play.setImageResource(R.drawable.dss_stop);
                    rldown.setVisibility(View.VISIBLE);
                    // hide the controls again after 3 seconds if still playing
                    new Handler().postDelayed(()->{
                        if (mPlayManager == null) return;
                        if(mPlayManager.isPlaying(index)) {
                            isstop = false;
                            iv_play.setVisibility(View.GONE);
                            rldown.setVisibility(View.GONE);
                        }
                    },3000);
                }
            }else {
                iv_play.setVisibility(View.GONE);
                rldown.setVisibility(View.GONE);
                iv_play.setImageResource(R.drawable.dss_stop);
            }
            // The flip runs after either branch, but the flag only becomes true while the row is
            // playing. The delayed hide also resets it to false, so the next tap shows the controls
            // again.
            isstop = !isstop && mPlayManager.isPlaying(mPlayManager.getSelectedWindowIndex());
        }
    }

    public interface AttentionListener {
        void updateItem(int position,boolean isstop);

        void cancalAttention(int position);

        void large(int position);
    }

    private void playBatch(PlayManager manager,DataAdapterInterface dataAdapterInterface,int position) {
        manager.playBatch(getCameras(position,dataAdapterInterface));
    }

    /**
     * The batch always holds exactly one camera, the monitor at position.
     */
    private List<Camera> getCameras(int position,DataAdapterInterface dataAdapterInterface) {
        List<Camera> list = new ArrayList<>();
        list.add(getCamera(mData.get(position),dataAdapterInterface));
        return list;
    }

    /**
     * The real-time camera gets the monitor's passid and the data adapter's entity handle, turned
     * into text. The remaining parameters are the same fixed values for every row.
     */
    private DPSRTCamera getCamera(CollectMonitor device,DataAdapterInterface dataAdapterInterface){
        DPSRTCameraParam param = new DPSRTCameraParam();
        param.setCameraID(device.passid);
        // If the entity handle cannot be read, the exception is printed, an error is shown and the
        // camera is built without a dpHandle.
        try {
            String dphandle = String.valueOf(
                    dataAdapterInterface.getDPSDKEntityHandle());
            param.setDpHandle(dphandle);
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

    private void startPlay(PlayManager manager, int index) {
        manager.play(index);
    }

    private void replay(PlayManager manager) {
        manager.replay();
    }

    /**
     * Acts only when the selected window is playing. It stops that window, clears isstop, and
     * brings back the play icon, bottom bar and default image so the row looks idle. On an idle
     * row it changes nothing.
     */
    private void stopPlay(ViewHolder holder) {
        int index = holder.mPlayManager.getSelectedWindowIndex();
        if (holder.mPlayManager.isPlaying(index)) {
            holder.mPlayManager.stop(index);
            holder.isstop = false;
            holder.iv_play.setVisibility(View.VISIBLE);
            holder.iv_play.setImageResource(R.drawable.dss_play);
            holder.rldown.setVisibility(View.VISIBLE);
            holder.iv_moren.setVisibility(View.VISIBLE);
        }
    }

    private void stopAll(PlayManager manager) {
        manager.stopAll(true);
    }

    /**
     * Turns player status callbacks into handler messages that carry the window index: what 4 for
     * a failed play and 3 for a network abort. The stream-played and first-frame statuses send
     * nothing.
     */
    private IMediaPlayListener iMediaPlayListener = new IMediaPlayListener() {
        @Override
        public void onPlayeStatusCallback(int index, PlayStatusType status) {
            Message msg = Message.obtain();
            msg.obj = index;
            switch (status) {
                case eStreamPlayed:
                case ePlayFirstFrame:
                    break;
                case ePlayFailed:
                    msg.what = 4;
                    if (mPlayOnlineHander != null)
                        mPlayOnlineHander.sendMessage(msg);
                    break;
                case eNetworkaAbort:
                    msg.what = 3;
                    if (mPlayOnlineHander != null)
                        mPlayOnlineHander.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };

    public void setListener(AttentionListener listener) {
        this.listener = listener;
    }

    /**
     * Saves a snapshot only if the selected window has played. The file goes to Pictures under the
     * public DCIM directory and is named by the current time to the second, so two captures in the
     * same second get the same path. A result of 0 counts as success: the path is shown and the
     * media scanner is told about the file so it appears in galleries.
     */
    private void onClickCapture(PlayManager manager) {
        int index = manager.getSelectedWindowIndex();
        if (!manager.isPlayed(index)) {
            return;
        }
        String destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String string = sdf.format(new Date());
        int result = manager.snapShot(index, destDir + "/Pictures/" + string + ".jpg", true);
        if (result == 0) {
            MSToast.show(destDir + "/Pictures/" + string + ".jpg");
            MediaScannerConnection.scanFile(mContext, new String[] { destDir + "/Pictures/" + string + ".jpg" }, null, null);
        } else {
            MSToast.show("failed");
        }
    }

    /**
     * A Handler built with no Looper argument uses the Looper of the thread that creates the
     * adapter. Messages from iMediaPlayListener are handled here.
     */
    public Handler mPlayOnlineHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Case 3 has no break, so after the network toast it falls through to case 4
                    // and stops the row held in the holder field.
                    MSToast.show("网络错误，请稍候重试！");
                case 4:
                    stopPlay(holder);
                    break;
                default:
                    break;
            }
        }
    };
}
