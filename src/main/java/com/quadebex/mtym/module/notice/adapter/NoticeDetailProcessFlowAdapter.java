/*
 * Renders the approval steps of a notice's process as rows: a title, a colour-coded state,
 * optional comment text, a signature image, up to three voice clips and an entry to preview
 * attached images. `convert` binds one `ProcessFlow` step, and `configVoice` sets up each clip
 * bar. Playback goes through the shared `AudioPlayManager` singleton, which identifies a clip by
 * its sound URL, passed as both url and tag. Its callbacks call `resetProgress`, `startMicAnim`
 * and `stopAnim` to switch the bar's icon between the animated and static images. Each `Sound`'s
 * `isShowProgress` flag is kept on the data object, so the progress state survives when a row is
 * rebound.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.PreviewMultiImgActivity;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.process.model.bean.Postal;
import com.quadebex.mtym.module.process.model.bean.ProcessFlow;
import com.quadebex.mtym.module.process.model.bean.Sound;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailProcessFlowAdapter extends CommonAdapter<ProcessFlow> {

    private Context mContext;
    /**
     * Widest extra width a voice bar may add to its 70dp base: screen width minus 280
     * density-scaled units. For example, 1080 px at density 3 gives 1080 - 840 = 240 px.
     */
    private int mTextBarMaxWidth;

    public NoticeDetailProcessFlowAdapter(Context context, List<ProcessFlow> datas) {
        super(context, R.layout.item_process_flow_vertical, datas);
        mContext = context;
        mTextBarMaxWidth = (int) (AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 280);
    }

    @Override
    protected void convert(ViewHolder holder, ProcessFlow data, int position) {
        holder.setText(R.id.item_tv_title, data.getStepname() +" : "+ data.getExecutorname());
        Integer result = data.getResult();
        // The time is hidden first because rows are recycled. Only the passed branch (result 1)
        // shows it again, so other results never keep a stale time from an earlier binding.
        holder.setVisible(R.id.item_tv_time, false);
        // A null result means the step is still pending. 0 is rejected, 1 is passed and -1 hides
        // the state label altogether.
        if (result == null) {
            holder.setVisible(R.id.item_tv_state, true);
            holder.setText(R.id.item_tv_state, mContext.getString(R.string.process_state_continue));
            holder.setTextColor(R.id.item_tv_state, mContext.getResources().getColor(R.color.process_state_continue));
        } else if (result == 0) {
            // 驳回
            holder.setVisible(R.id.item_tv_state, true);
            holder.setText(R.id.item_tv_state, mContext.getString(R.string.process_state_refuse));
            holder.setTextColor(R.id.item_tv_state, mContext.getResources().getColor(R.color.process_state_refuse));
        } else if (result == 1) {
            // 通过
            StringBuilder builder = new StringBuilder();
            // A joint-approval step shows only its fixed label. Other passed steps get an optional
            // prefix from the timeout code (1 for timed out, 2 for automatic, anything else none)
            // and then the finished text.
            if("unite".equals(data.getFlowtype())) {
                builder.append("联合审批");
            }else {
                switch (data.getTimeout()) {
                    case 1:
                        builder.append("(超时)");
                        break;
                    case 2:
                        builder.append("(自动)");
                        break;
                }
                builder.append(mContext.getString(R.string.process_state_finish));
            }
            holder.setText(R.id.item_tv_state, builder.toString());
            holder.setTextColor(R.id.item_tv_state, mContext.getResources().getColor(R.color.process_state_finish));
            holder.setVisible(R.id.item_tv_state, true);

            holder.setText(R.id.item_tv_time, data.getExecutetime());
            holder.setVisible(R.id.item_tv_time, true);
        } else if (result == -1) {
            holder.setVisible(R.id.item_tv_state, false);
        }

        MSLog.e("Process", "审批步骤:" + data.getStepname());
        // Non-empty comment text is shown in fake bold through the view's paint; empty text hides
        // the view.
        if (!TextUtils.isEmpty(data.getContent())) {
            holder.setText(R.id.item_tv_content, data.getContent());
            holder.setVisible(R.id.item_tv_content, true);
            TextView tvContent = holder.getView(R.id.item_tv_content);
            if (tvContent != null && tvContent.getPaint() != null) {
                tvContent.getPaint().setFakeBoldText(true);
            }
        } else {
            holder.setVisible(R.id.item_tv_content, false);
        }
        if (!TextUtils.isEmpty(data.getSignature())) {
            ImageView image = holder.getView(R.id.item_iv_signature);
            // The signature path is turned into a loadable URL by `UrlTools.urlAppend` before
            // Glide loads it into the row's image view.
            Glide.with(mContext).load(UrlTools.urlAppend(data.getSignature())).into(image);
            holder.setVisible(R.id.item_iv_signature, true);
        } else {
            holder.setVisible(R.id.item_iv_signature, false);
        }

        final List<Sound> soundList = data.getProcessFlowSoundList();
        if (soundList != null && !soundList.isEmpty()) {
            MSLog.i("Process", "语音审批:" + soundList.size());
            holder.setVisible(R.id.ll_sound_container, true);
            TextBar tb_soundOne = holder.getView(R.id.tb_sound_one);
            TextBar tb_soundTwo = holder.getView(R.id.tb_sound_two);
            TextBar tb_soundThree = holder.getView(R.id.tb_sound_three);
            // Bars two and three are hidden before any binding, because `configVoice` is what
            // makes a bar visible. A row with one clip therefore never shows bars left over from a
            // recycled row. Any clips after the third are not shown.
            tb_soundTwo.setVisibility(View.GONE);
            tb_soundThree.setVisibility(View.GONE);
            configVoice(tb_soundOne, soundList.get(0));
            if (soundList.size() > 1) {
                configVoice(tb_soundTwo, soundList.get(1));
                if (soundList.size() > 2) {
                    configVoice(tb_soundThree, soundList.get(2));
                }
            }
        } else {
            holder.setVisible(R.id.ll_sound_container, false);
        }

        final List<Postal> postalList = data.getProcessFlowLabelList();
        if (postalList != null && !postalList.isEmpty()) {
            MSLog.i("Process", "图片审批:" + postalList.size());
            holder.setText(R.id.tv_has_postal, mContext.getString(R.string.process_has_postal) + "（" + postalList.size() + "张）");
            holder.setVisible(R.id.tv_has_postal, true);
            // The click handler turns each label path into a full URL and opens the multi-image
            // preview at index 0, passing the list under "photos_preview".
            holder.setOnClickListener(R.id.tv_has_postal, v -> {
                int size = postalList.size();
                ArrayList<String> photos = new ArrayList<>();
                for (int i = 0; i < size; i ++) {
                    photos.add(UrlTools.urlAppend(postalList.get(i).getLabelurl()));
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("photos_preview", photos);
                bundle.putInt("photos_preview_position", 0);
                ActivitysManager.start(mContext, PreviewMultiImgActivity.class, bundle);
            });
        }

        // The contact-type area is always hidden in this adapter.
        holder.setVisible(R.id.ll_contact_type, false);

    }

    /**
     * Prepares one voice bar. It shows the bar, hides its delete button, shows the formatted
     * duration, applies the stored progress state, sizes the bar by duration and picks the icon
     * from the current playback state. It then installs a click callback that toggles playback of
     * this clip.
     */
    private void configVoice(TextBar tb, final Sound data) {
        tb.setVisibility(View.VISIBLE);
        tb.hideDelBtn();
        tb.setText(Tools.formatDuration(Long.valueOf(data.getSpendtime())));
        resetProgress(tb, data);

        // 宽度随时长按正弦曲线增长
        double duration = Integer.valueOf(data.getSpendtime());
        int maxRenderTime = 120;
        double pi = Math.PI / maxRenderTime;
        double ratio = Math.sin(duration * pi);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (70 * AppInfo.SCREEN_DENSITY + ratio * mTextBarMaxWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) (5 * AppInfo.SCREEN_DENSITY);
        tb.setLayoutParams(layoutParams);
        // Rebinding while this clip is still playing restarts the mic animation, so a
        // scrolled-back row still shows that it is playing.
        if (AudioPlayManager.getInstance().isPlaying(data.getSoundurl(), data.getSoundurl())) {
            startMicAnim(tb);
        } else {
            tb.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }
        tb.setCallback(new TextBar.Callback() {
            @Override
            public void onTextClick() {
                AudioPlayManager aplmInstance = AudioPlayManager.getInstance();
                final String dataTag = data.getSoundurl();
                final String dataUrl = data.getSoundurl();
                // A tap on the clip that is playing stops it. Otherwise a set `isShowProgress`
                // flag means a request is already in flight, and the tap is ignored so the same
                // clip is not started twice.
                if (aplmInstance.isPlaying(dataUrl, dataTag)) {
                    aplmInstance.stop();
                } else {
                    if (data.isShowProgress) {
                        return;
                    }
                    data.isShowProgress = true;
                    resetProgress(tb, data);
                    aplmInstance.play(data, dataUrl, dataTag, new AudioPlayManager.PlayCallback() {
                        @Override
                        public void onStart(String url, String tag) {
                            // Callbacks act only when the reported url and tag match this clip's
                            // URL, so events for other clips leave this bar alone.
                            if (url.equals(data.getSoundurl()) && tag.equals(dataTag)) {
                                resetProgress(tb, data);
                                startMicAnim(tb);
                            }
                        }

                        @Override
                        public void onStop(String url, String tag) {
                            if (url.equals(data.getSoundurl()) && tag.equals(dataTag)) {
                                stopAnim(tb);
                            }
                        }

                        @Override
                        public void onPause(String url, String tag) {

                        }

                        @Override
                        public void onError(String url, String tag) {
                            if (url.equals(data.getSoundurl()) && tag.equals(dataTag)) {
                                resetProgress(tb, data);
                                stopAnim(tb);
                            }
                        }
                    });
                }
            }

            @Override
            public void onDelClick() {

            }
        });
    }

    /**
     * Shows or hides the bar's progress indicator from the flag stored on the `Sound`, so the
     * indicator follows the data rather than the recycled view.
     */
    private void resetProgress(TextBar textBar, Sound data) {
        if (data.isShowProgress) {
            textBar.showProgress();
        } else {
            textBar.hideProgress();
        }
    }

    private void stopAnim(TextBar tb) {
        tb.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
    }

    /**
     * `left_sound_anim` must be an animation drawable, because the cast and `start()` depend on
     * it. Replacing it with the static icon in `stopAnim` ends the visible animation.
     */
    private void startMicAnim(TextBar tb) {
        tb.mImageView.setImageResource(R.drawable.left_sound_anim);
        AnimationDrawable drawable = (AnimationDrawable) tb.mImageView.getDrawable();
        drawable.start();
    }

}
