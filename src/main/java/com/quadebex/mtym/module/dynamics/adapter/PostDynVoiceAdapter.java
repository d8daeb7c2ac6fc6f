/*
 * Holds the voice clips and an optional place attached to a post being composed, and shows each
 * one as a TextBar. Each bar widens with the clip's length or the address's length. addItem keeps
 * a Location at the tail, and onBindViewHolder chooses the width and icon by item type. Each inner
 * ViewHolder reads the adapter's list directly: a tap starts or stops playback through the shared
 * AudioPlayManager, and delete removes the row, then calls DataChangeCallback.
 */
package com.quadebex.mtym.module.dynamics.adapter;

import android.graphics.Color;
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
import com.quadebex.mtym.model.bean.Voice;
import com.quadebex.mtym.module.dynamics.view.TextBar;

import java.util.ArrayList;

/**
 * Description: 动态语音条列表
 */
public class PostDynVoiceAdapter extends RecyclerView.Adapter<PostDynVoiceAdapter.ViewHolder> {

    /**
     * Mixed list of Voice and Location items; it stays null until the first addItem or updateData,
     * so the counting methods check for null.
     */
    private ArrayList<Parcelable> mData;
    /**
     * Static, so every instance shares it, and each new adapter overwrites it from the current
     * screen metrics; it caps the variable part of a bar's width.
     */
    private static int MAX_WIDTH;
    private DataChangeCallback mDataChangeCallback;

    public void setDataChangeCallback(DataChangeCallback dataChangeCallback) {
        mDataChangeCallback = dataChangeCallback;

    }

    public interface DataChangeCallback {
        void onDataChangeCallback();

    }

    /**
     * For a 1080-pixel-wide screen at density 3, MAX_WIDTH becomes 1080 - 3 * 100 = 780 pixels.
     */
    public PostDynVoiceAdapter() {
        MAX_WIDTH = (int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 100);
    }

