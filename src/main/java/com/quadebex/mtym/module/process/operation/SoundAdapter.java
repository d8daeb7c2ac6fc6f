/*
 * Shows voice recordings and an optional location entry as bar-shaped rows, sized by clip length
 * or address text. addItem keeps a location entry last, and getVoiceCount and getLocation depend
 * on that order. Tapping a voice row starts or stops playback through the shared AudioPlayManager
 * and animates its icon. Tapping delete removes the row and notifies the DataChangeCallback. Each
 * holder captures that callback when it is created, so set it before any rows exist.
 */
package com.quadebex.mtym.module.process.operation;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.ViewGroup;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.model.bean.Location;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.process.model.bean.Sound;

import java.util.ArrayList;

public class SoundAdapter extends RecyclerView.Adapter<SoundAdapter.ViewHolder> {
    /**
     * This field is static, so every adapter shares it, and each new adapter recomputes it from
     * the current screen metrics.
     */
    private static int MAX_WIDTH;

    private ArrayList<Parcelable> mData = new ArrayList<>();
    private DataChangeCallback mDataChangeCallback;

    public SoundAdapter() {
        // Screen width minus 150 density-scaled units: a 1080 px screen at density 3 gives 1080 -
        // 450 = 630 px.
        MAX_WIDTH = (int) (AppInfo.SCREEN_WIDTH - (AppInfo.SCREEN_DENSITY * 150));
    }

    public void setDataChangeCallback(DataChangeCallback dataChangeCallback) {
        this.mDataChangeCallback = dataChangeCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextBar textBar = new TextBar(parent.getContext());
        // Each holder keeps the callback that is current at this moment, so a later
        // setDataChangeCallback does not reach holders that already exist.
        return new ViewHolder(textBar, mDataChangeCallback);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        final Object object = mData.get(position);
        if (object instanceof Sound) {
            final Sound sound = (Sound) object;
            // spendtime holds whole seconds as a string, and parseInt throws NumberFormatException
            // if it is not numeric.
            int second = Integer.parseInt(sound.getSpendtime());
            holder.mTextBar.setText(Tools.formatDuration(second));
            // Bar width is sin(seconds × 1.5°) × MAX_WIDTH plus 75 dp. With MAX_WIDTH 630 at
            // density 3, a 30 s clip gives sin 45° ≈ 0.707, so about 445 + 225 = 670 px. A 60 s
            // clip reaches sin 90° = 1, which is the full 630 + 225.
            int width = (int) (Math.sin(second * (1.5 * Math.PI / 180)) * MAX_WIDTH + AppInfo.SCREEN_DENSITY * 75);
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mTextBar.setLayoutParams(layoutParams);
            // A recycled holder may have shown another clip, so the icon is set again on every
            // bind: the animation for the clip now playing, the static icon otherwise.
            if (AudioPlayManager.getInstance().isPlaying(sound.getSoundurl(), String.valueOf(sound.getSpendtime()))) {
                holder.startMicAnim();
            } else {
                holder.mTextBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
            }
        }
        if (object instanceof Location) {
            final Location location = (Location) object;
            int width;
            TextPaint paint = new TextPaint();
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(holder.mTextBar.mTextView.getTextSize());
            // The address is measured at the text view's own text size, capped at MAX_WIDTH, and
            // then given the same fixed 75 dp extra as voice bars.
            width = (int) StaticLayout.getDesiredWidth(location.address, paint);
            width = width > MAX_WIDTH ? MAX_WIDTH : width;
            width = (int) (width + AppInfo.SCREEN_DENSITY * 75);
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.mTextBar.setLayoutParams(layoutParams);
            holder.mTextBar.setText(location.address);
            holder.mTextBar.mImageView.setImageResource(R.drawable.ico_location_small);
        }
    }

    @Override public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Only the last element is checked for being a Location. Examples: [Sound, Sound, Location]
     * gives 2, [Sound, Sound] gives 2, and an empty list gives 0.
     */
    public int getVoiceCount() {
        int count = 0;
        if (mData != null && !mData.isEmpty()) {
            if (mData.get(mData.size() - 1) instanceof Sound) {
                count = mData.size();
            } else {
                count = mData.size() - 1;
            }
        }
        return count;
    }

