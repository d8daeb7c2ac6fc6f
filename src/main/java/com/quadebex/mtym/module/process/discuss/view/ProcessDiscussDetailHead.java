/*
 * Builds the header view of a discussion detail screen from a ProcessDiscuss. bindData fills the
 * author, time and text, up to three image-grid images, up to three voice clips and the comment
 * count, and the owner of the post also sees a visibility summary. Taps on the avatar, name,
 * visibility row and comment count go to the Callback set through setCallback, and a long press on
 * the text opens a context-menu activity. Voice rows share playback state with the
 * AudioPlayManager singleton, keyed by each clip's remote path. The static helper
 * getCommentSpannableString colours reply lines for use outside this view.
 */
package com.quadebex.mtym.module.process.discuss.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.module.dynamics.DynamicContextMenuActivity;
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

public class ProcessDiscussDetailHead extends RelativeLayout {


    /**
     * The header itself, passed to every Callback method as the view.
     */
    private View mView;

    private int mImageWidth;
    private int mLimitSize;

    private int mAvatarLimitSize;
    private Callback mCallback;
    private Context mContext;

    public ProcessDiscussDetailHead(Context context) {
        super(context);
        mContext = context;
        mView = this;
        init();
    }

    /**
     * The layout is inflated into this view and the sizes are derived from screen metrics. For a
     * 1080 px wide screen at density 3, MAX_WIDTH is 1080 - 270 = 810, mAvatarLimitSize is
     * 3*80*80*3 = 57600 (a 240 px square), and mImageWidth is (1080 - 246) / 3 = 278.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.process_discuss_detail_head, this);
        // MAX_WIDTH is static, so every new header overwrites it and configVoice in every instance
        // uses the latest value.
        MAX_WIDTH = (int) (AppInfo.SCREEN_WIDTH - 90 * AppInfo.SCREEN_DENSITY);
        mAvatarLimitSize = (int) (AppInfo.SCREEN_DENSITY * 80 * 80 * AppInfo.SCREEN_DENSITY);
        mImageWidth = (int) ((AppInfo.SCREEN_WIDTH - AppInfo.SCREEN_DENSITY * 82) / 3);
        mLimitSize = mImageWidth * 4 * mImageWidth;

    }

    /**
     * The order has no shared state between steps; each bind method shows or hides its own
     * section, so calling bindData again on the same header redraws it fully.
     */
    public void bindData(final ProcessDiscuss discuss) {
        bindBaseContent(discuss);
        bindImage(discuss);
        bindVoice(discuss);
        bindComment(discuss);
    }