    @Override
    public PostDynVoiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextBar textBar = new TextBar(parent.getContext());
        textBar.mImageView.setImageResource(R.drawable.left_sound_black_anim);
        textBar.mLineView.setBackgroundColor(Color.BLACK);
        textBar.setBackgroundResource(R.drawable.bg_text_bar_yellow);
        textBar.mTextView.setTextColor(0xFF333333);
        return new ViewHolder(textBar, mDataChangeCallback);
    }

    @Override
    public void onBindViewHolder(PostDynVoiceAdapter.ViewHolder holder, int position) {
        Object obj = mData.get(position);
        if (obj instanceof Voice) {
            Voice voice = (Voice) obj;
            holder.mTextBar.setText(Tools.formatDuration(voice.duration));
            // 语音越长条越宽，按 sin 曲线增长
            double sin = Math.sin((double) voice.duration * 0.02617993877991494);
            // The bar is 75 density-scaled pixels plus MAX_WIDTH scaled by the sine of the
            // duration times the fixed factor, so longer clips widen the bar along a sine curve
            // rather than linearly.
            holder.mTextBar.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) (MAX_WIDTH * sin + AppInfo.SCREEN_DENSITY * 75), ViewGroup.LayoutParams.WRAP_CONTENT));
            // Matched by file path plus duration text, the same pair onTextClick gives the
            // manager, so a row scrolled back into view resumes animating; otherwise the static
            // icon also resets a recycled holder.
            if (AudioPlayManager.getInstance().isPlaying(voice.filePath, String.valueOf(voice.duration))) {
                holder.startMicAnim();
            } else {
                holder.mTextBar.mImageView.setImageResource(R.drawable.left_sound_black_ico_p3);
            }
        }
        if (obj instanceof Location) {
            final TextPaint mPaint = new TextPaint();
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextSize(holder.mTextBar.mTextView.getTextSize());
            final String strChat = ((Location) obj).address;
            // Measures the address on one line at the text view's size; with MAX_WIDTH 780, a
            // 1000-pixel address is clamped to 780, giving 225 + 780 = 1005 pixels at density 3.
            int width = (int) StaticLayout.getDesiredWidth(strChat, mPaint);
            width = width > MAX_WIDTH ? MAX_WIDTH : width;
            holder.mTextBar.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) (75 * AppInfo.SCREEN_DENSITY + width),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.mTextBar.setText(((Location) obj).address);
            holder.mTextBar.mImageView.setImageResource(R.drawable.ico_location_small);
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Counts items other than a trailing Location, relying on addItem keeping the Location last:
     * [Voice, Voice, Location] gives 2, [Voice, Voice] gives 2, and an empty or null list gives 0.
     */
    public int getVoiceCount() {//如果最后是语音 需要算上
        return  mData != null && !mData.isEmpty() ? (mData.get(mData.size() - 1) instanceof Voice ? mData.size() : mData.size() - 1) :0;
    }


    /**
     * An index at or past the end is ignored; the whole list is redrawn rather than one removal
     * being animated.
     */
    public void removeItem(int index) {
        if (mData == null || mData.size() <= index) {
            return;
        }
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void addItem(Parcelable data) {
        if (mData == null)
            mData = new ArrayList<>();

        // Keeps a Location as the tail, with at most one there: with [V1, L], adding V2 gives [V1,
        // V2, L], and adding L2 after that gives [V1, V2, L2].
        if (!mData.isEmpty() && mData.get(mData.size() - 1) instanceof Location) {//位置信息保持在最后 如果最后是位置 新数据插在位置之前

            if (data instanceof Location && mData.get(mData.size() - 1) instanceof Location) {//新添加的也是位置就替换
                mData.remove(mData.size() - 1);
                mData.add(data);
            } else {
                mData.add(mData.size() - 1, data);
            }
        } else {
            mData.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument leaves the current list as it is; otherwise the given list itself becomes
     * the backing list, and its order is not adjusted.
     */
    public void updateData(ArrayList<Parcelable> data) {
        if (data == null)
            return;
        mData = data;
        notifyDataSetChanged();
    }

    public ArrayList<Parcelable> getData() {
        return mData;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextBar mTextBar;

        public ViewHolder(final TextBar itemView, final DataChangeCallback dataChangeCallback) {
            super(itemView);
            mTextBar = itemView;
            mTextBar.mTextView.setMaxWidth((int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 90));

            mTextBar.setCallback(new TextBar.Callback() {
                @Override
                public void onDelClick() {
                    // Removes the row first, so the callback sees the list without this row.
                    removeItem(getPosition());
                    if (dataChangeCallback != null)
                        dataChangeCallback.onDataChangeCallback();

                }

                @Override
                public void onTextClick() {
                    int position = getPosition();
                    Object obj = mData.get(position);
                    if (obj instanceof Voice) {
                        final Voice voiceData = (Voice) obj;
                        AudioPlayManager playManager = AudioPlayManager.getInstance();
                        final String filePath = voiceData.filePath;
                        final String dataTag = String.valueOf(voiceData.duration);
                        // A second tap on the clip that is playing stops it; any other tap starts
                        // this clip through the manager.
                        if (playManager.isPlaying(filePath, dataTag)) {
                            playManager.stop();
                        } else {
                            voiceData.isShowProgress = true;
                            playManager.play(voiceData, filePath, dataTag, new AudioPlayManager.PlayCallback() {
                                @Override
                                public void onStart(String pFilePath, String pDataTag) {
                                    // Playback events carry the path and tag they belong to, and
                                    // only events that match this clip change this holder's icon.
                                    if (pFilePath.equals(voiceData.filePath) && pDataTag.equals(dataTag)) {
                                        startMicAnim();
                                    }
                                }

                                @Override
                                public void onPause(String pFilePath, String pDataTag) {
                                }

                                @Override
                                public void onStop(String pFilePath, String pDataTag) {
                                    if (pFilePath.equals(voiceData.filePath) && pDataTag.equals(dataTag)) {
                                        stopAnim();
                                    }
                                }

                                @Override
                                public void onError(String pFilePath, String pDataTag) {
                                    if (pFilePath.equals(voiceData.filePath) && pDataTag.equals(dataTag)) {
                                        stopAnim();
                                    }
                                }
                            });
                        }
                    }
                }

            });
        }

        private void stopAnim() {
            mTextBar.mImageView.setImageResource(R.drawable.left_sound_black_ico_p3);
        }

        /**
         * The cast works only because the resource set just before it is an animation drawable; it
         * is set again each time because stopAnim swaps in a static icon.
         */
        private void startMicAnim() {
            mTextBar.mImageView.setImageResource(R.drawable.left_sound_black_anim);
            ((AnimationDrawable) mTextBar.mImageView.getDrawable()).start();
        }
    }
}
