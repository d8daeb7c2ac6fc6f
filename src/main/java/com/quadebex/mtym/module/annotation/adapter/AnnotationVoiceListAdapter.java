/*
 * Lists recorded sound clips as TextBar rows that play on tap and can be deleted. Each bind sets
 * the row's duration text, a width derived from the clip duration, and the delete button according
 * to isVisible. It also shows the playing animation if AudioPlayManager reports that clip's url as
 * playing. Tapping starts or stops playback through AudioPlayManager, whose callbacks update the
 * row only when their url matches the row's clip. Deleting removes the item and then reports its
 * position through DataChangeCallback, which must be set beforehand.
 */
package com.quadebex.mtym.module.annotation.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.process.model.bean.Sound;

import java.util.ArrayList;
import java.util.List;

public class AnnotationVoiceListAdapter extends RecyclerView.Adapter<AnnotationVoiceListAdapter.ViewHolder>{
    /**
     * Whether rows show their delete button; changed through updateData, which rebinds every row.
     */
    public boolean isVisible;
    private Context context;
    private List<Sound> soundList;
    private DataChangeCallback mDataChangeCallback;
    private int mTextBarMaxWidth;

    class ViewHolder extends RecyclerView.ViewHolder {
        TextBar textBar;

        public ViewHolder(View itemView) {
            super(itemView);
            textBar = (TextBar) itemView.findViewById(R.id.textBar);
        }
    }

    public interface DataChangeCallback {
        void onDataChangeCallback(int position);
    }

    public AnnotationVoiceListAdapter(Context context , List<Sound> soundList){
        this.context = context;
        this.soundList = soundList;
        // Screen width minus 150 density-scaled units; for example 1080 px at density 3 gives 1080
        // - 450 = 630 px.
        mTextBarMaxWidth = (int) (AppInfo.SCREEN_WIDTH - 150 * AppInfo.SCREEN_DENSITY);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        View rootView = layoutInflater.inflate(R.layout.annotation_info_voice_item, null, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        configVoice(holder.textBar , soundList.get(position) , position);
    }

    @Override
    public int getItemCount() {
        return soundList.size();
    }

    private void configVoice(final TextBar textBar, final Sound date, final int position) {
        textBar.setVisibility(View.VISIBLE);
        if (!isVisible) {
            textBar.hideDelBtn();
        } else {
            textBar.showDelBtn();
        }
        textBar.setText(Tools.formatDuration(Long.valueOf(date.getSpendtime())));
        resetProgress(textBar, date);

        // Bar width grows with the clip duration (1.5 degrees per unit), plus a fixed base width
        int viewMaxWidth = mTextBarMaxWidth;
        // The sine peaks at a duration of 60 (60 × 1.5 = 90 degrees), giving the full max width; a
        // duration of 20 gives sin 30° = 0.5, so half of it, each plus 70 density-scaled units.
        double c = viewMaxWidth * Math.sin(Integer.valueOf(date.getSpendtime()) * (1.5 * Math.PI / 180)) + 70 * AppInfo.SCREEN_DENSITY;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) c, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (AppInfo.SCREEN_DENSITY * 5);
        textBar.setLayoutParams(params);
        // The clip url serves as both tags, so the animation resumes on a rebound row whose clip
        // is still playing.
        if (AudioPlayManager.getInstance().isPlaying(date.getSoundurl(), date.getSoundurl())) {
            startMicAnim(textBar);
        } else {
            textBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }
        textBar.setCallback(new TextBar.Callback() {
            @Override
            public void onTextClick() {
                AudioPlayManager instance = AudioPlayManager.getInstance();
                String tag = date.getSoundurl();
                final String dataTag = date.getSoundurl();

                // A second tap on the playing clip stops it; a further start is ignored while the
                // clip's progress flag is set.
                if (instance.isPlaying(tag, dataTag)) {
                    instance.stop();
                } else {
                    if (date.isShowProgress) {
                        return;
                    }
                    date.isShowProgress = true;
                    resetProgress(textBar, date);
                    instance.play(date, tag, dataTag, new AudioPlayManager.PlayCallback() {
                        @Override
                        public void onStop(String localId, String tag) {
                            // Callbacks can fire for any clip the manager plays, so each handler
                            // first checks that the url belongs to this row's clip.
                            if (localId.equals(date.getSoundurl()) && tag.equals(dataTag)) {
                                stopAnim(textBar);
                            }
                        }

                        @Override
                        public void onError(String tag, String playTag) {
                            if (tag.equals(date.getSoundurl()) && playTag.equals(dataTag)) {
                                resetProgress(textBar, date);
                                stopAnim(textBar);
                            }
                        }

                        @Override
                        public void onPause(String s, String playTag) {
                        }

                        @Override
                        public void onStart(String tag, String playTag) {
                            if (tag.equals(date.getSoundurl()) && playTag.equals(dataTag)) {
                                resetProgress(textBar, date);
                                startMicAnim(textBar);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDelClick() {
                // The position was captured at bind; removeItem rebinds all rows, so later clicks
                // carry fresh positions. The callback is called without a null check.
                removeItem(position);
                mDataChangeCallback.onDataChangeCallback(position);
            }
        });
    }

    /**
     * Shows the loading indicator while the clip's isShowProgress is set and hides it otherwise.
     */
    private void resetProgress(TextBar textBar, Sound date) {
        if (date.isShowProgress) {
            textBar.showProgress();
        } else {
            textBar.hideProgress();
        }
    }

    private void stopAnim(TextBar textBar) {
        textBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
    }

    private void startMicAnim(TextBar textBar) {
        textBar.mImageView.setImageResource(R.drawable.left_sound_anim);
        // getDrawable must return an AnimationDrawable for this cast to succeed.
        AnimationDrawable drawable = (AnimationDrawable) textBar.mImageView.getDrawable();
        drawable.start();
    }

    public void updateData(boolean isVisible) {
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Out-of-range positions and a null list are ignored.
        if (soundList != null && soundList.size() > position) {
            soundList.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addItem(Sound date) {
        if (soundList == null) {
            soundList = new ArrayList<>();
        }
        // A new clip goes before the current last element, so [a, b] becomes [a, new, b]; only an
        // empty list gets it at the end.
        if (soundList.size() > 0) {
            soundList.add(soundList.size() - 1, date);
        } else {
            soundList.add(date);
        }
        notifyDataSetChanged();
    }

    public List<Sound> getData() {
        return soundList;
    }

    public void setDataChangeCallback(DataChangeCallback dataChangeCallback) {
        mDataChangeCallback = dataChangeCallback;
    }
}