    private void bindBaseContent(final ProcessDiscuss discuss) {

        final OnClickListener listener = self -> {
            if (mCallback != null) {
                mCallback.onAvatarClick(mView);
            }
        };

        ImageFrame avatar = ((ImageFrame) findViewById(R.id.user_head_if));
        avatar.setShape(ImageFrame.Shape.Circle);
        avatar.setOnClickListener(listener);
        // The default avatar is set first, so it stays in place when the post has no photo URL or
        // the load has not finished.
        avatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
        if (!TextUtils.isEmpty(discuss.getProcessDicuss().getUserPhotoUrl())) {
            avatar.getSource().setLimitSize(mAvatarLimitSize);
            avatar.getSource().setImageUrl(UrlTools.urlAppend(discuss.getProcessDicuss().getUserPhotoUrl()), UrlTools.getImageSuffix(discuss.getProcessDicuss().getUserPhotoUrl()));
        }

        TextView name = ((TextView) findViewById(R.id.user_name_tv));
        name.setOnClickListener(listener);
        if (!TextUtils.isEmpty(discuss.getProcessDicuss().getUsername())) {
            name.setText(discuss.getProcessDicuss().getUsername());
        } else {
            name.setText("");
        }

        TextView time = (TextView) findViewById(R.id.discuss_time);
        if (!TextUtils.isEmpty(discuss.getCreatetime())) {
            time.setText(discuss.getCreatetime());
        } else {
            time.setText("");
        }

        final TextView content = (TextView) findViewById(R.id.discuss_content_text);
        final VoiceReadButton readButton = findViewById(R.id.discuss_voice_read);
        if (!TextUtils.isEmpty(discuss.getProcessDicuss().getContent())) {
            content.setVisibility(View.VISIBLE);
            readButton.setVisibility(View.VISIBLE);
            String contentStr = discuss.getProcessDicuss().getContent();
            // Text made only of letters, digits, CJK characters and the listed punctuation is
            // shown as is, and so is text holding a literal space, which encoded text never has.
            // Anything else is treated as possibly URL-encoded.
            if (!contentStr.matches("^[A-Za-z0-9\u4e00-\u9fa5.\uff0c,\u3002\uff1f\u201c\u201d@]+$") && !contentStr.contains(" ")) {
                try {
                    // A percent sign that is not followed by two hex digits is escaped to "%25" so
                    // URLDecoder reads it as a literal. For example, "50%off" becomes "50%25off"
                    // and decodes back to "50%off", while "a%20b" decodes to "a b". URLDecoder
                    // also turns '+' into a space.
                    contentStr = contentStr.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                    // The string is rebuilt from its platform-default bytes read as UTF-8 and then
                    // percent-decoded as UTF-8. Only the checked encoding exception is caught
                    // here.
                    contentStr = URLDecoder.decode(new String(contentStr.getBytes(), "UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            readButton.setReadString(contentStr);
            content.setText(contentStr);
            // Passes the whole discussion to DynamicContextMenuActivity as the "message" extra
            // with request code 11, so the hosting Activity's onActivityResult sees that code.
            // mContext must be an Activity for the cast to work. Returning true consumes the long
            // press.
            content.setOnLongClickListener(view -> {
                if (mContext != null) {
                    Intent intent = new Intent(mContext, DynamicContextMenuActivity.class);
                    intent.putExtra("message", discuss);

                    ((Activity)mContext).startActivityForResult(intent, 11);

                    return true;
                }
                return false;
            });
        } else {
            readButton.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }

        final View show_type_ll = findViewById(R.id.show_type_ll);

        OnClickListener onClickListener = self -> {
            if (mCallback != null) {
                mCallback.onShowTypeClick(mView);
            }
        };
        TextView show_type_tv = findViewById(R.id.show_type_tv);

        // The visibility row is only for the author of the post, found by comparing the post's
        // user id with the signed-in user's.
        if (discuss.getProcessDicuss().getUserid().equals(App.EASEUSER.getUserid())) {
            show_type_ll.setVisibility(View.VISIBLE);
            // For the public option the row is hidden even though its text is set.
            if (discuss.getProcessDicuss().getShowType().equals("公开")) {
                show_type_tv.setText(discuss.getProcessDicuss().getShowType());
                show_type_ll.setVisibility(View.GONE);
            } else {
                // With an auth list, the row shows a count rather than the option name. The "不给谁看"
                // option shows the list size, and any other non-public option shows the size minus
                // one, so a list of 4 shows "4" or "3".
                if (discuss.getAuthList() != null) {
                    show_type_ll.setOnClickListener(onClickListener);
                    StringBuffer buffer = new StringBuffer();
                    if (discuss.getProcessDicuss().getShowType().equals("不给谁看")) {
                        buffer.append(discuss.getAuthList().size());
                    } else {
                        buffer.append(discuss.getAuthList().size() - 1);
                    }
                    show_type_tv.setText(buffer.toString());
                } else {
                    show_type_tv.setText(discuss.getProcessDicuss().getShowType());
                    show_type_ll.setOnClickListener(onClickListener);
                }
            }
        } else {
            show_type_ll.setVisibility(View.GONE);
        }
    }

    private void bindComment(ProcessDiscuss discuss) {

        View commentAwesomeView = findViewById(R.id.comment_num_ll);
        TextView commentNum = (TextView) findViewById(R.id.comment_num_tv);
        commentAwesomeView.setOnClickListener(self -> {
            if (mCallback != null) {
                // -2 is passed as the index for taps on the comment counter.
                mCallback.onCommentClick(mView, -2);
            }
        });

        List<DiscussReply> commentList = discuss.getCommentList();
        // A null or empty comment list both show "0".
        if (commentList != null && !commentList.isEmpty()) {
            commentNum.setText(commentList.size() + "");
        } else {
            commentNum.setText("0");
        }
    }


    @SuppressLint("InflateParams")
    private void bindImage(ProcessDiscuss discuss) {
        ImagesView imagesView = findViewById(R.id.discuss_content_imgs);
        List<PDImage> images = discuss.getProcessDicuss().getImages();
        if (images != null && !images.isEmpty()) {
            imagesView.setVisibility(VISIBLE);
            ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                // Remote paths are made into full URLs in their original order, which is the order
                // ImagesView receives.
                urlList.add(UrlTools.urlAppend(images.get(i).getRemotePath()));
            }
            imagesView.setImages(urlList);
        } else {
            imagesView.setVisibility(View.GONE);
        }
    }

    private void bindVoice(final ProcessDiscuss discuss) {
        List<PDVoice> voices = discuss.getProcessDicuss().getVoices();

        if (voices == null || voices.isEmpty()) {
            findViewById(R.id.discuss_voice_ll).setVisibility(View.GONE);
        } else {
            findViewById(R.id.discuss_voice_ll).setVisibility(View.VISIBLE);
            TextBar voiceBar1 = findViewById(R.id.discuss_voice1);
            TextBar voiceBar2 = findViewById(R.id.discuss_voice2);
            TextBar voiceBar3 = findViewById(R.id.discuss_voice3);

            // Bars 2 and 3 are hidden before configuring, so redrawing with fewer clips does not
            // leave old bars visible; clips past the third are not shown.
            voiceBar2.setVisibility(View.GONE);
            voiceBar3.setVisibility(View.GONE);
            configVoice(voiceBar1, voices.get(0));
            if (voices.size() > 1) {
                configVoice(voiceBar2, voices.get(1));
                if (voices.size() > 2) {
                    configVoice(voiceBar3, voices.get(2));
                }
            }
        }
    }


    /**
     * Sets up one voice bar: its duration label, its width, its progress state, its icon and its
     * click handling. getTime must hold a whole number, since it is parsed with Long.valueOf and
     * Integer.valueOf, which throw NumberFormatException otherwise.
     */
    private void configVoice(final TextBar voiceBar, final PDVoice pdVoice) {
        voiceBar.setVisibility(View.VISIBLE);
        voiceBar.hideDelBtn();
        voiceBar.setText(Tools.formatDuration(Long.valueOf(pdVoice.getTime())));
        resetProgress(voiceBar, pdVoice);
        // The width is MAX_WIDTH * sin(time * PI / 120) plus 70 dp. With a MAX_WIDTH of 810 at
        // density 3, a 60 s clip gets 810 + 210 = 1020 px, and a 30 s clip gets about 573 + 210 =
        // 783 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (MAX_WIDTH * Math.sin(Integer.valueOf(pdVoice.getTime()) * Math.PI / 120.0f) + 70 * AppInfo.SCREEN_DENSITY), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) (AppInfo.SCREEN_DENSITY * 5);
        voiceBar.setLayoutParams(params);
        final AudioPlayManager instance = AudioPlayManager.getInstance();
        // The remote path serves as both the source and the tag, so a bar rebound while its clip
        // plays picks the animation back up.
        if (instance.isPlaying(pdVoice.getRemotePath(), pdVoice.getRemotePath())) {
            startMicAnim(voiceBar);
        } else {
            voiceBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
        }
        voiceBar.setCallback(new TextBar.Callback() {

            @Override
            public void onTextClick() {
                // The same path-as-tag pairing used when binding, so isPlaying and the callbacks
                // refer to this clip.
                final String dataTag = pdVoice.getRemotePath();
                final String remotePath = pdVoice.getRemotePath();
                final AudioPlayManager playManager = AudioPlayManager.getInstance();
                if (playManager.isPlaying(remotePath, dataTag)) {
                    playManager.stop();
                } else {
                    // isShowProgress marks a play request already in flight, and further taps are
                    // ignored until it is cleared.
                    if (pdVoice.isShowProgress) {
                        return;
                    }
                    pdVoice.isShowProgress = true;
                    resetProgress(voiceBar, pdVoice);
                    playManager.play(pdVoice, remotePath, dataTag, new AudioPlayManager.PlayCallback() {

                        @Override
                        public void onStart(String localPath, String tag) {
                            // Each callback ignores events whose path or tag do not name this
                            // clip.
                            if (localPath.equals(pdVoice.getRemotePath()) && tag.equals(dataTag)) {
                                resetProgress(voiceBar, pdVoice);
                                startMicAnim(voiceBar);
                            }
                        }

                        @Override
                        public void onStop(String localPath, String tag) {
                            if (localPath.equals(pdVoice.getRemotePath()) && tag.equals(dataTag)) {
                                stopAnim(voiceBar);
                            }
                        }

                        @Override
                        public void onPause(String localPath, String tag) {
                        }

                        @Override
                        public void onError(String localPath, String tag) {
                            if (localPath.equals(pdVoice.getRemotePath()) && tag.equals(dataTag)) {
                                // On error the progress display follows whatever isShowProgress
                                // holds now, and the static icon is restored.
                                resetProgress(voiceBar, pdVoice);
                                stopAnim(voiceBar);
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
     * Progress display follows the clip's isShowProgress flag, which is shared with any other bar
     * bound to the same PDVoice object.
     */
    private void resetProgress(TextBar mTextBar, PDVoice pdVoice) {
        if (pdVoice.isShowProgress) {
            mTextBar.showProgress();
        } else {
            mTextBar.hideProgress();
        }
    }

    /**
     * Replacing the drawable with the static icon also drops the running animation drawable.
     */
    private void stopAnim(TextBar mTextBar) {
        mTextBar.mImageView.setImageResource(R.drawable.left_sound_ico_p3);
    }

    /**
     * left_sound_anim must be an animation drawable for the cast to work; it is started after
     * being set because an AnimationDrawable does not run on its own.
     */
    private void startMicAnim(TextBar mTextBar) {
        mTextBar.mImageView.setImageResource(R.drawable.left_sound_anim);
        AnimationDrawable micAnim = (AnimationDrawable) mTextBar.mImageView.getDrawable();
        micAnim.start();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public static int MAX_WIDTH;

    /**
     * Builds the text as username, then "回复" and the target name if there is one, then the
     * full-width colon and the content. For example, with user "Ann", target "Bo" and content
     * "hi", the text is "Ann回复Bo：hi". Characters 0–3 get the blue-grey colour, 3–5 the dark
     * colour, 5–7 blue-grey again, and 7 to the end dark.
     */
    public static SpannableString getCommentSpannableString(DiscussReply discussReply) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(discussReply.getUsername());
        boolean mHasHewTargetName = false;
        if (!TextUtils.isEmpty(discussReply.getTargetUserName())) {
            mHasHewTargetName = true;
            stringBuilder.append("回复").append(discussReply.getTargetUserName());
        }
        //处理处理本人或者回复他人的评论
        String content = discussReply.getContent().trim();
        // Unlike the header text, there is no space check, so content with spaces still goes
        // through the percent decoding; the content is trimmed first.
        if (!content.matches("^[A-Za-z0-9\u4e00-\u9fa5.\uff0c,\u3002\uff1f\u201c\u201d@]+$")) {
            try {
                content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                content = URLDecoder.decode(new String(content.getBytes(), "UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
        stringBuilder.append("：");
        stringBuilder.append(content);

        int start = discussReply.getUsername().length();

        SpannableString ss = new SpannableString(stringBuilder.toString());
        ss.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)), 0, discussReply.getUsername().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (mHasHewTargetName) {
            // The 2 is the length of the two-character reply word that follows the username.
            int end = discussReply.getUsername().length() + 2;
            ss.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = discussReply.getUsername().length() + 2 + discussReply.getTargetUserName().length();
            ss.setSpan(new ForegroundColorSpan(Color.rgb(95, 115, 154)), discussReply.getUsername().length() + 2, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = end;
        }

        // Colours the rest of the text from the end of the last name to the end, which covers the
        // colon and the content.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(53, 55, 68)), start, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    /**
     * Receivers of taps on the header; every method gets the header itself as its view.
     */
    public interface Callback {
        void onAvatarClick(View view);

        void onImageClick(View v, int i);

        void onShowTypeClick(View view);

        void onCommentClick(View view, int i);
    }
}