    /**
     * A position past the end is ignored, and the whole list is redrawn after a removal.
     */
    public void removeItem(int position) {
        if (mData != null && mData.size() > position) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    public void addItem(Parcelable obj) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // When the last item is a Location, a new Location replaces it, and any other item goes in
        // just before it. Example: adding S2 to [S1, L] gives [S1, S2, L]; adding L2 to it gives
        // [S1, L2].
        if (!mData.isEmpty() && mData.get(mData.size() - 1) instanceof Location) {
            if (obj instanceof Location && (mData.get(mData.size() - 1) instanceof Location)) {
                mData.remove(mData.size() - 1);
                mData.add(obj);
            } else {
                mData.add(mData.size() - 1, obj);
            }
        } else {
            mData.add(obj);
        }
        notifyDataSetChanged();
    }

    public String getLocation() {
        if (mData == null) return null;
        if (mData.isEmpty()) return null;
        // Only the final element is examined, which relies on addItem keeping the location last.
        if (mData.get(mData.size() - 1) instanceof Location) {
            Location location = (Location) mData.get(mData.size() - 1);
            return location.address;
        } else {
            return null;
        }
    }

    public void updateData(ArrayList<Parcelable> data) {
        if (data == null) return;
        // The given list becomes the backing list itself, so later changes the caller makes to it
        // show up in the adapter.
        this.mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<Parcelable> getData() {
        // Returns the live backing list rather than a copy.
        return mData;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextBar mTextBar;

        public ViewHolder(TextBar itemView, final DataChangeCallback callback) {
            super(itemView);
            this.mTextBar = itemView;
            // Caps the text at screen width minus 90 density-scaled units.
            this.mTextBar.mTextView.setMaxWidth((int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 90));
            this.mTextBar.setCallback(new TextBar.Callback() {
                @Override public void onTextClick() {
                    int position = getLayoutPosition();
                    if (mData.get(position) instanceof Sound) {
                        final Sound sound = (Sound) mData.get(position);
                        // The duration string and the sound URL together identify this clip to
                        // AudioPlayManager.
                        final String dataTag = sound.getSpendtime();

                        AudioPlayManager manager = AudioPlayManager.getInstance();
                        final String dataSource = sound.getSoundurl();
                        // Tapping the clip that is playing stops it; tapping any other clip starts
                        // it.
                        if (manager.isPlaying(dataSource, dataTag)) {
                            manager.stop();
                        } else {
                            sound.isShowProgress = true;
                            manager.play(sound, dataSource, dataTag, new AudioPlayManager.PlayCallback() {
                                @Override public void onStart(String source, String data) {
                                    // Each playback callback checks source and tag, so only the
                                    // animation of the clip these callbacks were registered for
                                    // changes.
                                    if (source.equals(sound.getSoundurl()) && data.equals(dataTag)) {
                                        startMicAnim();
                                    }
                                }

                                @Override public void onStop(String source, String data) {
                                    if (source.equals(sound.getSoundurl()) && data.equals(dataTag)) {
                                        stopAnim();
                                    }
                                }

                                @Override public void onPause(String source, String data) {

                                }

                                @Override public void onError(String source, String data) {
                                    if (source.equals(sound.getSoundurl()) && data.equals(dataTag)) {
                                        stopAnim();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override public void onDelClick() {
                    int position = getAdapterPosition();
                    // The position is NO_POSITION while the row's adapter position is not
                    // available, and no item is removed then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    removeItem(position);
                    if (callback != null) {
                        callback.onDataChangeCallback();
                    }
                }
            });
        }

        private void stopAnim() {
            mTextBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }

        private void startMicAnim() {
            mTextBar.mImageView.setImageResource(R.drawable.left_sound_anim);
            // The cast works only because left_sound_anim is an animation drawable.
            AnimationDrawable background = (AnimationDrawable) mTextBar.mImageView.getDrawable();
            background.start();
        }
    }

    public interface DataChangeCallback {

        public void onDataChangeCallback();
    }
}
