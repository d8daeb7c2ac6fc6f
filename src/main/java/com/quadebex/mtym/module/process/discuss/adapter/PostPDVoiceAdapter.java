/*
 * Shows recorded voice clips as TextBar rows whose width grows with the clip's time, and plays or
 * stops a clip when its text is tapped. Playback goes through the shared AudioPlayManager, keyed
 * by the clip's local path and its time as a string. Binding reads the same key, so a row that is
 * recycled while its clip plays starts the animation again. A tap on a row's delete control
 * removes that item and then notifies the DataChangeCallback given at view-holder creation.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.process.model.bean.PDVoice;

import java.util.ArrayList;

public class PostPDVoiceAdapter extends RecyclerView.Adapter<PostPDVoiceAdapter.ViewHolder> {

  /**
   * Static, so each new adapter recomputes it for every instance: the screen width minus 100
   * density-scaled pixels.
   */
  private static int MAX_WIDTH;
  private ArrayList<PDVoice> mData;
  private DataChangeCallback mDataChangeCallback;

  public void setDataChangeCallback(DataChangeCallback dataChangeCallback) {
    mDataChangeCallback = dataChangeCallback;
  }

  public PostPDVoiceAdapter() {
    MAX_WIDTH = (int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 100);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The callback is handed to the holder at creation time, so setDataChangeCallback must be
    // called before rows are created for later rows to see it.
    return new ViewHolder(new TextBar(parent.getContext()), mDataChangeCallback);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    final PDVoice data = mData.get(position);
    final int duration = data.getTime();
    holder.mTextBar.setText(Tools.formatDuration(duration));
    // The rate follows a sine of the time: 30 gives sin(π/4) ≈ 0.71, and 60 gives 1, which makes
    // the row 75dp plus MAX_WIDTH wide.
    double rate = Math.sin(duration * (Math.PI / 120));
    holder.mTextBar.setLayoutParams(new RecyclerView.LayoutParams((int) (75 * AppInfo.SCREEN_DENSITY + MAX_WIDTH * rate), RecyclerView.LayoutParams.WRAP_CONTENT));

    // The same path and time-string key used in play() decides whether this row shows the running
    // animation or the still icon.
    if (AudioPlayManager.getInstance().isPlaying(data.getLocalPath(),
        String.valueOf(duration))) {
      holder.startMicAnim();
    } else {
      holder.mTextBar.mImageView.setImageResource(
          R.drawable.left_sound_ico_p3);
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as no rows, since mData stays null until addItem or updateData supplies
    // one.
    return mData == null ? 0 : mData.size();
  }

  /**
   * 获得语音的个数
   */
  public int getVoiceCount() {
    if (mData != null) {
      if (!mData.isEmpty()) {
        return mData.size();
      }
    }
    return 0;
  }

  public void removeItem(int position) {
    // A position at or beyond the end is ignored rather than thrown on.
    if (mData == null || mData.size() <= position) {
      return;
    }
    mData.remove(position);
    notifyDataSetChanged();
  }

  public void addItem(PDVoice voice) {
    // addItem creates the list on first use, so voices can be added before any updateData call.
    if (mData == null) {
      mData = new ArrayList<>();
    }
    mData.add(voice);
    notifyDataSetChanged();
  }

  public void updateData(ArrayList<PDVoice> data) {
    // A null list is ignored and the previous data stays; a non-null list is held as given, so
    // changes made through getData() or by the caller change the rows.
    if (data == null) {
      return;
    }
    mData = data;
    notifyDataSetChanged();
  }

  public ArrayList<PDVoice> getData() {
    return mData;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextBar mTextBar;

    public ViewHolder(TextBar itemView, DataChangeCallback dataChangeCallback) {
      super(itemView);
      mTextBar = itemView;
      // The text width is capped at the screen width minus 90 density-scaled pixels.
      mTextBar.mTextView.setMaxWidth(
          (int) (AppInfo.SCREEN_WIDTH - 90 * AppInfo.SCREEN_DENSITY));
      mTextBar.setCallback(new TextBar.Callback() {
        @Override
        public void onTextClick() {
          // The position is read at click time, not at bind time, so it stays correct after
          // earlier rows are removed.
          int position = getPosition();
          final PDVoice voiceData = mData.get(position);
          final AudioPlayManager apm = AudioPlayManager.getInstance();
          final String dataTag = voiceData.getLocalPath();
          final String dataArg = String.valueOf(voiceData.getTime());
          // A tap on the clip that is already playing stops it; any other tap starts this clip.
          if (apm.isPlaying(dataTag, dataArg)) {
            apm.stop();
          } else {
            voiceData.isShowProgress = true;
            apm.play(voiceData, dataTag, dataArg,
                new AudioPlayManager.PlayCallback() {
                  @Override
                  public void onStart(String playingTag, String playingArg) {
                    // Each callback checks the tag and argument, so only the row whose clip caused
                    // the event changes its icon.
                    if (playingTag.equals(voiceData.getLocalPath())
                        && playingArg.equals(dataArg)) {
                      startMicAnim();
                    }
                  }

                  @Override
                  public void onStop(String playingTag, String playingArg) {
                    if (playingTag.equals(voiceData.getLocalPath())
                        && playingArg.equals(dataArg)) {
                      stopAnim();
                    }
                  }

                  @Override
                  public void onError(String playingTag, String playingArg) {
                    if (playingTag.equals(voiceData.getLocalPath())
                        && playingArg.equals(dataArg)) {
                      stopAnim();
                    }
                  }

                  @Override
                  public void onPause(String playingTag, String playingArg) {

                  }
                });
          }
        }

        @Override
        public void onDelClick() {
          // The row is removed first, so the callback sees the list without it.
          removeItem(getPosition());
          if (dataChangeCallback != null) {
            dataChangeCallback.onDataChangeCallback();
          }
        }
      });
    }

    private void stopAnim() {
      mTextBar.mImageView.setImageResource(
          R.drawable.left_sound_ico_p3);
    }

    private void startMicAnim() {
      mTextBar.mImageView.setImageResource(R.drawable.left_sound_anim);
      // The cast holds because left_sound_anim is loaded just above and is read back as an
      // AnimationDrawable, which must be started by hand.
      AnimationDrawable anim = (AnimationDrawable) mTextBar.mImageView.getDrawable();
      anim.start();
    }
  }

  public interface DataChangeCallback {

    void onDataChangeCallback();
  }


}
