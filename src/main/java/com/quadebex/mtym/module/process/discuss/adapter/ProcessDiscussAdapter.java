/*
 * Fills each row of a list of process discussions with the poster's avatar, name and step, time,
 * body text, images, up to three voice clips and up to three comment previews. convert runs four
 * binders in a fixed order on the recycled row. Each binder sets visibility for both the filled
 * and the empty case, so a reused row keeps nothing from its previous item. Clicks go to the
 * Callback stored by setCallback, with the row view and position, and do nothing while no callback
 * is set. Voice clips play through the shared AudioPlayManager singleton, and comment previews are
 * built by getCommentSpannableString.
 */
package com.quadebex.mtym.module.process.discuss.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.module.dynamics.CommentContextMenuActivity;
import com.quadebex.mtym.module.dynamics.view.ImagesView;
import com.quadebex.mtym.module.dynamics.view.TextBar;
import com.quadebex.mtym.module.process.model.bean.DiscussReply;
import com.quadebex.mtym.module.process.model.bean.PDImage;
import com.quadebex.mtym.module.process.model.bean.PDVoice;
import com.quadebex.mtym.module.process.model.bean.ProcessDiscuss;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ProcessDiscussAdapter extends CommonAdapter<ProcessDiscuss> {

    /**
     * Widest extra length a voice bar may add beyond its 70dp base. It is static, so every new
     * adapter overwrites it from the current screen width.
     */
    public static int MAX_WIDTH;
    private int mLimitSize;
    private int mAvatarLimitSize;
    private int mImageWidth;
    /**
     * Receiver of every click in the row. Each listener reads this field at click time, so a
     * callback set after binding still applies to rows already shown.
     */
    private Callback mCallback;

    /**
     * All sizes come from the AppInfo screen metrics, which must already be set. Example with
     * SCREEN_WIDTH 1080 and SCREEN_DENSITY 3: MAX_WIDTH is 1080 - 270 = 810, the avatar limit is
     * 6400 * 9 = 57600, the image width is (1080 - 282) / 3 = 266, and mLimitSize is 4 * 266 * 266
     * = 283024.
     */
    public ProcessDiscussAdapter(Context context, List<ProcessDiscuss> datas) {
        super(context, R.layout.process_discuss_item, datas);
        MAX_WIDTH = (int) (AppInfo.SCREEN_WIDTH - 90 * AppInfo.SCREEN_DENSITY);
        mAvatarLimitSize = (int) (160 * 40 * AppInfo.SCREEN_DENSITY * AppInfo.SCREEN_DENSITY);
        mImageWidth = (int) ((AppInfo.SCREEN_WIDTH - 94 * AppInfo.SCREEN_DENSITY) / 3);
        mLimitSize = 4 * mImageWidth * mImageWidth;
    }

    @Override
    protected void convert(ViewHolder
                                   holder, ProcessDiscuss item, int position) {
        // bindBaseContent, bindImage and bindVoice read item.getProcessDicuss() without a null
        // check, so every item must carry that object.
        bindBaseContent(holder, item, position);
        bindImage(holder, item, position);
        bindVoice(holder, item, position);
        bindComment(holder, item, position);
    }

    private void bindBaseContent(ViewHolder
                                         holder, ProcessDiscuss item, int position) {
        // Shared by the avatar and the name, so a tap on either reports onAvatarClick with the row
        // view and this position.
        View.OnClickListener avatarListener = v -> {
            if (mCallback != null) {
                mCallback.onAvatarClick(holder.getConvertView(), position);
            }
        };
        //头像-------------------------------------------------
        ImageFrame userHead = (ImageFrame) holder.getView(R.id.user_head_if);
        userHead.setShape(ImageFrame.Shape.Circle);
        userHead.setOnClickListener(avatarListener);
        // The default avatar is set first, so an item without a photo URL shows it rather than a
        // photo left from the row's previous item.
        userHead.getSource().setImageResourceID(R.drawable.avatar_round_default);
        if (!TextUtils.isEmpty(item.getProcessDicuss().getUserPhotoUrl())) {
            userHead.getSource().setLimitSize(mAvatarLimitSize);
            userHead.getSource().setImageUrl(UrlTools.urlAppend(item.getProcessDicuss().getUserPhotoUrl()),
                    UrlTools.getImageSuffix(item.getProcessDicuss().getUserPhotoUrl()));
        }
        TextView userNameTv = (TextView) holder.getView(R.id.user_name_tv);
        userNameTv.setOnClickListener(avatarListener);
        // Renders as name（step） with full-width parentheses; for example, user "Li" on step
        // "Review" reads "Li（Review）".
        userNameTv.setText(new StringBuffer().append(item.getProcessDicuss().getUsername())
                .append('（').append(item.getProcessDicuss().getStepname()).append('）'));
        //时间content--------------------------------------------
        TextView dataTime = (TextView) holder.getView(R.id.discuss_time);
        if (!TextUtils.isEmpty(item.getCreatetime())) {
            dataTime.setText(item.getCreatetime());
        } else {
            // Cleared explicitly because the recycled TextView may still hold the time of the
            // previous item.
            dataTime.setText("");
        }
        //文本
        TextView secondContent = (TextView) holder.getView(R.id.discuss_content_text);
        VoiceReadButton voiceRead = (VoiceReadButton) holder.getView(R.id.discuss_voice_read);
        if (!TextUtils.isEmpty(item.getProcessDicuss().getContent())) {
            secondContent.setVisibility(View.VISIBLE);
            voiceRead.setVisibility(View.VISIBLE);
            String content = item.getProcessDicuss().getContent();
            // Text made only of ASCII letters, digits, CJK ideographs and the listed punctuation
            // is shown as is, and so is text holding a literal space, which encoded text never
            // has. Anything else is treated as URL-encoded and decoded, and URLDecoder also turns
            // '+' into a space.
            if (!content.matches("^[A-Za-z0-9\u4E00-\u9FA5.，,。？“”@]+$") && !content.contains(" ")) {
                try {
                    // A '%' not followed by two hex digits is escaped to %25 first, because
                    // URLDecoder throws IllegalArgumentException on such a sequence. For example,
                    // "50%" becomes "50%25" and then decodes back to "50%".
                    content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The same string feeds the read-aloud button and the TextView, so both get the
            // decoded form. If the encoding exception is caught, both get the text with only the
            // %25 escaping applied.
            voiceRead.setReadString(content);
            secondContent.setText(content);
        } else {
            voiceRead.setVisibility(View.GONE);
            secondContent.setVisibility(View.GONE);
        }
        //删除按钮---------------------------------------------
        View delView = holder.getView(R.id.discuss_del);
        // The row counts as the signed-in user's own only when App.EASEUSER has a user id equal to
        // the poster's. Only then are the delete button and the visibility control shown.
        boolean isOur = false;
        if (App.EASEUSER != null && App.EASEUSER.getUserid() != null
                && item.getProcessDicuss().getUserid().equals(App.EASEUSER.getUserid())) {
            isOur = true;
        }
        if (isOur) {
            delView.setVisibility(View.VISIBLE);
            delView.setOnClickListener(v -> {
                if (mCallback != null) {
                    mCallback.onDeleteClick(holder.getConvertView(), position);
                }
            });
        } else {
            delView.setVisibility(View.GONE);
        }
        View.OnClickListener showTypeListener = v -> {
            if (mCallback != null) {
                mCallback.onShowTypeClick(holder.getConvertView(), position);
            }
        };
        View showType = holder.getView(R.id.show_type_ll);
        TextView showTypeText = (TextView) holder.getView(R.id.show_type_tv);
        // The visibility control is hidden on own rows shown to everyone ("公开"). Otherwise, with
        // an auth list the label is a count: the full list size for "不给谁看" and one less for any
        // other type, so a list of 4 shows 4 or 3. Without an auth list the label is the type text
        // itself.
        if (isOur) {
            showType.setVisibility(View.VISIBLE);
            if (item.getProcessDicuss().getShowType().equals("公开")) {
                showTypeText.setText(item.getProcessDicuss().getShowType());
                showType.setVisibility(View.GONE);
            } else {
                if (item.getAuthList() != null) {
                    showType.setOnClickListener(showTypeListener);
                    StringBuffer sb = new StringBuffer();
                    if (item.getProcessDicuss().getShowType().equals("不给谁看")) {
                        sb.append(item.getAuthList().size());
                    } else {
                        sb.append(item.getAuthList().size() - 1);
                    }
                    showTypeText.setText(sb.toString());
                } else {
                    showTypeText.setText(item.getProcessDicuss().getShowType());
                    showType.setOnClickListener(showTypeListener);
                }
            }
        } else {
            showType.setVisibility(View.GONE);
        }
    }

    /**
     * The comment-count area reports index -2, the view-all link -1, and each preview its 0-based
     * place in the reply list, so the callback can tell which part was tapped. A null or empty
     * reply list hides the comment box and shows a count of 0.
     */
    public void bindComment(ViewHolder
                                    holder, ProcessDiscuss item, int position) {
        //评论------------------------------------------------
        View commentRL = holder.getView(R.id.discuss_comment_box_comment_rl);
        View commentNumLL = holder.getView(R.id.comment_num_ll);
        TextView commentNumTV = (TextView) holder.getView(R.id.comment_num_tv);
        commentNumLL.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCommentClick(holder.getConvertView(), position, -2);
            }
        });
        List<DiscussReply> replies = item.getCommentList();
        if (replies != null && !replies.isEmpty()) {
            commentRL.setVisibility(View.VISIBLE);
            commentNumTV.setText(replies.size() + "");
            commentRL.setVisibility(View.VISIBLE);
            //查看全部
            TextView commentAll = (TextView) holder.getView(R.id.discuss_comment_box_comment_all);
            // The view-all link appears only when there are more than three replies, since at most
            // three previews are shown. For example, 5 replies show the first three plus the text
            // with count 5.
            if (replies.size() > 3) {
                commentAll.setVisibility(View.VISIBLE);
                commentAll.setText(String.format("查看全部%d条评论", replies.size()));
                commentAll.setOnClickListener(v -> {
                    if (mCallback != null) {
                        mCallback.onCommentClick(holder.getConvertView(), position, -1);
                    }
                });
            } else {
                commentAll.setVisibility(View.GONE);
            }
            //评论三条
            TextView comment1 = (TextView) holder.getView(R.id.discuss_comment_box_comment_text1);
            TextView comment2 = (TextView) holder.getView(R.id.discuss_comment_box_comment_text2);
            TextView comment3 = (TextView) holder.getView(R.id.discuss_comment_box_comment_text3);
            // Slots 2 and 3 are hidden before filling because a recycled row may have shown more
            // replies. Slot 1 is filled unconditionally since the list is known to be non-empty.
            comment2.setVisibility(View.GONE);
            comment3.setVisibility(View.GONE);
            configComment(holder.getConvertView(), comment1, replies.get(0), position, 0);
            if (replies.size() > 1) {
                configComment(holder.getConvertView(), comment2, replies.get(1), position, 1);
                if (replies.size() > 2) {
                    configComment(holder.getConvertView(), comment3, replies.get(2), position, 2);
                }
            }
        } else {
            commentRL.setVisibility(View.GONE);
            commentNumTV.setText("0");
        }
    }

    /**
     * Makes one preview slot visible, sets its styled text and sends a tap to onCommentClick with
     * the slot's index. A long click opens the context menu directly and does not go through the
     * callback.
     */
    private void configComment(View convertView, TextView commentView, DiscussReply comment, int position, int commentIndex) {
        commentView.setVisibility(View.VISIBLE);
        commentView.setText(getCommentSpannableString(comment));
        View.OnClickListener commentViewListener = v -> {
            if (mCallback != null) {
                mCallback.onCommentClick(convertView, position, commentIndex);
            }
        };
        commentView.setOnClickListener(commentViewListener);
        commentView.setOnLongClickListener(v -> {
            // The context menu opens only from an Activity, with request code REQUEST_CODE_COMMENT_CONTEXT_MENU. Returning false
            // leaves the long click unconsumed.
            if (mContext != null && mContext instanceof Activity && comment != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("message", comment);
                ActivitysManager.start((Activity) mContext, CommentContextMenuActivity.class, bundle, CommentContextMenuActivity.REQUEST_CODE_COMMENT_CONTEXT_MENU);
                return true;
            }
            return false;
        });
    }

    @SuppressLint("InflateParams")
    private void bindImage(ViewHolder
                                   holder, ProcessDiscuss item, int position) {
        ImagesView images = (ImagesView) holder.getView(R.id.discuss_content_imgs);
        // Each image's remote path becomes a URL through UrlTools.urlAppend, keeping list order. A
        // null or empty image list hides the view.
        List<PDImage> raws = item.getProcessDicuss().getImages();
        if (raws != null && !raws.isEmpty()) {
            images.setVisibility(View.VISIBLE);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < raws.size(); i++) {
                list.add(UrlTools.urlAppend(raws.get(i).getRemotePath()));
            }
            images.setImages(list);
        } else {
            images.setVisibility(View.GONE);
        }
    }

    private void bindVoice(ViewHolder
                                   holder, ProcessDiscuss item, int position) {
        // At most three clips are shown, in list order, in the three fixed TextBar slots; clips
        // past the third get no slot.
        List<PDVoice> voices = item.getProcessDicuss().getVoices();    //语音
        if (voices != null && !voices.isEmpty()) {
            holder.getView(R.id.discuss_voice_ll).setVisibility(View.VISIBLE);
            TextBar voiceTB1 = (TextBar) holder.getView(R.id.discuss_voice1);
            TextBar voiceTB2 = (TextBar) holder.getView(R.id.discuss_voice2);
            TextBar voiceTB3 = (TextBar) holder.getView(R.id.discuss_voice3);
            // Hidden first for the same recycling reason as the comment slots.
            voiceTB2.setVisibility(View.GONE);
            voiceTB3.setVisibility(View.GONE);
            configVoice(voiceTB1, voices.get(0));
            if (voices.size() > 1) {
                configVoice(voiceTB2, voices.get(1));
                if (voices.size() > 2) {
                    configVoice(voiceTB3, voices.get(2));
                }
            }
        } else {
            holder.getView(R.id.discuss_voice_ll).setVisibility(View.GONE);
        }
    }


    /**
     * voice.getTime() is parsed with Long.valueOf for the label and Integer.valueOf for the width,
     * so it must hold a numeric string within int range.
     */
    private void configVoice(TextBar voiceTextBar, PDVoice voice) {
        voiceTextBar.setVisibility(View.VISIBLE);
        voiceTextBar.hideDelBtn();
        voiceTextBar.setText(Tools.formatDuration(Long.valueOf(voice.getTime())));
        resetProgress(voiceTextBar, voice);

        // Bar width grows with the time value along a sine curve: 70dp plus MAX_WIDTH * sin(time *
        // π/120). With density 3 and MAX_WIDTH 810, a time of 30 gives 210 + 810 * 0.707 ≈ 782 px,
        // and a time of 60 gives 210 + 810 = 1020 px; past 60 the sine falls again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (70 * AppInfo.SCREEN_DENSITY + MAX_WIDTH * Math.sin(Integer.valueOf(voice.getTime()) * (Math.PI / 120))), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (AppInfo.SCREEN_DENSITY * 5);
        voiceTextBar.setLayoutParams(params);

        // The clip's remote path serves as both the data type and the tag. A rebound row therefore
        // restarts the animation when its clip is the one AudioPlayManager is playing.
        if (AudioPlayManager.getInstance().isPlaying(voice.getRemotePath(), voice.getRemotePath())) {
            startMicAnim(voiceTextBar);
        } else {
            voiceTextBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }

        voiceTextBar.setCallback(new TextBar.Callback() {
            @Override
            public void onTextClick() {
                AudioPlayManager audiomanage = AudioPlayManager.getInstance();
                String dataType = voice.getRemotePath();
                String dataTag = voice.getRemotePath();
                // A tap on the clip that is playing stops it. Otherwise isShowProgress acts as a
                // busy flag on the voice object, so a tap while it is set returns without starting
                // another play.
                if (audiomanage.isPlaying(dataType, dataTag)) {
                    audiomanage.stop();
                } else {
                    if (voice.isShowProgress) {
                        return;
                    }
                    // Set and shown before play is called, so the progress indicator appears
                    // without waiting for onStart.
                    voice.isShowProgress = true;
                    resetProgress(voiceTextBar, voice);
                    audiomanage.play(voice, dataType, dataTag, new AudioPlayManager.PlayCallback() {
                        @Override
                        public void onStop(String dt, String dTag) {
                            // Every callback compares the path and tag first, so events for
                            // another clip leave this bar untouched.
                            if (dt.equals(voice.getRemotePath()) && dTag.equals(dataTag)) {
                                stopAnim(voiceTextBar);
                            }
                        }

                        @Override
                        public void onPause(String dt, String dTag) {

                        }

                        @Override
                        public void onError(String dt, String dTag) {
                            if (dt.equals(voice.getRemotePath()) && dTag.equals(dataTag)) {
                                resetProgress(voiceTextBar, voice);
                                stopAnim(voiceTextBar);
                            }
                        }

                        @Override
                        public void onStart(String dt, String dTag) {
                            if (dt.equals(voice.getRemotePath()) && dTag.equals(dataTag)) {
                                resetProgress(voiceTextBar, voice);
                                startMicAnim(voiceTextBar);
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
     * Mirrors the voice's isShowProgress flag on the bar. It runs on bind, on start and on error,
     * so the bar shows whatever the flag holds at that moment.
     */
    private void resetProgress(TextBar voiceTextBar, PDVoice voice) {
        if (voice.isShowProgress)
            voiceTextBar.showProgress();
        else
            voiceTextBar.hideProgress();
    }

    /**
     * Swapping in the static icon replaces the animated drawable on screen; the old
     * AnimationDrawable is not stopped by a call.
     */
    private void stopAnim(TextBar voiceTextBar) {
        voiceTextBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
    }

    /**
     * left_sound_anim must be an animation-list drawable, because getDrawable() is cast to
     * AnimationDrawable and start() is what makes it run.
     */
    private void startMicAnim(TextBar voiceTextBar) {
        voiceTextBar.mImageView.setImageResource(R.drawable.left_sound_anim);
        AnimationDrawable micAnimation = (AnimationDrawable) voiceTextBar.mImageView.getDrawable();
        micAnimation.start();
    }

    /**
     * Builds "sender回复target：content", or "sender：content" when there is no target, with the names
     * in one color and the rest in another. Offsets count characters and "回复" is two. With sender
     * "Ann", target "Bo" and content "hi", the text "Ann回复Bo：hi" gets name spans 0-3 and 5-7 and
     * text spans 3-5 and 7-10. Username and content must be non-null.
     */
    public static SpannableString getCommentSpannableString(DiscussReply comment) {
        boolean haveSender = false;
        StringBuilder sb = new StringBuilder();
        sb.append(comment.getUsername());
        if (!TextUtils.isEmpty(comment.getTargetUserName())) {
            haveSender = true;
            sb.append("回复");
            sb.append(comment.getTargetUserName());
        }
        String content = comment.getContent().trim();
        // Unlike the post body, the content is trimmed first, and a literal space does not skip
        // decoding here.
        if (!content.matches("^[A-Za-z0-9\u4E00-\u9FA5.，,。？“”@]+$")) {
            try {
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        sb.append("：");
        sb.append(content);
        int senderLength = comment.getUsername().length(), sendToLength;
        SpannableString spanStr = new SpannableString(sb.toString());
        spanStr.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)),
                0, senderLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (haveSender) {
            spanStr.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)),
                    senderLength, senderLength + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sendToLength = comment.getUsername().length() + 2 + comment.getTargetUserName().length();
            spanStr.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)),
                    senderLength + 2, sendToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // From here senderLength marks where the text color starts: after the target name when
            // there is one, otherwise right after the sender.
            senderLength = sendToLength;
        }
        sendToLength = sb.length();
        spanStr.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)),
                senderLength, sendToLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onImageClick(View view, int position, int index);

        void onAvatarClick(View view, int position);

        void onDeleteClick(View view, int position);

        void onCommentClick(View view, int position, int index);

        void onShowTypeClick(View view, int position);
    }
}
